// Stand-in for com.google.android.gms.maps.model.Marker (Play services maps): a marker on a map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final List<Marker> mapMarkers;
    private String title;

    /** Made by GoogleMap.addMarker; mapMarkers is the map's list, which remove() leaves. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
        this.mapMarkers = mapMarkers;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The pin hue; the default (red) pin when the options named no icon. */
    public float getHue() {
        return icon == null ? BitmapDescriptorFactory.HUE_RED : icon.hue;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
