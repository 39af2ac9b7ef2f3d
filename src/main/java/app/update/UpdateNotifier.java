/*
 * Package-private report steps, one per check outcome; UpdateChecker implements them and routes
 * every outcome through itself. Only the two version-found steps receive a version and a date.
 */
package app.update;

import android.content.pm.PackageInfo;

interface UpdateNotifier {

  void notifyNoUpdate(PackageInfo packageInfo, String version, String updatedDate, ResultListener listener);

  void notifyStoreError(PackageInfo packageInfo, ResultListener listener);

  void notifyNetworkError(PackageInfo packageInfo, ResultListener listener);

  void notifySkipped(PackageInfo packageInfo, ResultListener listener);

  void notifyUpdateAvailable(PackageInfo packageInfo, String version, String updatedDate, ResultListener listener);

  void notifyUnpublished(PackageInfo packageInfo, ResultListener listener);
}
