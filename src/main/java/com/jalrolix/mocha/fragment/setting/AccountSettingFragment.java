/*
 * Shows the account settings screen and forwards each row tap to the host activity through
 * MainSettingFragment.MainSettingListener. initView makes the backup and hide-chat rows visible,
 * and onActivityCreated sets the toolbar title. The deactivate row opens a confirm dialog whose
 * confirm button calls onDeactivate and whose cancel button opens a backup deep link. onAttach
 * fails at once when the host does not implement the listener.
 */
package com.jalrolix.mocha.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.util.Logger;

import ui.dialog.ConfirmFragment;

import listener.DialogListeners;

public class AccountSettingFragment extends BaseSettingFragment {

    private static final String TAG = AccountSettingFragment.class.getSimpleName();
    @BindView(R.id.setting_backup)
    LinearLayoutCompat settingBackup;
    @BindView(R.id.setting_hide_thread_chat)
    LinearLayoutCompat settingHideThreadChat;

    @BindView(R.id.setting_deactive_account)
    LinearLayoutCompat settingDeactiveAccount;

    /**
     * Host cast in onAttach, and each use checks it for null before calling.
     */
    private MainSettingFragment.MainSettingListener listener;

    public static AccountSettingFragment newInstance() {
        return new AccountSettingFragment();
    }

    @Override
    protected void initView(View view) {
        // Both rows are forced visible here, whatever visibility the layout gives them.
        settingBackup.setVisibility(View.VISIBLE);
        settingHideThreadChat.setVisibility(View.VISIBLE);
    }

    public void showLogoutDialog(SettingActivity settingActivity) {
        // The negative label is the backup text and the positive label is logout, so the cancel
        // path routes to backup rather than just closing.
        ConfirmFragment confirmFragment = ConfirmFragment.newInstance
                (getString(R.string.logout), getString(R.string.logout_body), 0, R.string.bk_backup, R.string.logout);
        confirmFragment.setActionListener(new DialogListeners.ActionSheetListener() {
            @Override
            public void onConfirm(int which) {
                if(listener != null) {
                    listener.onDeactivate();
                }
            }

            @Override
            public void onCancel() {
                DeepLinkRouter.getInstance().openHaloLink(activity, "halotel://backup");
            }
        });
        // Shown through the child fragment manager with an empty tag, so the dialog belongs to
        // this fragment rather than the activity.
        confirmFragment.show(getChildFragmentManager(), "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(R.string.title_account);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (MainSettingFragment.MainSettingListener) context;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentSettingListener");
        }
    }

    /**
     * The four ids map to listener calls whose names differ from the rows. The lock-app row calls
     * onBackAction, backup calls onRefreshRequested, hide-chat calls onAccountAction, and
     * deactivate opens the logout dialog. Any other id falls through the switch and is ignored.
     */
    @OnClick({R.id.settingLockApp,
            R.id.setting_backup,
            R.id.setting_deactive_account,
            R.id.setting_hide_thread_chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.settingLockApp:
                if (listener != null) {
                    listener.onBackAction();
                }
                break;
            case R.id.setting_backup:
                if (listener != null) {
                    listener.onRefreshRequested();
                }
                break;
            case R.id.setting_deactive_account:
                showLogoutDialog(activity);
                break;
            case R.id.setting_hide_thread_chat:
                if (listener != null) {
                    listener.onAccountAction();
                }
                break;
        }
    }

    /**
     * Returns the class simple name used as the log tag, not a localized string; the visible title
     * is set in onActivityCreated.
     */
    @Override
    public String getTitle() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_setting_v5;
    }
}
