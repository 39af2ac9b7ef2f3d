/*
 * Connects SaveCurrentLocationMapActivity to its inflated layout. The constructor looks up each
 * view by id and stores it in the matching activity field. It also puts a debouncing click
 * listener on twelve views, and every listener forwards to the activity's single
 * onViewClicked(View). unbind undoes both steps: it nulls the activity's fields and removes each
 * listener. Construct once, then unbind once; a second unbind throws IllegalStateException.
 */
package com.symedor.mylocation.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.mylocation.R;

public class SaveCurrentLocationMapActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from the constructor until unbind, and also acts as the "still bound"
   * flag: null means unbind has already run.
   */
  private SaveCurrentLocationMapActivity activity;

  /**
   * Click targets are kept here as well as on the activity so that unbind can remove their
   * listeners. Seven of them, tvShareLocation through tvNearBy, have no field on the activity at
   * all.
   */
  private View cvAddressToolbarView;

  private View tvCopyAddressView;

  private View ivChangeMapTypeView;

  private View ivMoreView;

  private View tvSaveView;

  private View tvShareLocationView;

  private View ivNavigateToMapView;

  private View tvCopyInfoView;

  private View tvCopyCoordinatesView;

  private View ivRefreshMapView;

  private View ivTrafficViewView;

  private View tvNearByView;

  /**
   * The source view must already contain every id used below. Each findRequiredView call fails as
   * soon as an id is missing, and its description string names the field or method that needed it.
   * That can leave the target partly bound.
   */
  public SaveCurrentLocationMapActivity_ViewBinding(SaveCurrentLocationMapActivity target,
      View source) {
    this.activity = target;

    // findRequiredViewAsType finds and casts in one call; a view whose class does not match
    // CardView fails here instead of at first use.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.cvProgress, "field 'progressBar'", CardView.class);
    target.cvAddressInfo = Utils.findRequiredViewAsType(source, R.id.cvAddressInfo, "field 'cvAddressInfo'", CardView.class);
    // Reused for each click target, because the same View object must be stored for unbind and
    // must also get the listener.
    View view;
    // For a view that is both a field and a click target, it is found once untyped and then cast.
    // That way the object stored in cvAddressToolbarView is exactly the one assigned to the
    // activity field.
    view = Utils.findRequiredView(source, R.id.cvAddressToolbar, "field 'cvAddressToolbar' and method 'onViewClicked'");
    target.cvAddressToolbar = Utils.castView(view, R.id.cvAddressToolbar, "field 'cvAddressToolbar'", CardView.class);
    cvAddressToolbarView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick. The anonymous
    // class captures target, so this view keeps the activity reachable until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAddressToolbar = Utils.findRequiredViewAsType(source, R.id.tvAddressToolbar, "field 'tvAddressToolbar'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvCopyAddress, "field 'tvCopyAddress' and method 'onViewClicked'");
    target.tvCopyAddress = Utils.castView(view, R.id.tvCopyAddress, "field 'tvCopyAddress'", AppCompatTextView.class);
    tvCopyAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivChangeMapType, "field 'ivChangeMapType' and method 'onViewClicked'");
    target.ivChangeMapType = Utils.castView(view, R.id.ivChangeMapType, "field 'ivChangeMapType'", AppCompatImageView.class);
    ivChangeMapTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPleaseWait = Utils.findRequiredViewAsType(source, R.id.tvPleaseWait, "field 'tvPleaseWait'", AppCompatTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", AppCompatTextView.class);
    target.tvLocationAccuracy = Utils.findRequiredViewAsType(source, R.id.tvLocationAccuracy, "field 'tvLocationAccuracy'", AppCompatTextView.class);
    target.tvLatitude = Utils.findRequiredViewAsType(source, R.id.tvLatitude, "field 'tvLatitude'", AppCompatTextView.class);
    target.tvLongitude = Utils.findRequiredViewAsType(source, R.id.tvLongitude, "field 'tvLongitude'", AppCompatTextView.class);
    target.tvDateNTime = Utils.findRequiredViewAsType(source, R.id.tvDateNTime, "field 'tvDateNTime'", AppCompatTextView.class);
    target.contentMap = Utils.findRequiredViewAsType(source, R.id.content_map, "field 'contentMap'", FrameLayout.class);
    target.tvLatitudeBelow = Utils.findRequiredViewAsType(source, R.id.tvLatitudeBelow, "field 'tvLatitudeBelow'", AppCompatTextView.class);
    target.tvLongitudeBelow = Utils.findRequiredViewAsType(source, R.id.tvLongitudeBelow, "field 'tvLongitudeBelow'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", AppCompatImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rlBottomBar, "field 'rlBottomBar'", RelativeLayout.class);
    target.llDateNTime = Utils.findRequiredViewAsType(source, R.id.llDateNTime, "field 'llDateNTime'", LinearLayout.class);
    target.tvWhenRemind = Utils.findRequiredViewAsType(source, R.id.tvWhenRemind, "field 'tvWhenRemind'", AppCompatTextView.class);
    target.llRemindWhen = Utils.findRequiredViewAsType(source, R.id.llRemindWhen, "field 'llRemindWhen'", LinearLayout.class);
    target.tvRemindAs = Utils.findRequiredViewAsType(source, R.id.tvRemindAs, "field 'tvRemindAs'", AppCompatTextView.class);
    target.llRemindAs = Utils.findRequiredViewAsType(source, R.id.llRemindAs, "field 'llRemindAs'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", AppCompatTextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llLocationAccuracy = Utils.findRequiredViewAsType(source, R.id.llLocationAccuracy, "field 'llLocationAccuracy'", LinearLayout.class);
    // From here on the views only get a listener and no activity field. That is why the
    // description names just the method and no castView call follows.
    view = Utils.findRequiredView(source, R.id.tvShareLocation, "method 'onViewClicked'");
    tvShareLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNavigateToMap, "method 'onViewClicked'");
    ivNavigateToMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCopyInfo, "method 'onViewClicked'");
    tvCopyInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCopyCoordinates, "method 'onViewClicked'");
    tvCopyCoordinatesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRefreshMap, "method 'onViewClicked'");
    ivRefreshMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTrafficView, "method 'onViewClicked'");
    ivTrafficViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNearBy, "method 'onViewClicked'");
    tvNearByView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Order matters: clear the activity reference first, then null its fields, then detach
   * listeners. Because activity is cleared first, a second call fails at the guard, even if this
   * one stops partway through.
   */
  @Override
  public void unbind() {
    SaveCurrentLocationMapActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Each field set in the constructor is nulled so the activity stops holding views from the
    // layout it was bound to.
    target.progressBar = null;
    target.cvAddressInfo = null;
    target.cvAddressToolbar = null;
    target.tvAddressToolbar = null;
    target.tvCopyAddress = null;
    target.tvCount = null;
    target.ivChangeMapType = null;
    target.tvPleaseWait = null;
    target.tvLocation = null;
    target.tvLocationAccuracy = null;
    target.tvLatitude = null;
    target.tvLongitude = null;
    target.tvDateNTime = null;
    target.contentMap = null;
    target.tvLatitudeBelow = null;
    target.tvLongitudeBelow = null;
    target.ivMore = null;
    target.rlBottomBar = null;
    target.llDateNTime = null;
    target.tvWhenRemind = null;
    target.llRemindWhen = null;
    target.tvRemindAs = null;
    target.llRemindAs = null;
    target.tvSave = null;
    target.llLocationAccuracy = null;

    // Removing the listener drops the anonymous class and its captured target. Nulling the stored
    // view also lets the layout be collected apart from this binding object.
    cvAddressToolbarView.setOnClickListener(null);
    cvAddressToolbarView = null;
    tvCopyAddressView.setOnClickListener(null);
    tvCopyAddressView = null;
    ivChangeMapTypeView.setOnClickListener(null);
    ivChangeMapTypeView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvShareLocationView.setOnClickListener(null);
    tvShareLocationView = null;
    ivNavigateToMapView.setOnClickListener(null);
    ivNavigateToMapView = null;
    tvCopyInfoView.setOnClickListener(null);
    tvCopyInfoView = null;
    tvCopyCoordinatesView.setOnClickListener(null);
    tvCopyCoordinatesView = null;
    ivRefreshMapView.setOnClickListener(null);
    ivRefreshMapView = null;
    ivTrafficViewView.setOnClickListener(null);
    ivTrafficViewView = null;
    tvNearByView.setOnClickListener(null);
    tvNearByView = null;
  }
}
