/*
 * Tracks the device location through the Google Play services fused location API and reports fixes
 * to a LocationTrackerListener. The constructor builds and connects a GoogleApiClient. Once
 * connected, onConnected requests high-accuracy updates, reads the last known fix, stores its
 * coordinates in AppState and reports it; it stops early when stopAfterFirstFix is set. Later
 * fixes arrive through onLocationChanged. stopUpdates disconnects the client, and a failed
 * connection calls it as well.
 */
package com.symedor.mylocation.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.symedor.mylocation.utils.AppLogger.DebugLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import app.dao.LocationTrackerListener;

import java.util.List;
import java.util.Locale;

public class LocationTracker implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    public Context context;
    public Location lastLocation;
    public LocationRequest locationRequest;
    public LocationTrackerListener listener;
    public String lastUpdated;
    /**
     * Set true by connect and false by stopUpdates. It is null only before connect, which the
     * constructor always calls.
     */
    public Boolean isRunning;
    private double accuracy;
    private double latitude;
    private double longitude;
    /**
     * When true, tracking stops right after onConnected reports a last known fix. If there is no
     * such fix, updates keep running.
     */
    private boolean stopAfterFirstFix;
    private GoogleApiClient apiClient;

    public LocationTracker(Context context, LocationTrackerListener listener, boolean stopAfterFirstFix) {
        this.context = context;
        this.listener = listener;
        this.stopAfterFirstFix = stopAfterFirstFix;
        init();
    }

    /**
     * Returns the first address line of the nearest result. An empty or null result list ends in a
     * caught exception, so those cases and any geocoder failure all return an empty string.
     */
    private static String reverseGeocode(Context context,
                                         double lat, double lng) {

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        String address = "";

        try {
            List<Address> addressList = geocoder.getFromLocation(
                    lat, lng, 1);

            address = addressList.get(0).getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    private void init() {

        connect();
    }

    /**
     * Does nothing without a fix, so the listener never receives null.
     */
    private void dispatchLocation() {
        if (lastLocation != null) {
            listener.onLastKnownLocation(lastLocation);
            DebugLog.log("Latitude: ", "" + lastLocation.getLatitude());
            DebugLog.log("Longitude: ", "" + lastLocation.getLongitude());
            DebugLog.log("Last updated on: ", "" + lastUpdated);
        }
    }

    /**
     * Each call builds a new client and replaces the reference, so stopUpdates acts only on the
     * latest one.
     */
    synchronized void connect() {
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        apiClient.connect();

        isRunning = true;
    }

    /**
     * Unregistering the callbacks before disconnecting keeps onConnected from being delivered to
     * this tracker again.
     */
    public void stopUpdates() {
        isRunning = false;
        apiClient.unregisterConnectionCallbacks(this);
        apiClient.disconnect();
        DebugLog.log("Location updates stopped!", "true");
    }

    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);

        locationRequest.setFastestInterval(2000);

        // Without fine or coarse permission the method returns before requesting updates. The
        // client stays connected, but the listener receives nothing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        if (lastLocation != null) {

            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();

            // Copies the fix into AppState's shared fields, where any later reader sees it.
            AppState.currentLatitude = latitude;
            AppState.currentLongitude = longitude;
            accuracy = lastLocation.getAccuracy();
            AppState.currentAccuracy = accuracy;

            reverseGeocode(context,
                    latitude,
                    longitude);

            // The same fix goes first to onFirstLocation and then to onLastKnownLocation
            // through dispatchLocation.
            listener.onFirstLocation(lastLocation);

            dispatchLocation();

            // isRunning is false if stopUpdates already ran, so a stopped tracker is not stopped a
            // second time.
            if (isRunning && stopAfterFirstFix) {
                stopUpdates();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection ends tracking and releases the client.
        stopUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Later updates replace lastLocation and go only to onLastKnownLocation, never to
        // onFirstLocation.
        lastLocation = location;
        dispatchLocation();
    }
}
