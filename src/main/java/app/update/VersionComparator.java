/*
 * Decides whether the store version is newer than the installed one. isUpdateAvailable returns
 * false when the two names are equal. Otherwise compareVersions reads the store version as a
 * number with the dots removed. If that number is zero, negative or unparsable, isNewerTimestamp
 * compares the install time with the store date. Any positive value sends both names, split on
 * dots, to isNewerVersion, which pads the shorter list and then compares the parts, joined into
 * growing numbers, step by step.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.symedor.mylocation.utils.DateFormatUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class VersionComparator {

    /**
     * installedDate holds epoch milliseconds as text; it is formatted with DateFormatUtils and
     * parsed back, so both times come from parseDate. Only a strictly later store time returns
     * true, and any failed step leaves a time at 0, which ends in false.
     */
    private static boolean isNewerTimestamp(String installedDate,String updatedDate) {
        String installedUpdateDate = "";
        try {
            installedUpdateDate = DateFormatUtils.formatDateTime(Long.valueOf(installedDate));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(installedUpdateDate)) {
            long installedTimeInMills = 0;
            long updatedTimeInMills = 0;
            try {
                installedTimeInMills = DateFormatUtils.parseDate(installedUpdateDate);
                updatedTimeInMills = DateFormatUtils.parseDate(updatedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (updatedTimeInMills > installedTimeInMills) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNewerVersion(List<String> installedV,List<String> updatedV) {

        // Handle version number, ex: 1.0.0.4 with 1.1.0.0
        // Note that ver. 1.10.0.0 should consider as gr8r than 1.9.0.0
        int installedMajor = 0;
        int updatedMajor = 0;

        try{
            // A larger store major part decides at once. An equal or smaller one falls through to
            // the comparison below, which stops at the first joined number that differs.
            updatedMajor = Integer.parseInt(updatedV.get(0));
            installedMajor = Integer.parseInt(installedV.get(0));
            if (updatedMajor > installedMajor){ return true;}
        }catch (NumberFormatException e){ e.printStackTrace(); }


        // Ex: Installed version: 1.0.0.0 and updated version is 1.0.1
        if (installedV.size() > updatedV.size()) {

            try {
                // Every installed part except the last is visited. A shorter store part gets one
                // leading "0", and a missing one is added as "0". Installed 1.10.2 against store
                // 1.9 turns the store list into 1, 09.
                for (int i = 0; i < (installedV.size() - 1); i++) {

                    int newSize = 0;
                    if(i<=(updatedV.size()-1))
                        newSize = updatedV.get(i).length();

                    int oldSize = installedV.get(i).length();

                    if (oldSize > newSize){

                        for (int k = 0; k < oldSize; k++) {

                            // k equals newSize exactly once as it runs up to oldSize, and i1 is
                            // then 0, so the loop below adds a single zero whatever the length
                            // gap.
                            if (k == newSize){

                                int i1 = k - newSize;
                                if (i1 < 0){ i1 = 0;}

                                StringBuilder sb = null;

                                if(i<=(updatedV.size()-1))
                                    sb = new StringBuilder(updatedV.get(i));
                                else
                                    sb = new StringBuilder();

                                for (int j = 0; j <= i1; j++) {
                                    sb.insert(0, "0");
                                }
                                // A store part of length 0, whether missing or empty, is appended
                                // to the list rather than replacing index i.
                                if (newSize == 0) {updatedV.add(sb.toString());}
                                else {updatedV.set(i, sb.toString());}
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ex: Installed version: 1.0 and updated version is 1.0.0.0
        }else if(installedV.size() < updatedV.size()) {

            try {
                for (int i = 0; i < updatedV.size(); i++) {

                    int newSize = 0;
                    if(i<=(installedV.size()-1))
                        newSize = installedV.get(i).length();

                    int oldSize = updatedV.get(i).length();

                    if (newSize < oldSize){

                        for (int k = 0; k < oldSize; k++) {
                            if (k == newSize){

                                int i1 = k - newSize;
                                if (i1 < 0){i1 = 0;}
                                StringBuilder sb = null;

                                if(i<=(installedV.size()-1))
                                    sb = new StringBuilder(installedV.get(i));
                                else
                                    sb = new StringBuilder();

                                for (int j = 0; j <= i1; j++) {
                                    sb.insert(0, "0");
                                }
                                if (newSize == 0) { installedV.add(sb.toString()); }
                                else { installedV.set(i, sb.toString()); }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int installedNumber = 0;
        int updatedNumber = 0;

        try {

            int arrSize = installedV.size();

            for (int i = 0; i < arrSize; i++) {

                if (i == 0) {
                    try {
                        // At index 0 each number restarts from its first part, and a part that
                        // does not parse leaves that number at 0.
                        installedNumber = Integer.parseInt(installedV.get(i));
                    }catch (Exception ignored){}
                    try {
                        updatedNumber = Integer.parseInt(updatedV.get(i));
                    }catch (Exception ignored){}

                } else {
                    try {
                        // Parts are joined as digits and checked after each step. Installed 1.9
                        // against store 1.10 compares 1 with 1, then 19 with 110, so an update is
                        // found; a larger installed number ends the check with no update. A part
                        // that fails to parse or overflows int leaves the number unchanged.
                        installedNumber = Integer.valueOf(String.valueOf(installedNumber).concat(installedV.get(i)));
                    }catch (Exception ignored){}
                    try {
                        updatedNumber = Integer.valueOf(String.valueOf(updatedNumber).concat(updatedV.get(i)));
                    }catch (Exception ignored){}
                }

                if (installedNumber < updatedNumber)
                    return true;
                if (installedNumber > updatedNumber)
                    return false;

            }

            // If every step is equal, the versions count as the same and no update is reported.
            return false;

        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static boolean isUpdateAvailable(Context context, PackageInfo packageInfo, String updatedVer, String updatedDate) {

        // versionName is compared as text, and lastUpdateTime, in milliseconds, is kept as text
        // for the date fallback.
        String installedVer = packageInfo.versionName;
        String installedDate = String.valueOf(packageInfo.lastUpdateTime);

        // If both versions equals we don't cares about, lets move on
        if (installedVer.equalsIgnoreCase(updatedVer)){ return false; }


        return compareVersions(installedVer, updatedVer, installedDate, updatedDate);
    }

    private static boolean compareVersions(String installedVer, String updatedVer, String installedDate, String updatedDate) {

        long value = 0;

        try {
            // Dots are removed before parsing, so "2.1.0" gives 210 and goes to the part
            // comparison. "0.0.0", the "0" sent for a non-numeric store version, and a number too
            // long for int all give 0 and go to the date comparison.
            value = Integer.parseInt(updatedVer.replace(".", ""));
        }catch (NumberFormatException e){
            value = 0;
            e.printStackTrace();
        }

        if (value <= 0) {
            return isNewerTimestamp(installedDate,updatedDate);
        }else{

            // split takes a regular expression, so the dot is escaped to split on a literal dot.
            String[] installedParts = installedVer.split("\\.");
            String[] updatedParts = updatedVer.split("\\.");

            // Create linked-list instance type
            List<String> installedV = new LinkedList<>( Arrays.asList(installedParts) );
            List<String> updatedV = new LinkedList<>( Arrays.asList(updatedParts) );

            return isNewerVersion(installedV,updatedV);

        }

    }
}
