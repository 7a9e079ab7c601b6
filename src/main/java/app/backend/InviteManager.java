/*
 * Manages referral invites. It creates a short Firebase Dynamic Link that carries a referral code,
 * and it reads incoming dynamic links, keeping the referrer in preferences under "gift_invite"
 * until saveGiftInvite posts it. It also sends Volley POST requests to invite friends to a room or
 * to a deep-link campaign. One shared instance holds the last created link and caches
 * ContactBusiness, AccountBusiness and Resources from the ApplicationController passed to the
 * request methods. The room and campaign requests build their signed parameter maps inside
 * getParams, so user info, timestamp and signature are computed when getParams runs, not when the
 * method is called.
 */
package app.backend;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.common.MovieApi;
import com.jalrolix.mocha.common.api.CommonApi;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.InviteModel;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback2.ConfirmListener;

public class InviteManager {

    private static final String TAG = "f";
    /**
     * Lazily created shared instance, so state cached by one call, such as inviteLink or the
     * business objects, stays visible to later calls.
     */
    private static InviteManager instance;
    /**
     * Keeps its initial value until a short link is created successfully; inviteFriends sends
     * whatever value it holds at the time.
     */
    private String inviteLink = "";
    private Uri inviteUri;
    /**
     * Filled on first use by inviteToRoom or requestDeepLinkCampaign and never replaced
     * afterwards.
     */
    private ContactBusiness contactBusiness;
    private AccountBusiness accountBusiness;
    /**
     * Cached like the business fields, except that showInviteDialog overwrites it on every call.
     */
    private Resources resources;

