/*
 * Handles the server reply to sendFakemo: it parses the JSON, closes the loading dialog and shows
 * a result message, a follow-up dialog or a generic error. The Triple chosen at send time decides
 * the success path: null shows the desc text, while non-null opens a ConfirmDialog whose OK goes
 * through FakemoConfirmListener to a deep link.
 */
package app.backend;

import android.content.res.Resources;
import android.widget.Toast;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import model2.Triple;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.util.AppLogger;

import com.android.volley.Response;

import org.json.JSONObject;

class FakemoResponseListener implements Response.Listener<String> {

    final BaseSlidingFragmentActivity activity;
    final boolean unVip;
    final Triple info;
    final Resources resources;
    final ApplicationController controller;


    FakemoResponseListener(BaseSlidingFragmentActivity activity, boolean unVip, Triple info, Resources resources, ApplicationController controller) {
        this.activity = activity;
        this.unVip = unVip;
        this.info = info;
        this.resources = resources;
        this.controller = controller;
    }


    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing code becomes -1 and only 200 counts as success, so for example {"code":0}
            // takes the error branch.
            int code = jsonObject.has("code") ? jsonObject.getInt("code") : -1;
            // The null check comes after parsing, so a malformed reply with a null activity still
            // lands in the catch, which also checks for null.
            if (activity == null) {
                return;
            }
            activity.dismissLoadingDialog();
            // Without a desc field the fallback depends on unVip, e.g. unVip true gives
            // msg_un_vip_successfully; desc is shown only when info is null.
            String desc = jsonObject.has("desc") ? jsonObject.optString("desc") :
                    (unVip ? activity.getResources().getString(R.string.msg_un_vip_successfully) :
                            activity.getResources().getString(R.string.request_success));
            if (code == 200) {
                if (info == null) {
                    activity.showMessage(desc);
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(activity, true)
                            .setTitleText(null)
                            .setMessageText(info.getSecond())
                            .setNegativeText(resources.getString(R.string.close))
                            .setPositiveText(info.getFirst())
                            .setPayload(info);
                    dialog.setPositiveListener(new FakemoConfirmListener(FakemoResponseListener.this));
                    dialog.show();
                }
            } else {
                activity.showMessageAsync(controller.getResources().getString(R.string.e601_error_but_undefined), Toast.LENGTH_LONG);
            }
        } catch (Exception ex) {
            if (activity != null) {
                activity.dismissLoadingDialog();
                activity.showMessageAsync(controller.getResources().getString(R.string.e601_error_but_undefined), Toast.LENGTH_LONG);
            }
            AppLogger.logErrorWithThrowable(BackendReporter.getTag(), "Exception", ex);
        }
    }
}
