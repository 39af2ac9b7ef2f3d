/*
 * Binds BookMarkActivity's views. The constructor looks up each required view in source, assigns
 * it to the matching activity field, and routes taps on cvToolBar to onViewClicked through a
 * debounced listener. unbind reverses this once by clearing the fields and the listener.
 */
package com.symedor.mylocation.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.mylocation.R;
import com.symedor.mylocation.utils.view.CustomRecyclerView;

public class BookMarkActivity_ViewBinding implements Unbinder {
  private BookMarkActivity target;

  /**
   * Kept so that unbind can detach the click listener set on it.
   */
  private View viewToolBar;

  public BookMarkActivity_ViewBinding(final BookMarkActivity target, View source) {
    this.target = target;

    View view;
    target.rvBookMark = Utils.findRequiredViewAsType(source, R.id.rvBookMark, "field 'rvBookMark'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cvToolBar, "method 'onViewClicked'");
    viewToolBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BookMarkActivity target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBookMark = null;
    target.llEmptyViewMain = null;
    target.flNativeAd = null;
    target.rlMain = null;

    viewToolBar.setOnClickListener(null);
    viewToolBar = null;
  }
}
