/*
 * Binds DemoActivity's views. It assigns ivLogo, tvName, tvDescription and tvNavigate from source
 * and sets debounced click listeners on tvNavigate and tvSkip. unbind clears those fields and
 * listeners and can run only once.
 */
package com.symedor.mylocation.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.mylocation.R;

public class DemoActivity_ViewBinding implements Unbinder {
  private DemoActivity target;

  private View viewNavigate;

  private View viewSkip;

  public DemoActivity_ViewBinding(final DemoActivity target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    // tvNavigate is both a field and a click target, so it is looked up once, cast for the field,
    // and given the listener on the same View.
    view = Utils.findRequiredView(source, R.id.tvNavigate, "field 'tvNavigate', method 'onViewClicked', and method 'onViewClicked'");
    target.tvNavigate = Utils.castView(view, R.id.tvNavigate, "field 'tvNavigate'", AppCompatTextView.class);
    viewNavigate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The no-argument method runs first, then onViewClicked(View), which opens the store link.
        target.onViewClicked();
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSkip, "method 'onViewClicked'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Skip has only the View overload, which switches on the id to open MainActivity.
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DemoActivity target = this.target;
    // Throws when called a second time, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvDescription = null;
    target.tvNavigate = null;

    viewNavigate.setOnClickListener(null);
    viewNavigate = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
