/*
 * Binds views from a layout root onto an AutoSaveLocationActivity's fields and sends clicks on the
 * add button and the toolbar card to the activity's onViewClicked. The constructor looks up each
 * required view and keeps the two clickable views so unbind can later remove their listeners.
 * unbind works once; a second call throws.
 */
package com.symedor.mylocation.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.mylocation.R;
import com.symedor.mylocation.utils.view.CustomRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AutoSaveLocationActivity_ViewBinding implements Unbinder {
  private AutoSaveLocationActivity target;

  /**
   * Kept so unbind can remove the click listener even after target.fabAdd is set to null.
   */
  private View fabAddView;

  private View cvToolBarView;

  public AutoSaveLocationActivity_ViewBinding(final AutoSaveLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is of
    // another type.
    target.rvAutoLocation = Utils.findRequiredViewAsType(source, R.id.rvAutoLocation, "field 'rvAutoLocation'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_Add, "field 'fabAdd' and method 'onViewClicked'");
    target.fabAdd = Utils.castView(view, R.id.fab_Add, "field 'fabAdd'", FloatingActionButton.class);
    fabAddView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The toolbar card has no activity field; it is looked up only to attach the shared handler,
    // so onViewClicked must tell views apart by id.
    view = Utils.findRequiredView(source, R.id.cvToolBar, "method 'onViewClicked'");
    cvToolBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AutoSaveLocationActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAutoLocation = null;
    target.llEmptyViewMain = null;
    target.flNativeAd = null;
    target.fabAdd = null;

    // Removing the listeners stops them, since they hold the activity, from keeping it reachable
    // through the views.
    fabAddView.setOnClickListener(null);
    fabAddView = null;
    cvToolBarView.setOnClickListener(null);
    cvToolBarView = null;
  }
}
