/*
 * Connects PopupMissionDialog to its layout. The constructor fills the three view fields and
 * attaches debounced click listeners that call openLuckyWheel and onCloseClick. It keeps those two
 * button views so unbind can detach the listeners again. Every lookup is required, so a missing id
 * throws during binding.
 */
package com.jalrolix.mocha.fragment.game.lucky_wheel;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class PopupMissionDialog_ViewBinding implements Unbinder {
  private PopupMissionDialog target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View viewOpenGift;

  private View viewClose;

  @UiThread
  public PopupMissionDialog_ViewBinding(PopupMissionDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.imgOpenGift = Utils.findRequiredViewAsType(source, R.id.imgOpenGift, "field 'imgOpenGift'", AppCompatImageView.class);
    target.txtOpenGift = Utils.findRequiredViewAsType(source, R.id.txtOpenGift, "field 'txtOpenGift'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnOpenGift, "method 'openLuckyWheel'");
    viewOpenGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openLuckyWheel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onCloseClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    PopupMissionDialog target = this.target;
    // A second unbind throws, which is why the dialog calls it once, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imgOpenGift = null;
    target.txtOpenGift = null;

    // Detaching the listeners stops later taps from reaching a dialog whose view fields are now
    // null.
    viewOpenGift.setOnClickListener(null);
    viewOpenGift = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
