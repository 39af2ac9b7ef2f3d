/*
 * Lists the stored auto-save periods from the Room DAO, each row holding a horizontal list of
 * locations decoded from a JSON string. Periods are added through AddAutoSaveLocationActivity and
 * deleted after a confirmation. Tapping a location stores it in selectedLocation, then either
 * opens SaveCurrentLocationMapActivity, opens location settings or requests location permission
 * with code 5. onRequestPermissionsResult and onActivityResult later open the map for that same
 * stored location. The list is reloaded from the database on every onResume, and the native ad
 * container is shown while the list is empty.
 */
package com.symedor.mylocation.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.AutoSaveLocationModel;
import com.symedor.mylocation.datalayers.model.SubAutoSaveLocationModel;
import com.symedor.mylocation.room.AppDatabase;
import com.symedor.mylocation.utils.AdUtils;
import com.symedor.mylocation.utils.AppState;
import com.symedor.mylocation.utils.DialogUtils;
import com.symedor.mylocation.utils.LocationService;
import com.symedor.mylocation.utils.LocationUtils;
import com.symedor.mylocation.utils.PermissionHelper;
import com.symedor.mylocation.utils.view.CustomRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.AutoSaveLocationAdapter;
import app.adapter.SubAutoSaveAdapter;
import app.dao.CompletionListener;
import app.dao.Refreshable;

import java.util.ArrayList;
import java.util.List;

public class AutoSaveLocationActivity extends BaseActivity implements CompletionListener {
    @BindView(R.id.fab_Add)
    FloatingActionButton fabAdd;
    @BindView(R.id.rvAutoLocation)
    CustomRecyclerView rvAutoLocation;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    /**
     * setupRecyclerView and each onResume replace this with a fresh list from the DAO; a delete
     * removes an item from it by position.
     */
    ArrayList<AutoSaveLocationModel> savedLocations = new ArrayList<>();
    AutoSaveLocationAdapter savedLocationAdapter;

    /**
     * Reassigned for every row bound through onSubInfoBind, so it refers to the adapter of the
     * last row bound.
     */
    SubAutoSaveAdapter subLocationAdapter;
    /**
     * The location last tapped, kept so that later permission and settings callbacks open the map
     * for the same item; null until a tap happens.
     */
    SubAutoSaveLocationModel selectedLocation;

