/*
 * The dialog's confirm callback. It shows a waiting dialog and posts the confirmed text through
 * the push business; the inner listener hides the dialog on either outcome. On success, the new
 * list goes to the HomeActivity or ModuleActivity it runs in and then to the optional outer
 * listener. On error, the push business's message is shown through the router and the error type
 * is passed on.
 */
package com.jalrolix.mocha.helper;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.module.ModuleActivity;
import com.jalrolix.mocha.ui.dialog.DialogCallback;

import java.util.ArrayList;

/**
 * Done in the confide dialog (DialogPostConfide): posts the chosen text to the stranger list, then
 * shows the new list on the home or module screen and tells the stranger tab; a failure is shown
 * in a message dialog and passed on.
 */
class PostConfideListener implements DialogCallback {

    private final DeepLinkRouter router;
    private final BaseSlidingFragmentActivity activity;
    private final ApplicationController application;
    private final MusicManager.OnStrangerTabListener listener;
    /**
     * Fixed at construction, this is passed on with the loaded list in place of the refresh flag
     * that the post callback itself receives.
     */
    private final boolean isRefresh;

    PostConfideListener(DeepLinkRouter router, BaseSlidingFragmentActivity activity,
                        ApplicationController application, MusicManager.OnStrangerTabListener listener,
                        boolean isRefresh) {
        this.router = router;
        this.activity = activity;
        this.application = application;
        this.listener = listener;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onConfirm(Object data) {
        // A null confirm value posts an empty text; any other object is posted through its
        // toString.
        String status = data == null ? "" : data.toString();
        activity.showLoadingDialogMessage(null, activity.getResources().getString(R.string.waiting));
        application.getPushBusiness().postStrangerConfide(status, new MusicManager.OnStrangerTabListener() {
            @Override
            public void onError(int type) {
                activity.hideLoadingDialog();
                router.showMessageDialog(activity, application.getPushBusiness().getErrorMessage(type, null, false));
                if (listener != null) listener.onError(type);
            }

            @Override
            public void onStrangerListLoaded(ArrayList listStrangerMusic, boolean refresh) {
                activity.hideLoadingDialog();
                // An activity of any other type gets no list update, though the outer listener is
                // still told.
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).updateStrangerList(listStrangerMusic, isRefresh);
                } else if (activity instanceof ModuleActivity) {
                    ((ModuleActivity) activity).updateStrangerList(listStrangerMusic, isRefresh);
                }
                if (listener != null) listener.onStrangerListLoaded(listStrangerMusic, isRefresh);
            }
        });
    }
}
