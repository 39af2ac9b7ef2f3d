/*
 * Builds the street-image screen around four fields: latitude, longitude and address describe the
 * location in the info card, and imageUrls holds the photo links for the current place. onCreate
 * fills the card from LocationService. A tap on the title opens the place search, and its result
 * reaches loadPlace through onActivityResult; loadPlace overwrites those three fields and starts
 * loadPhotos. The photo links are handed to showPhotos on the main thread, which updates imageUrls
 * and the list adapter together, so the list and the full-size pager show the same photos.
 * BaseActivity's billing check ends in onComplete, which preloads the interstitial that
 * onBackPressed later shows.
 */
package com.symedor.mylocation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.datalayers.retrofit.ApiInterface;
import com.symedor.mylocation.datalayers.retrofit.RetrofitProvider;
import com.symedor.mylocation.detailresponse.Detail;
import com.symedor.mylocation.utils.AdUtils;
import com.symedor.mylocation.utils.AppState;
import com.symedor.mylocation.utils.DateFormatUtils;
import com.symedor.mylocation.utils.LocationService;
import com.symedor.mylocation.utils.LocationUtils;
import com.symedor.mylocation.utils.view.CustomRecyclerView;

import app.adapter.PreviewImagePagerAdapter;
import app.adapter.StreetImageAdapter;
import app.dao.CompletionListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Street images: the info card shows the device's location, or a place picked through the place
 * search, whose photos are listed below the tool bar. A tapped photo opens the photos full size;
 * a tap on the location opens it on the map.
 */
public class StreetViewActivity extends BaseActivity implements CompletionListener {
    /**
     * ButterKnife fills these views in BaseActivity.onCreate, after setContentView, so they are
     * null until super.onCreate has run.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    @BindView(R.id.llFragment)
    LinearLayout llFragment;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivArrowDown)
    AppCompatImageView ivArrowDown;
    @BindView(R.id.cvArrowDown)
    CardView cvArrowDown;
    @BindView(R.id.tvLocation)
    AppCompatTextView tvLocation;
    @BindView(R.id.tvLocationAccuracy)
    AppCompatTextView tvLocationAccuracy;
    @BindView(R.id.tvLatitude)
    AppCompatTextView tvLatitude;
    @BindView(R.id.tvLongitude)
    AppCompatTextView tvLongitude;
    @BindView(R.id.cvAddressInfo)
    CardView cvAddressInfo;
    @BindView(R.id.ivMore)
    AppCompatImageView ivMore;
    @BindView(R.id.rlBottomInfo)
    RelativeLayout rlBottomInfo;
    @BindView(R.id.llLocationAccuracy)
    LinearLayout llLocationAccuracy;
    @BindView(R.id.rvAvailableImages)
    CustomRecyclerView rvAvailableImages;
    /**
     * The dots follow the same snap helper as the list, so each dot stands for one snapped photo.
     */
    @BindView(R.id.indicator)
    CircleIndicator2 indicator;
    /**
     * Lives inside llFragment and shows the full-size photos; it gets a fresh adapter each time a
     * photo is opened.
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.llMapFragment)
    LinearLayout llMapFragment;

    /**
     * Request code of the place search.
     */
    private static final int PLACE_SEARCH_CODE = 1;

