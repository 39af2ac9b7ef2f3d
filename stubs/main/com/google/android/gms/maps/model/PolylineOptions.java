// Stand-in for com.google.android.gms.maps.model.PolylineOptions (Play services maps): a line to add.
// The plain map draws nothing, so only the colour is kept.
package com.google.android.gms.maps.model;

import android.graphics.Color;

public final class PolylineOptions {
    private int color = Color.BLACK;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }
}
