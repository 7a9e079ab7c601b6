/*
 * Connects SCLoyaltyAccountInfoFragment's annotated view fields and click handlers to the views
 * under a given root. The constructor looks up each id, checks its type and assigns the matching
 * field, and it fails if a required view is absent. It also attaches debounced click listeners to
 * the avatar-edit and back views. unbind reverses all of this, nulling every field and listener,
 * and may run only once.
 */
package com.jalrolix.mocha.module.loyaltyNew.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.widget.EnhancedWrapContentViewPager;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

public class SCLoyaltyAccountInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings are already
   * cleared.
   */
  private SCLoyaltyAccountInfoFragment target;

  /**
   * Kept only so that unbind can detach the back click listener.
   */
  private View backView;

  /**
   * Kept only so that unbind can detach the avatar-edit click listener.
   */
  private View avatarEditView;

  @UiThread
  public SCLoyaltyAccountInfoFragment_ViewBinding(SCLoyaltyAccountInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", RoundedImageView.class);
    target.txtContactAvatar = Utils.findRequiredViewAsType(source, R.id.txtContactAvatar, "field 'txtContactAvatar'", AppCompatTextView.class);
    // One lookup serves both as the imgEditAvatar field and as the click source for
    // onChangeAvatarClick. The description names both so that an error about a missing id points
    // to each.
    view = Utils.findRequiredView(source, R.id.imgEditAvatar, "field 'imgEditAvatar' and method 'onChangeAvatarClick'");
    target.imgEditAvatar = Utils.castView(view, R.id.imgEditAvatar, "field 'imgEditAvatar'", AppCompatImageView.class);
    avatarEditView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the picker
    // dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeAvatarClick();
      }
    });
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", AppCompatTextView.class);
    target.txtRank = Utils.findRequiredViewAsType(source, R.id.txtRank, "field 'txtRank'", AppCompatTextView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", AppCompatTextView.class);
    target.txtBirthday = Utils.findRequiredViewAsType(source, R.id.txtBirthday, "field 'txtBirthday'", AppCompatTextView.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.txtGender, "field 'txtGender'", AppCompatTextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", AppCompatTextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", AppCompatTextView.class);
    target.txtExchangePoints = Utils.findRequiredViewAsType(source, R.id.txtExchangePoints, "field 'txtExchangePoints'", AppCompatTextView.class);
    target.txtExchangeDate = Utils.findRequiredViewAsType(source, R.id.txtExchangeDate, "field 'txtExchangeDate'", AppCompatTextView.class);
    target.txtExpirePoints = Utils.findRequiredViewAsType(source, R.id.txtExpirePoints, "field 'txtExpirePoints'", AppCompatTextView.class);
    target.txtExpireDate = Utils.findRequiredViewAsType(source, R.id.txtExpireDate, "field 'txtExpireDate'", AppCompatTextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", EnhancedWrapContentViewPager.class);
    // imgBack has no field; it is looked up only to attach the onBackClick handler.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    SCLoyaltyAccountInfoFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.txtContactAvatar = null;
    target.imgEditAvatar = null;
    target.txtName = null;
    target.txtRank = null;
    target.txtUserName = null;
    target.txtBirthday = null;
    target.txtGender = null;
    target.txtEmail = null;
    target.txtAddress = null;
    target.txtExchangePoints = null;
    target.txtExchangeDate = null;
    target.txtExpirePoints = null;
    target.txtExpireDate = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Detaching the listeners stops the released views from calling back into the fragment after
    // unbinding.
    avatarEditView.setOnClickListener(null);
    avatarEditView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
