/*
 * Connects the account fragment's fields to views in its layout and routes clicks on the back and
 * showroom buttons to the fragment's onClick. The constructor finds each required view by id,
 * failing if one is missing or has the wrong type. It keeps the two clickable views so that unbind
 * can detach their listeners. unbind nulls every field, removes both listeners and may run only
 * once.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class SCAccountDetailInfoFragment_ViewBinding implements Unbinder {
  private SCAccountDetailInfoFragment target;

  /**
   * Held here because unbind nulls the fragment's own fields before it removes the click
   * listeners.
   */
  private View btnBackView;

  private View btnFindAShowroomView;

  @UiThread
  public SCAccountDetailInfoFragment_ViewBinding(final SCAccountDetailInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // The same view serves as a field and as a click source. The debouncing listener drops rapid
    // repeat clicks before they reach the fragment.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", AppCompatImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", AppCompatTextView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layoutBack'", RelativeLayout.class);
    target.imvAvatar = Utils.findRequiredViewAsType(source, R.id.imvAvatar, "field 'imvAvatar'", CircleImageView.class);
    target.tvContactAvatar = Utils.findRequiredViewAsType(source, R.id.tv_contact_avatar, "field 'tvContactAvatar'", AppCompatTextView.class);
    target.tvAvatarDefault = Utils.findRequiredViewAsType(source, R.id.tv_avatar_default, "field 'tvAvatarDefault'", AppCompatTextView.class);
    target.layoutProfileAvatar = Utils.findRequiredViewAsType(source, R.id.layout_profile_avatar, "field 'layoutProfileAvatar'", RelativeLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", AppCompatTextView.class);
    target.txtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txt_phone_number, "field 'txtPhoneNumber'", AppCompatTextView.class);
    target.txtToChangeInfo = Utils.findRequiredViewAsType(source, R.id.txt_to_change_info, "field 'txtToChangeInfo'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_find_a_showroom, "field 'btnFindAShowroom' and method 'onClick'");
    target.btnFindAShowroom = Utils.castView(view, R.id.btn_find_a_showroom, "field 'btnFindAShowroom'", AppCompatTextView.class);
    btnFindAShowroomView = view;
    // Same wiring as the back button, so both buttons share the fragment's single onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingViewSC.class);
  }

  @Override
  public void unbind() {
    SCAccountDetailInfoFragment target = this.target;
    // A second unbind throws, so the fragment's onDestroyView must call it exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtTitle = null;
    target.layoutBack = null;
    target.imvAvatar = null;
    target.tvContactAvatar = null;
    target.tvAvatarDefault = null;
    target.layoutProfileAvatar = null;
    target.txtName = null;
    target.txtPhoneNumber = null;
    target.txtToChangeInfo = null;
    target.btnFindAShowroom = null;
    target.recyclerView = null;
    target.loadingView = null;

    // Removing the listeners stops the views from keeping the fragment reachable through their
    // click handlers after unbind.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnFindAShowroomView.setOnClickListener(null);
    btnFindAShowroomView = null;
  }
}
