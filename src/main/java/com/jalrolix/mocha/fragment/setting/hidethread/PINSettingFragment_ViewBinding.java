/*
 * Connects PINSettingFragment's annotated fields to views found by id in the inflated layout, and
 * routes taps on the fingerprint icon and the back icon to its onViewClicked. The constructor does
 * every lookup at once. unbind nulls the fragment's fields and detaches both listeners, and a
 * second call throws.
 */
package com.jalrolix.mocha.fragment.setting.hidethread;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.v5.widget.ViewPIN;

public class PINSettingFragment_ViewBinding implements Unbinder {
  private PINSettingFragment target;

  /**
   * Kept so unbind can remove the listener from the same view after the fragment's field has been
   * cleared.
   */
  private View viewUseFingerprint;

  private View viewBackToolbar;

  @UiThread
  public PINSettingFragment_ViewBinding(final PINSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout has no view with this id or the view has another
    // type, so binding fails during onCreateView.
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.txtTitleToolbar, "field 'tvTitleToolbar'", AppCompatTextView.class);
    target.tvTitlePIN = Utils.findRequiredViewAsType(source, R.id.tvTitlePin, "field 'tvTitlePIN'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivUseFingerprint, "field 'ivUseFingerprint' and method 'onViewClicked'");
    target.ivUseFingerprint = Utils.castView(view, R.id.ivUseFingerprint, "field 'ivUseFingerprint'", CircleImageView.class);
    viewUseFingerprint = view;
    // DebouncingOnClickListener filters rapid repeat taps before passing the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNotePin = Utils.findRequiredViewAsType(source, R.id.tvNotePin, "field 'tvNotePin'", AppCompatTextView.class);
    target.viewPIN = Utils.findRequiredViewAsType(source, R.id.viewPIN, "field 'viewPIN'", ViewPIN.class);
    view = Utils.findRequiredView(source, R.id.icBackToolbar, "field 'icBackToolbar' and method 'onViewClicked'");
    target.icBackToolbar = Utils.castView(view, R.id.icBackToolbar, "field 'icBackToolbar'", AppCompatImageView.class);
    viewBackToolbar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PINSettingFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleToolbar = null;
    target.tvTitlePIN = null;
    target.ivUseFingerprint = null;
    target.tvNotePin = null;
    target.viewPIN = null;
    target.icBackToolbar = null;

    viewUseFingerprint.setOnClickListener(null);
    viewUseFingerprint = null;
    viewBackToolbar.setOnClickListener(null);
    viewBackToolbar = null;
  }
}
