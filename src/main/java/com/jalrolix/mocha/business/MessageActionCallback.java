/*
 * Keeps a call started from a message screen waiting for runtime permissions. When every
 * permission is granted, it hands the stored activity, chat thread and flag to
 * CallBusiness.startCallWithPermissions. When a rationale is due, it shows a
 * PermissionDialogFragment tied to a MessagePermissionListener, which uses this object's activity
 * and permissions.
 */
package com.jalrolix.mocha.business;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.PermissionUtil;
import com.jalrolix.mocha.ui.dialog.PermissionDialogFragment;
import permissions.PermissionResult;

import java.util.ArrayList;

class MessageActionCallback implements PermissionUtil.PermissionListener {

    final CallBusiness callBusiness;
    final BaseSlidingFragmentActivity activity;
    final boolean flag;
    final ChatThread thread;
    /**
     * Passed to PermissionUtil's settings intro by MessagePermissionListener, which reads this
     * field and activity directly.
     */
    final ArrayList permissions;

    MessageActionCallback(CallBusiness callBusiness, BaseSlidingFragmentActivity activity,
                          ChatThread thread, boolean flag, ArrayList permissions) {
        this.callBusiness = callBusiness;
        this.activity = activity;
        this.thread = thread;
        this.flag = flag;
        this.permissions = permissions;
    }


    @Override
    public void onRationaleShown(PermissionResult permissionResult) {
        // Skipping when a dialog with this tag is already showing keeps the rationale to a single
        // dialog.
        if (!activity.isDialogShowing(PermissionDialogFragment.TAG)) {
            PermissionDialogFragment permissionDialogFragment = PermissionDialogFragment.newInstance(
                    101, true,
                    new MessagePermissionListener(this));
            permissionDialogFragment.show(activity.getSupportFragmentManager(),
                    PermissionDialogFragment.TAG);
        }
    }

    @Override
    public void onPermanentDenied(PermissionResult result) {

    }

    @Override
    public void onAllGranted(PermissionResult result) {
        callBusiness.startCallWithPermissions(activity, thread, flag);
    }
}
