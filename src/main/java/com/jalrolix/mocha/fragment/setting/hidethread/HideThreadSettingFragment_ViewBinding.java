package com.jalrolix.mocha.fragment.setting.hidethread;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.fragment.setting.BaseSettingFragment_ViewBinding;
import com.jalrolix.mocha.v5.widget.SwitchButton;

/**
 * Binds the fragment's views and routes the clicks of five of them to onViewClicked. The
 * superclass binding runs first, so the base settings views are in place before these are
 * assigned. Each clickable view is also kept in a field of its own, because unbind needs the view
 * itself to remove its listener after the target's fields are cleared. Views that only display
 * content are assigned with findRequiredViewAsType, with no listener. A missing view or a wrong
 * type fails here at bind time, not later on use.
 */
public class HideThreadSettingFragment_ViewBinding extends BaseSettingFragment_ViewBinding {
  private HideThreadSettingFragment target;

  /**
   * These references exist only for unbind, which detaches the click listener from each view.
   */
  private View tbUseFingerprintView;
  private View llUseFingerprintAsPinView;
  private View viewChangePinView;
  private View llResetPinView;
  private View icQuestionView;

  @UiThread
  public HideThreadSettingFragment_ViewBinding(HideThreadSettingFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView and castView are separate steps here because the untyped view is needed
    // both for the listener and for the stored reference.
    view = Utils.findRequiredView(source, R.id.tbUseFingerprint, "field 'tbUseFingerprint'");
    target.tbUseFingerprint = Utils.castView(view, R.id.tbUseFingerprint, "field 'tbUseFingerprint'", SwitchButton.class);
    tbUseFingerprintView = view;
    // The debouncing listener ignores a further click that arrives before the previous click's
    // handling has been reset on the main thread, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUseFingerprintAsPin, "field 'llUseFingerprintAsPin'");
    target.llUseFingerprintAsPin = Utils.castView(view, R.id.llUseFingerprintAsPin, "field 'llUseFingerprintAsPin'", ConstraintLayout.class);
    llUseFingerprintAsPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewChangePIN, "field 'viewChangePin'");
    target.viewChangePin = Utils.castView(view, R.id.viewChangePIN, "field 'viewChangePin'", LinearLayoutCompat.class);
    viewChangePinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text views and icons below are only restyled by the fragment, so they get no click
    // listener.
    target.tvChangePin = Utils.findRequiredViewAsType(source, R.id.tvChangePIN, "field 'tvChangePin'", AppCompatTextView.class);
    target.tvTitleResetPin = Utils.findRequiredViewAsType(source, R.id.tvTitleResetPin, "field 'tvTitleResetPin'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llResetPin, "field 'llResetPin'");
    target.llResetPin = Utils.castView(view, R.id.llResetPin, "field 'llResetPin'", LinearLayoutCompat.class);
    llResetPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUseFingerprint = Utils.findRequiredViewAsType(source, R.id.tvUseFingerprint, "field 'tvUseFingerprint'", AppCompatTextView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tvHelp, "field 'tvHelp'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.icQuestion, "field 'icQuestion'");
    target.icQuestion = Utils.castView(view, R.id.icQuestion, "field 'icQuestion'", AppCompatImageView.class);
    icQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.icNextOne = Utils.findRequiredViewAsType(source, R.id.icNextOne, "field 'icNextOne'", AppCompatImageView.class);
    target.icNextTwo = Utils.findRequiredViewAsType(source, R.id.icNextTwo, "field 'icNextTwo'", AppCompatImageView.class);
  }

  /**
   * Throws IllegalStateException if called twice. The target's fields are cleared, then the
   * listeners are detached and the stored views released, and the superclass unbinds last,
   * reversing the order used when binding.
   */
  @Override
  public void unbind() {
    HideThreadSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbUseFingerprint = null;
    target.llUseFingerprintAsPin = null;
    target.viewChangePin = null;
    target.tvChangePin = null;
    target.tvTitleResetPin = null;
    target.llResetPin = null;
    target.tvUseFingerprint = null;
    target.tvHelp = null;
    target.icQuestion = null;
    target.icNextOne = null;
    target.icNextTwo = null;

    // Removing each listener drops the anonymous listener's hold on the fragment, which would
    // otherwise stay reachable from a view that outlives it.
    tbUseFingerprintView.setOnClickListener(null);
    tbUseFingerprintView = null;
    llUseFingerprintAsPinView.setOnClickListener(null);
    llUseFingerprintAsPinView = null;
    viewChangePinView.setOnClickListener(null);
    viewChangePinView = null;
    llResetPinView.setOnClickListener(null);
    llResetPinView = null;
    icQuestionView.setOnClickListener(null);
    icQuestionView = null;

    super.unbind();
  }
}
