/*
 * Plans a route on a Google map between a source, a destination and optional intermediate stops
 * that the user picks through the Places autocomplete screen, or with the source filled from the
 * device's last known location. Each pick updates the shared source and destination coordinates,
 * the parallel points and pointTitles lists and the stops list, redraws markers, and then requests
 * directions for a transport mode. Directions come back through the DirectionCallback methods,
 * which draw markers, polylines and distance and duration text. A second path downloads raw
 * directions JSON on background threads and draws it as a red line. The map must be ready before
 * the location client is connected, because onMapReady is what starts the connection.
 */
package com.symedor.mylocation.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.model.Step;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.AddStopsModel;
import com.symedor.mylocation.datalayers.model.DataParser;
import com.symedor.mylocation.utils.AdUtils;
import com.symedor.mylocation.utils.DialogUtils;
import com.symedor.mylocation.utils.LocationUtils;
import com.symedor.mylocation.utils.AppLogger;
import com.symedor.mylocation.utils.view.CustomRecyclerViewForAddStops;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import app.adapter.AddStopsAdapter;
import app.dao.CompletionListener;
import app.dao.LocationTrackerListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * Acts as its own map, location-client, location-update, directions and completion callback, so
 * every asynchronous result returns to the methods below and shares this instance's fields.
 */
