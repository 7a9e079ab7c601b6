/*
 * Butter Knife binding for DataPackageDetailHolder. The constructor looks up the text views and
 * the root by id, and leaves any missing optional view null. It requires button_submit, stores it
 * as btnSubmit, and attaches a debouncing listener that calls onClickItem. It keeps its own
 * reference to the button so that unbind can detach the listener after nulling the holder's
 * fields. unbind works once only; a second call throws IllegalStateException.
 */
package com.jalrolix.mocha.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class DataPackageDetailHolder_ViewBinding implements Unbinder {
  private DataPackageDetailHolder target;

  private View viewButtonSubmit;

  @UiThread
  public DataPackageDetailHolder_ViewBinding(final DataPackageDetailHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvShortDesc = Utils.findOptionalViewAsType(source, R.id.tv_short_desc, "field 'tvShortDesc'", TextView.class);
    target.tvDesc = Utils.findOptionalViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    View view;
    // findRequiredView throws if button_submit is absent, so every layout used with this holder
    // must contain it.
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'onClickItem'");
    target.btnSubmit = Utils.castView(view, R.id.button_submit, "field 'btnSubmit'", TextView.class);
    viewButtonSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem();
      }
    });
    // A plain findViewById returns null when layout_root is absent, but the holder's constructor
    // then uses viewRoot directly.
    target.viewRoot = source.findViewById(R.id.layout_root);
  }

  @Override
  public void unbind() {
    DataPackageDetailHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvShortDesc = null;
    target.tvDesc = null;
    target.btnSubmit = null;
    target.viewRoot = null;

    // Removing the listener stops a later tap from calling onClickItem on a holder whose fields
    // are now null.
    viewButtonSubmit.setOnClickListener(null);
    viewButtonSubmit = null;
  }
}
