/*
 * Connects StreetViewActivity's view fields to views found in a source view and routes clicks on
 * the title, back button, arrow card and more button to the activity's onViewClicked. The
 * constructor looks up each view by id and fails if one is missing or of the wrong type. It keeps
 * the four clickable views so unbind can remove their listeners. unbind may run once: it nulls
 * every field, detaches the listeners and drops its own references.
 */
package com.symedor.mylocation.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.mylocation.R;
import com.symedor.mylocation.utils.view.CustomRecyclerView;

import me.relex.circleindicator.CircleIndicator2;

public class StreetViewActivity_ViewBinding implements Unbinder {
  private StreetViewActivity target;

  /**
   * These four references exist only so unbind can detach the click listeners after the activity's
   * fields are nulled.
   */
  private View tvTitleClickView;

  private View ivBackClickView;

  private View cvArrowDownClickView;

  private View ivMoreClickView;

  public StreetViewActivity_ViewBinding(StreetViewActivity target, View source) {
    this.target = target;

    // Clickable views are first found as a plain View so a listener can be attached, then cast to
    // the field's type. The other views are found and cast in one call.
    View view;
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    tvTitleClickView = view;
    // Each click passes on the clicked view, so onViewClicked can tell the four sources apart by
    // it. DebouncingOnClickListener drops a click that arrives before the previous one's re-enable
    // has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handling get no stored reference, since unbind only has to null their
    // fields.
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.llFragment = Utils.findRequiredViewAsType(source, R.id.llFragment, "field 'llFragment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.ivArrowDown, "field 'ivArrowDown'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvArrowDown, "field 'cvArrowDown' and method 'onViewClicked'");
    target.cvArrowDown = Utils.castView(view, R.id.cvArrowDown, "field 'cvArrowDown'", CardView.class);
    cvArrowDownClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", AppCompatTextView.class);
    target.tvLocationAccuracy = Utils.findRequiredViewAsType(source, R.id.tvLocationAccuracy, "field 'tvLocationAccuracy'", AppCompatTextView.class);
    target.tvLatitude = Utils.findRequiredViewAsType(source, R.id.tvLatitude, "field 'tvLatitude'", AppCompatTextView.class);
    target.tvLongitude = Utils.findRequiredViewAsType(source, R.id.tvLongitude, "field 'tvLongitude'", AppCompatTextView.class);
    target.cvAddressInfo = Utils.findRequiredViewAsType(source, R.id.cvAddressInfo, "field 'cvAddressInfo'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", AppCompatImageView.class);
    ivMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlBottomInfo = Utils.findRequiredViewAsType(source, R.id.rlBottomInfo, "field 'rlBottomInfo'", RelativeLayout.class);
    target.llLocationAccuracy = Utils.findRequiredViewAsType(source, R.id.llLocationAccuracy, "field 'llLocationAccuracy'", LinearLayout.class);
    target.rvAvailableImages = Utils.findRequiredViewAsType(source, R.id.rvAvailableImages, "field 'rvAvailableImages'", CustomRecyclerView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator2.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.llMapFragment = Utils.findRequiredViewAsType(source, R.id.llMapFragment, "field 'llMapFragment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StreetViewActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.pbProgress = null;
    target.llFragment = null;
    target.ivBack = null;
    target.ivArrowDown = null;
    target.cvArrowDown = null;
    target.tvLocation = null;
    target.tvLocationAccuracy = null;
    target.tvLatitude = null;
    target.tvLongitude = null;
    target.cvAddressInfo = null;
    target.ivMore = null;
    target.rlBottomInfo = null;
    target.llLocationAccuracy = null;
    target.rvAvailableImages = null;
    target.indicator = null;
    target.viewPager = null;
    target.llMapFragment = null;

    // The listeners are removed because each one captures target, and the views would otherwise
    // keep holding the activity after unbinding.
    tvTitleClickView.setOnClickListener(null);
    tvTitleClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    cvArrowDownClickView.setOnClickListener(null);
    cvArrowDownClickView = null;
    ivMoreClickView.setOnClickListener(null);
    ivMoreClickView = null;
  }
}
