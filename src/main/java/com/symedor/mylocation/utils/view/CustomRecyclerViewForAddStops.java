package com.symedor.mylocation.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The route screen's list of stops, shown over the map while stops are edited. Its layout
 * manager comes from the layout (app:layoutManager).
 */
public class CustomRecyclerViewForAddStops extends RecyclerView {

    public CustomRecyclerViewForAddStops(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