    /**
     * Created once in setupImageList; later photo lists reach it through setImageUrls rather than
     * through a new adapter.
     */
    private StreetImageAdapter imageAdapter;
    /**
     * Replaced, not changed in place, by showPhotos; openPreview reads it, so it must match what
     * the adapter shows.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * The location in the info card; an empty address means none is known yet.
     */
    private String address = "";
    /**
     * Stays 0.0 until a fix or a picked place sets it, so showLocation can print "0.0".
     */
    private double latitude;
    private double longitude;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_street_view;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        // Returning this rather than null makes BaseActivity run the purchase check and then call
        // onComplete.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and its indicator are set up before any location or photos arrive.
        setupImageList();
        tvLocation.setOnClickListener(v -> openLocationOnMap());
        showDeviceLocation();
    }

    private void setupImageList() {
        // The position from the tapped row is passed on, so the pager opens at that same photo.
        imageAdapter = new StreetImageAdapter(this, imageUrls) {
            @Override
            public void onImageClick(int position, String data) {
                openPreview(position);
            }
        };
        rvAvailableImages.setAdapter(imageAdapter);
        // Before any search the empty list shows a hint to search; showPhotos switches this to the
        // no-images text.
        rvAvailableImages.setEmptyText(getString(R.string.street_view_search_hint), false);
        // PagerSnapHelper stops the list on one photo per swipe.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvAvailableImages);
        indicator.attachToRecyclerView(rvAvailableImages, snapHelper);
        // Redraws the dots whenever a new place's photos arrive.
        imageAdapter.registerAdapterDataObserver(indicator.getAdapterDataObserver());
    }

    /**
     * Fills the info card from the device's last fix, or opens the location settings when no
     * provider is on.
     */
    private void showDeviceLocation() {
        LocationService locationService = new LocationService(this);
        if (locationService.isProviderAvailable()) {
            latitude = locationService.getLatitude();
            longitude = locationService.getLongitude();
            // If this gives an empty string, showLocation shows the not-found text and
            // openLocationOnMap refuses to open the map.
            address = LocationUtils.getAddressFromLocation(this, latitude, longitude);
            llLocationAccuracy.setVisibility(View.VISIBLE);
            // The pattern keeps at most two decimals and drops trailing zeros, e.g. an accuracy of
            // 12.3456 shows as "12.35 m" and 5.0 as "5 m".
            tvLocationAccuracy.setText(new DecimalFormat("##.##").format(locationService.getAccuracy()) + " m");
            showLocation();
        } else {
            // showLocation is not called on this path, so the card keeps what the layout shows
            // until onActivityResult reloads the location.
            locationService.openLocationSettings();
        }
    }

    private void showLocation() {
        if (address.isEmpty()) {
            tvLocation.setText(R.string.location_not_found_try_after_some_time);
        } else {
            tvLocation.setText(address);
        }
        // Coordinates are printed in full double form, e.g. 48.8584 or 0.0 when none is known.
        tvLatitude.setText(String.valueOf(latitude));
        tvLongitude.setText(String.valueOf(longitude));
    }

    private void openPlaceSearch() {
        // Without a connection the search is not started and only a toast is shown.
        if (LocationUtils.isInternetConnected(this)) {
            // loadPlace reads ID, NAME, ADDRESS and LAT_LNG.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                    Place.Field.LAT_LNG);
            // The result comes back to onActivityResult under PLACE_SEARCH_CODE.
            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(this);
            startActivityForResult(intent, PLACE_SEARCH_CODE);
        } else {
            showToast(getString(R.string.creator_no_internet_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The picked place replaces the device location in the info card, and its photos are loaded.
     */
    private void loadPlace(Place place) {
        // The coordinates can be read because openPlaceSearch asked for LAT_LNG.
        LatLng latLng = place.getLatLng();
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        address = place.getAddress();
        // The title now names the place; tapping it again starts a new search.
        tvTitle.setText(place.getName());
        // A picked place has no fix, so the accuracy row from the device location is hidden.
        llLocationAccuracy.setVisibility(View.GONE);
        showLocation();
        // The card is updated first, so it changes at once while the photos are still loading.
        loadPhotos(place.getId());
    }

    private void loadPhotos(String placeId) {
        HashMap<String, Object> query = new HashMap<>();
        // The place-detail request takes the place id and the stored API key.
        query.put("place_id", placeId);
        query.put("key", getApiKey());
        // showPhotos hides the progress bar again on success and on failure alike.
        pbProgress.setVisibility(View.VISIBLE);
        RetrofitProvider.createStreetPhotoService(ApiInterface.class).getPlaceDetail(query).enqueue(new Callback<Detail>() {
            @Override
            public void onResponse(Call<Detail> call, Response<Detail> response) {
                ArrayList<String> urls = new ArrayList<>();
                // Any missing level of the answer leaves the list empty, which shows the no-images
                // text.
                if (response.body() != null && response.body().getResult() != null
                        && response.body().getResult().getPhotos() != null) {
                    for (Detail.Photo photo : response.body().getResult().getPhotos()) {
                        // The base URL comes from the mylocation.maps.url system property, with
                        // the Google Maps API as the default; each link asks for a photo 400
                        // pixels wide, built as base +
                        // "api/place/photo?maxwidth=400&photo_reference=" + reference + "&key=" +
                        // key.
                        urls.add(System.getProperty("mylocation.maps.url", "https://maps.googleapis.com/maps/")
                                + "api/place/photo?maxwidth=400&photo_reference=" + photo.getPhotoReference()
                                + "&key=" + getApiKey());
                    }
                }
                // Retrofit answers on the main thread only on a device; elsewhere on OkHttp's.
                runOnUiThread(() -> showPhotos(urls));
            }

            @Override
            public void onFailure(Call<Detail> call, Throwable throwable) {
                runOnUiThread(() -> {
                    // A failure clears the old place's photos and hides the progress bar before
                    // the error is shown as a long toast.
                    showPhotos(new ArrayList<>());
                    showMessage(throwable.getMessage(), true);
                });
            }
        });
    }

    private void showPhotos(ArrayList<String> urls) {
        pbProgress.setVisibility(View.GONE);
        // Set before the adapter so a tap on the new list opens the matching full-size photo.
        imageUrls = urls;
        // From the first answer on, an empty list means the place has no photos rather than that
        // no search was made.
        rvAvailableImages.setEmptyText(getString(R.string.street_view_no_images), false);
        imageAdapter.setImageUrls(urls);
    }

    private void openPreview(int position) {
        // A new pager adapter is built from the current imageUrls, and the position matches the
        // tapped row.
        viewPager.setAdapter(new PreviewImagePagerAdapter(this, imageUrls));
        viewPager.setCurrentItem(position);
        // onBackPressed checks this visibility to close the photos before leaving the screen.
        llFragment.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the shown location on the map screen, which reads it as a BookMarkModel.
     */
    private void openLocationOnMap() {
        if (address.isEmpty()) {
            showToast(getString(R.string.location_not_found_try_after_some_time), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(this, SaveCurrentLocationMapActivity.class);
        intent.putExtra("FROM_STREET_VIEW", "FROM_STREET_VIEW");
        // The coordinates travel as text, together with the time the map was opened.
        intent.putExtra(AppState.EXTRA_DATA, new BookMarkModel(address, String.valueOf(latitude),
                String.valueOf(longitude), DateFormatUtils.formatDateTime(System.currentTimeMillis())));
        startActivity(intent);
    }

    /**
     * The arrow hides the info card and ivMore brings it back.
     */
    private void showInfoCard(boolean show) {
        cvAddressInfo.setVisibility(show ? View.VISIBLE : View.GONE);
        ivMore.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.tvTitle, R.id.ivBack, R.id.cvArrowDown, R.id.ivMore})
    public void onViewClicked(View view) {
        // Views other than these four ids do nothing.
        switch (view.getId()) {
            case R.id.tvTitle:
                openPlaceSearch();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.cvArrowDown:
                showInfoCard(false);
                break;
            case R.id.ivMore:
                showInfoCard(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search keeps the shown location.
        if (requestCode == PLACE_SEARCH_CODE && resultCode == RESULT_OK) {
            // Only a successful result from the place search replaces the shown location.
            loadPlace(Autocomplete.getPlaceFromIntent(data));
        } else if (requestCode == 10 && new LocationService(this).isProviderAvailable()) {
            // Back from the location settings that LocationService opened, with a provider on.
            showDeviceLocation();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-size photos.
        if (llFragment.getVisibility() == View.VISIBLE) {
            llFragment.setVisibility(View.GONE);
            return;
        }
        // The screen finishes first; the interstitial loaded in onComplete is shown only when the
        // screen was opened with FROM_MAIN.
        super.onBackPressed();
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.showInterstitialAd(this);
        }
    }

    @Override
    public void onComplete() {
        // The interstitial is only loaded here, so that onBackPressed can show it on the way back.
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.loadInterstitialAd(this);
        }
    }
}
