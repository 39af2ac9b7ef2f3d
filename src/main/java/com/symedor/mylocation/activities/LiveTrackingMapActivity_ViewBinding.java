/*
 * Connects the layout's views to LiveTrackingMapActivity's fields and routes six buttons' clicks
 * to its onViewClicked. The constructor looks up each view in the source layout, stores it in the
 * target field and keeps a private reference so unbind can detach its listener later. ivSave is
 * wired only for clicks and has no target field.
 */
package com.symedor.mylocation.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.mylocation.R;

/**
 * Holds the target activity until unbind clears it; the target being null marks the bindings as
 * already released.
 */
public class LiveTrackingMapActivity_ViewBinding implements Unbinder {
  private LiveTrackingMapActivity target;

  private View shareView;

  private View navigateToMapView;

  private View copyAddressView;

  private View saveView;

  private View trafficView;

  private View changeMapTypeView;

  /**
   * The views come from source; required lookups throw if an id is missing, and the description
   * strings name the field or method involved in that error.
   */
  public LiveTrackingMapActivity_ViewBinding(final LiveTrackingMapActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.cvProgress, "field 'progressBar'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    shareView = view;
    // A debouncing listener ignores further clicks that arrive before the previous one has been
    // dispatched, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNavigateToMap, "field 'ivNavigateToMap' and method 'onViewClicked'");
    target.ivNavigateToMap = Utils.castView(view, R.id.ivNavigateToMap, "field 'ivNavigateToMap'", AppCompatImageView.class);
    navigateToMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCopyAddress, "field 'ivCopyAddress' and method 'onViewClicked'");
    target.ivCopyAddress = Utils.castView(view, R.id.ivCopyAddress, "field 'ivCopyAddress'", AppCompatImageView.class);
    copyAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTrafficView, "field 'ivTrafficView' and method 'onViewClicked'");
    target.ivTrafficView = Utils.castView(view, R.id.ivTrafficView, "field 'ivTrafficView'", AppCompatImageView.class);
    trafficView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivChangeMapType, "field 'ivChangeMapType' and method 'onViewClicked'");
    target.ivChangeMapType = Utils.castView(view, R.id.ivChangeMapType, "field 'ivChangeMapType'", AppCompatImageView.class);
    changeMapTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Looked up for its click only, so no cast is needed and the activity keeps no reference to
    // it.
    view = Utils.findRequiredView(source, R.id.ivSave, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LiveTrackingMapActivity target = this.target;
    // A second unbind call fails here instead of nulling already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and then the listeners removes references in both directions between the
    // activity and its views, so neither keeps the other reachable.
    target.progressBar = null;
    target.ivShare = null;
    target.ivNavigateToMap = null;
    target.ivCopyAddress = null;
    target.ivTrafficView = null;
    target.ivChangeMapType = null;

    shareView.setOnClickListener(null);
    shareView = null;
    navigateToMapView.setOnClickListener(null);
    navigateToMapView = null;
    copyAddressView.setOnClickListener(null);
    copyAddressView = null;
    trafficView.setOnClickListener(null);
    trafficView = null;
    changeMapTypeView.setOnClickListener(null);
    changeMapTypeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
