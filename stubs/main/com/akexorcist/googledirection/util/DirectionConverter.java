// Stand-in for com.akexorcist.googledirection.util.DirectionConverter (google-direction-library, not
// served by any registry): turns direction points into map lines.
package com.akexorcist.googledirection.util;

import android.content.Context;

import com.akexorcist.googledirection.model.Step;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class DirectionConverter {

    /** A line through the points. */
    public static PolylineOptions createPolyline(Context context, ArrayList<LatLng> locationList, int width, int color) {
        return new PolylineOptions().addAll(locationList).width(width).color(color);
    }

    /** One line per step: walking steps in the walking width and colour, the others in the transit ones. */
    public static ArrayList<PolylineOptions> createTransitPolyline(Context context, List<Step> stepList,
                                                                   int transitWidth, int transitColor,
                                                                   int walkingWidth, int walkingColor) {
        ArrayList<PolylineOptions> polylineOptionsList = new ArrayList<>();
        for (Step step : stepList) {
            boolean walking = "WALKING".equals(step.getTravelMode());
            polylineOptionsList.add(createPolyline(context, step.getDirectionPoint(),
                    walking ? walkingWidth : transitWidth, walking ? walkingColor : transitColor));
        }
        return polylineOptionsList;
    }
}