public class RouteFindActivity extends BaseActivity implements GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks
        , GoogleApiClient.OnConnectionFailedListener, LocationListener,
        DirectionCallback, LocationTrackerListener,
        CompletionListener {
    /**
     * The three request codes tell onActivityResult whether a returned place is the source, the
     * destination or a stop.
     */
    int sourceRequestCode = 100;
    int destinationRequestCode = 101;
    int stopRequestCode = 102;
    CameraUpdate cameraUpdate;
    /**
     * A coordinate pair of 0.0 means "not chosen yet"; onActivityResult reroutes only when both
     * latitudes are non-zero.
     */
    double sourceLat = 0.0;
    double sourceLng = 0.0;
    double destinationLat = 0.0;
    double destinationLng = 0.0;
    /**
     * Filled from the last known location and from the geocoder result, separately from sourceLat
     * and sourceLng.
     */
    Double sourceLatitude;
    Double sourceLongitude;
    String sourceAddressLine;
    String sourceLocality;
    Marker currentMarker;
    /**
     * Created in onMapReady and never reset, so every call of fitMapToRoute widens the same bounds
     * with more points.
     */
    LatLngBounds.Builder boundsBuilder;
    LatLng lastLatLng;
    /**
     * Index -1 means no match; removePoint sets it while scanning and resets it to -1 after
     * removing.
     */
    int selectedPointIndex = -1;
    boolean trafficEnabled;
    LocationRequest locationRequest;
    Location lastKnownLocation;
    Location currentLocation;
    @BindView(R.id.tvSource)
    AppCompatTextView tvSource;
    @BindView(R.id.tvDestination)
    AppCompatTextView tvDestination;
    @BindView(R.id.ivWalk)
    AppCompatImageView ivWalk;
    @BindView(R.id.ivCar)
    AppCompatImageView ivCar;
    @BindView(R.id.ivBike)
    AppCompatImageView ivBike;
    @BindView(R.id.ivTransit)
    AppCompatImageView ivTransit;
    @BindView(R.id.ivInTraffic)
    AppCompatImageView ivInTraffic;
    @BindView(R.id.tvDuration)
    AppCompatTextView tvDuration;
    @BindView(R.id.tvTrafficDuration)
    AppCompatTextView tvTrafficDuration;
    @BindView(R.id.cvDuration)
    CardView cvDuration;
    @BindView(R.id.cvTrafficDuration)
    CardView cvTrafficDuration;
    @BindView(R.id.cvInTraffic)
    CardView cvInTraffic;
    @BindView(R.id.rvAddStops)
    CustomRecyclerViewForAddStops rvAddStops;
    @BindView(R.id.tvNumberOfStops)
    AppCompatTextView tvNumberOfStops;
    @BindView(R.id.tvDoneStops)
    AppCompatTextView tvDoneStops;
    @BindView(R.id.llNumberOfSTops)
    LinearLayout llNumberOfSTops;
    @BindView(R.id.llVehicleOption)
    LinearLayout llVehicleOption;
    @BindView(R.id.ivAddLocation)
    AppCompatImageView ivAddLocation;
    GoogleApiClient apiClient;
    /**
     * points and pointTitles are parallel lists, so the entry at index i of one belongs with index
     * i of the other, and both must be changed together.
     */
    ArrayList<LatLng> points;
    ArrayList<String> pointTitles;
    private GoogleMap googleMap;
    private AddStopsAdapter stopsAdapter;
    /**
     * Always ends with an "Enter Stop" placeholder at 0.0, 0.0, so the real stops are every entry
     * but the last.
     */
    private ArrayList<AddStopsModel> stops = new ArrayList<>();

    String sourceFullAddress = "";
    String destinationFullAddress = "";

    /**
     * Reads the response body line by line and joins the lines without separators. Any exception
     * while connecting or reading is printed and leaves the result as the empty string, which
     * DrawRouteTask later fails to parse as JSON.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing runs in finally so the stream and connection are released even when reading
            // failed; only an exception from close itself leaves this method.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_route_find;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    /*
     Initialise all the data related fields
      */
    private void initData() {
        // The lists are created before initMap so that they exist when any map or location
        // callback adds a point.
        pointTitles = new ArrayList<>();
        points = new ArrayList<>();
        initMap();
        initStopsList();
    }


    /*
     Initialise list which show the stops user has been added in path between source to destination
      */
    private void initStopsList() {
        // Seeds the list with the placeholder row that the user taps to add the first stop.
        stops.add(new AddStopsModel("Enter Stop", 0.0, 0.0));
        stopsAdapter = new AddStopsAdapter(stops, this) {

            @Override
            public void onStopClick(int position, AddStopsModel addStopsModel) {
                // Any row, placeholder or real stop, opens the search with the stop code, so the
                // result is handled as a new stop rather than as an edit of that row.
                launchPlaceSearch(stopRequestCode);
            }

            @Override
            public void onStopRemoveClick(int position, AddStopsModel addStopsModel) {
                // Removing a stop redraws the route in driving mode straight away, whatever mode
                // was highlighted before.
                stops.remove(position);
                stopsAdapter.notifyDataSetChanged();
                requestDirections("driving");
            }
        };
        rvAddStops.setAdapter(stopsAdapter);
    }

    private void initMap() {
        // getMapAsync calls onMapReady later, and that callback is where googleMap is set and the
        // location client is started.
        if (googleMap == null) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.Map)).getMapAsync(this);
        }
    }

    /*
     Called when any intent call from main activity
      */
    private void handleFromMainIntent() {
        // The interstitial ad is loaded only when the launching intent carries the FROM_MAIN
        // extra, and the same check in onBackPressed decides whether it is shown.
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.loadInterstitialAd(this);
        }
    }

    /*
     Open the place search screen, the result comes back with the given request code
      */
    private void launchPlaceSearch(int requestCode) {
        // The four fields requested are the ones onActivityResult reads: name, address and
        // coordinates, plus the ID.
        List<Place.Field> fieldList = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fieldList)
                .build(this);
        startActivityForResult(intent, requestCode);
    }

    private void removePoint(double lat, double lng) {
        // Coordinates are compared exactly. If several points match, the index of the last match
        // found is kept, because indexOf returns the first equal entry and each later match
        // overwrites the index.
        for (LatLng latLng : points) {
            if (lat == latLng.latitude && lng == latLng.longitude) {
                selectedPointIndex = points.indexOf(latLng);
            }
        }
        if (selectedPointIndex != -1) {
            // The same index is removed from both lists to keep them aligned.
            points.remove(selectedPointIndex);
            pointTitles.remove(selectedPointIndex);
            selectedPointIndex = -1;
        }
    }

    private void highlightVehicle(ImageView view) {
        // Clearing removes every marker and line, so any change of mode starts from an empty map
        // until the new directions arrive.
        googleMap.clear();
        ivBike.setColorFilter(ContextCompat.getColor(this, R.color.font_color_second), PorterDuff.Mode.SRC_IN);
        ivCar.setColorFilter(ContextCompat.getColor(this, R.color.font_color_second), PorterDuff.Mode.SRC_IN);
        ivWalk.setColorFilter(ContextCompat.getColor(this, R.color.font_color_second), PorterDuff.Mode.SRC_IN);
        ivTransit.setColorFilter(ContextCompat.getColor(this, R.color.font_color_second), PorterDuff.Mode.SRC_IN);
        if (view != null)
            view.setColorFilter(ContextCompat.getColor(this, R.color.color_tumeric_yellow), PorterDuff.Mode.SRC_IN);

    }


    private void zoomToRoute(Route route) {
        // Uses the bounding box returned with the route, with 100 pixels of padding, so the whole
        // route fits on screen.
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();

        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /*
     Adding point in list which indicate source or destination or stops
      */

    private void addPoint(double lat, double lng, String fullAddress) {
        // lastLatLng keeps the most recently added point; each point and its title are appended
        // together.
        lastLatLng = new LatLng(lat, lng);
        points.add(lastLatLng);
        pointTitles.add(fullAddress);

        //clear map and add markers
        googleMap.clear();
        for (int position = 0; position < points.size(); position++) {
            LatLng point = points.get(position);
            MarkerOptions options = new MarkerOptions();
            options.position(point);
            // The source test comes first, so a new point equal to the source is still green. For
            // example, with source 10.0, 20.0 and a new stop at 11.0, 21.0, the source marker is
            // green, the stop is blue and all earlier points are red.
            if (point.latitude == sourceLat && point.longitude == sourceLng) {
                //source point gets a green marker
                options.icon(BitmapDescriptorFactory.defaultMarker(
                        BitmapDescriptorFactory.HUE_GREEN));
            } else if (point.latitude == lat &&
                    point.longitude == lng) {
                //the point just added gets a blue marker
                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
            } else {
                //use default marker
                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            }
            Marker marker = googleMap.addMarker(options);
            // Titles are taken by the same position index, which relies on pointTitles staying
            // aligned with points.
            marker.setTitle(pointTitles.get(position));
        }
        // A single one-second countdown defers fitting the camera; only onFinish does work.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                fitMapToRoute();
            }
        }.start();

    }

    private void fitMapToRoute() {
        // The red line runs from sourceLat to destinationLat, whatever order the points were
        // added in.
        if (points.size() >= 2) {
            // With two or more points, both the red route download and the camera fit need a
            // network connection; without one, only the dialog is shown and the camera does not
            // move.
            if (LocationUtils.isInternetConnected(this)) {
                llVehicleOption.setVisibility(View.VISIBLE);
                ivAddLocation.setVisibility(View.VISIBLE);
                LatLng source = new LatLng(sourceLat, sourceLng);
                LatLng destination = new LatLng(destinationLat, destinationLng);
                String url = buildDirectionsUrl(source, destination);
                DownloadRouteTask downloadRouteTask = new DownloadRouteTask();
                downloadRouteTask.execute(url);

                // The bounds always include the current source and destination coordinates, even
                // if the user has not chosen one of them yet, in which case 0.0, 0.0 is included.
                boundsBuilder.include(source);
                boundsBuilder.include(destination);
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100);
                // The camera moves once the map reports it has loaded, so newLatLngBounds is not
                // applied to a map that has not been laid out.
                googleMap.setOnMapLoadedCallback(() -> googleMap.animateCamera(cameraUpdate));
            } else {
                DialogUtils.showNoInternetDialog(this);

            }
        } else {
            // Only one point exists here, because addPoint always appends before this runs, so
            // index 0 is present and the camera centres on it at zoom level 11.
            LatLng source = points.get(0);
            CameraUpdate update = CameraUpdateFactory.newLatLng(source);
            googleMap.moveCamera(update);
            float zoomLevel = 11.0f;
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }

    }

    private void reverseGeocode(Double lat, Double lng) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Asks for at most one address. Nothing changes when the geocoder returns no match or
            // throws an IOException.
            List<Address> list = geocoder.getFromLocation(lat, lng, 1);
            if (list != null && list.size() > 0) {
                sourceAddressLine = list.get(0).getAddressLine(0);
                sourceLocality = list.get(0).getLocality();
                sourceLatitude = list.get(0).getLatitude();
                sourceLongitude = list.get(0).getLongitude();
                tvSource.setText(String.format("%s,%s", sourceAddressLine, sourceLocality));
                // The source is set to the requested coordinates, not to the geocoder's result, so
                // the marker sits where the location fix was.
                sourceLat = lat;
                sourceLng = lng;
                addPoint(lat, lng, sourceAddressLine + "," + sourceLocality);
            }
        } catch (IOException e) {
            e.getStackTrace();
        }
    }

    private String buildDirectionsUrl(LatLng source, LatLng dest) {
        // Doubles are written with Java's default formatting. For example, source 12.5, 77.25
        // gives "origin=12.5,77.25".
        String str_origin = "origin=" + source.latitude + "," + source.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String sensor = "sensor=false";
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&key=" + getApiKey();
        String output = "json";
        // The base URL can be replaced through the mylocation.maps.url system property; the path
        // and the query string are always appended to it.
        return System.getProperty("mylocation.maps.url", "https://maps.googleapis.com/maps/") + "api/directions/" + output + "?" + parameters;
    }

    protected synchronized void connectGoogleApi() {
        // Registers this activity for connection events and for failures, with only the location
        // services API.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }


    /*
     Fetch data which will return user from intent call
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled searches are ignored, so the current source, destination and stops stay as
        // they were.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            if (requestCode == sourceRequestCode) {
                //source
                removePoint(sourceLat, sourceLng);
                sourceLat = place.getLatLng().latitude;
                sourceLng = place.getLatLng().longitude;
                sourceFullAddress = place.getAddress();
                // Without a connected-client object, the coordinates and address are still saved
                // but no marker is drawn and the text is not updated.
                if (apiClient != null) {
                    addPoint(sourceLat, sourceLng, place.getName() + "," + place.getAddress());
                    tvSource.setText(String.format("%s,%s", place.getName(),
                            place.getAddress()));
                }


            } else if (requestCode == destinationRequestCode) {
                //destination
                removePoint(destinationLat, destinationLng);
                destinationLat = place.getLatLng().latitude;
                destinationLng = place.getLatLng().longitude;

                destinationFullAddress = place.getAddress();
                if (apiClient != null) {
                    addPoint(destinationLat, destinationLng, place.getName() + "," + place.getAddress());
                    tvDestination.setText(String.format("%s,%s", place.getName(),
                            place.getAddress()));
                }
            } else if (requestCode == stopRequestCode) {
                if (apiClient != null) {
                    double lat = place.getLatLng().latitude;
                    double lng = place.getLatLng().longitude;
                    // Walking backwards lets entries be removed without skipping the next index.
                    // Every placeholder is dropped, the picked stop is appended, and a new
                    // placeholder goes back at the end.
                    for (int i = stops.size() - 1; i >= 0; i--) {
                        if (stops.get(i).stopName.equals("Enter Stop")) {
                            stops.remove(i);
                        }
                    }
                    stops.add(new AddStopsModel(String.format("%s,%s", place.getName(),
                            place.getAddress()), lat, lng));
                    stops.add(new AddStopsModel("Enter Stop", 0.0, 0.0));
                    addPoint(lat, lng, place.getName() + "," + place.getAddress());
                    // Scrolls to the last row, which is the new placeholder.
                    rvAddStops.smoothScrollToPosition(stops.size() - 1);
                    stopsAdapter.notifyDataSetChanged();
                }
            }
            // Once source and destination are both set, any confirmed pick reroutes in driving
            // mode, whatever mode was highlighted before.
            if (sourceLat != 0.0 && destinationLat != 0.0)
                requestDirections("driving");
        }
    }


    /*
     Set actions on back button pressed event
     */
    @Override
    public void onBackPressed() {
        // The back action is handled by the superclass first; the ad is shown afterwards if the
        // activity was started from the main screen.
        super.onBackPressed();
        if (getIntent() != null && getIntent().hasExtra("FROM_MAIN")) {
            AdUtils.showInterstitialAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting also ends the location updates requested through the client.
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onComplete() {
        // Makes sure an ad is loaded when the base class reports completion, under the same
        // FROM_MAIN condition as in onCreate.
        handleFromMainIntent();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Two requests are registered with this listener. The first uses balanced power and needs
        // the fine permission. The second replaces the field with a high-accuracy request and needs
        // either permission.
        locationRequest = new LocationRequest();
        // Both requests ask for updates about once every 1000 milliseconds.
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        //if permission granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);

        //if location permission granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // The last known fix, if any, becomes the starting source through reverseGeocode,
            // which also adds its marker.
            lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (lastKnownLocation != null) {
                sourceLatitude = lastKnownLocation.getLatitude();
                sourceLongitude = lastKnownLocation.getLongitude();
                reverseGeocode(sourceLatitude, sourceLongitude);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Only stores the newest fix and removes the marker held in currentMarker, if one is set.
        currentLocation = location;
        if (currentMarker != null)
            currentMarker.remove();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs after super.onCreate and uses rvAddStops, so the bound views must exist by
        // then.
        super.onCreate(savedInstanceState);
        initData();
        handleFromMainIntent();
    }

    @OnClick({R.id.cvWalk, R.id.cvMap, R.id.cvCar, R.id.ivBack, R.id.cvBike, R.id.cvTransit, R.id.tvSource, R.id.tvDestination, R.id.ivAddLocation, R.id.llNumberOfSTops, R.id.tvDoneStops, R.id.cvInTraffic})
    public void onViewClicked(View view) {
        // The four mode cards all go through requestDirections with the mode string that the
        // directions request expects.
        switch (view.getId()) {
            case R.id.cvBike:
                requestDirections("bicycling");

                break;
            case R.id.cvCar:
                requestDirections("driving");

                break;
            case R.id.cvTransit:
                requestDirections("transit");

                break;
            case R.id.cvWalk:
                requestDirections("walking");

                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvDestination:
                launchPlaceSearch(destinationRequestCode);
                break;
            case R.id.tvSource:
                launchPlaceSearch(sourceRequestCode);
                break;
            case R.id.ivAddLocation:

                // Opening the stop editor shows the list and the Done button and hides the
                // stop-count summary; llNumberOfSTops does the same.
                rvAddStops.setVisibility(View.VISIBLE);
                llNumberOfSTops.setVisibility(View.GONE);
                tvDoneStops.setVisibility(View.VISIBLE);
                break;
            case R.id.llNumberOfSTops:
                llNumberOfSTops.setVisibility(View.GONE);
                rvAddStops.setVisibility(View.VISIBLE);
                tvDoneStops.setVisibility(View.VISIBLE);
                break;
            case R.id.tvDoneStops:
                tvDoneStops.setVisibility(View.GONE);
                rvAddStops.setVisibility(View.GONE);
                // The count leaves out the trailing placeholder. For example, [A, B, "Enter Stop"]
                // has size 3 and shows "2 Stops". With only the placeholder, the summary stays
                // hidden.
                if (stops.size() >= 2) {
                    tvNumberOfStops.setText(stops.size() - 1 + " Stops");
                    llNumberOfSTops.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.cvInTraffic:
                // Turning traffic on hides the plain duration only when a traffic duration has
                // already been filled in; turning it off always shows the plain duration again.
                if (!trafficEnabled) {
                    trafficEnabled = true;
                    googleMap.setTrafficEnabled(true);
                    ivInTraffic.setColorFilter(ContextCompat.getColor(this, R.color.color_tumeric_yellow), PorterDuff.Mode.SRC_IN);
                    if (!tvTrafficDuration.getText().toString().isEmpty()) {
                        tvDuration.setVisibility(View.GONE);
                    } else {
                        tvDuration.setVisibility(View.VISIBLE);
                    }
                } else {
                    trafficEnabled = false;
                    googleMap.setTrafficEnabled(false);
                    ivInTraffic.setColorFilter(ContextCompat.getColor(this, R.color.font_color_second), PorterDuff.Mode.SRC_IN);
                    tvDuration.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.cvMap:
                // Builds a maps link with the coordinates of both ends, each followed by its full
                // address in parentheses. The source and destination addresses are empty strings
                // until picked through search.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + sourceLat + "," + sourceLng + " (" + sourceFullAddress + ") &daddr=" + destinationLat + "," + destinationLng + " (" + destinationFullAddress + ")")));

                break;


        }
    }

    public void requestDirections(String transportMode) {
        // A mode outside the four cases highlights nothing and does not clear the map, but the
        // request is still sent.
        switch (transportMode) {
            case "bicycling":
                highlightVehicle(ivBike);
                break;
            case "driving":
                highlightVehicle(ivCar);
                break;
            case "transit":
                highlightVehicle(ivTransit);
                break;
            case "walking":
                highlightVehicle(ivWalk);
                break;
        }
        Toast.makeText(this, "Direction Requesting...", Toast.LENGTH_SHORT).show();


        //Multiple Stops
        if (stops.size() >= 2) {
            List<LatLng> waypointList = new ArrayList<>();
            // Stops before the last entry become waypoints, in list order. For example, [A, B,
            // "Enter Stop"] sends A then B.
            for (int i = 0; i < stops.size() - 1; i++) {
                waypointList.add(new LatLng(stops.get(i).lat, stops.get(i).lng));
            }
            // Results return to onDirectionSuccess or onDirectionFailure. Alternatives are
            // requested, but only the first route in the response is drawn.
            GoogleDirection.withServerKey(getApiKey())
                    .from(new LatLng(sourceLat, sourceLng))
                    .and(waypointList)
                    .to(new LatLng(destinationLat, destinationLng))
                    .transportMode(transportMode)
                    .alternativeRoute(true)
                    .execute(this);
        } else {
            //Direct route without waypoints
            GoogleDirection.withServerKey(getApiKey())
                    .from(new LatLng(sourceLat, sourceLng))
                    .to(new LatLng(destinationLat, destinationLng))
                    .transportMode(transportMode)
                    .alternativeRoute(true)
                    .execute(this);
        }
    }

    @Override
    public void onDirectionSuccess(Direction direction, String rawBody) {


        AppLogger.log("onDirectionSuccess", "onDirectionSuccess");
        if (direction.isOK()) {

            // The map is cleared only for a response with OK status; otherwise the previous
            // drawing stays on screen.
            googleMap.clear();

            AppLogger.log("onDirectionSuccess", rawBody);

            Route route = direction.getRouteList().get(0);
            // The stops branch is chosen from the stops list, so a route without waypoints still
            // goes here whenever a real stop is listed.
            if (stops.size() >= 2) {
                tvDuration.setVisibility(View.GONE);
                int legCount = route.getLegList().size();
                for (int index = 0; index < legCount; index++) {
                    Leg leg = route.getLegList().get(index);
                    // Every leg's start gets a green marker, so the source and each waypoint are
                    // green, and only the final leg's end gets a blue one.
                    MarkerOptions startOptions = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                    startOptions.position(leg.getStartLocation().getCoordination());

                    googleMap.addMarker(startOptions);
                    MarkerOptions endOptions = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    endOptions.position(leg.getEndLocation().getCoordination());
                    //add only last point marker
                    if (index == legCount - 1) {
                        googleMap.addMarker(endOptions);
                    }


                    List<Step> stepList = leg.getStepList();
                    // Reads the first step of each leg, so every leg is expected to have at least
                    // one step.
                    AppLogger.log("Step", stepList.get(0).getDistance().getText());
                    //each leg gets a random transit color, walking parts are blue
                    Random rnd = new Random();
                    int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                    // Transit steps use the random leg colour at width 5, and walking steps are
                    // blue at width 3.
                    ArrayList<PolylineOptions> polylineOptionList = DirectionConverter.createTransitPolyline(this, stepList, 5, color, 3, Color.BLUE);
                    for (PolylineOptions polylineOption : polylineOptionList) {
                        googleMap.addPolyline(polylineOption);
                    }
                }
            } else {
                MarkerOptions sourceOptions = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                sourceOptions.position(new LatLng(sourceLat, sourceLng));

                MarkerOptions destinationOptions = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                destinationOptions.position(new LatLng(destinationLat, destinationLng));
                googleMap.addMarker(sourceOptions);

                googleMap.addMarker(destinationOptions);
                ArrayList<LatLng> sectionPositionList = route.getLegList().get(0).getDirectionPoint();
                tvDuration.setVisibility(View.VISIBLE);
                // Shows the leg's text as "distance : duration", for example "12 km : 20 mins".
                tvDuration.setText(route.getLegList().get(0).getDistance().getText() + " : " + route.getLegList().get(0).getDuration().getText());
                AppLogger.log("distance", route.getLegList().get(0).getDistance().getText() + " : " + route.getLegList().get(0).getDuration().getText());
                // The traffic duration is present only when the service returns it; otherwise its
                // view is hidden.
                if (route.getLegList().get(0).getDurationInTraffic() != null) {
                    tvTrafficDuration.setVisibility(View.VISIBLE);
                    tvTrafficDuration.setText(route.getLegList().get(0).getDistance().getText() + " : " + route.getLegList().get(0).getDurationInTraffic().getText());
                } else {
                    tvTrafficDuration.setVisibility(View.GONE);
                }

                googleMap.addPolyline(DirectionConverter.createPolyline(this, sectionPositionList, 5, Color.MAGENTA));
            }
            zoomToRoute(route);
        } else {
            tvDuration.setVisibility(View.GONE);
            tvTrafficDuration.setVisibility(View.GONE);
            // A non-OK status such as a zero-result response is shown to the user as a message,
            // and both duration views are hidden.
            showMessage(direction.getStatus(), true);
            AppLogger.log("onDirectionSuccess", "else");
        }
    }


    @Override
    public void onDirectionFailure(Throwable t) {
        AppLogger.log("onDirectionSuccess", t.getMessage());
        // Clears the map and greys every mode icon, so no mode appears selected after a failed
        // request.
        highlightVehicle(null);
        // The null check covers a failure that arrives when the view has not been bound.
        if (tvDuration != null) {
            tvDuration.setVisibility(View.GONE);

            tvTrafficDuration.setVisibility(View.GONE);
        }
        showMessage(t.getMessage(), true);

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // The bounds builder and the location client are created here, so fitMapToRoute and the
        // apiClient checks in onActivityResult depend on the map being ready first.
        boundsBuilder = new LatLngBounds.Builder();
        connectGoogleApi();
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default info-window frame and fills it with the view
                // from getInfoContents.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                View view = getLayoutInflater().inflate(R.layout.info_window_layout, null);

                TextView tvAddress = view.findViewById(R.id.tvAddress);
                TextView tvLatLng = view.findViewById(R.id.tvLatLng);
                // The address is looked up again from the marker's position each time the window
                // opens, instead of using the marker's title.
                tvAddress.setText(LocationUtils.getAddressFromLocation(RouteFindActivity.this,
                        marker.getPosition().latitude, marker.getPosition().longitude));
                tvLatLng.setText(marker.getPosition().latitude + " , " +
                        marker.getPosition().longitude);

                return view;
            }
        });


    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onFirstLocation(Location location) {

    }

    @Override
    public void onLastKnownLocation(Location location) {
    }

    private class DownloadRouteTask extends AsyncTask<String, Void, String> {
        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {
            // For storing data from web service
            String data = "";
            try {
                // Fetching the data from the web service in JSON format
                data = RouteFindActivity.this.downloadUrl(url[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        // Executes in UI thread, after the execution of doInBackground()
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DrawRouteTask drawRouteTask = new DrawRouteTask();
            // Parsing is handed to a second task, so the JSON is also processed off the main
            // thread.
            drawRouteTask.execute(result);
        }
    }

    private class DrawRouteTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            List<List<HashMap<String, String>>> routes = null;
            try {
                // An empty or malformed body throws here, and routes stays null, which
                // onPostExecute treats as nothing to draw.
                JSONObject jObject = new JSONObject(jsonData[0]);
                DataParser parser = new DataParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Nothing to draw when the download or parsing failed
            if (result == null) {
                return;
            }
            ArrayList<LatLng> routePoints = null;
            PolylineOptions lineOptions = null;
            // Traversing through all the routes
            for (int i = 0; i < result.size(); i++) {
                // New options are built for each route, replacing the previous ones, so the
                // options surviving the loop belong to the final route.
                routePoints = new ArrayList<>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    // Each point needs both keys holding numeric text; a missing or non-numeric
                    // value makes parseDouble throw on the main thread.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));


                    LatLng position = new LatLng(lat, lng);

                    routePoints.add(position);

                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(routePoints);
                // The line is drawn 10 pixels wide in red, which tells this downloaded line apart
                // from the polylines drawn by onDirectionSuccess.
                lineOptions.width(10);
                lineOptions.color(Color.RED);
            }
            // Drawing the polyline of the last route in the Google Map
            if (lineOptions != null) {
                googleMap.addPolyline(lineOptions);
            }

        }
    }


}
