// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Play services maps).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21.0f;

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, view) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((current, view) -> new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, view) -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    /**
     * Centres the bounds with bearing and tilt 0, at the largest zoom that fits them, less the padding
     * in pixels, into the map view (the world is 256 dp wide at zoom 0). A view not laid out yet keeps
     * the zoom.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, view) -> {
            float zoom = current.zoom;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                float worldPx = 256 * view.getResources().getDisplayMetrics().density;
                double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
                double spanY = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
                double scale = Math.min((view.getWidth() - 2 * padding) / (worldPx * spanX),
                        (view.getHeight() - 2 * padding) / (worldPx * spanY));
                zoom = (float) Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2));
            }
            return new CameraPosition(bounds.getCenter(), zoom, 0, 0);
        });
    }

    /** The latitude's place on the Mercator map as a fraction of the world's height. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
