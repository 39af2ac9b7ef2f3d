/*
 * Every dialog here goes through showDialog, which builds one dialog from the shared layout, fills
 * its title, message and buttons, shows it and returns it. The other methods only pick string
 * resources and listeners for it. Only PermissionHelper keeps the returned dialog so it can
 * dismiss it later; the helpers in this class discard it. The dialog is dismissed before a
 * listener runs, so a listener that opens a screen or another dialog does so after this one has
 * closed. The location path ends in startActivityForResult, so its outcome reaches the calling
 * activity's onActivityResult rather than this class.
 */
package com.symedor.mylocation.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.symedor.mylocation.R;

/**
 * The app's dialogs, all on the one layout dialog_common (title, message, two buttons).
 */
public class DialogUtils {

    /**
     * Shows a dialog with the given texts. Each button closes the dialog and then runs its
     * listener, if any. An empty title is hidden; a null negativeText hides the second button.
     */
    public static Dialog showDialog(Activity activity, String title, String message, String positiveText,
                                    String negativeText, View.OnClickListener onPositive,
                                    View.OnClickListener onNegative) {
        Dialog dialog = new Dialog(activity);
        // Android only accepts a window feature request before content is added, so this call has
        // to come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        TextView tvTitle = dialog.findViewById(R.id.tvDialogTitle);
        tvTitle.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so a null title hides the title view as
        // well.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.tvDialogMessage)).setText(message);
        TextView btnPositive = dialog.findViewById(R.id.btnDialogPositive);
        btnPositive.setText(positiveText);
        // The listener receives the clicked button as its view, not the dialog.
        btnPositive.setOnClickListener(v -> {
            dialog.dismiss();
            if (onPositive != null) {
                onPositive.onClick(v);
            }
        });
        TextView btnNegative = dialog.findViewById(R.id.btnDialogNegative);
        // An empty string still shows the second button, just without text; only null hides it.
        if (negativeText == null) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setText(negativeText);
            // When onNegative is null but the text is given, as in every caller in this class that
            // has a second button, that button only closes the dialog.
            btnNegative.setOnClickListener(v -> {
                dialog.dismiss();
                if (onNegative != null) {
                    onNegative.onClick(v);
                }
            });
        }
        dialog.show();
        return dialog;
    }

    public static void showNoInternetDialog(Activity activity) {
        // A single OK button that only closes the dialog, because both the negative text and the
        // listeners are null.
        showDialog(activity, activity.getString(R.string.dialog_no_internet_title),
                activity.getString(R.string.dialog_no_internet_message),
                activity.getString(R.string.dialog_ok), null, null, null);
    }

    public static void showInAppPurchaseDialog(Activity activity, View.OnClickListener onBuy) {
        // Only the buy button runs code (onBuy); Cancel just closes.
        showDialog(activity, activity.getString(R.string.dialog_in_app_title),
                activity.getString(R.string.dialog_in_app_message),
                activity.getString(R.string.dialog_buy), activity.getString(R.string.dialog_cancel), onBuy, null);
    }

    public static void showPurchasePendingDialog(Activity activity) {
        showDialog(activity, activity.getString(R.string.dialog_purchase_pending_title),
                activity.getString(R.string.dialog_purchase_pending_message),
                activity.getString(R.string.dialog_ok), null, null, null);
    }

    /**
     * onRate opens the store page.
     */
    public static void showRateDialog(Activity activity, View.OnClickListener onRate) {
        showDialog(activity, activity.getString(R.string.dialog_rate_title),
                activity.getString(R.string.dialog_rate_message),
                activity.getString(R.string.dialog_rate), activity.getString(R.string.dialog_later), onRate, null);
    }

    /**
     * A newer version is published on the store; onUpdate opens its page.
     */
    public static void showUpdateDialog(Activity activity, String version, View.OnClickListener onUpdate) {
        // The version string fills the format argument of dialog_update_message through getString.
        showDialog(activity, activity.getString(R.string.dialog_update_title),
                activity.getString(R.string.dialog_update_message, version),
                activity.getString(R.string.dialog_update), activity.getString(R.string.dialog_later), onUpdate, null);
    }

    /**
     * Asked from the settings screen: the store page shows whether a newer version exists.
     */
    public static void showUpdateDialog(Activity activity) {
        showDialog(activity, activity.getString(R.string.dialog_check_update_title),
                activity.getString(R.string.dialog_check_update_message),
                activity.getString(R.string.dialog_open_store), activity.getString(R.string.dialog_cancel),
                v -> LocationUtils.openPlayStore(activity), null);
    }

    public static void showDeleteConfirmation(Activity activity, View.OnClickListener onDelete) {
        showDialog(activity, activity.getString(R.string.dialog_delete_title),
                activity.getString(R.string.dialog_delete_message),
                activity.getString(R.string.dialog_delete), activity.getString(R.string.dialog_cancel), onDelete, null);
    }

    /**
     * Location is off: the positive button opens the location settings, whose result comes back
     * to the activity with requestCode.
     */
    public static void showEnableLocationDialog(Activity activity, int requestCode) {
        // The dialog is dismissed first, then openLocationSettings starts the settings screen with
        // the caller's requestCode.
        showDialog(activity, activity.getString(R.string.dialog_enable_location_title),
                activity.getString(R.string.dialog_enable_location_message),
                activity.getString(R.string.dialog_settings), activity.getString(R.string.dialog_cancel),
                v -> openLocationSettings(activity, requestCode), null);
    }

    public static void openLocationSettings(Activity activity, int requestCode) {
        // The settings screen reports back through the activity's onActivityResult with this
        // requestCode, so the caller has to check the location state again there.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}
