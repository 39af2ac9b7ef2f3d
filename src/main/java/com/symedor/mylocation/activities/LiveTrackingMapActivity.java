/*
 * Shows a Google map centred on the device's position and lets the user share, navigate to, copy,
 * bookmark, traffic-toggle and restyle that position. Fused location updates flow through
 * locationCallback into currentLocation, and refreshLocation copies that into latitude and
 * longitude, the fields every button reads. onMapReady seeds latitude, longitude and addressInfo
 * once from LocationService; addressInfo is never refreshed afterwards. onCreate must set context
 * before initLocationClients, and it must build the clients before restoreSavedState so that
 * restored values override the defaults. onPause and onResume stop and restart updates according
 * to requestingLocationUpdates, which onSaveInstanceState preserves across recreation.
 */
package com.symedor.mylocation.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.room.AppDatabase;
import com.symedor.mylocation.utils.AdUtils;
import com.symedor.mylocation.utils.DateFormatUtils;
import com.symedor.mylocation.utils.LocationService;
import com.symedor.mylocation.utils.AppLogger.DebugLog;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.dao.CompletionListener;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class LiveTrackingMapActivity extends BaseActivity implements OnMapReadyCallback, CompletionListener {

    private static final String TAG = LiveTrackingMapActivity.class.getName();
    /**
     * Set to this activity in onCreate; the location clients, toasts and task listeners all use
     * it, so it must be assigned before initLocationClients runs.
     */
    public Context context;
    public FusedLocationProviderClient fusedLocationClient;
    public SettingsClient settingsClient;
    public LocationRequest locationRequest;
    public LocationSettingsRequest locationSettingsRequest;
    public LocationCallback locationCallback;
    /**
     * Latest fix from the fused provider or from the saved Bundle; null until one arrives, and
     * refreshLocation ignores it while null.
     */
    public Location currentLocation;
    public Boolean requestingLocationUpdates;
    /**
     * Local wall-clock time of the last fix, formatted by DateFormat's default time style; only
     * logged.
     */
    public String lastUpdatedTime;
    @BindView(R.id.cvProgress)
    CardView progressBar;
    /**
     * Coordinates the buttons act on; a latitude of exactly 0 is treated as no location yet by
     * share, navigate, copy and save.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Built once in onMapReady as address, timestamp and coordinates on separate lines; it stays
     * empty if the map has no permission or provider, and then shared or copied text has only the
     * URL.
     */
    private String addressInfo = "";
    public GoogleMap googleMap;
    private View mapView;
    /**
     * Mirrors whether traffic is shown so the traffic button can act as a toggle.
     */
    private boolean trafficEnabled;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.ivNavigateToMap)
    AppCompatImageView ivNavigateToMap;
    @BindView(R.id.ivCopyAddress)
    AppCompatImageView ivCopyAddress;
    @BindView(R.id.ivTrafficView)
    AppCompatImageView ivTrafficView;
    @BindView(R.id.ivChangeMapType)
    AppCompatImageView ivChangeMapType;

    // Moves the map's built-in controls (found by their internal view ids) to new positions.
    private void adjustMapControls() {
        // Both controls are reached through the parent of the map view's child with id 1, so this
        // only works after the fragment's view hierarchy exists.
        View zoomControls = ((View) mapView.findViewById(1).getParent()).findViewById(1);
        RelativeLayout.LayoutParams params2 = ((RelativeLayout.LayoutParams) ((View) mapView.findViewById(1).getParent()).findViewById(2).getLayoutParams());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomControls.getLayoutParams();
        // Passing 0 removes the bottom anchor so the control can be vertically centred at the end
        // edge instead.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The second control loses its top anchor and is stacked directly above the first one.
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        params2.addRule(RelativeLayout.ABOVE, zoomControls.getId());
        params.setMargins(0, 0, 0, 20);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_live_tracking_map;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return null;
    }

    private boolean hasFineLocationPermission() {
        return ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Copies text as plain-text clip data and shows notificationMessage; an empty text instead
     * shows the location-not-found message and leaves the clipboard untouched.
     */
    private void copyToClipboard(String text, String notificationMessage) {
        if (!text.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clip);
            showMessage(notificationMessage, true);
        } else {
            showMessage(getString(R.string.location_not_found_try_after_some_time), true);
        }
    }

    /**
     * Reverse-geocodes to the first address line of at most one result; any failure, including an
     * empty result list making get(0) throw, yields "".
     */
    private String getAddressFromCoordinates(double lat, double lng) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        String address = "";
        try {
            address = geocoder.getFromLocation(lat, lng, 1).get(0).getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
        } // getFromLocation() may sometimes fail
        return address;
    }

    private void initLocationClients() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        settingsClient = LocationServices.getSettingsClient(context);
        // Each delivered batch keeps only its most recent location, stamps the time and pushes it
        // into latitude/longitude via refreshLocation.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                currentLocation = locationResult.getLastLocation();
                lastUpdatedTime = DateFormat.getTimeInstance().format(new Date());
                refreshLocation();
            }
        };
        // Default before restoreSavedState runs; a saved Bundle may then set it to true.
        requestingLocationUpdates = false;
        locationRequest = new LocationRequest();
        // Asks for a fix about every 5000 ms, accepts them as often as every 2000 ms, at high
        // accuracy; the settings request is built from the same request so the check matches what
        // is later requested.
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    private void initMap() {
        // Skips setup once onMapReady has stored a map; the map arrives asynchronously through
        // onMapReady, while control positions are adjusted immediately from the fragment's view.
        if (googleMap == null) {
            MapsInitializer.initialize(this.getApplicationContext());
            SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map));
            mapFragment.getMapAsync(this);
            mapView = mapFragment.getView();
            adjustMapControls();
        }
    }

    /**
     * Loads an interstitial ad only when the launching intent carries the FROM_MAIN extra;
     * onBackPressed shows it under the same condition.
     */
    private void handleFromMainIntent() {
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.loadInterstitialAd(this);
        }
    }

    /**
     * Opens any app handling geo URIs; for 12.5, 77.25 the URI is geo:12.5,77.25?q=12.5,77.25,
     * which also drops a pin at that point.
     */
    private void openNavigation() {
        if (latitude != 0) {
            String uri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        } else {
            showMessage(getString(R.string.location_not_found_try_after_some_time), true);
        }
    }

    /**
     * Reads back the three keys written by onSaveInstanceState; absent keys keep the defaults.
     * refreshLocation then copies a restored fix into latitude and longitude.
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Update the value of requestingLocationUpdates from the Bundle.
            if (savedInstanceState.containsKey("is_requesting_updates")) {
                requestingLocationUpdates = savedInstanceState.getBoolean("is_requesting_updates");
            }
            // Update the value of currentLocation from the Bundle.
            if (savedInstanceState.containsKey("last_known_location")) {
                currentLocation = savedInstanceState.getParcelable("last_known_location");
            }
            // Update the value of lastUpdatedTime from the Bundle.
            if (savedInstanceState.containsKey("last_updated_on")) {
                lastUpdatedTime = savedInstanceState.getString("last_updated_on");
            }
        }
        refreshLocation();
    }

    /**
     * Stores a bookmark with the geocoded address (possibly ""), the coordinates as strings and
     * the formatted current time; with latitude 0 nothing happens and no message is shown.
     */
    private void saveCurrentLocation() {
        if (latitude != 0) {
            AppDatabase.getInstance(this).bookMarkDao().insert(new BookMarkModel(getAddressFromCoordinates(latitude, longitude), String.valueOf(latitude), String.valueOf(longitude), DateFormatUtils.formatDateTime(System.currentTimeMillis())));
            showMessage(getString(R.string.your_location_saved), true);
        }
    }

    private void shareLocation() {
        if (latitude != 0) {
            String text = "http://maps.google.com/maps?geo:=" + latitude + "," + longitude + "&q=" + latitude + "," + longitude + "\n" + addressInfo;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here is my location");
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else {
            showMessage(getString(R.string.location_not_found_try_after_some_time), true);
        }
    }

    /**
     * First checks the device settings against locationSettingsRequest; updates are requested only
     * on success, delivered on the calling thread's looper.
     */
    private void startLocationUpdates() {
        settingsClient
                .checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");
                        Toast.makeText(context, "Started location updates!", Toast.LENGTH_SHORT).show();
                        //noinspection MissingPermission
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                        refreshLocation();
                    }
                })
                .addOnFailureListener((Activity) context, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The status code decides the path: a resolvable failure opens the system
                        // dialog to change settings, an unchangeable one only logs and toasts.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " + "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The outcome of the settings dialog is delivered back to this
                                    // activity under this request code.
                                    int REQUEST_CHECK_SETTINGS = 100;
                                    rae.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);
                                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                        }

                        // Runs for every failure status so any fix already held still reaches
                        // latitude and longitude.
                        refreshLocation();
                    }
                });
    }

    /**
     * Copies currentLocation into the fields the buttons use, logs it and toasts each time; called
     * from the callback, restore, resume and settings results.
     */
    private void refreshLocation() {
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
            DebugLog.log("Latitude: ", "" + currentLocation.getLatitude());
            DebugLog.log("Longitude: ", "" + currentLocation.getLongitude());
            DebugLog.log("Last updated on: ", "" + lastUpdatedTime);
            Toast.makeText(this, "received update", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the same callback instance that startLocationUpdates registered; the toast shows on
     * completion whether or not removal succeeded.
     */
    public void stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback).
                addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Toast.makeText(context, "Location updates stopped!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is shown after the default back handling has already started finishing the
        // activity.
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.showInterstitialAd(this);
        }
    }

    /**
     * Callback from CompletionListener; repeats the conditional ad load done in onCreate.
     */
    @Override
    public void onComplete() {
        handleFromMainIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handleFromMainIntent();
        initLocationClients();
        restoreSavedState(savedInstanceState);
        initMap();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (this.googleMap != null) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                this.googleMap.getUiSettings().setZoomControlsEnabled(true);
                this.googleMap.setMyLocationEnabled(true);
                LocationService locationService = new LocationService(this);
                if (locationService.isProviderAvailable()) {
                    // Targets the LocationService position at zoom level 15; the same coordinates
                    // seed latitude, longitude and addressInfo before any fused update arrives.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(
                                    locationService.getLatitude(),
                                    locationService.getLongitude()))
                            .zoom(15)
                            .build();
                    latitude = locationService.getLatitude();
                    longitude = locationService.getLongitude();
                    addressInfo = getAddressFromCoordinates(latitude, longitude) +
                            "\n" + DateFormatUtils.formatDateTime(System.currentTimeMillis()) +
                            "\n" + "Latitude :" + latitude + "\n" + "Longitude : " + longitude;
                    googleMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(cameraPosition));
                }
                // Returning null from getInfoWindow keeps the default window frame and fills it
                // with getInfoContents, which shows the marker title and "lat , lng".
                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        return null;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                        TextView tvAddress = v.findViewById(R.id.tvAddress);
                        TextView tvLatLng = v.findViewById(R.id.tvLatLng);

                        tvAddress.setText(marker.getTitle());
                        tvLatLng.setText(marker.getPosition().latitude + " , " + marker.getPosition().longitude);

                        return v;
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops only when updates are flagged as wanted, pairing with the restart in onResume.
        if (requestingLocationUpdates) stopLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts updates only if the flag is set and fine location is granted; coarse permission
        // alone is not enough here.
        if (requestingLocationUpdates && hasFineLocationPermission())
            startLocationUpdates();

        refreshLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match those read in restoreSavedState; a null location or time is stored
        // as null and restored as such.
        savedInstanceState.putBoolean("is_requesting_updates", requestingLocationUpdates);
        savedInstanceState.putParcelable("last_known_location", currentLocation);
        savedInstanceState.putString("last_updated_on", lastUpdatedTime);
    }

    /**
     * Single handler for all six buttons, dispatched on the clicked view's id.
     */
    @OnClick({R.id.ivShare, R.id.ivNavigateToMap, R.id.ivCopyAddress, R.id.ivSave, R.id.ivTrafficView, R.id.ivChangeMapType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivShare:
                shareLocation();
                break;
            case R.id.ivNavigateToMap:
                openNavigation();
                break;
            case R.id.ivCopyAddress:
                // The same URL as the first line of shareLocation's text, placed after
                // addressInfo. Without a fix the text is empty, so the not-found message shows.
                String googleMapUrl = "http://maps.google.com/maps?geo:=" + latitude + "," + longitude + "&q=" + latitude + "," + longitude;
                // Copies addressInfo followed by the map URL, or "" when latitude is 0 so that
                // copyToClipboard shows the not-found message.
                copyToClipboard(latitude != 0 ? addressInfo + "\n" + googleMapUrl : "", getString(R.string.location_info_copied));
                break;
            case R.id.ivSave:
                saveCurrentLocation();
                break;
            case R.id.ivTrafficView:
                // If no map is ready yet the flag is reset to false, so the next tap tries to
                // enable traffic again rather than disabling it.
                if (!trafficEnabled) {
                    trafficEnabled = true;
                    if (googleMap != null) {
                        googleMap.setTrafficEnabled(true);
                    } else {
                        trafficEnabled = false;
                    }
                } else {
                    if (googleMap != null) {
                        googleMap.setTrafficEnabled(false);
                    }
                    trafficEnabled = false;
                }
                break;
            case R.id.ivChangeMapType:
                // Cycles normal to satellite to terrain and back to normal, setting the icon of
                // the newly chosen type; any other map type is left unchanged.
                if (googleMap != null) {
                    if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        ivChangeMapType.setImageResource(R.drawable.ic_satellite_map);
                    } else if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        ivChangeMapType.setImageResource(R.drawable.ic_terrain_map);
                    } else if (googleMap.getMapType() == GoogleMap.MAP_TYPE_TERRAIN) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        ivChangeMapType.setImageResource(R.drawable.ic_default_map);
                    }
                }
                break;
        }
    }
}
