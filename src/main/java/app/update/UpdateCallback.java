/*
 * Receives the outcome of a store version check, with one method per outcome. Every method carries
 * the package info and the listener that the final report goes to.
 */
package app.update;

import android.content.pm.PackageInfo;

public interface UpdateCallback {

  void onVersionFound(PackageInfo packageInfo, String version, String updatedDate, ResultListener listener);

  void onUnpublished(PackageInfo packageInfo, ResultListener listener);

  void onStoreError(PackageInfo packageInfo, ResultListener listener);

  void onNetworkError(PackageInfo packageInfo, ResultListener listener);

  void onSkipped(PackageInfo packageInfo, ResultListener listener);
}
