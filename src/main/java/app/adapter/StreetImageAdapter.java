/*
 * Shows a list of image URLs as Glide-loaded thumbnails and reports each tap with its position and
 * URL. setImageUrls replaces the list and redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.symedor.mylocation.R;

import java.util.ArrayList;

public abstract class StreetImageAdapter extends RecyclerView.Adapter<StreetImageAdapter.StreetImageViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty initial list with the caller's list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    public StreetImageAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }


    @Override
    public StreetImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_available_street_images, parent, false);
        return new StreetImageViewHolder(v);
    }


    @Override
    public void onBindViewHolder(StreetImageViewHolder holder, int pos) {

        Glide.with(context)
                .load(imageUrls.get(pos))
                .into(holder.image);

        // The URL is read from the field at tap time, not at bind time, so it comes from whichever
        // list the adapter holds then.
        holder.root.setOnClickListener(view -> onImageClick(pos,imageUrls.get(pos) ));

    }

    /**
     * Stores the given list reference without copying it, then rebinds all rows.
     */
    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }



    public abstract void onImageClick(int position, String data);

    static class StreetImageViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView image;

        StreetImageViewHolder(View v) {
            super(v);
            root = v;
            image = v.findViewById(R.id.ivAvailableImages);

        }
    }


}
