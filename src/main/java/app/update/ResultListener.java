/*
 * Receives the outcome of an update check: the package, a version, a date text and an availability
 * flag.
 */
package app.update;

import android.content.pm.PackageInfo;

public interface ResultListener {

  void onResult(PackageInfo packageInfo, String version, String updatedDate, boolean updateAvailable);

}
