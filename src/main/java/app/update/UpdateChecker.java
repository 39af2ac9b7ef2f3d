/*
 * Turns a store version check into a ResultListener report. checkForUpdate starts a
 * VersionCheckTask with this object as its callback, and the task calls back one on-method. Each
 * on-method forwards to the matching notify-method on the notifier, which is also this object.
 * onVersionFound first asks VersionComparator whether the store version is newer, then reports the
 * store version and date with the answer.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;

public class UpdateChecker implements UpdateCallback, UpdateNotifier{

    private Context context;
    /**
     * Both callback and notifier are set to this instance in the constructor, so the task's result
     * and every forwarded outcome pass through these two fields.
     */
    private UpdateCallback callback;
    private UpdateNotifier notifier;

    public UpdateChecker(Context context) {
        this.context = context;
        this.callback = this;
        this.notifier = this;
    }

    @Override
    public void onVersionFound(PackageInfo packageInfo, String version, String updatedDate, ResultListener listener) {
        boolean isUpdateAvailable = VersionComparator.isUpdateAvailable(context, packageInfo, version, updatedDate);
        if (isUpdateAvailable) {
            notifier.notifyUpdateAvailable(packageInfo, version, updatedDate, listener);
        } else {
            notifier.notifyNoUpdate(packageInfo, version, updatedDate, listener);
        }
    }



    @Override
    public void notifyNoUpdate(PackageInfo packageInfo, String version, String updatedDate, ResultListener listener) {
        listener.onResult(packageInfo, version, updatedDate, false);
    }

    @Override
    public void notifyStoreError(PackageInfo packageInfo, ResultListener listener) {
        // Error reports carry an empty version and false, and the listener tells them apart only
        // by this label in the date argument.
        listener.onResult(packageInfo, "", "StoreError", false);
    }

    @Override
    public void onUnpublished(PackageInfo packageInfo, ResultListener listener) {
        notifier.notifyUnpublished(packageInfo, listener);
    }

    @Override
    public void notifyNetworkError(PackageInfo packageInfo, ResultListener listener) {
        listener.onResult(packageInfo, "", "NetworkError", false);
    }

    @Override
    public void onNetworkError(PackageInfo packageInfo, ResultListener listener) {
        notifier.notifyNetworkError(packageInfo, listener);
    }

    @Override
    public void onSkipped(PackageInfo packageInfo, ResultListener listener) {
        notifier.notifySkipped(packageInfo, listener);
    }

    @Override
    public void notifyUpdateAvailable(PackageInfo packageInfo, String version, String updatedDate, ResultListener listener) {
        listener.onResult(packageInfo, version, updatedDate, true);
    }

    @Override
    public void notifyUnpublished(PackageInfo packageInfo, ResultListener listener) {
        listener.onResult(packageInfo, "", "Unpublished", false);
    }

    @Override
    public void notifySkipped(PackageInfo packageInfo, ResultListener listener) {
        // Nothing is reported for a skipped check
    }

    @Override
    public void onStoreError(PackageInfo packageInfo, ResultListener listener) {
        notifier.notifyStoreError(packageInfo, listener);
    }

    public void checkForUpdate(PackageInfo packageInfo, ResultListener listener){
        new VersionCheckTask(callback, packageInfo, listener).execute();
    }

}
