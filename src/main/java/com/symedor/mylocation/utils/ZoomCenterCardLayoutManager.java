/*
 * Lays out cards in a horizontal row and shrinks each card the farther its center is from the
 * middle of the list. The scale is applied again after every layout and every scroll.
 */
package com.symedor.mylocation.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ZoomCenterCardLayoutManager extends LinearLayoutManager {
    public ZoomCenterCardLayoutManager(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A zero scroll applies the scaling straight after layout, before the user has scrolled.
        scrollHorizontallyBy(0, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

        float mid = getWidth() / 2.0f;
        // Full shrink is reached a quarter of the width away from the center. For example, on a
        // 400 px list mid is 200 and d is 100, so a card centered at 250 gets 1 - 0.13 * 50 / 100
        // = 0.935, and one at 350 or farther gets 0.87.
        float d = 0.5f * mid;

        // shrink each card by up to 13% the further it is from the center
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;

            float x = Math.min(d, Math.abs(mid - childMid));

            float scale = 1.0f - 0.13f * x / d;

            child.setScaleX(scale);
            child.setScaleY(scale);

        }
        return scrolled;
    }
}
