/*
 * Connects a HeaderProfileHolder to its thirteen views. The constructor looks up each id under
 * source and assigns the field, and unbind sets all of them back to null. Unlike the other row
 * bindings here, every lookup is required, so a layout that lacks any of these ids makes
 * construction throw rather than leave a null field.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class HeaderProfileHolder_ViewBinding implements Unbinder {
  private HeaderProfileHolder target;

  @UiThread
  public HeaderProfileHolder_ViewBinding(HeaderProfileHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view is not of the given class.
    target.tvAvatarDefault = Utils.findRequiredViewAsType(source, R.id.tv_avatar_default, "field 'tvAvatarDefault'", TextView.class);
    target.tvContactAvatar = Utils.findRequiredViewAsType(source, R.id.tv_contact_avatar, "field 'tvContactAvatar'", TextView.class);
    target.ivProfileAvatar = Utils.findRequiredViewAsType(source, R.id.iv_profile_avatar, "field 'ivProfileAvatar'", CircleImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EllipsisTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // viewPackageInfo and btnLearnMore are needed only as plain Views, so they skip the type cast.
    target.viewPackageInfo = Utils.findRequiredView(source, R.id.layout_package_info, "field 'viewPackageInfo'");
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tvPackageName'", TextView.class);
    target.tvDataLeft = Utils.findRequiredViewAsType(source, R.id.tv_data_left, "field 'tvDataLeft'", TextView.class);
    target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_date, "field 'tvExpireDate'", TextView.class);
    target.btnLearnMore = Utils.findRequiredView(source, R.id.button_learn_more, "field 'btnLearnMore'");
  }

  @Override
  public void unbind() {
    HeaderProfileHolder target = this.target;
    // Throws on a second call, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAvatarDefault = null;
    target.tvContactAvatar = null;
    target.ivProfileAvatar = null;
    target.ivCover = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.viewPackageInfo = null;
    target.tvPackageName = null;
    target.tvDataLeft = null;
    target.tvExpireDate = null;
    target.btnLearnMore = null;
  }
}
