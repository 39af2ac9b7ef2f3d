/*
 * Binds the views of AddAutoSaveLocationActivity by id and sends clicks from nine of them to its
 * onViewClicked. The constructor looks up each view and stores it in the activity's matching field
 * where one exists. It also keeps its own reference to each clickable view so that unbind can
 * remove the listeners later. unbind clears both the activity's fields and these references, and
 * may run once only.
 */
package com.symedor.mylocation.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.mylocation.R;

public class AddAutoSaveLocationActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private AddAutoSaveLocationActivity target;

  /**
   * These references exist so unbind can detach the click listeners; cvToolBar and cvSave have no
   * field in the activity and are held only here.
   */
  private View startDateView;

  private View endDateView;

  private View startTimeView;

  private View endTimeView;

  private View halfHourView;

  private View oneHourView;

  private View twoHourView;

  private View toolBarView;

  private View saveView;

  public AddAutoSaveLocationActivity_ViewBinding(final AddAutoSaveLocationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvStartDate, "field 'tvStartDate' and method 'onViewClicked'");
    target.tvStartDate = Utils.castView(view, R.id.tvStartDate, "field 'tvStartDate'", AppCompatTextView.class);
    startDateView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been dispatched, so
    // a fast double tap does not open two pickers or save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndDate, "field 'tvEndDate' and method 'onViewClicked'");
    target.tvEndDate = Utils.castView(view, R.id.tvEndDate, "field 'tvEndDate'", AppCompatTextView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = Utils.castView(view, R.id.tvStartTime, "field 'tvStartTime'", AppCompatTextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tvEndTime, "field 'tvEndTime'", AppCompatTextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHalfHour, "field 'tvHalfHour' and method 'onViewClicked'");
    target.tvHalfHour = Utils.castView(view, R.id.tvHalfHour, "field 'tvHalfHour'", AppCompatTextView.class);
    halfHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOneHour, "field 'tvOneHour' and method 'onViewClicked'");
    target.tvOneHour = Utils.castView(view, R.id.tvOneHour, "field 'tvOneHour'", AppCompatTextView.class);
    oneHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTwoHour, "field 'tvTwoHour' and method 'onViewClicked'");
    target.tvTwoHour = Utils.castView(view, R.id.tvTwoHour, "field 'tvTwoHour'", AppCompatTextView.class);
    twoHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // edtTitle only fills the field and gets no click listener, so no reference to it is kept
    // here.
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.cvToolBar, "method 'onViewClicked'");
    toolBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvSave, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. The activity's view
   * fields are nulled first, then each listener is removed and its reference dropped.
   */
  @Override
  public void unbind() {
    AddAutoSaveLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvHalfHour = null;
    target.tvOneHour = null;
    target.tvTwoHour = null;
    target.edtTitle = null;

    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    halfHourView.setOnClickListener(null);
    halfHourView = null;
    oneHourView.setOnClickListener(null);
    oneHourView = null;
    twoHourView.setOnClickListener(null);
    twoHourView = null;
    toolBarView.setOnClickListener(null);
    toolBarView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
