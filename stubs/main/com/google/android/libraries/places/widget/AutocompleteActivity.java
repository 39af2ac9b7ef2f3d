// Stand-in for com.google.android.libraries.places.widget.AutocompleteActivity (Places SDK, not served
// by any registry): a search field whose text is looked up with android.location.Geocoder; a tapped
// result finishes the screen with RESULT_OK and the Place.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.libraries.places.api.model.Place;
import com.symedor.mylocation.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {

    private final List<Address> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_search);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvResults = findViewById(R.id.lvPlaceResults);
        lvResults.setAdapter(adapter);
        lvResults.setOnItemClickListener((parent, view, position, id) -> pick(results.get(position)));
        EditText etSearch = findViewById(R.id.etPlaceSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    /**
     * Shows up to 5 geocoder matches as "name, address line". Empty text or a failed lookup shows
     * none.
     */
    private void search(String text) {
        results.clear();
        adapter.clear();
        if (!text.isEmpty()) {
            try {
                results.addAll(new Geocoder(this).getFromLocationName(text, 5));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (Address address : results) {
            adapter.add(address.getFeatureName() + ", " + address.getAddressLine(0));
        }
    }

    /**
     * Answers the caller with the place, filling only the requested fields. The geocoder has no
     * place ids, so the feature name serves as the id.
     */
    @SuppressWarnings("unchecked")
    private void pick(Address address) {
        List<Place.Field> fields = (List<Place.Field>) getIntent().getSerializableExtra(Autocomplete.EXTRA_FIELDS);
        boolean hasLatLng = fields.contains(Place.Field.LAT_LNG);
        Place place = new Place(
                fields.contains(Place.Field.ID) ? address.getFeatureName() : null,
                fields.contains(Place.Field.NAME) ? address.getFeatureName() : null,
                fields.contains(Place.Field.ADDRESS) ? address.getAddressLine(0) : null,
                hasLatLng ? address.getLatitude() : null,
                hasLatLng ? address.getLongitude() : null);
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        finish();
    }
}
