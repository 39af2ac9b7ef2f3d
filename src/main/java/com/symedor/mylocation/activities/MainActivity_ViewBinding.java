/*
 * Binds MainActivity's views and click handlers by id, matching its @BindView and @OnClick
 * annotations. The constructor looks up each required view in source, so a missing id fails there;
 * it then assigns the activity fields and wires the three clickable icons to onViewClicked through
 * debouncing listeners. unbind may run only once: it clears the fields and detaches the listeners
 * so the views no longer reach the activity.
 */
package com.symedor.mylocation.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.mylocation.R;

import me.relex.circleindicator.CircleIndicator2;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; null marks the binding as already released.
     */
    private MainActivity target;

    /**
     * Kept only so unbind can remove this view's listener.
     */
    private View viewInApp;

    private View viewAppCenter;

    private View viewSettings;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        View view;
        // ivInApp is both a field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
        target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
        viewInApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        target.rvHome = Utils.findRequiredViewAsType(source, R.id.rvHome, "field 'rvHome'", RecyclerView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator2.class);
        // The other two icons are click-only and have no activity fields.
        view = Utils.findRequiredView(source, R.id.ivAppCenter, "method 'onViewClicked'");
        viewAppCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSettings, "method 'onViewClicked'");
        viewSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivInApp = null;
        target.rlMain = null;
        target.tvToolbarTitle = null;
        target.flNativeAd = null;
        target.rvHome = null;
        target.indicator = null;

        // Detaching the listeners stops the views from holding listeners that refer to the
        // activity.
        viewInApp.setOnClickListener(null);
        viewInApp = null;
        viewAppCenter.setOnClickListener(null);
        viewAppCenter = null;
        viewSettings.setOnClickListener(null);
        viewSettings = null;
    }
}
