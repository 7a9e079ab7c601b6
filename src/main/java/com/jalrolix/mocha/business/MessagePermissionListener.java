/*
 * Responds to the rationale dialog created by MessageActionCallback. Only a true result acts. It
 * dismisses the dialog, starts the application details settings screen for the app's package, and
 * calls PermissionUtil.showPermissionSettingIntro with the callback's permissions and code 101,
 * matching the dialog's code.
 */
package com.jalrolix.mocha.business;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.jalrolix.mocha.helper.PermissionUtil;
import com.jalrolix.mocha.ui.dialog.PermissionDialogFragment;

class MessagePermissionListener implements PermissionDialogFragment.PermissionCallback {

    private final MessageActionCallback callback;

    MessagePermissionListener(MessageActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result, int requestCode) {
        if (result) {
            callback.activity.dismissDialogFragment(PermissionDialogFragment.TAG);
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", callback.activity.getPackageName(), null);
            intent.setData(uri);
            callback.activity.startActivity(intent);
            PermissionUtil.showPermissionSettingIntro(callback.activity, callback.permissions,
                    101);
        }
    }
}
