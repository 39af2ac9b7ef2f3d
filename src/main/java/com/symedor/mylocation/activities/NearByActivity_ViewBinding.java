/*
 * Connects NearByActivity's annotated fields to the views under a given root view and routes
 * clicks on the text box, map label and toolbar card to its onViewClicked. The constructor fills
 * every field and installs the listeners. unbind reverses this once, clearing the fields and
 * detaching listeners through the three stored click views, and a second call throws.
 */
package com.symedor.mylocation.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.mylocation.R;
import com.symedor.mylocation.utils.view.CustomRecyclerView;

public class NearByActivity_ViewBinding implements Unbinder {
    private NearByActivity target;

    private View autoCompleteTextViewClick;
    private View tvMapClick;
    private View toolbarClick;

    public NearByActivity_ViewBinding(NearByActivity target, View view) {
        this.target = target;
        // Each lookup fails with the quoted description if the id is missing from the layout or
        // the view has a different type.
        target.rvNearBy = Utils.findRequiredViewAsType(view, R.id.rvNearBy, "field 'rvNearBy'", CustomRecyclerView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(view, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        // The text box is both a bound field and a click target, so it is found once, cast, and
        // also kept in autoCompleteTextViewClick for unbind.
        View autoCompleteTextView = Utils.findRequiredView(view, R.id.autoCompleteTextView, "field 'autoCompleteTextView' and method 'onViewClicked'");
        target.autoCompleteTextView = Utils.castView(autoCompleteTextView, R.id.autoCompleteTextView, "field 'autoCompleteTextView'", AutoCompleteTextView.class);
        autoCompleteTextViewClick = autoCompleteTextView;
        // The debouncing listener ignores further taps until the main thread has moved on from the
        // first one, so a quick double tap runs onViewClicked once.
        autoCompleteTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvMap = Utils.findRequiredView(view, R.id.tvMap, "field 'tvMap' and method 'onViewClicked'");
        target.tvMap = Utils.castView(tvMap, R.id.tvMap, "field 'tvMap'", AppCompatTextView.class);
        tvMapClick = tvMap;
        tvMap.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flNativeAd = Utils.findRequiredViewAsType(view, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        // The toolbar card has no field and is held only so that unbind can remove its listener.
        View toolBar = Utils.findRequiredView(view, R.id.cvToolBar, "method 'onViewClicked'");
        toolbarClick = toolBar;
        toolBar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        NearByActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a repeated unbind reaches the throw above.
        this.target = null;
        target.rvNearBy = null;
        target.llEmptyViewMain = null;
        target.autoCompleteTextView = null;
        target.tvMap = null;
        target.flNativeAd = null;
        autoCompleteTextViewClick.setOnClickListener(null);
        autoCompleteTextViewClick = null;
        tvMapClick.setOnClickListener(null);
        tvMapClick = null;
        toolbarClick.setOnClickListener(null);
        toolbarClick = null;
    }
}