    /**
     * handlePermissionResult matches grantResults to this array by position, so the request order
     * must match.
     */
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};


    /**
     * If every result is PERMISSION_GRANTED, the callback runs. An empty result array, as from a
     * cancelled request, does nothing. Any denial asks again with a rationale. grantResults must be
     * no longer than locationPermissions.
     */
    private void handlePermissionResult(int requestCode, String rationale, int[] grantResults, Refreshable methodToExecuteOnSuccess) {
        List<String> approvedPermissionsList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                approvedPermissionsList.add(locationPermissions[i]);
            }
        }
        // Example: [GRANTED, DENIED] builds a list of size 1, not 2, so the rationale dialog
        // shows; [GRANTED, GRANTED] gives size 2 and runs the callback.
        if (approvedPermissionsList.size() == grantResults.length) {
            if (grantResults.length > 0) {
                methodToExecuteOnSuccess.refresh();
            }
        } else {
            this.showPermissionDeniedDialog(locationPermissions, requestCode, rationale, "");
        }

    }

    /**
     * Loads every row from the DAO and attaches an adapter whose hooks tie row events to this
     * screen. Each row's location string becomes its own list, swipes hide or show the add button,
     * and deletes go through a confirmation dialog.
     */
    private void setupRecyclerView() {
        rvAutoLocation.setEmptyView(llEmptyViewMain);
        rvAutoLocation.setEmptyState("yet not set any time period! you can set time period for Auto save location using below Floating button! "
                , "", R.drawable.img_do_data_add, false);

        savedLocations = (ArrayList<AutoSaveLocationModel>) AppDatabase.getInstance(this).autoSaveDao().getAll();
        savedLocationAdapter = new AutoSaveLocationAdapter(savedLocations, this) {
            @Override
            public void onSubInfoBind(int index, CustomRecyclerView rvSubLocations, String subLocation) {
                setupLocationList(rvSubLocations, subLocation);

            }

            @Override
            public void onSwipeOpened() {
                fabAdd.hide();
            }

            @Override
            public void onSwipeClosed() {
                fabAdd.show();
            }

            @Override
            public void onDeleteClick(int pos, AutoSaveLocationModel data) {
                DialogUtils.showDeleteConfirmation(
                        AutoSaveLocationActivity.this,
                        view -> {
                            // The database row is deleted first, then the list item at pos, so the
                            // list keeps matching the database; pos is the position given when
                            // delete was clicked.
                            AppDatabase.getInstance(AutoSaveLocationActivity.this).autoSaveDao().delete(data);
                            savedLocationAdapter.notifyDataSetChanged();
                            savedLocations.remove(pos);
                            savedLocationAdapter.notifyDataSetChanged();
                            Toast toast = Toast.makeText(
                                    AutoSaveLocationActivity.this,
                                    "Your saved location has been delete",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // Once the last row is gone the ad container becomes visible; the add
                            // button is shown again because an open swipe had hidden it.
                            showNativeAdIfEmpty();
                            if (!fabAdd.isShown())
                                fabAdd.show();
                        });
            }

        };
        rvAutoLocation.setAdapter(savedLocationAdapter);
        LocationUtils.attachFabScrollBehavior(rvAutoLocation, fabAdd);
    }

    /**
     * Requests a native ad load on every call. The container is hidden when rows exist or when the
     * screen was started with FROM_MAIN; otherwise its visibility is left as it was.
     */
    private void refreshNativeAd() {
        AdUtils.loadNativeAd(this);

        if (!savedLocations.isEmpty()) {
            AdUtils.setNativeAdVisibility(flNativeAd, false, this);
        } else if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.setNativeAdVisibility(flNativeAd, false, this);
        }
    }

    /**
     * This only ever shows the container; hiding is left to refreshNativeAd.
     */
    private void showNativeAdIfEmpty() {
        if (savedLocations.isEmpty()) {
            AdUtils.setNativeAdVisibility(flNativeAd, true, this);
        }
    }

    private void openAddLocation() {
        Intent i = new Intent(this, AddAutoSaveLocationActivity.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The add button starts hidden and appears after 2000 ms; the runnable reads fabAdd when
        // it runs and skips show() if the field is null by then.
        fabAdd.hide();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fabAdd != null) {
                    fabAdd.show();
                }
            }
        }, 2000);
        // The adapter must exist before onResume, which calls setLocations on it.
        setupRecyclerView();
        refreshNativeAd();
    }

    @OnClick({R.id.cvToolBar, R.id.fab_Add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab_Add:
                openAddLocation();
                break;
            case R.id.cvToolBar:
                onBackPressed();
        }
    }

    /**
     * Passes a FROM_AUTOLOCATION marker and the tapped location under AppState.EXTRA_DATA.
     */
    private void openMapFor(SubAutoSaveLocationModel autoSaveLocationModel) {
        Intent i = new Intent(this, SaveCurrentLocationMapActivity.class);
        i.putExtra("FROM_AUTOLOCATION", "FROM_AUTOLOCATION");
        i.putExtra(AppState.EXTRA_DATA, autoSaveLocationModel);
        startActivity(i);
    }

    /**
     * Runs for each bound row. An empty string skips JSON decoding and gives an empty list, so the
     * row shows its "not saved" text instead.
     */
    private void setupLocationList(CustomRecyclerView rvSubLocations, String locations) {
        ArrayList<SubAutoSaveLocationModel> subLocations = new ArrayList<>();
        if (!locations.isEmpty()) {
            subLocations = LocationUtils.subInfoFromJson(locations);
        }

        rvSubLocations.setEmptyText("yet not saved any locations!", false);
        subLocationAdapter = new SubAutoSaveAdapter(subLocations, this) {
            @Override
            public void onItemClick(SubAutoSaveLocationModel data) {
                // Stored before any check so that a later permission grant or a return from
                // settings can still find the tapped item.
                selectedLocation = data;
                if (PermissionHelper.hasPermissions(AutoSaveLocationActivity.this, locationPermissions)) {
                    LocationService locationService = new LocationService(AutoSaveLocationActivity.this);
                    if (locationService.isProviderAvailable()) {
                        openMapFor(selectedLocation);
                    } else {
                        locationService.openLocationSettings();
                    }
                } else {
                    // Request code 5 must match the checks in onRequestPermissionsResult and
                    // onActivityResult.
                    PermissionHelper.requestPermissions(AutoSaveLocationActivity.this, locationPermissions, 5);

                }
            }
        };
        rvSubLocations.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSubLocations.setAdapter(subLocationAdapter);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_auto_save_location;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 5 is handled; a denial shows the rationale text in a dialog and success opens
        // the map for selectedLocation.
        if (requestCode == 5) {
            handlePermissionResult(requestCode, getString(R.string.location_permission_just_tap_alert_msg), grantResults, () -> {
                openMapFor(selectedLocation);
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 rechecks both permissions and the provider, while code 10 checks only the
        // provider; the map opens only when those checks pass, and other codes are ignored.
        switch (requestCode) {
            case 5:
                if (PermissionHelper.hasPermissions(this, locationPermissions) && new LocationService(this).isProviderAvailable()) {
                    openMapFor(selectedLocation);
                }

                break;
            case 10:
                if (new LocationService(this).isProviderAvailable()) {
                    openMapFor(selectedLocation);
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes a period just added in AddAutoSaveLocationActivity
        // appear; the old list is emptied before the reference is replaced.
        if (!savedLocations.isEmpty()) {
            savedLocations.clear();
        }
        savedLocations = (ArrayList<AutoSaveLocationModel>) AppDatabase.getInstance(this).autoSaveDao().getAll();
        // setLocations hands the new list to the adapter, then the ad container is shown if
        // nothing is stored.
        savedLocationAdapter.setLocations(savedLocations);
        showNativeAdIfEmpty();
    }

    /**
     * Called back through the listener this activity returns from getCompletionListener; it
     * repeats the ad refresh.
     */
    @Override
    public void onComplete() {
        refreshNativeAd();
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, a screen launched with FROM_MAIN also shows the
        // interstitial ad.
        super.onBackPressed();
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.showInterstitialAd(this);
        }
    }
}
