package com.symedor.mylocation;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.symedor.mylocation.room.AppDatabase;
import com.symedor.mylocation.utils.AppState;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import shadows.ShadowPlacesGeocoder;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests share: one backend stand-in server per run (RetrofitProvider keeps
 * its first base URLs), a device fix, places for the geocoder stand-in, and a reset of the state that
 * the app and the stand-ins keep in static fields from one test to the next.
 */
public final class TestEnv {
    private static BackendServer server;

    private TestEnv() {
    }

    public static BackendServer server() {
        if (server == null) {
            server = BackendServer.start();
            server.useAsSettings();
        }
        return server;
    }

    /** Call in @Before: starts the server once, forgets places, purchases, consent and the database. */
    public static void reset() throws Exception {
        server();
        ShadowPlacesGeocoder.reset();
        BillingClient.setTestPurchases(Collections.emptyList());
        AppState.consent = null;
        AppState.locationSettingsRequested = false;
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((AppDatabase) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    /** A place for the geocoder stand-in. */
    public static Address place(String name, String line, String city, String country, double lat, double lng) {
        Address address = new Address(Locale.US);
        address.setFeatureName(name);
        address.setAddressLine(0, line);
        address.setLocality(city);
        address.setCountryName(country);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    /** Grants the location permissions the app asks for. */
    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Gives the device an enabled GPS provider with this fix. */
    public static void giveFix(double lat, double lng) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(12f);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(location);
    }

    /** Turns the device's location providers off. */
    public static void locationOff() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** Runs the main looper for this long while letting background network calls come back. */
    public static void runFor(Duration duration) {
        long end = System.currentTimeMillis() + Math.min(duration.toMillis(), 3000);
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background calls come back), 10 s at most. */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
