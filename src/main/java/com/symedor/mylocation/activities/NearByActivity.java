/*
 * Lets the user pick a reference point and then opens a maps search for one of a fixed list of
 * place categories around it. The point is kept in latitude, longitude and address. It comes from
 * the launching intent, from LocationService polled every 400 ms, from a Places autocomplete
 * result, or from geocoding a name picked in the dropdown, and each source overwrites the same
 * fields. The adapter reads those fields only when a category is tapped, so the most recently set
 * point is the one searched. Ads load on create and again when onComplete fires, and a pending
 * location retry is removed on back and on destroy.
 */
package com.symedor.mylocation.activities;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.NearByModel;
import com.symedor.mylocation.utils.AdUtils;
import com.symedor.mylocation.utils.LocationService;
import com.symedor.mylocation.utils.view.CustomRecyclerView;
import com.symedor.mylocation.utils.LocationUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import app.adapter.NearByAdapter;
import app.dao.CompletionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own dropdown item listener and as the CompletionListener that
 * getCompletionListener returns.
 */
public class NearByActivity extends BaseActivity implements AdapterView.OnItemClickListener, CompletionListener {
    @BindView(R.id.rvNearBy)
    CustomRecyclerView rvNearBy;
    @BindView(R.id.autoCompleteTextView)
    AutoCompleteTextView autoCompleteTextView;
    @BindView(R.id.tvMap)
    AppCompatTextView tvMap;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    /**
     * Filled with 42 category entries in onCreate and then handed to the adapter in setupAdapter.
     */
    ArrayList<NearByModel> nearByItems = new ArrayList<>();
    NearByAdapter nearByAdapter;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * activity, and every location retry runs there.
     */
    private Handler handler = new Handler();
    private LocationService locationService;
    /**
     * Stays null unless initLocation takes the device-location path; onBackPressed and onDestroy
     * both check for null before removing it.
     */
    private Runnable locationRetryTask;

    /**
     * Both stay 0.0 until a source sets them, and a category tapped before then searches around
     * 0.0,0.0.
     */
    private double latitude, longitude;
    /**
     * Holds the text last shown as the chosen place; a failed reverse geocode stores an empty
     * string here.
     */
    private String address;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_near_by;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    /**
     * Does nothing unless a provider is available. While there is no fix yet, this schedules
     * another attempt.
     */
    private void loadCurrentLocation() {
        if (locationService.isProviderAvailable()) {
            latitude = locationService.getLatitude();
            longitude = locationService.getLongitude();
            address = getAddressFromLatLng(latitude, longitude);
            if (latitude == 0.0) {
                // No fix yet, so try again in 400 ms; a fix without an address shows the not-found
                // text. This relies on locationRetryTask having been set in initLocation.
                handler.postDelayed(locationRetryTask, 400);
            } else if (!address.isEmpty()) {
                autoCompleteTextView.setText(address);
            } else {
                showLocationNotFound();
            }
        }
    }

