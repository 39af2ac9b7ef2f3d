/*
 * Home screen that starts background location tracking, runs a set of startup tasks, and shows a
 * snapping carousel of eight feature cards. Each card tap passes a connection check, then, for
 * most features, a location-permission check and a location-provider check before starting its
 * screen. A missing permission or a disabled provider is handed to the system with a request code,
 * and onRequestPermissionsResult or onActivityResult later routes that same code back to the
 * matching open method. Latitude and longitude are shared state filled by the tracker callbacks
 * and read when the current spot is saved as a bookmark. One Handler runs the delayed save and the
 * deferred re-open after a settings screen returns.
 */
package com.symedor.mylocation.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.datalayers.retrofit.ApiInterface;
import com.symedor.mylocation.datalayers.retrofit.RetrofitProvider;
import com.symedor.mylocation.datalayers.serverad.OnAdLoaded;
import com.symedor.mylocation.datalayers.storage.AppPref;
import com.symedor.mylocation.notification.workmanager.NotificationWorkStart;
import com.symedor.mylocation.placeApi.ApiResponse;
import com.symedor.mylocation.room.AppDatabase;
import com.symedor.mylocation.utils.ZoomCenterCardLayoutManager;
import com.symedor.mylocation.utils.AdUtils;
import com.symedor.mylocation.utils.LocationTracker;
import com.symedor.mylocation.utils.LocationService;
import com.symedor.mylocation.utils.PageIndicatorDecoration;
import com.symedor.mylocation.utils.PermissionHelper;
import com.symedor.mylocation.utils.DialogUtils;
import com.symedor.mylocation.utils.AppState;
import com.symedor.mylocation.utils.LocationUtils;
import com.symedor.mylocation.utils.DateFormatUtils;
import com.symedor.mylocation.utils.AppLogger.DebugLog;

