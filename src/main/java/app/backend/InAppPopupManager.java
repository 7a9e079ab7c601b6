/*
 * Decides, when the user opens a conversation with a contact, whether to show a free-SMS popup,
 * using a signed GET check against the server. checkInAppPopup first filters on account state and
 * contact lookup, and throttles official accounts to one check per hour using a timestamp in
 * shared preferences. checkFreeSms cancels any queued check with the same tag before sending, and
 * invokes its callback only for a code-200 response. The callback then branches on the action
 * code: 3 records the time, 1 shows a register dialog that leads to a confirm dialog and then a
 * send through BackendReporter, and 2 shows a plain text dialog. When SMS remain, popups of types
 * 1 and 2 share a once-per-day limit stored in preferences.
 */
package app.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.util.Logger;

import app.callback2.ClickItemListener;

import org.json.JSONObject;

public class InAppPopupManager {
    private static final String TAG = "e";
    private static InAppPopupManager instance;

    private ApplicationController app;
    /**
     * Holds the two timestamps that throttle popups: the last action-3 response and the last popup
     * shown while SMS remain.
     */
    private SharedPreferences prefs;

    private InAppPopupManager(ApplicationController app) {
        this.app = app;
        prefs = app.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates the one instance under the class lock; later calls ignore their argument.
     */
    public synchronized static InAppPopupManager getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new InAppPopupManager(app);
        }
        return instance;
    }

    /**
     * Receives the parsed fields of a code-200 response; integers default to -1 and strings to
     * null when the server omits them.
     */
    public interface FreeSmsCallback {
        void onResult(int action, int remain, String text, String confirm, String fakeMO);
    }

    /**
     * Drops any queued or in-flight check under the shared request tag, so its callback will not
     * fire.
     */
    public void cancelCheckRequest() {
        RequestManager.getInstance(app).cancelPendingRequests("TAG_REQUEST_CHECK_SMS");
    }

    /**
     * Sends the check request and passes the parsed result to the callback; non-200 codes, parse
     * errors and network errors are only logged, so the callback never hears of them.
     */
    private void checkFreeSms(String friendNumber, String friendJid, FreeSmsCallback callback) {
        // Opening several chats in quick succession would otherwise deliver several results and
        // possibly stack several popups.
        cancelCheckRequest();
        String clientNumber = app.getAccountBusiness().getMsisdn();
        String token = app.getAccountBusiness().getToken();
        long timestamp = System.currentTimeMillis();
        // The signature covers client number, friend number, friend id, token and timestamp
        // concatenated in that order; it is then URL-encoded because it goes into the query
        // string.
        String security = clientNumber + friendNumber + friendJid + token + timestamp;
        security = SecurityUtils.computeSignature(app, security, token);
        security = SecurityUtils.encodeValue(security);
        String url = DomainConfig.getInstance(app).getFileUrl(AppConstants.ApiEndpoint.INAPP_CHECK_FREE_SMS);
        // The endpoint template must take five %s placeholders in this order: client number,
        // friend number, friend id, timestamp and signature.
        url = String.format(url, SecurityUtils.encodeValue(clientNumber), SecurityUtils.encodeValue(friendNumber),
                SecurityUtils.encodeValue(friendJid), String.valueOf(timestamp), security);
        Logger.logDebug(TAG, "checkInAppFreeSms url:" + url);
        // method 0: GET
        StringRequest synRequest = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(TAG, "response" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = -1;
                    // A missing code stays -1 and is treated like any other non-200 code.
                    if (jsonObject.has("code")) {
                        code = jsonObject.getInt("code");
                    }
                    if (code == 200) {
                        int remain = jsonObject.optInt("sms_remain", -1);
                        int actionCode = jsonObject.optInt("type", -1);
                        String content = jsonObject.optString("popup_content", null);
                        String confirmText = jsonObject.optString("popup_confirm", null);
                        String fakeMo = jsonObject.optString("fake_mo_cmd", null);

                        callback.onResult(actionCode, remain, content, confirmText, fakeMo);
                    } else {
                        // Nothing is shown to the user in this case.
                        Logger.logDebug(TAG, "checkInAppFreeSms error: " + code);
                    }
                } catch (Exception ex) {
                    Logger.logErrorWithThrowable(TAG, "Exception", ex);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(TAG, "VolleyError", error);
            }
        });
        //Add request
        RequestManager.getInstance(app).addToRequestQueue(synRequest, "TAG_REQUEST_CHECK_SMS", false);
    }

    /**
     * Entry point; returns silently when the account is changing number, not registered or not
     * activated, the feature is disabled, the number is empty, or no contact matches.
     */
    public void checkInAppPopup(FragmentManager fragmentManager, BaseSlidingFragmentActivity activity, String friendNumber) {
        if (app.getAccountBusiness().isChangingNumber()
                || !app.getAccountBusiness().isRegistered()
                || !app.getAccountBusiness().isActivated()
                || !app.getValtelixBusiness().isEnabled()
                || TextUtils.isEmpty(friendNumber)) {
            return;
        }
        Contact contact = app.getContactBusiness().getContactByNumber(friendNumber);
        if (contact == null) {
            return;
        }
        // The friend id sent to the server is the contact's stored number, not the raw number
        // passed in.
        String friendJid = contact.getNumber();
        if (contact.isOfficialAccount()) {
            //lan cuoi gui popup cach 1 tieng
            long lastShowFakeOA = prefs.getLong("PREF_INAPP_LAST_FAKE_OA", -1);
            // For official accounts, the check is skipped if the last action-3 response was
            // recorded within the past hour. A value of -1 means none has been recorded yet.
            if (lastShowFakeOA != -1) {
                if (TimeHelper.isWithinDuration(lastShowFakeOA, 60 * 60 * 1000l)) {
                    return;
                }
            }

        }

        checkFreeSms(friendNumber, friendJid, new FreeSmsCallback() {
            @Override
            public void onResult(int action, int remain, String text, String confirm, String fakeMO) {
                // Action 3 only stores the time, which starts the one-hour skip for official
                // accounts above; nothing is displayed.
                if (action == 3) {
                    prefs.edit().putLong("PREF_INAPP_LAST_FAKE_OA", TimeHelper.currentTimeMillis()).apply();
                } else if (action == 1) {
                    // A register popup needs text, confirm text and the command; if any of them is
                    // empty, nothing is shown.
                    if (TextUtils.isEmpty(text) || TextUtils.isEmpty(confirm) || TextUtils.isEmpty(fakeMO)) {
                        Logger.logDebug(TAG, "checkInAppFreeSms error: TextUtils.isEmpty(content) || " +
                                "TextUtils.isEmpty(confirm) || TextUtils.isEmpty(fake_mo_cmd)");
                        return;
                    }
                    // With SMS remaining the popup is limited to once per day. For example, remain
                    // 5 with the last popup stored yesterday stores now and shows it; a second
                    // check later the same day shows nothing.
                    if (remain > 0) {
                        long lastShowPopup = prefs.getLong("PREF_INAPP_LAST_SHOW_POPUP", -1);
                        if (lastShowPopup == -1 || !TimeHelper.isToday(lastShowPopup)) {
                            prefs.edit().putLong("PREF_INAPP_LAST_SHOW_POPUP", TimeHelper.currentTimeMillis()).apply();
                            showRegisterPopup(fragmentManager, activity, text, confirm, fakeMO);
                        }
                    } else if (remain == 0) {
                        // With no SMS left the popup shows on every check and the daily timestamp
                        // is not updated; negative values, such as the -1 default, show nothing.
                        showRegisterPopup(fragmentManager, activity, text, confirm, fakeMO);
                    }

                } else if (action == 2) {
                    // Action 2 needs only the text and follows the same remain rules as action 1,
                    // sharing the same daily timestamp.
                    if (TextUtils.isEmpty(text)) {
                        Logger.logDebug(TAG, "checkInAppFreeSms error: TextUtils.isEmpty(content)");
                        return;
                    }
                    if (remain > 0) {
                        long lastShowPopup = prefs.getLong("PREF_INAPP_LAST_SHOW_POPUP", -1);
                        if (lastShowPopup == -1 || !TimeHelper.isToday(lastShowPopup)) {
                            prefs.edit().putLong("PREF_INAPP_LAST_SHOW_POPUP", TimeHelper.currentTimeMillis()).apply();
                            showInAppMessage(activity, text);
                        }
                    } else if (remain == 0) {
                        showInAppMessage(activity, text);
                    }
                }
            }
        });
    }

    /**
     * Carries the confirm text and command through the generic dialog as its payload, so the click
     * listener can read them back.
     */
    private class PopupData {

        private String confirmText;
        private String fakeMoCmd;

        public PopupData(String confirmText, String fakeMoCmd) {

            this.confirmText = confirmText;
            this.fakeMoCmd = fakeMoCmd;
        }

        public String getFakeMoCmd() {
            return fakeMoCmd;
        }

        public String getConfirmText() {
            return confirmText;
        }
    }

    /**
     * Logs an analytics event, then shows a register/cancel dialog whose payload is a PopupData;
     * choosing the item reported as position 100 opens the confirm dialog.
     */
    private void showRegisterPopup(FragmentManager fragmentManager,
                                   final BaseSlidingFragmentActivity activity,
                                   String text,
                                   String confirm,
                                   String fakeMo) {
        app.logSelectContentByIds(R.string.ga_category_inapp,
                R.string.ga_action_interaction, R.string.ga_label_inapp_show_popup_register);
        PopupData dt = new PopupData(confirm, fakeMo);
        Resources res = app.getResources();
        String register = res.getString(R.string.register);
        String cancel = res.getString(R.string.cancel);
        ClickItemListener clickItemListener = new ClickItemListener() {
            @Override
            public void onItemClick2(View v, Object e, int pos) {
                // Matches the 100 passed to showDialog below, and the cast relies on dt being that
                // dialog's payload.
                if (pos == 100) {
                    PopupData dt = (PopupData) e;
                    showConfirmPopup(activity, dt.getConfirmText(), dt.getFakeMoCmd());
                }
            }
        };

        DialogManager.getInstance().showDialog(activity, null, text, register, cancel, clickItemListener, dt, 100);
    }

    /**
     * Shows an OK/cancel dialog with the confirm text; on OK it logs an event and passes the
     * command stored as the payload to BackendReporter.confirmAndSend with the source
     * "popup_in_app".
     */
    private void showConfirmPopup(BaseSlidingFragmentActivity activity, String confirm, String fakeMo) {
        Resources res = activity.getResources();
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, true)
                .setTitleText(null)
                .setMessageText(confirm)
                .setNegativeText(res.getString(R.string.cancel))
                .setPositiveText(res.getString(R.string.ok))
                .setPayload(fakeMo)
                .setPositiveListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object data) {
                        app.logSelectContentByIds(R.string.ga_category_inapp,
                                R.string.ga_action_interaction, R.string.ga_label_inapp_click_ok);
                        // The payload set above comes back as data, so this cast matches the
                        // setPayload(fakeMo) call.
                        String fakeMo = (String) data;
                        BackendReporter.confirmAndSend(app, activity, null, fakeMo, "popup_in_app");
                    }
                });
        confirmDialog.show();

    }

    /**
     * Logs the close-popup analytics event and shows the text in the activity's own dialog, with
     * no further action.
     */
    private void showInAppMessage(BaseSlidingFragmentActivity activity, String text) {
        app.logSelectContentByIds(R.string.ga_category_inapp,
                R.string.ga_action_interaction, R.string.ga_label_inapp_show_popup_close);
        activity.showDialogText(text, null);
    }

}
