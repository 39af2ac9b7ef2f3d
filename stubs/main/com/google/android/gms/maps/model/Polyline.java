// Stand-in for com.google.android.gms.maps.model.Polyline (Play services maps): a line on a map, told
// apart by its colour.
package com.google.android.gms.maps.model;

public final class Polyline {
    private final int color;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        color = options.getColor();
    }

    public int getColor() {
        return color;
    }
}
