// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Play services maps): marker
// images; usable only once the maps library is initialised (MapsInitializer or a created map).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_BLUE = 240.0f;
    private static boolean initialized;

    /** Called by MapsInitializer.initialize. */
    public static void initialize() {
        initialized = true;
    }

    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        if (!initialized) {
            throw new NullPointerException("IBitmapDescriptorFactory is not initialized");
        }
        return new BitmapDescriptor(hue);
    }
}
