// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Play services maps): a marker image,
// here the hue of the default marker pin.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