    /**
     * Asks the platform Geocoder for at most one result and returns its first address line; a
     * failed lookup or any other exception leaves the result as the empty string, which
     * loadCurrentLocation tests with isEmpty.
     */
    private String getAddressFromLatLng(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        String addressLine = "";
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // An empty result list makes get(0) throw, and the catch below turns that into the
            // empty string.
            addressLine = addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressLine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAds();
        // initLocation can write an address into the text box before the watcher below is
        // attached, so that first setText neither clears an error nor moves the cursor through it.
        initLocation();
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit removes an error marker shown on the field.
                autoCompleteTextView.setError(null);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the caret to the end, so an address set by code ends with the cursor after
                // its last character; setSelection does not change the text, so the watcher is not
                // re-entered.
                autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());
            }
        });
        // The list is handed to NearByAdapter in this order. Each name is inserted URL-encoded into
        // the maps search URL in openMap.
        nearByItems.add(new NearByModel("ATM", R.drawable.atm_near_by, "", R.color.color_1));
        nearByItems.add(new NearByModel("Beauty salon", R.drawable.beauty_near_by, "", R.color.color_2));
        nearByItems.add(new NearByModel("Casino", R.drawable.casino_near_by, "", R.color.color_3));
        nearByItems.add(new NearByModel("Embassy", R.drawable.embassy_near_by, "", R.color.color_4));
        nearByItems.add(new NearByModel("Insurance agency", R.drawable.insurance_agency_near_by, "", R.color.color_5));
        nearByItems.add(new NearByModel("Mosque", R.drawable.mosque_near_by, "", R.color.color_6));
        nearByItems.add(new NearByModel("Restaurant", R.drawable.restaurant_near_by, "", R.color.color_1));
        nearByItems.add(new NearByModel("Airport", R.drawable.airport_near_by, "", R.color.color_2));
        nearByItems.add(new NearByModel("Bicycle store", R.drawable.bicycle_store_near_by, "", R.color.color_1));
        nearByItems.add(new NearByModel("Church", R.drawable.church_near_by, "", R.color.color_3));
        nearByItems.add(new NearByModel("Fire station", R.drawable.fire_station_near_by, "", R.color.color_4));
        nearByItems.add(new NearByModel("Jewellery Store", R.drawable.jwellary_store_near_by, "", R.color.color_5));
        nearByItems.add(new NearByModel("Movie Theater", R.drawable.movie_theater_near_by, "", R.color.color_6));
        nearByItems.add(new NearByModel("Art Gallery", R.drawable.art_gallery_near_by, "", R.color.color_1));
        nearByItems.add(new NearByModel("Book Store", R.drawable.book_near_by, "", R.color.color_2));
        nearByItems.add(new NearByModel("Court", R.drawable.court_near_by, "", R.color.color_3));
        nearByItems.add(new NearByModel("Laundry", R.drawable.laundry_near_by, "", R.color.color_4));
        nearByItems.add(new NearByModel("Museum", R.drawable.museum_near_by, "", R.color.color_5));
        nearByItems.add(new NearByModel("Bakery", R.drawable.bakery_near_by, "", R.color.color_6));
        nearByItems.add(new NearByModel("Bus Station", R.drawable.bus_station_near_by, "", R.color.color_1));
        nearByItems.add(new NearByModel("Dentist", R.drawable.dentist_near_by, "", R.color.color_2));
        nearByItems.add(new NearByModel("Gas Station", R.drawable.gas_station_near_by, "", R.color.color_3));
        nearByItems.add(new NearByModel("Lawyer", R.drawable.lawyer_near_by, "", R.color.color_4));
        nearByItems.add(new NearByModel("Night Club", R.drawable.night_club_near_by, "", R.color.color_5));
        nearByItems.add(new NearByModel("Bank", R.drawable.bank_near_by, "", R.color.color_6));
        nearByItems.add(new NearByModel("Car Wash", R.drawable.car_wash_near_by, "", R.color.color_1));
        nearByItems.add(new NearByModel("Groceries Store", R.drawable.groceries_near_by, "", R.color.color_2));
        nearByItems.add(new NearByModel("Gym", R.drawable.gym_near_by, "", R.color.color_3));
        nearByItems.add(new NearByModel("Library", R.drawable.library_near_by, "", R.color.color_4));
        nearByItems.add(new NearByModel("Park", R.drawable.park_near_by, "", R.color.color_5));
        nearByItems.add(new NearByModel("Bar", R.drawable.bar_near_by, "", R.color.color_6));
        nearByItems.add(new NearByModel("Car Service", R.drawable.car_service_near_by, "", R.color.color_1));
        nearByItems.add(new NearByModel("Doctor", R.drawable.doctor_near_by, "", R.color.color_2));
        nearByItems.add(new NearByModel("Temple", R.drawable.temple_near_by, "", R.color.color_3));
        nearByItems.add(new NearByModel("Meal Delivery", R.drawable.meal_delivery_near_by, "", R.color.color_4));
        nearByItems.add(new NearByModel("Parking", R.drawable.parking, "", R.color.color_5));
        nearByItems.add(new NearByModel("Shoe Store", R.drawable.shoe_store_near_by, "", R.color.color_6));
        nearByItems.add(new NearByModel("Shopping Mall", R.drawable.shopping_mall_near_by, "", R.color.color_1));
        nearByItems.add(new NearByModel("Stadium", R.drawable.stadium_near_by, "", R.color.color_2));
        nearByItems.add(new NearByModel("Taxi Stand", R.drawable.taxi_stand_near_by, "", R.color.color_3));
        nearByItems.add(new NearByModel("Railway Station", R.drawable.railway_station_near_by, "", R.color.color_4));
        nearByItems.add(new NearByModel("Travel agency", R.drawable.travel_agency_near_by, "", R.color.color_5));
        // The adapter is created only once all 42 entries are in the list.
        setupAdapter();

    }

    /**
     * Chooses where the point comes from, either a saved point passed by the caller or live
     * location polling; onActivityResult also reruns it for request code 10.
     */
    private void initLocation() {
        // FROM_SAVE_MAP and LATITUDE must both be present; if LONGITUDE is absent it falls back to
        // 0.0.
        if (getIntent() != null && getIntent().hasExtra("FROM_SAVE_MAP") && getIntent().hasExtra("LATITUDE")) {
            latitude = getIntent().getDoubleExtra("LATITUDE", 0.0);
            longitude = getIntent().getDoubleExtra("LONGITUDE", 0.0);
            address = getAddressFromLatLng(latitude, longitude);
            autoCompleteTextView.setText(address);
        } else {
            // On the intent path above locationService stays null; loadCurrentLocation is reached
            // only through locationRetryTask, which assigns it first.
            locationService = new LocationService(this);
            if (locationService.isProviderAvailable()) {
                try {
                    // Retry every 400 ms until a location can be resolved
                    locationRetryTask = () -> {
                        // Each attempt replaces locationService with a fresh instance before
                        // checking the provider or reading coordinates.
                        locationService = new LocationService(this);
                        if (locationService.isProviderAvailable()) {
                            loadCurrentLocation();
                        } else {
                            locationService = new LocationService(this);
                            handler.postDelayed(locationRetryTask, 400);
                        }
                    };
                    // The first attempt runs 400 ms after startup, not at once.
                    handler.postDelayed(locationRetryTask, 400);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // onActivityResult runs this again on return from the settings.
                locationService.openLocationSettings();
            }
        }
    }

    /**
     * Forward-geocodes the picked name, asking for up to five matches but using only the first. If
     * there is no match or an IOException occurs, the previous latitude and longitude stay, so a
     * later category tap searches around the older point while the box shows the new name.
     */
    private void setLocationFromName(String strAddress) {
        Geocoder coder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = coder.getFromLocationName(strAddress, 5);
            if (addresses != null && addresses.size() > 0) {
                latitude = addresses.get(0).getLatitude();
                longitude = addresses.get(0).getLongitude();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        // The empty-state view is registered before the adapter is attached.
        rvNearBy.setEmptyView(llEmptyViewMain);
        nearByAdapter = new NearByAdapter(nearByItems, this) {
            @Override
            public void onNearByClick(NearByModel nearByModel) {
                // Reads the activity fields at tap time instead of capturing them earlier, so the
                // search uses whichever point was set last.
                openMap(nearByModel.nearbyName, NearByActivity.this.latitude, NearByActivity.this.longitude);
            }
        };
        rvNearBy.setAdapter(nearByAdapter);
    }

    @OnClick({R.id.autoCompleteTextView, R.id.cvToolBar, R.id.tvMap})
    public void onViewClicked(View view) {
        // Both the text box and the map label open the full-screen place search instead of typing,
        // and the toolbar card works as back.
        switch (view.getId()) {
            case R.id.autoCompleteTextView:
            case R.id.tvMap:
                openPlaceSearch();
                break;
            case R.id.cvToolBar:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The interstitial is loaded only for launches with FROM_MAIN, the same condition under which
     * onBackPressed shows it. The native ad is loaded into flNativeAd on every call, including
     * each onComplete.
     */
    private void setupAds() {
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.loadInterstitialAd(this);
        }
        AdUtils.loadNativeAd(flNativeAd, false, this);
    }

    private void openPlaceSearch() {
        // Without a connection, only a toast is shown and no search opens.
        if (LocationUtils.isInternetConnected(this)) {
            // LAT_LNG and NAME are the fields that handlePlaceResult reads from the returned
            // place.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                    Place.Field.LAT_LNG);
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields)
                    .build(this);
            // Request code 0 is the value onActivityResult matches for a place result.
            startActivityForResult(intent, 0);
        } else showToast(getString(R.string.creator_no_internet_error), Toast.LENGTH_SHORT);
    }

    /**
     * Takes the coordinates and the name from the returned place; the name, not the full address,
     * becomes both address and the box text.
     */
    private void handlePlaceResult(Intent data) {
        Place place = Autocomplete.getPlaceFromIntent(data);
        LatLng latLng = place.getLatLng();
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        address = place.getName().toString();
        autoCompleteTextView.setText(place.getName().toString());
    }

    private void showLocationNotFound() {
        autoCompleteTextView.setText(getString(R.string.location_not_found_try_after_some_time));
    }

    private void openMap(String nearByName, double latitude, double longitude) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.google.com/maps/search/" + Uri.encode(nearByName) + "/@" + latitude + "," + longitude + ",15z"));
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        address = "";
        address = (String) parent.getItemAtPosition(position);
        autoCompleteTextView.setText(address);
        setLocationFromName(address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A place search that returns without RESULT_OK under request 0 changes nothing, while
        // request 10 reruns initLocation whatever the result code.
        if (resultCode == RESULT_OK && requestCode == 0) {
            handlePlaceResult(data);
        } else if (requestCode == 10) {
            initLocation();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes pending polling so the retry runnable stops running once the user leaves; the
        // interstitial is shown only for FROM_MAIN launches.
        if (handler != null && locationRetryTask != null) {
            handler.removeCallbacks(locationRetryTask);
        }
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.showInterstitialAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the removal for exits that do not go through onBackPressed.
        if (locationRetryTask != null) {
            handler.removeCallbacks(locationRetryTask);
        }
    }

    @Override
    public void onComplete() {
        setupAds();
    }
}
