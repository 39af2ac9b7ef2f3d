// Stand-in for com.google.android.gms.maps.MapsInitializer (Play services maps): readies the maps
// classes (marker images) before a map exists.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public final class MapsInitializer {

    public static void initialize(Context context) {
        BitmapDescriptorFactory.initialize();
    }
}
