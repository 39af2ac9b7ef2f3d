/*
 * Reads, writes and deletes one text file in the app's private data directory, named by
 * AppState.storedFileName. It also sets an image view and a text view together. The read, write
 * and image methods print their errors instead of throwing them.
 */
package com.symedor.mylocation.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class StorageUtils {

    /**
     * Does nothing when the file does not exist.
     */
    public static void deleteStoredFile(Context context) {
        File file = new File(context.getApplicationInfo().dataDir + "/" + AppState.storedFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void setTextAndImage(ImageView imageView, String imagePath, String text, TextView tvView, Activity activity) {

        // If either view is null, neither the text nor the image is set.
        if (tvView != null && imageView != null) {

            tvView.setText(text);

            try {
                RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                        .load(imagePath);
                // The thumbnail loads the same image at 20% of its size and shows it until the
                // full image is ready.
                requestBuilder.thumbnail(0.2f);
                requestBuilder.into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static String readStoredFile(Context context) {
        // Returns an empty string when the file is missing or cannot be read, since the
        // IOException is caught.
        String fileContents = "";
        try {
            File file = new File(context.getApplicationInfo().dataDir + "/" + AppState.storedFileName);
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] byteArray = new byte[fileInputStream.available()];
            fileInputStream.read(byteArray);
            fileInputStream.close();
            // Bytes are decoded with the platform default charset, the same one the FileWriter in
            // writeStoredFile encodes with.
            fileContents = new String(byteArray);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileContents;
    }

    public static void writeStoredFile(Context context, String fileContents) {
        // FileWriter without append replaces the whole file contents; the writer closes on failure
        // too.
        try (FileWriter fileWriter = new FileWriter(context.getApplicationInfo().dataDir + "/" + AppState.storedFileName)) {
            fileWriter.write(fileContents);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
