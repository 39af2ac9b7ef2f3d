// Stand-in for com.google.android.gms.maps.SupportMapFragment (Play services maps): a fragment whose view
// is a plain RelativeLayout holding the two built-in control views (ids 1 and 2) the app repositions.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = new RelativeLayout(inflater.getContext());
        view.setBackgroundColor(0xffe8e4dc);
        for (int id = 1; id <= 2; id++) {
            View control = new View(inflater.getContext());
            control.setId(id);
            view.addView(control, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        map = new GoogleMap(view);
        deliverMap();
        return view;
    }

    /** The callback gets the map on the main looper once the view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (map != null) {
            deliverMap();
        }
    }

    private void deliverMap() {
        GoogleMap readyMap = map;
        for (OnMapReadyCallback callback : pendingCallbacks) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(readyMap));
        }
        pendingCallbacks.clear();
    }
}
