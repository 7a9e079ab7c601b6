/*
 * Holds the thread, activity and three flags of a group call so the call can start once runtime
 * permissions are settled. When every permission is granted, it passes them to
 * CallBusiness.startCallWithPermission. When a rationale is due, it shows a
 * PermissionDialogFragment backed by a GroupPermissionListener, which reads this object's activity
 * and permission list.
 */
package com.jalrolix.mocha.business;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.PermissionUtil;
import com.jalrolix.mocha.ui.dialog.PermissionDialogFragment;
import permissions.PermissionResult;

import java.util.ArrayList;

class GroupActionCallback implements PermissionUtil.PermissionListener {

    final CallBusiness callBusiness;
    final boolean flag1;
    final boolean flag2;
    /**
     * The three flags are stored as given and passed on unchanged, in the same order, to
     * startCallWithPermission.
     */
    final boolean flag3;
    final ChatThread thread;
    final BaseSlidingFragmentActivity activity;
    final ArrayList permissions;

    GroupActionCallback(CallBusiness callBusiness, ChatThread thread,
                        BaseSlidingFragmentActivity activity,
                        boolean flag1, boolean flag2, boolean flag3, ArrayList permissions) {
        this.callBusiness = callBusiness;
        this.thread = thread;
        this.activity = activity;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.permissions = permissions;
    }

    @Override
    public void onRationaleShown(PermissionResult permissionResult) {
        // The tag check stops a second rationale dialog from opening while one with the same tag
        // is already showing.
        if (!activity.isDialogShowing(PermissionDialogFragment.TAG)) {
            PermissionDialogFragment permissionDialogFragment = PermissionDialogFragment.newInstance(
                    101, true,
                    new GroupPermissionListener(this));
            permissionDialogFragment.show(activity.getSupportFragmentManager(),
                    PermissionDialogFragment.TAG);
        }
    }

    @Override
    public void onPermanentDenied(PermissionResult result) {

    }

    @Override
    public void onAllGranted(PermissionResult result) {
        callBusiness.startCallWithPermission(thread, activity, flag1, flag2, flag3);
    }
}
