/*
 * Looks up the views in a RouteFindActivity layout, stores them in the activity's fields, and
 * attaches click listeners that all forward to the activity's single onViewClicked method. The
 * constructor must run first, against a root view that already contains every referenced id.
 * unbind reverses it once: it clears the activity's fields, then detaches each listener using the
 * View references this class keeps. The target field doubles as the bound/unbound flag shared by
 * both methods.
 */
package com.symedor.mylocation.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.mylocation.R;
import com.symedor.mylocation.utils.view.CustomRecyclerViewForAddStops;

public class RouteFindActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which sets it to null so that a second
   * unbind can be detected and rejected.
   */
  private RouteFindActivity target;

  /**
   * Each of the twelve View fields exists only so unbind can remove the listener it set; fields of
   * the activity alone would not cover the six clickable views that have no activity field.
   */
  private View sourceView;

  private View destinationView;

  private View addLocationView;

  private View inTrafficView;

  private View doneStopsView;

  private View numberOfStopsView;

  private View backView;

  private View mapView;

  private View bikeView;

  private View carView;

  private View transitView;

  private View walkView;

  /**
   * source is the root searched for each id. Every lookup is required, so a layout lacking any of
   * these ids makes Butter Knife throw here and the activity's fields stay partly assigned.
   */
  public RouteFindActivity_ViewBinding(final RouteFindActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when the id is missing or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tvSource, "field 'tvSource' and method 'onViewClicked'");
    target.tvSource = Utils.castView(view, R.id.tvSource, "field 'tvSource'", AppCompatTextView.class);
    sourceView = view;
    // DebouncingOnClickListener suppresses further clicks right after one is handled, so a rapid
    // double tap on the source field triggers onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener in this constructor calls the same method with the clicked view, so
        // onViewClicked has to tell the twelve views apart itself, for example by the clicked
        // view's id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDestination, "field 'tvDestination' and method 'onViewClicked'");
    target.tvDestination = Utils.castView(view, R.id.tvDestination, "field 'tvDestination'", AppCompatTextView.class);
    destinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // findRequiredViewAsType does the lookup and cast in one call; views bound this way get no
    // listener and no View field, and unbind only nulls them on the activity.
    target.llVehicleOption = Utils.findRequiredViewAsType(source, R.id.llVehicleOption, "field 'llVehicleOption'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAddLocation, "field 'ivAddLocation' and method 'onViewClicked'");
    target.ivAddLocation = Utils.castView(view, R.id.ivAddLocation, "field 'ivAddLocation'", AppCompatImageView.class);
    addLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These four icons are fields only; taps for the travel modes are wired to the cvCar,
    // cvTransit, cvBike and cvWalk cards further down instead.
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.ivCar, "field 'ivCar'", AppCompatImageView.class);
    target.ivTransit = Utils.findRequiredViewAsType(source, R.id.ivTransit, "field 'ivTransit'", AppCompatImageView.class);
    target.ivBike = Utils.findRequiredViewAsType(source, R.id.ivBike, "field 'ivBike'", AppCompatImageView.class);
    target.ivWalk = Utils.findRequiredViewAsType(source, R.id.ivWalk, "field 'ivWalk'", AppCompatImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", AppCompatTextView.class);
    target.ivInTraffic = Utils.findRequiredViewAsType(source, R.id.ivInTraffic, "field 'ivInTraffic'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvInTraffic, "field 'cvInTraffic' and method 'onViewClicked'");
    target.cvInTraffic = Utils.castView(view, R.id.cvInTraffic, "field 'cvInTraffic'", CardView.class);
    inTrafficView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cvDuration = Utils.findRequiredViewAsType(source, R.id.cvDuration, "field 'cvDuration'", CardView.class);
    target.tvTrafficDuration = Utils.findRequiredViewAsType(source, R.id.tvTrafficDuration, "field 'tvTrafficDuration'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvDoneStops, "field 'tvDoneStops' and method 'onViewClicked'");
    target.tvDoneStops = Utils.castView(view, R.id.tvDoneStops, "field 'tvDoneStops'", AppCompatTextView.class);
    doneStopsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cvTrafficDuration = Utils.findRequiredViewAsType(source, R.id.cvTrafficDuration, "field 'cvTrafficDuration'", CardView.class);
    target.rvAddStops = Utils.findRequiredViewAsType(source, R.id.rvAddStops, "field 'rvAddStops'", CustomRecyclerViewForAddStops.class);
    view = Utils.findRequiredView(source, R.id.llNumberOfSTops, "field 'llNumberOfSTops' and method 'onViewClicked'");
    target.llNumberOfSTops = Utils.castView(view, R.id.llNumberOfSTops, "field 'llNumberOfSTops'", LinearLayout.class);
    numberOfStopsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvNumberOfStops = Utils.findRequiredViewAsType(source, R.id.tvNumberOfStops, "field 'tvNumberOfStops'", AppCompatTextView.class);
    // From here on, views get a listener but no activity field, so backView is the only reference
    // to this view held by either class.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvMap, "method 'onViewClicked'");
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvBike, "method 'onViewClicked'");
    bikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvCar, "method 'onViewClicked'");
    carView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvTransit, "method 'onViewClicked'");
    transitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvWalk, "method 'onViewClicked'");
    walkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Calling this before the constructor has finished is impossible through this class, but calling
   * it twice throws on the second call.
   */
  @Override
  public void unbind() {
    RouteFindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so even if a later step failed, a retry would still be
    // rejected as already unbound.
    this.target = null;

    // After this, any activity code that reads these fields sees null and will throw if it
    // dereferences them, so it must not run after unbind.
    target.tvSource = null;
    target.tvDestination = null;
    target.llVehicleOption = null;
    target.ivAddLocation = null;
    target.ivCar = null;
    target.ivTransit = null;
    target.ivBike = null;
    target.ivWalk = null;
    target.tvDuration = null;
    target.ivInTraffic = null;
    target.cvInTraffic = null;
    target.cvDuration = null;
    target.tvTrafficDuration = null;
    target.tvDoneStops = null;
    target.cvTrafficDuration = null;
    target.rvAddStops = null;
    target.llNumberOfSTops = null;
    target.tvNumberOfStops = null;

    // Removing each listener matters because the anonymous listeners capture target; a view that
    // outlived the activity would otherwise keep the activity reachable.
    sourceView.setOnClickListener(null);
    sourceView = null;
    destinationView.setOnClickListener(null);
    destinationView = null;
    addLocationView.setOnClickListener(null);
    addLocationView = null;
    inTrafficView.setOnClickListener(null);
    inTrafficView = null;
    doneStopsView.setOnClickListener(null);
    doneStopsView = null;
    numberOfStopsView.setOnClickListener(null);
    numberOfStopsView = null;
    backView.setOnClickListener(null);
    backView = null;
    mapView.setOnClickListener(null);
    mapView = null;
    bikeView.setOnClickListener(null);
    bikeView = null;
    carView.setOnClickListener(null);
    carView = null;
    transitView.setOnClickListener(null);
    transitView = null;
    walkView.setOnClickListener(null);
    walkView = null;
  }
}
