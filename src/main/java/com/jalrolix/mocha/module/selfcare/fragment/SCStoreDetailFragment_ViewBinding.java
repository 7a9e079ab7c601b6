/*
 * Connects SCStoreDetailFragment's annotated view fields and its click handler to views in the
 * inflated layout, and undoes that on unbind. The constructor looks up every id in source; a
 * missing view or a wrong type makes the lookup throw, with the description string naming the
 * field. The three buttons get debounced listeners that forward to target.onClick, and their views
 * are kept so unbind can detach them. unbind nulls every field and may run only once.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.textview.TextDrawableView;

public class SCStoreDetailFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private SCStoreDetailFragment target;

  /**
   * Kept only so unbind can remove this button's listener.
   */
  private View viewBtnBack;

  private View viewBtnDirection;

  private View viewBtnCall;

  @UiThread
  public SCStoreDetailFragment_ViewBinding(final SCStoreDetailFragment target, View source) {
    this.target = target;

    View view;
    // Buttons are found as plain Views and cast separately, because the same View is both stored
    // in the field and given the click listener. The other fields use findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", AppCompatImageView.class);
    viewBtnBack = view;
    // After a click, DebouncingOnClickListener ignores clicks on any debounced view until its
    // posted re-enable runs on the main thread, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layoutBack'", RelativeLayout.class);
    target.markerOptionTitle = Utils.findRequiredViewAsType(source, R.id.marker_option_title, "field 'markerOptionTitle'", AppCompatTextView.class);
    target.markerOptionContent = Utils.findRequiredViewAsType(source, R.id.marker_option_content, "field 'markerOptionContent'", AppCompatTextView.class);
    target.markerOptionProgress = Utils.findRequiredViewAsType(source, R.id.marker_option_progress, "field 'markerOptionProgress'", ProgressLoading.class);
    target.markerOptionLayout = Utils.findRequiredViewAsType(source, R.id.marker_option_layout, "field 'markerOptionLayout'", RelativeLayout.class);
    target.fragmentSendLocationMarkerCenterIcon = Utils.findRequiredViewAsType(source, R.id.fragment_send_location_marker_center_icon, "field 'fragmentSendLocationMarkerCenterIcon'", AppCompatImageView.class);
    target.fragmentSendLocationFriendBtn = Utils.findRequiredViewAsType(source, R.id.fragment_send_location_friend_btn, "field 'fragmentSendLocationFriendBtn'", AppCompatImageView.class);
    target.layoutMap = Utils.findRequiredViewAsType(source, R.id.layout_map, "field 'layoutMap'", RelativeLayout.class);
    target.txtStoreName = Utils.findRequiredViewAsType(source, R.id.txt_store_name, "field 'txtStoreName'", AppCompatTextView.class);
    target.imgDistance = Utils.findRequiredViewAsType(source, R.id.img_distance, "field 'imgDistance'", ImageView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", TextDrawableView.class);
    view = Utils.findRequiredView(source, R.id.btn_direction, "field 'btnDirection' and method 'onClick'");
    target.btnDirection = Utils.castView(view, R.id.btn_direction, "field 'btnDirection'", TextView.class);
    viewBtnDirection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imgTimeOpen = Utils.findRequiredViewAsType(source, R.id.img_time_open, "field 'imgTimeOpen'", ImageView.class);
    target.txtTimeOpen = Utils.findRequiredViewAsType(source, R.id.txt_time_open, "field 'txtTimeOpen'", TextDrawableView.class);
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'onClick'");
    target.btnCall = Utils.castView(view, R.id.btn_call, "field 'btnCall'", TextView.class);
    viewBtnCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // The field is cleared before the views are released, so a second call hits the null check and
    // throws.
    SCStoreDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.layoutBack = null;
    target.markerOptionTitle = null;
    target.markerOptionContent = null;
    target.markerOptionProgress = null;
    target.markerOptionLayout = null;
    target.fragmentSendLocationMarkerCenterIcon = null;
    target.fragmentSendLocationFriendBtn = null;
    target.layoutMap = null;
    target.txtStoreName = null;
    target.imgDistance = null;
    target.txtDistance = null;
    target.btnDirection = null;
    target.imgTimeOpen = null;
    target.txtTimeOpen = null;
    target.btnCall = null;
    target.layoutInfo = null;

    // Removing the listeners drops the anonymous instances that still reference the fragment.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnDirection.setOnClickListener(null);
    viewBtnDirection = null;
    viewBtnCall.setOnClickListener(null);
    viewBtnCall = null;
  }
}