    private InviteManager() {

    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each create an
     * instance.
     */
    public static synchronized InviteManager getInstance() {
        if (instance == null) {
            instance = new InviteManager();
        }
        return instance;
    }

    /**
     * Builds the long link by appending inviteCode as is after "/invite?referralcode=", then asks
     * Firebase for a short link asynchronously. linkCreation.onConfirm is called only when the
     * short link is non-null; a null short link or a failed task is only logged, so the caller
     * gets no callback in those cases.
     */
    public void createInviteLink(String inviteCode, ConfirmListener linkCreation) {
        String domain = "https://media.example";
        String queryStr = domain + "/invite?referralcode=" + inviteCode;

        FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(queryStr))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.app").setMinimumVersion(25).build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.app").setAppStoreId("APP_STORE_ID").setMinimumVersion("1.08").build())
                .buildShortDynamicLink().addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {

                    @Override
                    public void onSuccess(ShortDynamicLink shortDynamicLink) {
                        com.jalrolix.mocha.util.Logger.logDebug(TAG, "createLinkInvite: " + shortDynamicLink);
                        // The short link is kept in inviteUri and, when non-null, also in
                        // inviteLink, which getInviteLink and inviteFriends read later.
                        inviteUri = shortDynamicLink.getShortLink();
                        if (inviteUri != null) {
                            inviteLink = inviteUri.toString();
                            com.jalrolix.mocha.util.Logger.logDebug(TAG, "Dynamic createLinkInvite: " + inviteUri.toString());
                            linkCreation.onConfirm(inviteUri.toString());
                        } else {
                            com.jalrolix.mocha.util.Logger.logDebug(TAG, "Dynamic createLinkInvite: " + inviteUri);
                        }

                    }


                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        com.jalrolix.mocha.util.Logger.logDebug(TAG,"onFailure: createLinkInvite: "+e);
                    }
                });


    }

    /**
     * Returns the last short link created, or the field's initial value if no creation has
     * succeeded yet.
     */
    public String getInviteLink() {
        return inviteLink;
    }

    /**
     * Forwards the phones, the SMS flag and the currently cached inviteLink to
     * MovieApi.inviteFriends, so a link created afterwards is not used for this call.
     */
    public void inviteFriends(ApplicationController application, BaseSlidingFragmentActivity activity, ArrayList<String> listPhones, boolean isSMS) {
        DomainConfig.getInstance(application).getFileDomain();

        new MovieApi().inviteFriends(application, activity, listPhones, isSMS, inviteLink);
    }

    /**
     * Shows a loading dialog and posts to the REQUEST_INVITE_ROOM URL. A response code of 200
     * reports onSuccess4. Any other code, a missing "code" field, a parse error or a network error
     * reports onFailure2. The success and parse-error paths show a toast, and the network-error
     * path shows a dialog.
     */
    public void inviteToRoom(final ApplicationController application, final BaseSlidingFragmentActivity activity,
                             final ArrayList<String> friendsPhones, final String roomId, final InviteCallback action) {
        activity.showLoading(application.getString(R.string.title_invite_friend), application.getString(R.string.waiting));
        if (contactBusiness == null) {
            contactBusiness = application.getContactBusiness();
        }
        if (accountBusiness == null) {
            accountBusiness = application.getAccountBusiness();
        }
        if (resources == null) {
            resources = application.getResources();
        }
        DomainConfig domainConfig = DomainConfig.getInstance(application);
        String url = domainConfig.getFileUrl(AppConstants.Apien.REQUEST_INVITE_ROOM);
        Response.Listener<String> listener = response -> {
            Logger.logDebug(TAG, "onResponse:" + response);
            // Starts at -1 so that a response without a "code" field takes the failure branch.
            int code = -1;
            try {
                // Dismissed first inside the try block, so the dialog closes even when the JSON
                // parse below throws.
                activity.dismissLoadingDialog();
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.has("code")) {
                    code = responseObject.getInt("code");
                }
                if (code == 200) {
                    activity.showMessageAsync(resources.getString(R.string.invite_friend_success), Toast.LENGTH_SHORT);
                    action.onSuccess4();
                } else {
                    activity.showMessageAsync(resources.getString(R.string.e500_internal_server_error), Toast.LENGTH_SHORT);
                    action.onFailure2();
                }
            } catch (Exception e) {
                // Any exception in the try block lands here, including one thrown from onSuccess4,
                // and that case then also reports onFailure2.
                Logger.logErrorWithThrowable(TAG, "Exception", e);
                activity.showMessageAsync(resources.getString(R.string.e500_internal_server_error), Toast.LENGTH_LONG);
                action.onFailure2();
            }
        };
        Response.ErrorListener errorListener = volleyError -> {
            activity.dismissLoadingDialog();
            activity.showDialogText(application.getString(R.string.e601_error_but_undefined), null);
            action.onFailure2();
        };

        // getParams is overridden so the body is built from the current account state and time.
        StringRequest getMessageRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                UserInfo userInfo = accountBusiness.getUserInfo();
                // The HashSet drops duplicate phones, so ["a","b","a"] sends two entries, in set
                // iteration order rather than input order.
                HashSet<String> hashSet = new HashSet<>(friendsPhones);
                long timeStamp = TimeHelper.getCurrentTime();
                JSONArray jsonArray = new JSONArray();
                for (String phone : hashSet) {
                    jsonArray.put(phone);
                }
                String friendListJson = jsonArray.toString();
                // The signed string is msisdn + roomId + friends JSON + getSecretKey() +
                // timestamp, keyed with getSecretKey(). The exact friendListJson and timeStamp
                // used here are also put into the params below, so the signed string matches the
                // sent fields.
                String signature = SecurityUtils.sign(application, userInfo.getMsisdn() + roomId + friendListJson + userInfo.getSecretKey() + timeStamp, userInfo.getSecretKey());
                HashMap<String, String> params = new HashMap<>();
                params.put("msisdn", userInfo.getMsisdn());
                params.put("roomId", roomId);
                params.put("friends", friendListJson);
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", signature);
                return params;
            }
        };
        // Queued under TAG through the RequestManager of the activity's application, which is cast
        // to ApplicationController.
        RequestManager.getInstance((ApplicationController) activity.getApplication()).addToRequestQueue(getMessageRequest, TAG, false);
    }

    /**
     * Resolves the dynamic link carried by the intent. Because both listeners are registered with
     * the activity, the Tasks API drops them when the activity stops. A null result or a null link
     * is only logged.
     */
    public void handleDynamicLink(Intent intent, BaseSlidingFragmentActivity activity) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                        Logger.logFatal(TAG, "onSuccess 1");
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        if (deepLink != null) {
                            Logger.logFatal(TAG, "onSuccess 2: deeplink: " + deepLink);
                            // The referralcode query parameter may be absent, in which case
                            // inviteBy is null and is stored as such by processInvite.
                            String inviteBy = deepLink.getQueryParameter("referralcode");
                            Logger.logFatal(TAG, "onSuccess 2: inviteBy: " + inviteBy);
                            // A final copy is needed because deepLink is reassigned above and so
                            // cannot be captured by the lambda.
                            final Uri link = deepLink;
                            // Stored off the main thread
                            ApplicationController.getInstance().getExecutor().execute(() -> processInvite(link, inviteBy));

                        } else {
                            Logger.logFatal(TAG, "onError: " + deepLink);
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.logWarningWithThrowable(TAG, "getDynamicLink:onFailure", e);
                    }
                });
    }

    /**
     * Refreshes the account and stores the link and referrer under "gift_invite" only when no user
     * info exists afterwards; for a user who already has user info, the invite is dropped.
     * saveGiftInvite later reads the stored value.
     */
    private static void processInvite(Uri deepLink, String inviteBy) {
        ApplicationController.getInstance().getAccountBusiness().refreshAccount();
        if (ApplicationController.getInstance().getAccountBusiness().getUserInfo() == null) {
            Logger.logFatal(TAG, "onSuccess 3: nologinnnn");
            InviteModel invite = new InviteModel();
            invite.setLink(deepLink.toString());
            invite.setPhone(inviteBy);
            AppPreferences.getInstance().saveObject("gift_invite", invite);
        }
    }

    /**
     * Posts the selected friends to the DEEPLINK_CAMPAIGN URL. onError receives -2 when there is
     * no connection (no loading dialog is shown then), -1 for a network error or a response
     * without a readable code, and the server code for any non-200 reply.
     */
    public void requestDeepLinkCampaign(ApplicationController application, BaseSlidingFragmentActivity activity,
                                        ArrayList<String> friendsPhones, String campaignId, CampaignCallback action) {
        if (!ChatHelper.isConnected(application)) {
            action.onError(-2);
            return;
        }
        activity.showLoading(null, application.getString(R.string.waiting));
        if (contactBusiness == null) {
            contactBusiness = application.getContactBusiness();
        }
        if (accountBusiness == null) {
            accountBusiness = application.getAccountBusiness();
        }
        if (resources == null) {
            resources = application.getResources();
        }

        String url = DomainConfig.getInstance(application).getFileUrl(AppConstants.Apien.DEEPLINK_CAMPAIGN);

        Logger.logDebug(TAG, "requestDeepLinkCampaign url: " + url);

        Response.Listener<String> listener = response -> {
            Logger.logDebug(TAG, "onResponse:" + response);
            // Defaults to -1; if an exception occurs after the code is read, for example inside
            // onSuccess, the catch block reports the server's code instead.
            int code = -1;
            try {
                activity.dismissLoadingDialog();
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.has("code")) {
                    code = responseObject.getInt("code");
                }
                if (code == 200) {
                    action.onSuccess();
                } else {
                    action.onError(code);
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
                action.onError(code);
            }
        };

        Response.ErrorListener errorListener = volleyError -> {
            activity.dismissLoadingDialog();
            action.onError(-1);
        };

        StringRequest getMessageRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                UserInfo userInfo = accountBusiness.getUserInfo();
                HashSet<String> hashSet = new HashSet<>(friendsPhones);
                long timeStamp = TimeHelper.getCurrentTime();
                // A local lookup that shadows the cached contactBusiness field.
                ContactBusiness contactBusiness = application.getContactBusiness();
                JSONArray jsonArray = new JSONArray();
                for (String phone : hashSet) {
                    // Phones with no matching contact are skipped silently. If none match,
                    // "contacts" is sent as an empty JSON array "[]".
                    Contact contact = contactBusiness.getContactByNumber(phone);
                    if (contact != null) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("contact", contact.getPhoneNumber());
                            jsonObject.put("t_opr", contact.getOperator());
                            jsonArray.put(jsonObject);
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                        }
                    }
                }
                String friendListJson = jsonArray.toString();
                // The signed string is msisdn + own operator + campaignId + contacts JSON +
                // getSecretKey() + timestamp, keyed with getSecretKey(). The same operator value
                // is sent as "f_opr".
                String signature = SecurityUtils.sign(application, userInfo.getMsisdn() + accountBusiness.getOperator() + campaignId + friendListJson + userInfo.getSecretKey() + timeStamp, userInfo.getSecretKey());
                HashMap<String, String> params = new HashMap<>();
                params.put("msisdn", userInfo.getMsisdn());
                params.put("campaign_id", campaignId);
                params.put("contacts", friendListJson);
                params.put("f_opr", accountBusiness.getOperator());
                params.put("timestamp", String.valueOf(timeStamp));
                params.put("security", signature);
                Logger.logDebug(TAG, "requestDeepLinkCampaign params: " + params.toString());
                return params;
            }
        };
        // Uses its own request tag, separate from the TAG used by inviteToRoom.
        RequestManager.getInstance((ApplicationController) activity.getApplication()).addToRequestQueue(getMessageRequest, "DeepLinkCampaign", false);
    }

    /**
     * Posts a stored invite only when its phone is non-empty and the user is not logged in. On a
     * code of 200, the stored value is overwritten with a new InviteModel rather than removed. A
     * failure leaves the stored invite in place, so a later call retries it.
     */
    public void saveGiftInvite() {
        InviteModel invite = (InviteModel) AppPreferences.getInstance().getObject("gift_invite", InviteModel.class);
        if (invite == null) {
            return;
        }
        if (!TextUtils.isEmpty(invite.getPhone())) {
            if (!ApplicationController.getInstance().getAccountBusiness().isLoggedIn()) {
                Logger.logDebug(TAG, "save invite: process: " + invite.toString());
                new CommonApi().saveInvite(new HttpCallback() {
                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        Logger.logDebug(TAG, "save invite: " + response);
                        JSONObject root = new JSONObject(response);
                        // optInt returns 0 when "code" is missing, so such a reply keeps the
                        // stored invite.
                        if (root.optInt("code") == 200) {
                            AppPreferences.getInstance().saveObject("gift_invite", new InviteModel());
                        }
                    }
                }, invite.getPhone(), invite.getLink());
            }
        }
    }

    /**
     * The message shows friendPhone, but confirming invites the number passed as novice, because
     * that is the dialog payload handed back to onConfirm.
     */
    public void showInviteDialog(ApplicationController application, BaseSlidingFragmentActivity activity, String friendPhone, String novice, boolean isSMS) {
        resources = application.getResources();

        String title = resources.getString(R.string.note_title);
        String message = String.format(resources.getString(R.string.recommend_invite_friend), friendPhone);
        ConfirmDialog dialogConfirm = new ConfirmDialog(activity, true).setTitleText(title).setMessageText(message)
                .setNegativeText(resources.getString(R.string.cancel))
                .setPositiveText(resources.getString(R.string.ok))
                .setPayload(novice);
        dialogConfirm.setPositiveListener(new DialogCallback() {
            @Override
            public void onConfirm(Object data) {
                // Tiến hành gửi lời mời.
                ArrayList<String> inviteList = new ArrayList<>();
                // data is the payload set through setPayload, cast back to String.
                inviteList.add((String) data);
                inviteFriends(application, activity, inviteList, isSMS);
            }
        });
        dialogConfirm.show();
    }

    /**
     * Opens the chat thread that MessageBusiness returns for phone.
     */
    public void openChat(ApplicationController application, BaseSlidingFragmentActivity activity, String name, String phone, boolean isSMS) {
        AppNavigator.openThread(activity, application.getMessageBusiness().getThreadByNumber(phone));
    }

    /**
     * onSuccess4 follows a code of 200 from the room-invite request; onFailure2 follows every
     * other outcome.
     */
    public interface InviteCallback {
        void onSuccess4();

        void onFailure2();
    }

    /**
     * onError receives -2 for no connection, -1 for a network or unreadable response, or the
     * server's code otherwise.
     */
    public interface CampaignCallback {
        void onSuccess();

        void onError(int errorCode);
    }

}
