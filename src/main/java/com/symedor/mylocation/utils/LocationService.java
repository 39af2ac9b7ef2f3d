/*
 * Reads the device location on demand from the Android LocationManager, using a Context that some
 * methods cast to Activity. The constructor calls requestLocation. That method checks which
 * providers are on, asks for permission if neither fine nor coarse location is granted, starts
 * updates, and copies the last known fix into the cached latitude, longitude and accuracy. The
 * getters refresh those caches from lastLocation when there is one and otherwise return the cached
 * values, which stay 0 until a fix has been seen. The first update callback removes the listener.
 */
package com.symedor.mylocation.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class LocationService extends Service implements LocationListener {
    /**
     * Most recent fix read by requestLocation; it is null when no enabled provider had a last
     * known location.
     */
    Location lastLocation;
    double accuracy;
    double latitude;
    double longitude;

    /**
     * gpsEnabled and networkEnabled are refreshed on every requestLocation. available becomes true
     * once either is on, and nothing here sets it back to false.
     */
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    boolean available = false;

    protected LocationManager locationManager;
    private final Context context;

    public LocationService(Context context) {
        this.context = context;
        requestLocation();
    }

    /**
     * True once a requestLocation call has found GPS or network enabled.
     */
    public boolean isProviderAvailable() {
        return available;
    }

    /**
     * Falls back to the cached value when lastLocation is null; that value is 0 before any fix.
     */
    public double getAccuracy() {

        if (lastLocation != null) {
            accuracy = lastLocation.getAccuracy();
        }
        return accuracy;
    }

    public double getLatitude() {

        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    public Location requestLocation() {
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, nothing is requested and the method returns the previous
            // lastLocation, which is null on the first call.
            if (gpsEnabled || networkEnabled) {
                available = true;

                // Network is tried first. If it yields a last known fix, the GPS branch below does
                // nothing.
                if (networkEnabled) {

                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // The cast needs the context to be an Activity. requestPermissions only
                        // shows the request and does not wait for an answer.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                    }
                    // Updates come every 1000 ms and after at least 1 m of movement, until the first
                    // one. The fields below are filled only from getLastKnownLocation.
                    locationManager
                            .requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER, 1000,
                                    1, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            accuracy = lastLocation.getAccuracy();
                        }
                    }

                }
                // If GPS enabled, get latitude/longitude using GPS Services
                if (gpsEnabled) {
                    // GPS is used only when the network branch produced no fix, so a network fix
                    // takes precedence.
                    if (lastLocation == null) {

                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                        }
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 1000, 1,
                                this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                                accuracy = lastLocation.getAccuracy();
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any failure here is only printed, for example a SecurityException when permission is
            // still missing or a ClassCastException from a non-Activity context. The method then
            // returns whatever lastLocation holds.
            e.printStackTrace();
        }
        return lastLocation;
    }

    public double getLongitude() {

        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    /**
     * Same as openLocationSettingsForResult with request code 10, including setting the AppState
     * flag.
     */
    public void openLocationSettings() {
        DialogUtils.openLocationSettings((Activity) context, 10);
        AppState.locationSettingsRequested = true;
    }

    public void openLocationSettingsForResult(int requestCode) {
        DialogUtils.openLocationSettings((Activity) context, requestCode);
        AppState.locationSettingsRequested = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients cannot bind to this service.
        return null;
    }

    /**
     * The updates only wake the providers up; the first fix ends them.
     */
    @Override
    public void onLocationChanged(Location location) {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