import app.adapter.HomeDetailAdapter;
import app.dao.CompletionListener;
import app.dao.LocationTrackerListener;
import app.dao.Refreshable;
import app.update.UpdateChecker;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements CompletionListener, OnAdLoaded, LocationTrackerListener {

    @BindView(R.id.ivInApp)
     AppCompatImageView ivInApp;

    @BindView(R.id.rlMain)
     RelativeLayout rlMain;
    @BindView(R.id.tvToolbarTitle)
     AppCompatTextView tvToolbarTitle;
    @BindView(R.id.flNativeAd)
     FrameLayout flNativeAd;
    @BindView(R.id.rvHome)
    RecyclerView rvHome;
    @BindView(R.id.indicator)
    CircleIndicator2 indicator;

    /**
     * Order matters: handlePermissionResult maps each grant result back to this array by index, so
     * it relies on every request in this class passing this same array.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private LocationTracker locationTracker;
    /**
     * Both stay 0.0 until a tracker callback fires; saveLocationBookmark treats a latitude of
     * exactly 0.0 as having no fix yet.
     */
    private double latitude, longitude;
    private String address;
    /**
     * Each open method replaces this with a new instance, so it refers to the most recent check;
     * saveLocationAction reads whichever instance the field holds when it runs.
     */
    private LocationService locationHelper;
    /**
     * Created with the activity, so both delayed actions posted to it run on the main thread.
     */
    Handler handler = new Handler();
    Runnable saveLocationAction;
    /**
     * Rebuilt on every onActivityResult; the field holds only the latest action.
     */
    private Runnable pendingPermissionAction;

    /**
     * Guards the carousel against double taps: set by the first accepted tap and cleared 500 ms
     * later.
     */
    private boolean actionInProgress;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Tracking starts only with both location permissions; otherwise request code 101 brings
        // the answer back to onRequestPermissionsResult, which retries tracking. The startup tasks
        // and the carousel below are set up in either case.
        if (PermissionHelper.hasPermissions(this, locationPermissions)) {
            startLocationTracking();
        } else {
            PermissionHelper.requestPermissions(this, locationPermissions, 101);
        }


        initialize();
        setupHomeList();

    }

    /**
     * One handler for the three toolbar icons; MainActivity_ViewBinding wires each of them to this
     * method through a debouncing listener.
     */
    @OnClick({R.id.ivAppCenter, R.id.ivInApp, R.id.ivSettings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivAppCenter:
                rateApp();
                break;
            case R.id.ivInApp:
                handleInAppClick();
                break;
            case R.id.ivSettings:
                openSettings();
                break;
        }
    }

    private void openSettings() {
        launchActivity(new Intent(this, SettingActivity.class));
    }

    private void rateApp() {
        DialogUtils.showRateDialog(this,
                v -> LocationUtils.openPlayStore(this));
    }

    /**
     * The purchase dialog appears only with a connection; without one, only the no-internet dialog
     * shows.
     */
    private void handleInAppClick() {
        if (LocationUtils.isInternetConnected(this)) {
            DialogUtils.showInAppPurchaseDialog(this,
                    view -> startPurchase());
        } else {
            DialogUtils.showNoInternetDialog(this);

        }
    }

    private void showAdConsent() {
        loadConsent(this);
    }

    private void openAutoSaveLocation() {
        Intent intent = new Intent(this, AutoSaveLocationActivity.class);
        intent.putExtra("FROM_MAIN", "FROM_MAIN");
        startActivity(intent);
    }

    /**
     * Opens directly with no provider check; the connection was already checked by the card click.
     */
    private void openBookmarks() {
        locationHelper = new LocationService(this);
        Intent intent = new Intent(this, BookMarkActivity.class);
        intent.putExtra("FROM_MAIN", "FROM_MAIN");
        startActivity(intent);
    }

    /**
     * Needs both an enabled provider and a connection. A disabled provider sends the user to
     * location settings with code 38, which onActivityResult maps back to this method once the
     * user returns with RESULT_OK.
     */
    private void openLiveTracking() {
        locationHelper = new LocationService(this);
        if (locationHelper.isProviderAvailable()) {
            if (LocationUtils.isInternetConnected(this)) {
                Intent intent = new Intent(this, LiveTrackingMapActivity.class);
                intent.putExtra("FROM_MAIN", "FROM_MAIN");
                startActivity(intent);
            } else {
                DialogUtils.showNoInternetDialog(this);
            }
        } else {
            locationHelper.openLocationSettingsForResult(38);
        }
    }

    /**
     * Same provider gate as openLiveTracking, with code 35 and no connection check of its own.
     */
    private void openSaveCurrentLocation() {
        locationHelper = new LocationService(this);
        if (locationHelper.isProviderAvailable()) {
            Intent intent = new Intent(this, SaveCurrentLocationMapActivity.class);
            intent.putExtra("FROM_MAIN", "FROM_MAIN");
            startActivity(intent);
        } else {
            locationHelper.openLocationSettingsForResult(35);
        }
    }

    /**
     * Same provider gate, with code 41 for both the settings and the permission path.
     */
    private void openNearBy() {
        locationHelper = new LocationService(this);
        if (locationHelper.isProviderAvailable()) {
            Intent intent = new Intent(this, NearByActivity.class);
            intent.putExtra("FROM_MAIN", "FROM_MAIN");
            startActivity(intent);
        } else {
            locationHelper.openLocationSettingsForResult(41);
        }
    }

    /**
     * Same provider gate, with code 36.
     */
    private void openRouteFind() {
        locationHelper = new LocationService(this);
        if (locationHelper.isProviderAvailable()) {
            Intent intent = new Intent(this, RouteFindActivity.class);
            intent.putExtra("FROM_MAIN", "FROM_MAIN");
            startActivity(intent);
        } else {
            locationHelper.openLocationSettingsForResult(36);
        }
    }

    /**
     * Same provider gate, with code 39; the card calls this without checking permission first.
     */
    private void openStreetView() {
        locationHelper = new LocationService(this);
        if (locationHelper.isProviderAvailable()) {
            Intent intent = new Intent(this, StreetViewActivity.class);
            intent.putExtra("FROM_MAIN", "FROM_MAIN");
            startActivity(intent);
        } else {
            locationHelper.openLocationSettingsForResult(39);
        }
    }

    /**
     * Creates the tracker only when a provider is enabled; otherwise the enable-location dialog
     * uses request code 10, and onActivityResult calls this method again for that code whatever
     * the result.
     */
    private void startLocationTracking() {
        locationHelper = new LocationService(this);
        if (locationHelper.isProviderAvailable()) {
            locationTracker = new LocationTracker(this, this, true);
        } else {
            DialogUtils.showEnableLocationDialog(this, 10);
        }
    }

    /**
     * Reads a stored flag; runs at startup and again from onComplete.
     */
    private void checkPurchasePending() {
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            DialogUtils.showPurchasePendingDialog(this);
        }
    }

    /**
     * The request is enqueued under a unique name with KEEP, so a pending request is not added
     * again by a later onCreate.
     */
    private void scheduleNotificationWork() {
        // The delay is in whole minutes, so the worker first runs at the next slot rather than at
        // once.
        long delayMinutes = LocationUtils.getMinutesUntilNextSlot();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorkStart.class)
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .build();

        WorkManager.getInstance(getApplicationContext())
                .enqueueUniqueWork(NotificationWorkStart.class.getName(), ExistingWorkPolicy.KEEP, request);
    }

    /**
     * Asynchronous registration call. On a body without the error flag, the returned msg and key
     * are stored under "base" and "apiKey"; failures and error bodies only log, leaving any
     * earlier stored values as they were.
     */
    private void registerUser() {
        AppPref appPref = AppPref.getInstance(this);
        DebugLog.debug("Step1", "Step1");
        Call<ApiResponse> call = RetrofitProvider.createApi(ApiInterface.class).registration();
        DebugLog.debug("Step2", "Step2");
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Retrofit gives a null body for unsuccessful replies, so those skip storage.
                if (response.body() != null) {
                    if (!response.body().getIsError()) {

                        DebugLog.debug("Step4", "Step4");

                        appPref.setValue("base", response.body().getData().getMsg());
                        appPref.setValue("apiKey", response.body().getData().getKey());

                        DebugLog.debug("response", response.toString());
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                DebugLog.debug("Step3", throwable.getMessage());
            }
        });
    }

    private void checkPlayStoreVersion() {
        UpdateChecker checker = new UpdateChecker(this);

        // If the lookup fails, packageInfo stays null and is passed to the checker as is.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        checker.checkForUpdate(packageInfo, (checkedPackage, playStoreVersion, playStoreDate, updateAvailable) -> {
            DebugLog.info("playStoreVersion", playStoreVersion);
            DebugLog.info("playStoreDate", playStoreDate);
            DebugLog.info("isPublish", "" + updateAvailable);

            // The dialog shows only for a newer store version. Acting on it leaves this activity.
            if (updateAvailable) {
                DialogUtils.showUpdateDialog(this, playStoreVersion,
                        view -> {
                            LocationUtils.openPlayStore(this);
                            finish();
                        });
            }
        });
    }

    private void initAdConsent() {
        showAdConsent();
    }

    /**
     * Counts granted entries, mapping index i to locationPermissions[i]. The callback runs only
     * when every result is granted and there was at least one; an empty array, as on a cancelled
     * request, does nothing. Any denial shows the denied dialog for both permissions with the same
     * request code. Example: results {GRANTED, DENIED} give one granted out of two, so the dialog
     * shows.
     */
    private void handlePermissionResult(int requestCode,
                                        String message,
                                        @NonNull int[] grantResults,
                                        Refreshable onAllGranted) {

        List<String> grantedPermissions = new ArrayList<>();

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(locationPermissions[i]);
            }
        }

        if (grantedPermissions.size() == grantResults.length) {
            if (grantResults.length > 0) {
                onAllGranted.refresh();
            }
        } else {
            showPermissionDeniedDialog(locationPermissions, requestCode, message, "");
        }
    }

    /**
     * Independent startup tasks; registerUser completes asynchronously after this returns.
     */
    private void initialize() {
        scheduleNotificationWork();
        checkPlayStoreVersion();
        initAdConsent();
        registerUser();
        checkPurchasePending();
    }

    /**
     * The drawable order must match the position cases in onItemClick, since a click is routed by
     * index alone.
     */
    private void setupHomeList() {

        HomeDetailAdapter adapter = new HomeDetailAdapter(this, new int[]{
                R.drawable.bookmark_list, R.drawable.near_by, R.drawable.my_location,
                R.drawable.img_tap_to_save_location, R.drawable.auto_save_location,
                R.drawable.trip_guide, R.drawable.live_street_view, R.drawable.img_home_live_tracking}) {
            @Override
            public void onItemClick(int position) {
                // Taps while the flag is set are dropped. A reset is posted on every tap,
                // including dropped ones, so the flag clears 500 ms after the tap that set it.
                if (!actionInProgress) {
                    actionInProgress = true;

                    // A connection is required before any card opens, even those that then skip
                    // other checks.
                    if (LocationUtils.isInternetConnected(MainActivity.this)) {

                        switch (position) {

                            case 0: //Bookmarks
                                openBookmarks();
                                break;

                            case 1: //nearby
                                // Permission-gated cards request with the same code their open
                                // method uses for settings, so both result paths lead back to the
                                // same action.
                                if (PermissionHelper.hasPermissions(MainActivity.this, locationPermissions)) {
                                    openNearBy();
                                } else {
                                    PermissionHelper.requestPermissions(MainActivity.this, locationPermissions, 41);
                                }
                                break;

                            case 2: // current location
                                if (PermissionHelper.hasPermissions(MainActivity.this, locationPermissions)) {
                                    openSaveCurrentLocation();
                                } else {
                                    PermissionHelper.requestPermissions(MainActivity.this, locationPermissions, 35);
                                }
                                break;

                            // Saves the current position as a bookmark directly instead of opening
                            // a screen.
                            case 3: //save my location
                                if (PermissionHelper.hasPermissions(MainActivity.this, locationPermissions)) {
                                    saveLocationBookmark();
                                } else {
                                    PermissionHelper.requestPermissions(MainActivity.this, locationPermissions, 34);
                                }
                                break;

                            case 4: //savedLocations
                                openAutoSaveLocation();
                                break;

                            case 5: 
                                if (PermissionHelper.hasPermissions(MainActivity.this, locationPermissions)) {
                                    openRouteFind();
                                } else {
                                    PermissionHelper.requestPermissions(MainActivity.this, locationPermissions, 36);
                                }
                                break;

                            // Street view and live tracking check only the provider here, not the
                            // permission.
                            case 6: //streetView
                                openStreetView();
                                break;

                            case 7:
                                openLiveTracking();
                                break;
                        }

                    } else {
                        DialogUtils.showNoInternetDialog(MainActivity.this);
                    }
                }
                new Handler().postDelayed(() -> actionInProgress = false, 500);
            }
        };

        // Layout manager that zooms the centered card; with the snap helper, a fling settles on a
        // single card.
        LinearLayoutManager layoutManager = new ZoomCenterCardLayoutManager(this);
        rvHome.setLayoutManager(layoutManager);
        rvHome.setAdapter(adapter);

        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rvHome);

        // The circle indicator is attached from API 21 up; older versions draw the dots through an
        // item decoration instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            indicator.attachToRecyclerView(rvHome, snapHelper);
        } else {
            rvHome.addItemDecoration(new PageIndicatorDecoration(this));
        }

        // Starts with card 4 in view, offset 290 px from the start edge.
        layoutManager.scrollToPositionWithOffset(4, 290);
    }

    @Override
    public void onComplete() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.loadNativeAd(flNativeAd, true, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivInApp.setVisibility(View.GONE);
        }

        checkPurchasePending();
    }

    @Override
    public void onFirstLocation(Location location) {
        // Either location callback overwrites the shared coordinates, which the save action reads
        // later.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void adLoad(boolean isLoaded) {
        if (AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        }
    }

    @Override
    public void onLastKnownLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /**
     * Without a fix the save waits 1 s, then falls back to the service's coordinates; with a fix
     * it is posted with no delay. Example: after the tracker reported a position, latitude is
     * non-zero, the action runs on the next loop pass, looks up the address and stores a bookmark
     * with a UTC timestamp. An empty address stores nothing and shows the not-found toast.
     */
    public void saveLocationBookmark() {
        locationHelper = new LocationService(this);
        if (locationHelper.isProviderAvailable()) {
            saveLocationAction = () -> {
                // Checked again when the action runs, because the tracker may have reported during
                // the wait.
                if (latitude == 0.0) {
                    latitude = locationHelper.getLatitude();
                    longitude = locationHelper.getLongitude();
                }
                address = LocationUtils.getAddressFromLocation(this, latitude, longitude);
                if (!address.isEmpty()) {
                    // Coordinates are stored as strings built by concatenation.
                    AppDatabase.getInstance(this).bookMarkDao().insert(new BookMarkModel(
                            address,
                            "" + latitude,
                            "" + longitude,
                            DateFormatUtils.formatDateTimeUtc(System.currentTimeMillis())
                    ));
                    showToast(getString(R.string.your_location_saved), Toast.LENGTH_LONG);
                } else {
                    showToast(getString(R.string.location_not_found), Toast.LENGTH_SHORT);
                }
                handler.removeCallbacks(saveLocationAction);
            };
            if (latitude == 0.0) {
                handler.postDelayed(saveLocationAction, 1000);
                showToast("Please wait we are getting your location", Toast.LENGTH_LONG);
            } else {
                handler.postDelayed(saveLocationAction, 0);
            }

        } else {
            locationHelper.openLocationSettingsForResult(34);
        }
    }

    /**
     * Works in two phases. Codes 10 and 101 retry tracking at once, whatever resultCode is. Then,
     * only on RESULT_OK, a deferred action re-opens the feature that sent the user away if both
     * permissions are now held; codes without a case do nothing when it runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10:
                startLocationTracking();
                break;

            case 101:
                if (PermissionHelper.hasPermissions(this, locationPermissions)) {
                    startLocationTracking();
                } else {
                    PermissionHelper.requestPermissions(this, locationPermissions, 101);
                }
                break;
        }

        // Captures requestCode, so the action replays the feature of this particular result.
        pendingPermissionAction = () -> {
            switch (requestCode) {
                case 34:
                    if (PermissionHelper.hasPermissions(this, locationPermissions)) {
                        // Unlike the permission path in onRequestPermissionsResult, this one also
                        // starts tracking before saving.
                        startLocationTracking();
                        saveLocationBookmark();
                    }
                    break;

                case 35:
                    if (PermissionHelper.hasPermissions(this, locationPermissions)) {
                        openSaveCurrentLocation();
                    }
                    break;

                case 36:
                    if (PermissionHelper.hasPermissions(this, locationPermissions)) {
                        openRouteFind();
                    }
                    break;

                case 38:
                    if (PermissionHelper.hasPermissions(this, locationPermissions)) {
                        openLiveTracking();
                    }
                    break;

                case 39:
                    if (PermissionHelper.hasPermissions(this, locationPermissions)) {
                        openStreetView();
                    }
                    break;

                case 40:
                    if (PermissionHelper.hasPermissions(this, locationPermissions)) {
                        openBookmarks();
                    }
                    break;

                case 41:
                    if (PermissionHelper.hasPermissions(this, locationPermissions)) {
                        openNearBy();
                    }
                    break;
            }

            handler.removeCallbacks(pendingPermissionAction);
        };

        if (resultCode == Activity.RESULT_OK) {
            // The flag is cleared when used; after a settings screen the open method rechecks the
            // provider 3 s later instead of at once.
            if (AppState.locationSettingsRequested) {
                AppState.locationSettingsRequested = false;
                handler.postDelayed(pendingPermissionAction, 3000);
            } else {
                handler.postDelayed(pendingPermissionAction, 0);
            }
        }
    }

    /**
     * Back opens the exit screen instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        launchActivity(new Intent(this, ExitActivity.class));
    }

    /**
     * Routes each code to the action that requested it; every case shares the same denied message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 38:
                handlePermissionResult(requestCode, getString(R.string.location_permission_just_tap_alert_msg), grantResults, () -> {
                    openLiveTracking();
                });
                break;

            case 35:
                handlePermissionResult(requestCode, getString(R.string.location_permission_just_tap_alert_msg), grantResults, () -> {
                    openSaveCurrentLocation();
                });
                break;

            case 41:
                handlePermissionResult(requestCode, getString(R.string.location_permission_just_tap_alert_msg), grantResults, () -> {
                    openNearBy();
                });
                break;

            case 36:
                handlePermissionResult(requestCode, getString(R.string.location_permission_just_tap_alert_msg), grantResults, () -> {
                    openRouteFind();
                });
                break;

            case 34:
                handlePermissionResult(requestCode, getString(R.string.location_permission_just_tap_alert_msg), grantResults, () -> {
                    saveLocationBookmark();
                });
                break;

            case 101:
                handlePermissionResult(requestCode, getString(R.string.location_permission_just_tap_alert_msg), grantResults, () -> {
                    startLocationTracking();
                });
                break;
        }
    }

    /**
     * Only the tracker's updates stop; the tracker object is kept.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (locationTracker != null) {
            locationTracker.stopUpdates();
        }

    }

    /**
     * Runs the ad and icon visibility checks before super.onResume. Remove-ads runs after the
     * consent branch, so its dark background replaces the white one; the in-app icon is also
     * hidden whenever IS_FROM_PLAY_STORE is not set.
     */
    @Override
    protected void onResume() {

        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.loadNativeAd(flNativeAd, true, this);
            rlMain.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        } else {
            flNativeAd.setVisibility(View.GONE);
        }

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            rlMain.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            ivInApp.setVisibility(View.GONE);
        }

        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ivInApp.setVisibility(View.GONE);
        }

        super.onResume();
    }
}
