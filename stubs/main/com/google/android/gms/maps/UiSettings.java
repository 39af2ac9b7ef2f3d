// Stand-in for com.google.android.gms.maps.UiSettings (Play services maps): the map's control switches.
// The plain map view draws no controls, so the switches change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
