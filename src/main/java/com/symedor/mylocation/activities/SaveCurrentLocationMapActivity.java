/*
 * Shows one location on a Google map with its address, coordinates and, for a live fix, accuracy
 * and time, and lets the user copy, share, navigate to, bookmark or search near it. onCreate picks
 * the source from intent extras. A reminder, bookmark, auto-saved or street-view entry fills
 * latitude, longitude and address directly, while the default path polls LocationService through
 * the locationRetry runnable until a fix arrives. Stored entries and a live fix with an address
 * end in updateLocationUi, which fills the views and calls initMapFragment; that either redraws
 * the marker on the ready map or requests the map, so onMapReady places it later. The latitude,
 * longitude and address fields are shared by every click action, and a latitude of 0.0 means no
 * location.
 */
package com.symedor.mylocation.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.datalayers.model.LocationReminderData;
import com.symedor.mylocation.datalayers.model.SubAutoSaveLocationModel;
import com.symedor.mylocation.room.AppDatabase;
import com.symedor.mylocation.utils.AdUtils;
import com.symedor.mylocation.utils.AppLogger;
import com.symedor.mylocation.utils.AppState;
import com.symedor.mylocation.utils.DateFormatUtils;
import com.symedor.mylocation.utils.LocationService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.dao.CompletionListener;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * getCompletionListener hands this activity to the base class, and its onComplete callback runs
 * handleMainIntent again.
 */
public class SaveCurrentLocationMapActivity extends BaseActivity implements OnMapReadyCallback, CompletionListener {

    @BindView(R.id.tvDateNTime)
    AppCompatTextView tvDateNTime;
    @BindView(R.id.cvAddressToolbar)
    CardView cvAddressToolbar;
    /**
     * Null until onMapReady runs; the traffic and map-type toggles check it, but addMarker and
     * moveCameraTo assume it is set.
     */
    public GoogleMap googleMap;
    @BindView(R.id.cvAddressInfo)
    CardView cvAddressInfo;
    @BindView(R.id.tvCopyAddress)
    AppCompatTextView tvCopyAddress;
    @BindView(R.id.tvLatitudeBelow)
    AppCompatTextView tvLatitudeBelow;
    @BindView(R.id.tvLongitudeBelow)
    AppCompatTextView tvLongitudeBelow;
    @BindView(R.id.tvAddressToolbar)
    AppCompatTextView tvAddressToolbar;
    @BindView(R.id.tvLocationAccuracy)
    AppCompatTextView tvLocationAccuracy;
    @BindView(R.id.tvPleaseWait)
    AppCompatTextView tvPleaseWait;
    @BindView(R.id.cvProgress)
    CardView progressBar;
    @BindView(R.id.tvCount)
    AppCompatTextView tvCount;
    @BindView(R.id.tvWhenRemind)
    AppCompatTextView tvWhenRemind;
    @BindView(R.id.tvLatitude)
    AppCompatTextView tvLatitude;
    @BindView(R.id.tvLongitude)
    AppCompatTextView tvLongitude;
    @BindView(R.id.rlBottomBar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.tvSave)
    AppCompatTextView tvSave;
    @BindView(R.id.tvLocation)
    AppCompatTextView tvLocation;
    @BindView(R.id.llRemindWhen)
    LinearLayout llRemindWhen;
    @BindView(R.id.llLocationAccuracy)
    LinearLayout llLocationAccuracy;
    @BindView(R.id.llRemindAs)
    LinearLayout llRemindAs;
    @BindView(R.id.tvRemindAs)
    AppCompatTextView tvRemindAs;
    @BindView(R.id.llDateNTime)
    LinearLayout llDateNTime;
    @BindView(R.id.ivMore)
    AppCompatImageView ivMore;
    @BindView(R.id.content_map)
    FrameLayout contentMap;
    @BindView(R.id.ivChangeMapType)
    AppCompatImageView ivChangeMapType;
    /**
     * Either geocoded from a live fix or copied from the stored entry; getAddressFromCoordinates
     * returns an empty string rather than null when it finds nothing.
     */
    String address;
    private LocationService locationService;
    private double accuracy;
    /**
     * 0.0 is the "no location" sentinel checked by navigation, sharing, nearby and info copy.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Summary text built by updateLocationUi and copied by the tvCopyInfo action.
     */
    private String locationInfo = "";
    /**
     * Created when the activity is constructed, so its callbacks run on the main thread; it
     * carries the retry loop and the refresh delay, and onDestroy clears it.
     */
    private Handler handler = new Handler();
    /**
     * Assigned only in handleLaunchIntent; fetchLocation and onActivityResult post it, so they
     * rely on that method having run first.
     */
    private Runnable locationRetry;
    private boolean trafficEnabled;
    private View mapFragmentView;
    private LocationReminderData reminderData;

