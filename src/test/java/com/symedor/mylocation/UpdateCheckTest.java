/*
 * Tests UpdateChecker both through the backend's store page and directly. check reads the
 * installed package info, runs checkForUpdate and polls until the listener has delivered its
 * version, date and update flag. tearDown puts the default versions file back. The dialog test
 * lets MainActivity run its own check at startup and follows the update dialog to the market page.
 * versionComparatorBranches skips the network: for each row of its table, it hands onVersionFound
 * a package built by installed together with a store version and date, and compares the flag it
 * gets back.
 */
package com.symedor.mylocation;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.symedor.mylocation.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.update.UpdateChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store-page update check, and VersionComparator's branches. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
    }

    @After
    public void tearDown() {
        // The server is started once and shared by every test of the run, so without this reset a
        // changed versions file would carry into later tests.
        TestEnv.server().setVersionsFile("versions.json");
    }

    private static PackageInfo installed(String versionName, String lastUpdate) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.versionName = versionName;
        // Parsed with the same day, short month and year pattern as the table's dates, in the
        // default locale; lastUpdateTime takes milliseconds.
        info.lastUpdateTime = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).parse(lastUpdate).getTime();
        return info;
    }

    /** Runs the check as MainActivity does and returns what the listener got: version, date, update. */
    private static List<Object> check() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        List<Object> result = new ArrayList<>();
        // The listener is the only output, so its three values are collected into the list.
        new UpdateChecker(RuntimeEnvironment.getApplication()).checkForUpdate(info,
                (packageInfo, version, date, update) -> result.addAll(List.of(version, date, update)));
        // until gives up after ten seconds, which fails this assertion when the listener never
        // fires.
        assertTrue(TestEnv.until(() -> !result.isEmpty()));
        return result;
    }

    @Test
    public void newerStoreVersionShowsUpdateDialog() {
        TestEnv.grantLocation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The expected message names 1.0.3, the store version that the default versions file gives
        // to the check MainActivity starts by itself.
        assertTrue(TestEnv.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_update_title),
                ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertEquals(main.getString(R.string.dialog_update_message, "1.0.3"),
                ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());

        dialog.findViewById(R.id.btnDialogPositive).performClick();
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        // Accepting the update both opens the store page and finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void sameVersionAndUnpublishedReportNoUpdate() throws Exception {
        TestEnv.server().setVersionsFile("versions-current.json");
        // With this file the store page lists 1.0.2, and no update is reported.
        assertEquals(List.of("1.0.2", "12 Jan 2021", false), check());

        TestEnv.server().setVersionsFile("versions-unpublished.json");
        // With the unpublished file the listener gets an empty version and the text Unpublished in
        // place of a date.
        assertEquals(List.of("", "Unpublished", false), check());
    }

    /** A store page whose label has no value span is reported as a network error. */
    @Test
    public void labelWithoutValueIsANetworkError() throws Exception {
        // A separate server on a free loopback port serves a page whose Updated and Current
        // Version labels have no span after them, unlike the backend's store page.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<div><div>Updated</div></div><div><div>Current Version</div></div>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        String storeUrl = System.getProperty("mylocation.store.url");
        // The property takes the package name appended after ?id=, the same shape the backend's
        // useAsSettings sets; the finally block restores the old value so later checks reach the
        // backend again.
        System.setProperty("mylocation.store.url", "http://127.0.0.1:" + page.getAddress().getPort() + "/?id=");
        try {
            assertEquals(List.of("", "NetworkError", false), check());
        } finally {
            System.setProperty("mylocation.store.url", storeUrl);
            page.stop(0);
        }
    }

    @Test
    public void versionComparatorBranches() throws Exception {
        UpdateChecker checker = new UpdateChecker(RuntimeEnvironment.getApplication());
        Object[][] cases = {
                // installed, its last update, store version, store date, update available
                {"1.0.2", "01 Jan 2021", "1.0.2", "05 Mar 2021", false},  // same name
                {"1.0.2", "01 Jan 2021", "0", "05 Mar 2021", true},       // no numeric version: newer date
                {"1.0.2", "01 Jan 2022", "0", "05 Mar 2021", false},      // no numeric version: older date
                {"1.0.2", "01 Jan 2021", "2.0.0", "05 Mar 2021", true},   // larger major part
                {"1.0.2", "01 Jan 2021", "1.0.1", "05 Mar 2021", false},  // same length, older
                {"1.0.2", "01 Jan 2021", "1.0.3", "05 Mar 2021", true},   // same length, newer
                {"1.9", "01 Jan 2021", "1.10", "05 Mar 2021", true},      // parts joined as digits
                {"1.0.2", "01 Jan 2021", "1.1", "05 Mar 2021", true},     // store version shorter
                {"1.0", "01 Jan 2021", "1.0.1", "05 Mar 2021", true},     // store version longer
                {"2.0", "01 Jan 2021", "1.99", "05 Mar 2021", false},     // smaller major part
                {"1.10.0", "01 Jan 2021", "1.9.99", "05 Mar 2021", false}, // smaller later part
                {"1.10.2", "01 Jan 2021", "1.9", "05 Mar 2021", false},   // store shorter, part padded in front
                {"1.9", "01 Jan 2021", "1.10.0", "05 Mar 2021", true},    // store longer, part padded in front
        };
        for (Object[] c : cases) {
            boolean[] update = new boolean[1];
            // update[0] is read right after the call, so each row relies on onVersionFound calling
            // the listener before it returns.
            checker.onVersionFound(installed((String) c[0], (String) c[1]), (String) c[2], (String) c[3],
                    (packageInfo, version, date, available) -> update[0] = available);
            // The message names the pair, for example 1.9 -> 1.10, so a failing row can be found.
            assertEquals(c[0] + " -> " + c[2], c[4], update[0]);
        }
    }
}
