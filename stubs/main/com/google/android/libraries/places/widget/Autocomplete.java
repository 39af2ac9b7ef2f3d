// Stand-in for com.google.android.libraries.places.widget.Autocomplete (Places SDK, not served by any
// registry): builds the Intent of the stand-in search screen and reads the picked place back.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    static final String EXTRA_FIELDS = "places_fields";
    static final String EXTRA_PLACE = "places_place";

    private Autocomplete() {
    }

    /** The place of a RESULT_OK answer from the search screen. */
    public static Place getPlaceFromIntent(Intent intent) {
        return (Place) intent.getSerializableExtra(EXTRA_PLACE);
    }

    public static class IntentBuilder {
        private final List<Place.Field> fields;

        /** The mode is accepted for the real signature; the stand-in screen has one look. */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.fields = fields;
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class)
                    .putExtra(EXTRA_FIELDS, new ArrayList<>(fields));
        }
    }
}
