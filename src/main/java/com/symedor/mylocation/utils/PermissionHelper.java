package com.symedor.mylocation.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.symedor.mylocation.R;

/**
 * Runtime permission checks and requests, and the one permission dialog open at a time.
 */
public class PermissionHelper {

    private static Dialog dialog;

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result comes back to the activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * True when Android would still show its prompt for one of the permissions after a denial.
     * False after "don't ask again" (or before the first request): then only the app settings
     * can grant it.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the permission dialog; either button closes it and then runs its listener.
     */
    public static void showAlertDialog(Activity activity, String title, String message,
                                       View.OnClickListener onOk, View.OnClickListener onCancel) {
        dialog = DialogUtils.showDialog(activity, title, message, activity.getString(R.string.dialog_ok),
                activity.getString(R.string.dialog_cancel), onOk, onCancel);
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
