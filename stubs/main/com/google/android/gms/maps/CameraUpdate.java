// Stand-in for com.google.android.gms.maps.CameraUpdate (Play services maps): a camera move, applied
// to the current position and the map view (for its size).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.BiFunction;

public final class CameraUpdate {
    final BiFunction<CameraPosition, View, CameraPosition> move;

    CameraUpdate(BiFunction<CameraPosition, View, CameraPosition> move) {
        this.move = move;
    }
}
