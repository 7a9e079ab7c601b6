/*
 * Binds AccountSettingFragment's three LinearLayoutCompat row fields and sends taps on four rows
 * to one onViewClicked handler. The fourth tapped row is the lock-app row, which has no field.
 * unbind() clears the fields and then removes the listeners through the views this binding kept.
 */
package com.jalrolix.mocha.fragment.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.halotel.superapp.R;

/**
 * ButterKnife binding of the account settings: the three rows it keeps, and the four rows whose
 * taps go to onViewClicked.
 */
public class AccountSettingFragment_ViewBinding implements Unbinder {
  private AccountSettingFragment target;

  private View settingLockAppView;
  private View settingBackupView;
  private View settingDeactiveAccountView;
  private View settingHideThreadChatView;

  @UiThread
  public AccountSettingFragment_ViewBinding(final AccountSettingFragment target, View source) {
    this.target = target;

    View view;
    // One debouncing listener serves all four rows; it passes on the tapped view, so onViewClicked
    // can tell the rows apart by it.
    DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // Found only to attach the listener. The fragment has no field for this row, so its view is
    // kept solely in settingLockAppView.
    view = Utils.findRequiredView(source, R.id.settingLockApp, "method 'onViewClicked'");
    settingLockAppView = view;
    view.setOnClickListener(clickListener);
    view = Utils.findRequiredView(source, R.id.setting_backup, "field 'settingBackup' and method 'onViewClicked'");
    target.settingBackup = Utils.castView(view, R.id.setting_backup, "field 'settingBackup'", LinearLayoutCompat.class);
    settingBackupView = view;
    view.setOnClickListener(clickListener);
    view = Utils.findRequiredView(source, R.id.setting_deactive_account, "field 'settingDeactiveAccount' and method 'onViewClicked'");
    target.settingDeactiveAccount = Utils.castView(view, R.id.setting_deactive_account, "field 'settingDeactiveAccount'", LinearLayoutCompat.class);
    settingDeactiveAccountView = view;
    view.setOnClickListener(clickListener);
    view = Utils.findRequiredView(source, R.id.setting_hide_thread_chat, "field 'settingHideThreadChat' and method 'onViewClicked'");
    target.settingHideThreadChat = Utils.castView(view, R.id.setting_hide_thread_chat, "field 'settingHideThreadChat'", LinearLayoutCompat.class);
    settingHideThreadChatView = view;
    view.setOnClickListener(clickListener);
  }

  @Override
  public void unbind() {
    AccountSettingFragment target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingBackup = null;
    target.settingDeactiveAccount = null;
    target.settingHideThreadChat = null;

    // Removing the shared listener from each row drops the last reference from these views to the
    // fragment that the listener captured.
    settingLockAppView.setOnClickListener(null);
    settingLockAppView = null;
    settingBackupView.setOnClickListener(null);
    settingBackupView = null;
    settingDeactiveAccountView.setOnClickListener(null);
    settingDeactiveAccountView = null;
    settingHideThreadChatView.setOnClickListener(null);
    settingHideThreadChatView = null;
  }
}
