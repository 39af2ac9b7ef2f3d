/*
 * Runs the Start class through JUnit from a plain main method and turns its result into the
 * process exit code, so the app's launch can be driven from a command line. Start prepares the
 * server, places and device location, then launches the splash screen and answers its permission
 * request. It then opens whatever activity the splash asked for, lets it settle, and prints it.
 * printTree and draw are public static helpers that dump that final screen as indented text and as
 * a 480 by 800 PNG.
 */
package com.symedor.mylocation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symedor.mylocation.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;
import shadows.ShadowPlacesGeocoder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -q test-compile exec:exec@start): runs the app under Robolectric as a user
 * would open it. It starts the backend stand-in server on loopback and points the settings at it,
 * gives the device a location fix and the geocoder stand-in a few places, starts SplashActivity as
 * Android's launcher does, lets the splash wait pass, grants the location permissions it asks for,
 * then prints the screen it reaches as a view tree and draws it to the file named by -Dscreenshot.
 */
public class AppLauncher {

    public static void main(String[] args) {
        // Runs Start with its own RunWith runner; failures are collected in the Result rather than
        // thrown.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit status is 0 only when every test in Start passed, so a calling script can
        // detect a failed launch.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Prints a view and its visible children with ids and texts. */
    public static void printTree(View view, String indent, StringBuilder out) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Prefers the resource entry name; an id with no resource entry makes the lookup
                // throw, so the numeric id is printed instead.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                out.append(" #").append(view.getId());
            }
        }
        // Empty texts are left out, so views without text get no empty quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // The shadow remembers which drawable resource the image was loaded from; 0 or less
            // means it came from no resource, so nothing is printed.
            int resId = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            if (resId > 0) {
                out.append(" @").append(view.getResources().getResourceEntryName(resId));
            }
        }
        if (view.getContentDescription() != null) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level deeper adds two spaces of indent.
                printTree(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Lays the window out at 480x800 and writes it as a PNG. */
    public static void draw(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY forces the decor view to 480 by 800 whatever its own layout params say; measure
        // and layout must both run before draw, or the views would have no size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /**
     * NATIVE graphics mode makes Robolectric render real pixels, which draw needs to produce a
     * meaningful image.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            // The server handle is held so the last step can stop it.
            BackendServer server = TestEnv.server();
            ShadowPlacesGeocoder.setPlaces(Arrays.asList(
                    TestEnv.place("Eiffel Tower", "Champ de Mars, 5 Av. Anatole France, 75007 Paris, France", "Paris", "France", 48.8584, 2.2945),
                    TestEnv.place("Louvre Museum", "Rue de Rivoli, 75001 Paris, France", "Paris", "France", 48.8606, 2.3376),
                    TestEnv.place("Notre-Dame", "6 Parvis Notre-Dame, 75004 Paris, France", "Paris", "France", 48.8530, 2.3499)));
            // The device location uses the same coordinates as the first place listed above.
            TestEnv.giveFix(48.8584, 2.2945);

            // Built like a launcher's intent, with the MAIN action, LAUNCHER category and an
            // explicit class, so the splash receives what it would on a device.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // Advances the clock four seconds so the splash's delayed step can run.
            TestEnv.runFor(Duration.ofSeconds(4));

            ShadowActivity shadowSplash = shadowOf(splash);
            ShadowActivity.PermissionsRequest request = shadowSplash.getLastRequestedPermission();
            // Robolectric shows no system permission dialog, so a requested set is granted on the
            // shadow application and the activity's callback is invoked by hand.
            if (request != null) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
                // every requested permission is reported as granted.
                int[] granted = new int[request.requestedPermissions.length];
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                System.out.println("Granted " + Arrays.toString(request.requestedPermissions));
            }
            Intent next = shadowSplash.getNextStartedActivity();
            // A splash that started nothing ends the run as a failure, which main turns into exit
            // code 1.
            if (next == null) {
                throw new AssertionError("the splash opened no screen");
            }
            TestEnv.grantLocation();
            // The started intent's class name is loaded reflectively, so whichever screen the
            // splash chose can be built with its own intent and extras.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            TestEnv.runFor(Duration.ofSeconds(3));

            StringBuilder tree = new StringBuilder("Screen: " + screen.getSimpleName() + "\n");
            printTree(activity.getWindow().getDecorView(), "  ", tree);
            // A dialog still showing over the screen is printed after it; a latest dialog that was
            // dismissed is skipped.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                tree.append("Dialog over it:\n");
                printTree(dialog.getWindow().getDecorView(), "  ", tree);
            }
            System.out.println(tree);
            // Without -Dscreenshot, only the text tree is printed.
            String file = System.getProperty("screenshot");
            if (file != null) {
                draw(activity, file);
                System.out.println("Drawn to " + file);
            }
            server.stop();
        }
    }
}
