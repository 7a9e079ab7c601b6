/*
 * Connects the fragment's view fields to views found in a source view and routes clicks on the
 * back button and on the province and district fields to the fragment's onClick. Each lookup needs
 * the view to exist with the expected type and throws otherwise, so a layout missing any of these
 * ids fails at bind time. unbind nulls every field, detaches the three click listeners and can run
 * only once.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;

public class SCStoreFragment_ViewBinding implements Unbinder {
  private SCStoreFragment target;

  /**
   * The three clicked views are kept here so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View btnBackView;
  private View txtProvinceView;
  private View txtDistrictView;

  /**
   * Runs on the UI thread. Each click goes through a debouncing listener that drops rapid repeat
   * clicks before calling target.onClick with the clicked view.
   */
  @UiThread
  public SCStoreFragment_ViewBinding(SCStoreFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing view says
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", AppCompatImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining fields only need a lookup and a type check, since no click handler is attached
    // to them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layoutBack'", RelativeLayout.class);
    target.layoutSelectTitle = Utils.findRequiredViewAsType(source, R.id.layout_select_title, "field 'layoutSelectTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_province, "field 'txtProvince' and method 'onClick'");
    target.txtProvince = Utils.castView(view, R.id.txt_province, "field 'txtProvince'", TextView.class);
    txtProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_district, "field 'txtDistrict' and method 'onClick'");
    target.txtDistrict = Utils.castView(view, R.id.txt_district, "field 'txtDistrict'", TextView.class);
    txtDistrictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutSelect = Utils.findRequiredViewAsType(source, R.id.layout_select, "field 'layoutSelect'", LinearLayout.class);
    target.layoutSelectLine = Utils.findRequiredViewAsType(source, R.id.layout_select_line, "field 'layoutSelectLine'", LinearLayout.class);
    target.markerOptionTitle = Utils.findRequiredViewAsType(source, R.id.marker_option_title, "field 'markerOptionTitle'", AppCompatTextView.class);
    target.markerOptionContent = Utils.findRequiredViewAsType(source, R.id.marker_option_content, "field 'markerOptionContent'", AppCompatTextView.class);
    target.markerOptionProgress = Utils.findRequiredViewAsType(source, R.id.marker_option_progress, "field 'markerOptionProgress'", ProgressLoading.class);
    target.markerOptionLayout = Utils.findRequiredViewAsType(source, R.id.marker_option_layout, "field 'markerOptionLayout'", RelativeLayout.class);
    target.fragmentSendLocationMarkerCenterIcon = Utils.findRequiredViewAsType(source, R.id.fragment_send_location_marker_center_icon, "field 'fragmentSendLocationMarkerCenterIcon'", AppCompatImageView.class);
    target.fragmentSendLocationFriendBtn = Utils.findRequiredViewAsType(source, R.id.fragment_send_location_friend_btn, "field 'fragmentSendLocationFriendBtn'", AppCompatImageView.class);
    target.layoutMap = Utils.findRequiredViewAsType(source, R.id.layout_map, "field 'layoutMap'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.txtDistrictTitle = Utils.findRequiredViewAsType(source, R.id.txt_district_title, "field 'txtDistrictTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SCStoreFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.layoutBack = null;
    target.layoutSelectTitle = null;
    target.txtProvince = null;
    target.txtDistrict = null;
    target.layoutSelect = null;
    target.layoutSelectLine = null;
    target.markerOptionTitle = null;
    target.markerOptionContent = null;
    target.markerOptionProgress = null;
    target.markerOptionLayout = null;
    target.fragmentSendLocationMarkerCenterIcon = null;
    target.fragmentSendLocationFriendBtn = null;
    target.layoutMap = null;
    target.recyclerView = null;
    target.txtDistrictTitle = null;
    target.tvMsg = null;

    // Removing the listeners stops later clicks from reaching a fragment whose view fields are
    // already null.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtProvinceView.setOnClickListener(null);
    txtProvinceView = null;
    txtDistrictView.setOnClickListener(null);
    txtDistrictView = null;
  }
}