    /**
     * Geocodes again for the marker title because the info window adapter shows the title as the
     * address; the camera moves only after the marker is added.
     */
    private void addMarker() {
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(getAddressFromCoordinates(latitude, longitude))
                .icon(BitmapDescriptorFactory.defaultMarker())
                .infoWindowAnchor(0.5f, 1);

        googleMap.addMarker(options);

        moveCameraTo(latitude, longitude);
    }

    @OnClick({R.id.tvCopyAddress, R.id.tvCopyCoordinates, R.id.tvCopyInfo, R.id.ivRefreshMap, R.id.ivTrafficView, R.id.tvNearBy,
            R.id.ivChangeMapType, R.id.ivNavigateToMap, R.id.cvAddressToolbar, R.id.tvShareLocation, R.id.ivMore, R.id.tvSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCopyAddress:
                // When the address is empty, copyToClipboard shows the not-found toast instead of
                // copying.
                copyToClipboard(address, getString(R.string.address_copied));
                break;
            case R.id.tvCopyCoordinates:
                // This text always has content, so it is copied even before a fix, with both
                // values at 0.0.
                copyToClipboard("Latitude : " + latitude + " , Longitude : " + longitude, getString(R.string.coordinates_copied));
                break;
            case R.id.tvCopyInfo:
                // Same map link as shareLocation, appended after the location summary; nothing to
                // copy without a fix.
                copyToClipboard(latitude != 0.0 ? locationInfo + "\n" + "http://maps.google.com/maps?geo:=" + latitude + "," + longitude + "&q=" + latitude + "," + longitude : "", getString(R.string.location_info_copied));
                break;
            case R.id.ivRefreshMap:
                // Refresh blanks the text, shows progress for one second, then calls fetchLocation
                // directly, which schedules locationRetry itself if the new reading has no fix.
                clearLocationViews();
                showProgress();
                handler.postDelayed(() -> {
                    hideProgress();
                    fetchLocation();
                }, 1000);
                break;
            case R.id.ivTrafficView:
                // The flag is set only when a map exists, so a tap before the map is ready leaves
                // it false and the next tap tries again.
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

            case R.id.tvNearBy:
                if (latitude != 0.0)
                    openNearBy();
                else
                    showToast(getString(R.string.location_not_found_try_after_some_time), Toast.LENGTH_SHORT);
                break;
            case R.id.ivChangeMapType:
                if (googleMap != null) {
                    // Cycles normal to satellite to terrain and back to normal, with the icon
                    // showing the type now active; any other map type is left unchanged.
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
            case R.id.ivNavigateToMap:
                openNavigation();
                break;
            case R.id.ivMore:
                showBottomBar();
                break;
            case R.id.cvAddressToolbar:
                showAddressInfoCard();
                break;
            case R.id.tvShareLocation:
                shareLocation();
                break;
            case R.id.tvSave:
                saveLocationBookmark();
                break;
        }
    }

    /**
     * Finds two child views by the numeric ids 1 and 2 under the parent of the fragment view's
     * child with id 1, then changes their RelativeLayout rules. The first is placed at the end
     * edge, centered vertically, and the second is placed above it. It needs mapFragmentView,
     * which initMapFragment sets just before calling it. The LayoutParams objects are edited in
     * place; setLayoutParams is never called on them.
     */
    private void adjustMapLayout() {
        View locationButton = ((View) mapFragmentView.findViewById(1).
                getParent()).findViewById(1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((View) mapFragmentView.findViewById(1).getParent()).findViewById(2).getLayoutParams();
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // position at the end, vertically centered
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Clearing the top alignment lets the ABOVE rule alone set the second view's vertical
        // position.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        layoutParams.addRule(RelativeLayout.ABOVE, locationButton.getId());
        // setMargins takes pixels, so this 20 px bottom margin does not scale with screen density.
        rlp.setMargins(0, 0, 0, 20);


    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (this.googleMap != null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                if (latitude != 0.0) {

                    //Place marker
                    addMarker();
                }
                this.googleMap.getUiSettings().setZoomControlsEnabled(true);
                // setMyLocationEnabled needs a location permission, which the check above
                // guarantees at this point.
                this.googleMap.setMyLocationEnabled(true);

                this.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                    // Use default InfoWindow frame
                    @Override
                    public View getInfoWindow(Marker marker) {

                        return null;
                    }

                    // Defines the contents of the InfoWindow
                    @Override
                    public View getInfoContents(Marker marker) {

                        // Getting view from the layout file info_window_layout
                        View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                        TextView tvAddress = v.findViewById(R.id.tvAddress);
                        TextView tvLatLng = v.findViewById(R.id.tvLatLng);
                        // The title is the geocoded address set in addMarker, and the coordinates
                        // are printed at full precision, unlike the rounded views.
                        tvAddress.setText(marker.getTitle());
                        tvLatLng.setText(marker.getPosition().latitude + " , " + marker.getPosition().longitude);
                        return v;
                    }
                });


                googleMap.getUiSettings().setTiltGesturesEnabled(true);
            }
        }
    }

    /**
     * An empty accuracyText marks a stored entry: the accuracy row, date row and save button stay
     * as they are, and locationInfo leaves out time and accuracy. A non-empty value is a live fix,
     * so accuracy "12.35" is shown as "12.35 m" and the current time is stamped. Both cases then
     * fill the shared views and finish with initMapFragment.
     */
    private void updateLocationUi(String accuracyText) {
        if (accuracyText.isEmpty()) {
            locationInfo = address
                    + "\n"
                    + "Latitude :" + latitude
                    + "\n"
                    + "Longitude : " + longitude;
        } else {
            llLocationAccuracy.setVisibility(View.VISIBLE);
            llDateNTime.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);
            tvLocationAccuracy.setText(accuracyText + " m");
            tvDateNTime.setText(DateFormatUtils.formatDateTime(System.currentTimeMillis()));
            locationInfo = address + "\n" + DateFormatUtils.formatDateTime(System.currentTimeMillis())
                    + "\n" + "Latitude :" + latitude
                    + "\n" + "Longitude : " + longitude + "\n" + "accuracy :" + accuracyText;

        }

        tvLocation.setText(address);
        tvCopyAddress.setText(address);
        tvAddressToolbar.setText(address);
        // Rounds to at most four decimals and drops trailing zeros, so -122.419416 becomes
        // "-122.4194" and 12.5 stays "12.5"; the integer part is not limited.
        DecimalFormat df = new DecimalFormat("##.####");
        String sLatitude = df.format(latitude);
        String sLongitude = df.format(longitude);
        tvLatitude.setText(sLatitude);
        tvLongitude.setText(sLongitude);
        // The lower views show the unrounded values.
        tvLatitudeBelow.setText(String.valueOf(latitude));
        tvLongitudeBelow.setText(String.valueOf(longitude));
        ivMore.setVisibility(View.VISIBLE);
        initMapFragment();
    }

    /**
     * Null checks here guard calls that run before views are bound or after they are gone.
     */
    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh LocationService on each call. If no provider is available it opens the
     * location settings instead; onActivityResult with request code 10 restarts the retry loop.
     */
    private void fetchLocation() {

        locationService = new LocationService(this);
        if (locationService.isProviderAvailable()) {
            latitude = locationService.getLatitude();
            longitude = locationService.getLongitude();
            accuracy = locationService.getAccuracy();

            // Accuracy is rounded to two decimals for display, e.g. 12.3456 becomes "12.35".
            DecimalFormat df = new DecimalFormat("##.##");
            String accuracyText = df.format(accuracy);
            address = getAddressFromCoordinates(latitude, longitude);
            // A latitude of 0.0 is no fix yet, so the retry is scheduled again after 400 ms; a fix
            // fills the UI, or shows the not-found state when it has no address.
            if (latitude == 0.0) {
                handler.postDelayed(locationRetry, 400);
            } else {
                if (!address.isEmpty()) {
                    updateLocationUi(accuracyText);

                } else showLocationNotFound();
            }
        } else {
            locationService.openLocationSettings();

        }
    }

    /**
     * The first call requests the map asynchronously, and onMapReady then draws the marker from
     * the fields already set. Later calls, once googleMap is set, clear and redraw. A second call
     * before onMapReady still sees null and requests the map again.
     */
    private void initMapFragment() {
        if (googleMap != null) {
            // A refreshed fix replaces the old marker.
            googleMap.clear();
            addMarker();
        } else {
            // Loading map
            MapsInitializer.initialize(getApplicationContext());
            SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map));
            mapFragment.getMapAsync(this);
            mapFragmentView = mapFragment.getView();
            adjustMapLayout();
        }

    }

    /**
     * Loads an interstitial only when the launch intent carries FROM_MAIN; onBackPressed shows it
     * under the same condition.
     */
    private void handleMainIntent() {
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN"))
            AdUtils.loadInterstitialAd(this);
    }

    /**
     * The runnable is assigned before any branch so that later refreshes and settings returns can
     * post it, even when a stored entry was shown.
     */
    private void handleLaunchIntent() {
        // Retry loop for a live fix: every 400 ms it builds a new LocationService and polls again
        // until a provider is available, then hides progress and fetches. Refresh and the return
        // from the location settings run it in every mode.
        locationRetry = () -> {
            locationService = new LocationService(this);
            if (locationService.isProviderAvailable()) {
                AppLogger.DebugLog.log("canGetLocation", "true");
                hideProgress();
                fetchLocation();
            } else {
                // The service made here is replaced by the one the next run creates.
                locationService = new LocationService(this);
                AppLogger.DebugLog.log("canGetLocation", "else");
                handler.postDelayed(locationRetry, 400);
            }
        };
        // Only the first matching extra is used, in the order reminder, bookmark, auto-save,
        // street view; without any of them a live fix is sought.
        if (getIntent().hasExtra("FROM_REMINDER"))
            loadReminder();
        else if (getIntent().hasExtra("FROM_BOOKMARK"))
            loadBookmark();
        else if (getIntent().hasExtra("FROM_AUTOLOCATION"))
            loadAutoSaveLocation();
        else if (getIntent().hasExtra("FROM_STREET_VIEW"))
            loadStreetViewLocation();
        else {
            locationService = new LocationService(this);

            if (locationService.isProviderAvailable()) {
                try {
                    // The first poll waits 400 ms even when a provider is already available.
                    handler.postDelayed(locationRetry, 400);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else locationService.openLocationSettings();
        }
    }

    /**
     * Passes the coordinates as double extras along with a marker extra naming this screen.
     */
    private void openNearBy() {
        Intent nearByIntent = new Intent(this, NearByActivity.class);
        nearByIntent.putExtra("FROM_SAVE_MAP", "FROM_SAVE_MAP");
        nearByIntent.putExtra("LATITUDE", latitude);
        nearByIntent.putExtra("LONGITUDE", longitude);
        startActivity(nearByIntent);
    }

    /**
     * This and showBottomBar swap which panel is visible: the address card, or the bottom bar with
     * the toolbar.
     */
    private void showAddressInfoCard() {
        cvAddressInfo.setVisibility(View.VISIBLE);
        rlBottomBar.setVisibility(View.GONE);
        cvAddressToolbar.setVisibility(View.GONE);
    }

    private void showBottomBar() {
        rlBottomBar.setVisibility(View.VISIBLE);
        cvAddressInfo.setVisibility(View.GONE);
        cvAddressToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * For 12.5, 77.25 this builds "geo:12.5,77.25?q=12.5,77.25", with the point repeated as the
     * query so the handling app can pin it.
     */
    private void openNavigation() {
        if (latitude != 0.0) {
            String uri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        } else
            showToast(getString(R.string.location_not_found_try_after_some_time), Toast.LENGTH_SHORT);
    }

    /**
     * The time comes from the displayed date row when it has one, otherwise from now. The
     * coordinates are stored as strings from String.valueOf, which loadBookmark parses back with
     * Double.parseDouble. The insert runs on the calling thread.
     */
    private void saveLocationBookmark() {
        String dateNTime = tvDateNTime.getText().toString();
        if (dateNTime.isEmpty()) {
            dateNTime = DateFormatUtils.formatDateTime(System.currentTimeMillis());
        }
        AppDatabase.getInstance(this).bookMarkDao().insert(new BookMarkModel(address, String.valueOf(latitude), String.valueOf(longitude), dateNTime));
        showToast(getString(R.string.your_location_saved), Toast.LENGTH_SHORT);
    }

    /**
     * Sends the same maps link used by the tvCopyInfo action as plain text through a chooser.
     */
    private void shareLocation() {
        if (latitude != 0.0) {
            String uri = "http://maps.google.com/maps?geo:=" + latitude + "," + longitude + "&q=" + latitude + "," + longitude;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Here is my location");
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, uri);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } else
            showToast(getString(R.string.location_not_found_try_after_some_time), Toast.LENGTH_SHORT);
    }

    /**
     * The parameters shadow the fields. The camera first jumps to zoom 4 with bearing 90 and tilt
     * 40, then animates to zoom 11, so the view zooms in from a wide start.
     */
    private void moveCameraTo(double latitude, double longitude) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude)).zoom(4)
                .bearing(90)
                .tilt(40)
                .build();

        googleMap.moveCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));

        googleMap.animateCamera(CameraUpdateFactory.zoomTo(11.0f));
        googleMap.getUiSettings().setZoomControlsEnabled(true);
    }

    /**
     * The auto-save model holds numeric coordinates, so no parsing is needed; the date shown is
     * the stored one.
     */
    private void loadAutoSaveLocation() {
        llDateNTime.setVisibility(View.VISIBLE);
        SubAutoSaveLocationModel autoSaveLocation = (SubAutoSaveLocationModel) getIntent().getSerializableExtra(AppState.EXTRA_DATA);
        latitude = autoSaveLocation.lat;
        longitude = autoSaveLocation.lng;
        tvDateNTime.setText(autoSaveLocation.dateNTime);
        address = autoSaveLocation.address;
        updateLocationUi("");
    }

    /**
     * lat and lng are strings and must parse as doubles, or Double.parseDouble throws and onCreate
     * fails.
     */
    private void loadBookmark() {
        llDateNTime.setVisibility(View.VISIBLE);
        BookMarkModel bookMarkModel = (BookMarkModel) getIntent().getSerializableExtra(AppState.EXTRA_DATA);
        latitude = Double.parseDouble(bookMarkModel.lat);
        longitude = Double.parseDouble(bookMarkModel.lng);
        tvDateNTime.setText(bookMarkModel.DateNTime);
        address = bookMarkModel.add;
        updateLocationUi("");
    }

    /**
     * A text-to-speech value of 1 shows a spoken address; anything else shows the ringtone name.
     * Mode 1 is entering, 2 is exiting, and any other value means both. This mode shows the
     * reminder rows instead of the date row.
     */
    private void loadReminder() {
        llRemindAs.setVisibility(View.VISIBLE);
        llRemindWhen.setVisibility(View.VISIBLE);
        reminderData = (LocationReminderData) getIntent().getSerializableExtra(AppState.EXTRA_DATA);
        latitude = Double.parseDouble(reminderData.lat);
        longitude = Double.parseDouble(reminderData.lng);
        address = reminderData.add;
        if (reminderData.getTextTospeech() == 1)
            tvRemindAs.setText("Speaking Address");
        else
            tvRemindAs.setText(reminderData.ringTone);

        if (reminderData.getMode() == 1)
            tvWhenRemind.setText("Entering");
        else if (reminderData.getMode() == 2)
            tvWhenRemind.setText("Exiting");
        else
            tvWhenRemind.setText("Entering-Exiting (Both)");

        updateLocationUi("");
    }

    /**
     * Reuses the bookmark model; the time shown is now, not a stored time.
     */
    private void loadStreetViewLocation() {
        llDateNTime.setVisibility(View.VISIBLE);
        BookMarkModel bookMarkModel = (BookMarkModel) getIntent().getSerializableExtra(AppState.EXTRA_DATA);
        latitude = Double.parseDouble(bookMarkModel.lat);
        longitude = Double.parseDouble(bookMarkModel.lng);
        tvDateNTime.setText(DateFormatUtils.formatDateTime(System.currentTimeMillis()));
        address = bookMarkModel.add;
        updateLocationUi("");
        // The save button is shown after updateLocationUi because the empty accuracy text there
        // leaves it alone.
        tvSave.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loaders reached from handleLaunchIntent touch views at once, so they run only after
        // the base setup.
        super.onCreate(savedInstanceState);
        handleMainIntent();
        handleLaunchIntent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending retry loop and refresh.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // The base call runs first, then the interstitial loaded by handleMainIntent is shown for
        // FROM_MAIN launches.
        super.onBackPressed();
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN"))
            AdUtils.showInterstitialAd(this);
    }

    /**
     * Asks the Geocoder for at most one result and returns its first address line. No result or
     * any exception, such as an IOException without network, yields an empty string. The call
     * blocks the calling thread.
     */
    private String getAddressFromCoordinates(double lat, double lng) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        String result = "";
        try {
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                result = address.getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void showLocationNotFound() {
        tvLocation.setText(R.string.location_not_found);
        tvLatitude.setText("-");
        tvLongitude.setText("-");
        tvLatitudeBelow.setText("-");
        tvLongitudeBelow.setText("-");
        tvLocationAccuracy.setText("-");
        tvCopyAddress.setText("-");
        tvAddressToolbar.setText("-");
        // Hiding the more button stops the bottom bar from being opened without an address.
        ivMore.setVisibility(View.GONE);
    }

    /**
     * Only the text is cleared; latitude, longitude and address keep their old values during a
     * refresh.
     */
    private void clearLocationViews() {
        tvLocation.setText("");
        tvLocationAccuracy.setText("");
        tvLatitude.setText("");
        tvLongitude.setText("");
        tvLatitudeBelow.setText("");
        tvLongitudeBelow.setText("");
        tvAddressToolbar.setText("");
        tvCopyAddress.setText("");
    }

    private void showProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                showProgress();
                // This service is replaced when locationRetry runs and builds its own.
                locationService = new LocationService(this);

                handler.postDelayed(locationRetry, 1000);
                break;
        }
    }

    /**
     * Empty text shows the not-found toast instead; otherwise it puts a plain-text clip on the
     * clipboard and confirms with the given message.
     */
    private void copyToClipboard(String text, String message) {
        if (!text.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clip);

            showToast(message, Toast.LENGTH_SHORT);
        } else {
            showToast(getString(R.string.location_not_found_try_after_some_time), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_save_current_location_map;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    @Override
    public void onComplete() {
        handleMainIntent();
    }
}
