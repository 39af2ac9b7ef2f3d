/*
 * Reads the store page for a package on a background thread and extracts its version and update
 * date. doInBackground loads the page with Jsoup, finds the divs whose whole text is "updated" or
 * "current version", and takes the first span inside each one's parent as the value. It leaves
 * version and updatedDate in fields and returns a status code. onPostExecute runs on the main
 * thread, reads those fields and calls the UpdateCallback method for that status.
 */
package app.update;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.symedor.mylocation.utils.DateFormatUtils;

import java.io.IOException;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

// Result codes: 0 version found, 1 skipped, 2 network error, 3 unpublished, 4 store error
class VersionCheckTask extends AsyncTask<String, Integer, Integer> {

    private UpdateCallback callback;
    private PackageInfo packageInfo;
    private ResultListener listener;
    /**
     * These are filled by doInBackground and read by onPostExecute; each stays null when nothing
     * is found for it.
     */
    private String version;
    private String updatedDate;

    public VersionCheckTask(UpdateCallback callback, PackageInfo packageInfo, ResultListener listener) {
        this.callback = callback;
        this.packageInfo = packageInfo;
        this.listener = listener;
    }

    private boolean isValidVersion(String version){
        String pattern = "..[0-9]..";
        return version.matches(pattern);
    }

    @Override
    protected Integer doInBackground(String... params) {
        try {

            Element updatedOn = null;
            Element currentVer = null;

                // Web scraping
                final Document playStore = Jsoup.connect(System.getProperty("mylocation.store.url", "https://play.google.com/store/apps/details?id=") + packageInfo.packageName).get();
                // The page address is the mylocation.store.url system property, or a built-in
                // default, with the package name appended; every div is then scanned in document
                // order.
                Elements elements = playStore.getElementsByTag("div");
                // One-element array so the lambda below can change it. It counts the label matches.
                int iterationCondition[] = {0};

                // On API 24 and up, the scan uses a stream, which cannot stop early, so every div
                // is visited and the last match for each label is the one kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // These are one-element arrays because a lambda may only capture effectively
                    // final locals, and these values must be written inside it.
                    final Element[] tempUpdatedOn = new Element[1];
                    final Element[] tempCurrentVer = new Element[1];
                    elements.stream().forEach(elm -> {

                        // text() includes the text of all descendants, so only a div whose whole
                        // text equals the label, ignoring case, matches.
                        if(elm.text().equalsIgnoreCase("updated")) {
                            // The parent is kept because the value is read from the first span
                            // inside it.
                            tempUpdatedOn[0] = elm.parent();
                            iterationCondition[0]++;
                        }

                        if(elm.text().equalsIgnoreCase("current version")) {
                            tempCurrentVer[0] = elm.parent();
                            iterationCondition[0]++;
                        }
                    });

                    updatedOn = tempUpdatedOn[0];
                    currentVer = tempCurrentVer[0];

                } else {
                    // The plain loop can stop as soon as both labels have been found.
                    for (Element el : elements) {
                        if(el.text().equalsIgnoreCase("updated")) {
                            updatedOn = el.parent();
                            iterationCondition[0]++;
                        }

                        if(el.text().equalsIgnoreCase("current version")) {
                            currentVer = el.parent();
                            iterationCondition[0]++;
                        }

                        if (updatedOn != null && currentVer != null){
                            break;
                        }
                    }
                }

            // Both labels are needed; if either is missing, version stays null and the status
            // becomes 3.
            if (updatedOn != null && currentVer != null) {

                Elements dateElement = updatedOn.getElementsByTag("span");
                // A parent with no span makes get(0) throw IndexOutOfBoundsException, which the
                // catch below turns into status 2.
                String date = dateElement.get(0).text();

                Elements ver = currentVer.getElementsByTag("span");
                version = ver.get(0).text();

                if (date != null) {
                    updatedDate = DateFormatUtils.formatDateString(date);
                }

            }

            // Finding both version and date gives 0, a version without a date gives 4, and no
            // version gives 3.
            if (version == null) {
                return 3;
            } else if (updatedDate == null) {
                return 4;
            } else if (updatedDate != null) {
                return 0;
            } else {
                if (version != null) {
                    if (isValidVersion(version))
                        return 0;
                    else
                        return 4;
                }
            }

            return 0;

        }catch (HttpStatusException ex) {
            return 3;
        }catch (IllegalStateException | IOException | IndexOutOfBoundsException | IllegalArgumentException | ExceptionInInitializerError ex) {
            // Connection and parse failures, such as a label without a value span or a date that
            // does not parse, are reported as network errors.
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (status == 0) {
            // The numeric test ignores dots, so "1.2.3" becomes 123 and is passed on as it is. An
            // empty version, one with other characters, or one too long for int is passed as "0",
            // which VersionComparator settles by date.
            if (!TextUtils.isEmpty(version)) {
                try{
                    // Only a numeric version is passed on
                    Integer.parseInt(version.replace(".", ""));
                    callback.onVersionFound(packageInfo, version, updatedDate, listener);
                }catch (NumberFormatException ex){
                    callback.onVersionFound(packageInfo, "0", updatedDate, listener);
                }
            } else {
                callback.onVersionFound(packageInfo, "0", updatedDate, listener);
            }

        } else if (status == 2) {
            callback.onNetworkError(packageInfo, listener);
        } else if (status == 1) {
            callback.onSkipped(packageInfo, listener);
        } else if (status == 3) {
            callback.onUnpublished(packageInfo, listener);
        } else if (status == 4) {
            callback.onStoreError(packageInfo, listener);
        }
    }

}
