/*
 * Shows the saved locations read from bookMarkDao in a CustomRecyclerView and handles each row's
 * delete, share and view-on-map actions through an anonymous BookMarkAdapter. bookMarkList is the
 * shared state: setupRecyclerView loads it, onResume reloads it and a delete shrinks it. Whether
 * it is empty decides the native ad visibility. Opening a location on the map needs location
 * permission and an available provider. When either is missing, the chosen row is kept in
 * selectedModel so the permission and activity result callbacks can open it afterwards.
 */
package com.symedor.mylocation.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.room.AppDatabase;
import com.symedor.mylocation.utils.AdUtils;
import com.symedor.mylocation.utils.AppState;
import com.symedor.mylocation.utils.DialogUtils;
import com.symedor.mylocation.utils.LocationService;
import com.symedor.mylocation.utils.PermissionHelper;
import com.symedor.mylocation.utils.view.CustomRecyclerView;

import app.adapter.BookMarkAdapter;
import app.dao.CompletionListener;
import app.dao.Refreshable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved locations from bookMarkDao and lets the user delete, share or open each one on a
 * map. Request code 5 is used both for the location permission request and in onActivityResult.
 */
public class BookMarkActivity extends BaseActivity implements CompletionListener {
    /**
     * handlePermissionResult maps each grant result back to this array by index, so its order must
     * match the order of the request.
     */
    private static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    @BindView(R.id.rvBookMark)
    CustomRecyclerView rvBookMark;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    /**
     * Each DAO load in setupRecyclerView and onResume replaces this list rather than refilling it.
     * The adapter gets the new list through its constructor or setBookmarks.
     */
    ArrayList<BookMarkModel> bookMarkList = new ArrayList<>();
    BookMarkAdapter adapter;
    /**
     * Holds the row whose map was requested last. It is set before any permission request so
     * onActivityResult and onRequestPermissionsResult can open it later.
     */
    BookMarkModel selectedModel;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_bookmark;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupRecyclerView();
        showNativeAdIfNeeded();
    }

    private void setupRecyclerView() {
        rvBookMark.setEmptyView(llEmptyViewMain);
        rvBookMark.setEmptyState(getString(R.string.not_saved_any_location_title), getString(R.string.not_saved_any_location_msg), R.drawable.img_do_data_add, false);

        // The DAO query runs synchronously on the thread that calls onCreate, which is the main
        // thread.
        bookMarkList = (ArrayList<BookMarkModel>) AppDatabase.getInstance(this).bookMarkDao().getAll();
        adapter = new BookMarkAdapter(bookMarkList, this) {
            @Override
            public void onDeleteClick(int pos, View v) {
                DialogUtils.showDeleteConfirmation(BookMarkActivity.this, view -> {
                    // The row at pos is deleted from the database first and then removed from
                    // bookMarkList, so both stay in step. pos is the index the adapter passed to
                    // onDeleteClick.
                    AppDatabase.getInstance(BookMarkActivity.this).bookMarkDao().delete(bookMarkList.get(pos));
                    adapter.notifyDataSetChanged();
                    bookMarkList.remove(pos);
                    adapter.notifyDataSetChanged();
                    showToast(getString(R.string.saved_location_deleted), Toast.LENGTH_SHORT);
                    // This can only turn the native ad on once the last bookmark is gone; it never
                    // hides it.
                    showNativeAdIfEmpty();
                });
            }

            @Override
            public void onShareClick(BookMarkModel model) {
                // lat and lng are stored as strings. Double.parseDouble throws
                // NumberFormatException on text that is not a number and NullPointerException on
                // null.
                shareLocation(Double.parseDouble(model.lat), Double.parseDouble(model.lng));
            }

            @Override
            public void onViewMapClick(BookMarkModel model) {
                selectedModel = model;
                // There are three outcomes. With permission and a provider, the map opens now.
                // With permission but no provider, location settings open. Without permission, it
                // is requested with code 5 and the answer arrives in onRequestPermissionsResult.
                if (PermissionHelper.hasPermissions(BookMarkActivity.this, locationPermissions)) {
                    LocationService gpsTracker = new LocationService(BookMarkActivity.this);
                    if (gpsTracker.isProviderAvailable()) {
                        openSavedLocation(model);
                    } else {
                        gpsTracker.openLocationSettings();
                    }
                } else {
                    PermissionHelper.requestPermissions(BookMarkActivity.this, locationPermissions, 5);
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvBookMark.setLayoutManager(layoutManager);
        rvBookMark.setHasFixedSize(true);
        rvBookMark.setAdapter(adapter);
    }

    /**
     * Show native ad only on condition basis
     */
    private void showNativeAdIfNeeded() {
        // The interstitial is shown only when the launching intent carries the FROM_MAIN extra;
        // onBackPressed uses the same check.
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.showInterstitialAd(this);
        }
        // Passes false when bookmarks exist and true when the list is empty.
        if (!bookMarkList.isEmpty()) {
            AdUtils.setNativeAdVisibility(flNativeAd, false, this);
        } else {
            AdUtils.setNativeAdVisibility(flNativeAd, true, this);
        }
    }

    /**
     * Show native ad only when book marks are empty
     */
    private void showNativeAdIfEmpty() {
        if (bookMarkList.isEmpty()) {
            AdUtils.setNativeAdVisibility(flNativeAd, true, this);
        }
    }

    private void openSavedLocation(BookMarkModel model) {
        Intent intent = new Intent(this, SaveCurrentLocationMapActivity.class);
        intent.putExtra("FROM_BOOKMARK", "FROM_BOOKMARK");
        intent.putExtra(AppState.EXTRA_DATA, model);
        startActivity(intent);
    }

    private void shareLocation(double lat, double lng) {
        // A latitude of exactly 0 is treated as no location, so a bookmark on the equator goes to
        // the toast branch instead of being shared.
        if (lat != 0) {
            String uri = "http://maps.google.com/maps?geo:=" + lat + "," + lng + "&q=" + lat + "," + lng;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Here is my location");
            sendIntent.putExtra(Intent.EXTRA_TEXT, uri);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } else {
            showToast(getString(R.string.location_not_found_try_after_some_time), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases retry opening selectedModel when the user returns. Case 5 rechecks permission
        // first; case 10 only checks that a provider is available. Nothing opens when a check
        // fails.
        switch (requestCode) {
            case 5:
                if (PermissionHelper.hasPermissions(this, locationPermissions)) {
                    LocationService gpsTracker = new LocationService(this);
                    if (gpsTracker.isProviderAvailable()) {
                        openSavedLocation(selectedModel);
                    }
                }
                break;
            case 10:
                LocationService gpsTracker = new LocationService(this);
                if (gpsTracker.isProviderAvailable()) {
                    openSavedLocation(selectedModel);
                }
                break;
        }
    }

    @OnClick(R.id.cvToolBar)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when the interstitial is
        // requested.
        super.onBackPressed();
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.showInterstitialAd(this);
        }
    }

    @Override
    public void onComplete() {
        // Runs the same ad checks as onCreate, including the interstitial when FROM_MAIN is
        // present.
        showNativeAdIfNeeded();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 5:
                // The selected row opens only when every requested permission was granted;
                // otherwise the denied dialog is shown with this rationale text.
                handlePermissionResult(requestCode, getString(R.string.location_permission_just_tap_alert_msg),
                        grantResults, () -> openSavedLocation(selectedModel));
                break;
        }
    }

    private void handlePermissionResult(int requestCode, String rationale, int[] grantResults, Refreshable refreshable) {
        // Granted permissions are collected by position. For example, results [GRANTED, DENIED]
        // give one entry, coarse location, and lead to the dialog branch.
        List<String> grantedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(locationPermissions[i]);
            }
        }
        // An empty grantResults array, as from a cancelled request, passes 0 == 0 but fails the
        // length check, so neither refresh nor the dialog runs.
        if (grantedPermissions.size() == grantResults.length) {
            if (grantResults.length > 0) {
                refreshable.refresh();
            }
        } else {
            showPermissionDeniedDialog(locationPermissions, requestCode, rationale, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so adapter is already set here. The old list is
        // cleared before a fresh one is loaded and handed to setBookmarks.
        if (!bookMarkList.isEmpty()) {
            bookMarkList.clear();
        }
        bookMarkList = (ArrayList<BookMarkModel>) AppDatabase.getInstance(this).bookMarkDao().getAll();
        adapter.setBookmarks(bookMarkList);
        showNativeAdIfEmpty();
    }
}
