/*
 * Binds the text views of SettingNotificationFragment's layout into that fragment's fields and
 * clears them again. The constructor runs the base binding first, then looks up each view by id,
 * requiring it to exist and to be an AppCompatTextView; if not, the error message names the quoted
 * field. unbind may be called once: it drops its own reference first, nulls each field so the
 * fragment holds no views, then lets the base class clear its part.
 */
package com.jalrolix.mocha.fragment.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.halotel.superapp.R;

public class SettingNotificationFragment_ViewBinding extends BaseSettingFragment_ViewBinding {
  /**
   * Kept so that unbind can reach the fragment's fields without being passed the fragment again.
   */
  private SettingNotificationFragment c;

  @UiThread
  public SettingNotificationFragment_ViewBinding(SettingNotificationFragment c, View view) {
    super(c, view);
    this.c = c;

    // Each lookup fails at bind time, naming its field, if the id is missing from the layout, so
    // removing one of these ids from the layout breaks this screen as soon as it is bound.
    c.tvNotificationOnOff = Utils.findRequiredViewAsType(view, R.id.txtStateNotification, "field 'tvNotificationOnOff'", AppCompatTextView.class);
    c.tvNotificationDes = Utils.findRequiredViewAsType(view, R.id.tvNotificationDescription, "field 'tvNotificationDes'", AppCompatTextView.class);
    c.tvTitleQuickReply = Utils.findRequiredViewAsType(view, R.id.tvTitleQuickReply, "field 'tvTitleQuickReply'", AppCompatTextView.class);
    c.tvQuickReplyDescription = Utils.findRequiredViewAsType(view, R.id.tvQuickReplyDes, "field 'tvQuickReplyDescription'", AppCompatTextView.class);
    c.tvQuickReplyUnlock = Utils.findRequiredViewAsType(view, R.id.txtQuickReplyUnlock, "field 'tvQuickReplyUnlock'", AppCompatTextView.class);
    c.tvQuickReplyUnlockDes = Utils.findRequiredViewAsType(view, R.id.txtQuickReplyUnlockDes, "field 'tvQuickReplyUnlockDes'", AppCompatTextView.class);
    c.tvAllowPreviewMessage = Utils.findRequiredViewAsType(view, R.id.txtAllowPreviewMessage, "field 'tvAllowPreviewMessage'", AppCompatTextView.class);
    c.tvAllowPreviewMessageDes = Utils.findRequiredViewAsType(view, R.id.txtAllowPreviewMessageDes, "field 'tvAllowPreviewMessageDes'", AppCompatTextView.class);
    c.tvNotifyNewUser = Utils.findRequiredViewAsType(view, R.id.txtNotifyNewUser, "field 'tvNotifyNewUser'", AppCompatTextView.class);
    c.tvNofityNewUserDes = Utils.findRequiredViewAsType(view, R.id.txtNotifyNewUserDes, "field 'tvNofityNewUserDes'", AppCompatTextView.class);
    c.tvSettingRingtone = Utils.findRequiredViewAsType(view, R.id.txtSettingRingtone, "field 'tvSettingRingtone'", AppCompatTextView.class);
    c.tvSettingRingtoneDes = Utils.findRequiredViewAsType(view, R.id.txtSettingRingtoneDes, "field 'tvSettingRingtoneDes'", AppCompatTextView.class);
    c.tvSettingVibrate = Utils.findRequiredViewAsType(view, R.id.txtSettingVibrate, "field 'tvSettingVibrate'", AppCompatTextView.class);
    c.tvSettingVibrateDes = Utils.findRequiredViewAsType(view, R.id.txtSettingVibrateDes, "field 'tvSettingVibrateDes'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SettingNotificationFragment c = this.c;
    if (c == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so a second unbind hits the null check and throws
    // instead of clearing again.
    this.c = null;

    c.tvNotificationOnOff = null;
    c.tvNotificationDes = null;
    c.tvTitleQuickReply = null;
    c.tvQuickReplyDescription = null;
    c.tvQuickReplyUnlock = null;
    c.tvQuickReplyUnlockDes = null;
    c.tvAllowPreviewMessage = null;
    c.tvAllowPreviewMessageDes = null;
    c.tvNotifyNewUser = null;
    c.tvNofityNewUserDes = null;
    c.tvSettingRingtone = null;
    c.tvSettingRingtoneDes = null;
    c.tvSettingVibrate = null;
    c.tvSettingVibrateDes = null;

    super.unbind();
  }
}
