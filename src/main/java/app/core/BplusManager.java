/*
 * Connects chat screens to the BplusSdk for money transfers and gift (lixi) payments, and writes
 * the outcomes into chat threads. The public entry points show a loading dialog and run
 * CheckUserTask, which asks the SDK off the main thread whether the user's own number has an
 * account. If it does, checkFriendAndTransfer checks the friend's number the same way. It then
 * starts an SDK transfer directly, opens a claim dialog, or sends the friend a plain text message.
 * If the user has no account, a register dialog runs SDK registration and then re-enters the flow.
 * openLixi and logTransferFailure post signed form requests through the shared request queue. Each
 * first cancels any pending request that carries its own tag.
 */
package app.core;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obritec.sdk.BpGift;
import com.obritec.sdk.BpTransfer;
import com.obritec.sdk.BpTransferResult;
import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.ResultListener;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.StickerItem;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.NumberParser;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.DismissListener;
import com.jalrolix.mocha.ui.dialog.GiftLixiOpenDialog;
import com.jalrolix.mocha.ui.dialog.TransferBankPlusDialog;
import com.jalrolix.mocha.util.Logger;

import app.backend.SecurityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only one instance exists, made by getInstance, so the SDK setup in the constructor runs only on
 * the first call.
 */
public class BplusManager {

    private static final String TAG = "a";

    /**
     * Set once under the class lock in getInstance and never cleared.
     */
    private static BplusManager instance;
    private ApplicationController controller;
    /**
     * Taken from the controller at construction and used for dialog texts and payment message
     * content.
     */
    private Resources res;


    /**
     * onResult reports whether the checked number has an SDK account. onError2 is called when the
     * check threw, and CheckUserTask always passes -1 to it.
     */
    public interface CheckUserCallback {
        void onResult(boolean isSuccess);

        void onError2(int errorCode);
    }

    /**
     * openLixi calls onSuccess2 with the server amount when the response code is "200". It calls
     * onError with 0 and the server description for any other code, and with -1 on a parse or
     * network failure.
     */
    public interface OpenLixiCallback {
        void onSuccess2(long amount);

        void onError(int errorCode, String msg);
    }

    /**
     * sendGift calls onSuccess with the originalRequestId from the SDK transfer result, and
     * onError with the SDK's own error code and message.
     */
    public interface GiftCallback {
        void onSuccess(String requestId);

        void onError(int errorCode, String msg);
    }

    /**
     * Setup goes through static SDK calls, so these values apply to every later SDK call in the
     * process.
     */
    private BplusManager(ApplicationController controller) {
        this.controller = controller;
        this.res = controller.getResources();
        BplusSdk.init("YOUR_BPLUS_APP_ID", false);
        BplusSdk.setMerchantSecureKey("YOUR_MERCHANT_SECURE_KEY");
        BplusSdk.setAccessCode("YOUR_ACCESS_CODE");
    }

    /**
     * The SDK account check runs in doInBackground on a worker thread. The outcome is kept in
     * resultState and reported to the callback on the main thread in onPostExecute. Like any
     * AsyncTask, each instance can be executed only once, which is why every caller creates a new
     * task.
     */
    private class CheckUserTask extends AsyncTask<Void, Void, Void> {

        private ApplicationController controller;
        private BaseSlidingFragmentActivity activity;
        private String phoneNumber;
        private CheckUserCallback callback;
        // -1: not checked, -2: check failed, 0: no account, 1: has account
        private int resultState = -1;

        private CheckUserTask(ApplicationController controller,
                              BaseSlidingFragmentActivity activity,
                              String phoneNumber,
                              CheckUserCallback callback) {
            this.controller = controller;
            this.activity = activity;
            this.phoneNumber = phoneNumber;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The SDK's user number is global SDK state, so it is set to the user's own number
                // before every check. sendGift does the same before gifting.
                BplusSdk.setUserPhoneNumber(controller.getAccountBusiness().getPhoneNumber());
                // Any exception from the SDK, including one from setUserPhoneNumber, sets the
                // state to -2.
                resultState = BplusSdk.checkAccount(activity, phoneNumber) ? 1 : 0;
            } catch (Exception exception) {
                Logger.logErrorWithThrowable(TAG, "Exception", exception);
                resultState = -2;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            Logger.logDebug(TAG, "RequestCheckUserBPlusAsyncTask state: " + resultState);
            // Both negative states, -1 for not run and -2 for threw, end in onError2(-1). States 0
            // and 1 become onResult(false) and onResult(true).
            if (resultState >= 0) {
                callback.onResult(resultState == 1);
            } else {
                callback.onError2(-1);
            }
        }
    }

    /**
     * Drops the first two characters of the request id and the first two digits of the time, then
     * joins what is left. Example: "RQ5521" with time 1234567 gives "5521" + "34567" =
     * "552134567". A null id, or an id or time shorter than two characters, throws.
     */
    public static String buildRequestId(String originalRequestId, long time) {
        Logger.logVerbose(TAG, "input: " + originalRequestId + " " + time);
        String requestId = String.valueOf(originalRequestId.substring(2)
        ) + String.valueOf(String.valueOf(time).substring(2));
        Logger.logVerbose(TAG, "request: " + requestId);
        return requestId;
    }

    /**
     * Synchronized so that two threads cannot each create an instance. The controller argument is
     * ignored once the instance exists.
     */
    public static synchronized BplusManager getInstance(ApplicationController controller) {
        if (instance == null) {
            instance = new BplusManager(controller);
        }
        return instance;
    }

    /**
     * Comma-joins the list. A separator is added only when the builder is already non-empty, so
     * leading empty strings vanish: ["", "a", "b"] gives "a,b", while ["a", "", "b"] gives "a,,b".
     * An empty list gives "", and a null list throws.
     */
    private String joinList(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * A failed SDK transfer is only logged, and no chat message is written for it. A successful
     * one writes a "pay" payment message. An exception thrown while starting the transfer shows
     * the generic error toast.
     */
    private void transferMoney(BaseSlidingFragmentActivity activity, final StickerItem sticker) {
        try {
            // The four sticker values are passed by position, so their order must match
            // BpTransfer's constructor parameters.
            BpTransfer bpTransfer = new BpTransfer(
                    sticker.getPreviewPath(),
                    sticker.getTimestamp(),
                    sticker.getItemId(), // friendId
                    sticker.getIconPath()
            );
            BplusSdk.transfer(activity, bpTransfer, new ResultListener() {
                @Override
                public void success(Object o) {
                    // The cast expects the SDK to deliver a BpTransferResult; any other type
                    // throws inside the listener.
                    BpTransferResult s = (BpTransferResult) o;
                    Logger.logDebug(TAG, "BplusSdk.transfer success - s: " + s.toString());
                    // The chat message is built from the same sticker values that were sent to the
                    // SDK, not from the transfer result.
                    saveTransferMessage(sticker, "pay");
                }

                @Override
                public void failed(int responseCode, String s) {
                    Logger.logDebug(TAG, "BplusSdk.transfer failed - s: " + s);
                }
            });
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    /**
     * Builds a plain message from the user's own number to the friend, using the friend's thread,
     * type argument 1 and the current time, and sends it. Unlike saveTransferMessage, it does not
     * call addMessage or dispatchMessage.
     */
    private void saveNotSentMessage(String numberSocial, String content) {
        String myNumber = controller.getAccountBusiness().getPhoneNumber();
        ChatThread thread = controller.getMessageBusiness().getThreadByNumber(numberSocial);
        ChatMessage chatMessage = controller.getMessageBusiness().createMessage(
                content,
                numberSocial,
                myNumber,
                thread,
                1,
                TimeUtil.getCurrentTime());
        controller.getMessageBusiness().sendMessage(chatMessage, thread);
    }

    /**
     * Builds a payment message from the sticker, sets its visible text by subtype, then adds,
     * sends and dispatches it through the message business in that order.
     */
    private void saveTransferMessage(StickerItem sticker, String subType) {
        String friendNumne = sticker.getItemId();
        String myNumber = controller.getAccountBusiness().getPhoneNumber();
        ChatThread thread = controller.getMessageBusiness().getThreadByNumber(friendNumne);
        ChatMessage chatMessage = controller.getMessageBusiness().createPaymentMessage(
                myNumber,
                friendNumne,
                thread,
                String.valueOf(sticker.getTimestamp()),
                sticker.getPreviewPath(),
                sticker.getIconPath(),
                subType,
                TimeUtil.getCurrentTime());
        // The subtype is read back from the created message rather than the parameter, so this
        // relies on createPaymentMessage storing it. Any subtype other than "pay" gets the claim
        // text.
        if ("pay".equals(chatMessage.getSubType())) {
            chatMessage.setContent(res.getString(R.string.bplus_holder_pay_send));
        } else {
            chatMessage.setContent(res.getString(R.string.bplus_holder_claim_send));
        }
        controller.getMessageBusiness().addMessage(thread, chatMessage);
        controller.getMessageBusiness().sendMessage(chatMessage, thread);
        controller.getMessageBusiness().dispatchMessage(chatMessage, thread);
    }

    /**
     * The dialog hands back a StickerItem when confirmed. A count of 1 starts an SDK transfer at
     * once, and any other count only posts a "claim" payment message. Dismissing the dialog runs
     * the activity's delayed task.
     */
    private void showClaimDialog(final BaseSlidingFragmentActivity activity,
                                 String friendId,
                                 String friendName) {
        new TransferBankPlusDialog(activity, true)
                .setFriendId(friendId)
                .setFriendName(friendName)
                .setTransferListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object o) {
                        final StickerItem sticker = (StickerItem) o;
                        if (sticker.getCount() == 1) {
                            transferMoney(activity, sticker);
                        } else {
                            saveTransferMessage(sticker, "claim");
                        }
                    }
                })
                .setDismissCallback(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        activity.runDelayedTask();
                    }
                })
                .show();
    }

    /**
     * Only the positive button has a listener, and it starts SDK registration. A successful
     * registration reopens the gift screen at the same list position. A failed one is only logged.
     */
    private void showRegisterDialogInChat(final ChatActivity activity, final ArrayList list, final int position) {
        new ConfirmDialog(activity, true)
                .setTitleText(null)
                .setMessageText(res.getString(R.string.bplus_msg_register))
                .setPositiveText(res.getString(R.string.non_skip))
                .setNegativeText(res.getString(R.string.non_register))
                .setPositiveListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object entry) {
                        BplusSdk.register(activity, new ResultListener() {
                            @Override
                            public void success(Object o) {
                                String message = (String) o;
                                Logger.logDebug(TAG, "BplusSdk.register success - s: " + message);
                                activity.openGiftLixi(list, position);
                            }

                            @Override
                            public void failed(int code, String message) {
                                Logger.logDebug(TAG, "BplusSdk.register failed: " + code + " - s: " + message);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * After a successful registration, this goes straight back to checkFriendAndTransfer with the
     * original arguments, skipping the second check of the user's own account.
     */
    private void showRegisterDialog(final BaseSlidingFragmentActivity activity,
                                    final String friendNumber,
                                    final String friendName,
                                    final long timestamp,
                                    final String libraryPreview,
                                    final String itemCode) {
        new ConfirmDialog(activity, true)
                .setTitleText(null)
                .setMessageText(res.getString(R.string.bplus_msg_register))
                .setPositiveText(res.getString(R.string.non_skip))
                .setNegativeText(res.getString(R.string.non_register))
                .setPositiveListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object entry) {
                        BplusSdk.register(activity, new ResultListener() {
                            @Override
                            public void success(Object o) {
                                String message = (String) o;
                                Logger.logDebug(TAG, "BplusSdk.register success - s: " + message);
                                checkFriendAndTransfer(activity,
                                        friendNumber,
                                        friendName,
                                        timestamp,
                                        libraryPreview,
                                        itemCode);
                            }

                            @Override
                            public void failed(int code, String message) {
                                Logger.logDebug(TAG, "BplusSdk.register failed: " + code + " - s: " + message);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Checks whether the friend's number has an SDK account. If it has one and all three preset
     * values are usable, the transfer starts directly; otherwise the claim dialog opens. If it has
     * none, a text message naming the friend is sent instead. The loading dialog shown here is
     * dismissed in both callback branches.
     */
    final void checkFriendAndTransfer(final BaseSlidingFragmentActivity activity,
                                      final String friendNumber,
                                      final String friendName,
                                      final long timestamp,
                                      final String libraryPreview,
                                      final String itemCode) {
        activity.showLoadingRes(null, R.string.bplus_waiting);
        new CheckUserTask(controller, activity, friendNumber, new CheckUserCallback() {

            @Override
            public void onError2(int errorCode) {
                activity.dismissLoadingDialog();
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }

            @Override
            public void onResult(boolean isSuccess) {
                activity.dismissLoadingDialog();
                if (isSuccess) {
                    // A preset needs a positive timestamp plus a non-empty preview and item code.
                    // transferMoneyToFriend passes -1 and nulls, so its flow always ends in the
                    // claim dialog.
                    if (timestamp > 0 && !TextUtils.isEmpty(libraryPreview) &&
                            !TextUtils.isEmpty(itemCode)) {
                        // The timestamp value doubles as the amount. Its formatted form goes into
                        // the sticker's display amount, and the raw value travels to the SDK
                        // transfer.
                        String amount = NumberParser.formatNumber(timestamp + "");
                        StickerItem sticker = new StickerItem(friendNumber,
                                friendName,
                                timestamp,
                                amount,
                                libraryPreview,
                                itemCode,
                                1);
                        transferMoney(activity, sticker);
                    } else {
                        showClaimDialog(activity, friendNumber, friendName);
                    }
                } else {
                    String msg = activity.getResources().getString(R.string.bplus_msg_friend_not_used);
                    // The resource string is expected to hold two placeholders, and both get the
                    // friend's name.
                    msg = String.format(msg, friendName, friendName);
                    saveNotSentMessage(friendNumber, msg);
                }
            }
        }).execute();
    }

    /**
     * Requires a registered account and a live network connection. It then checks the user's own
     * SDK account: with one, the gift screen opens at the given position; without one, the in-chat
     * register dialog appears. An unregistered user gets the generic error toast whatever the
     * network state.
     */
    public void sendGiftInChat(final ChatActivity activity,
                               final ArrayList list,
                               final int position) {
        if (controller.getAccountBusiness().isRegistered()) {
            if (NetworkHelper.isNetworkConnected(controller)) {
                String myNumber = controller.getAccountBusiness().getPhoneNumber();
                activity.showLoadingRes(null, R.string.bplus_waiting);
                new CheckUserTask(controller, activity, myNumber, new CheckUserCallback() {
                    @Override
                    public void onError2(int errorCode) {
                        activity.dismissLoadingDialog();
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }

                    @Override
                    public void onResult(boolean isSuccess) {
                        activity.dismissLoadingDialog();
                        if (isSuccess) {
                            activity.openGiftLixi(list, position);
                        } else {
                            showRegisterDialogInChat(activity, list, position);
                        }
                    }
                }).execute();
            } else if (!NetworkHelper.isNetworkConnected(controller)) {
                activity.showToastResAsync(R.string.error_internet_disconnect);
            }
        } else {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    /**
     * The -1 timestamp and null preset values make the later friend check always fall back to the
     * claim dialog.
     */
    public void transferMoneyToFriend(final BaseSlidingFragmentActivity activity,
                                      final String friendNumber,
                                      final String friendName) {
        checkAndTransferMoney(activity, friendNumber, friendName, -1, null, null);
    }

    /**
     * The network is checked first, so an offline user sees the disconnect toast even when also
     * unregistered. Once both checks pass, the user's own SDK account decides between checking the
     * friend and showing the register dialog.
     */
    public void checkAndTransferMoney(final BaseSlidingFragmentActivity activity,
                                      final String friendNumber,
                                      final String friendName,
                                      final long timestamp,
                                      final String libraryPreview,
                                      final String itemCode) {
        Logger.logDebug(TAG, "checkAndTransferMoney: " + friendNumber);
        if (!NetworkHelper.isNetworkConnected(controller) || !controller.getAccountBusiness().isRegistered()) {
            if (!NetworkHelper.isNetworkConnected(controller)) {
                activity.showToastResAsync(R.string.error_internet_disconnect);
            } else {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        } else {
            String myNumber = controller.getAccountBusiness().getPhoneNumber();
            activity.showLoadingRes(null, R.string.bplus_waiting);
            new CheckUserTask(controller, activity, myNumber, new CheckUserCallback() {

                @Override
                public void onError2(int errorCode) {
                    activity.dismissLoadingDialog();
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }

                @Override
                public void onResult(boolean isSuccess) {
                    activity.dismissLoadingDialog();
                    if (isSuccess) {
                        checkFriendAndTransfer(activity,
                                friendNumber,
                                friendName,
                                timestamp,
                                libraryPreview,
                                itemCode);
                    } else {
                        showRegisterDialog(activity,
                                friendNumber,
                                friendName,
                                timestamp,
                                libraryPreview,
                                itemCode);
                    }
                }
            }).execute();
        }
    }

    /**
     * This shows the loading dialog, but CheckUserTask never dismisses it, so the caller's
     * callback has to.
     */
    public void checkAccount(final BaseSlidingFragmentActivity activity,
                             final CheckUserCallback callback) {
        String myNumber = controller.getAccountBusiness().getPhoneNumber();
        activity.showLoadingRes(null, R.string.bplus_waiting);
        new CheckUserTask(controller, activity, myNumber, callback).execute();
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Returns false when the feature flag is off or the thread is null. Type 0 threads are allowed
     * unless marked stranger, type 1 threads are always allowed, and every other type is refused.
     */
    public boolean isTransferAllowed(ChatThread thread) {
        if (controller.getValtelixBusiness().isEnabled()) {
            if (thread == null) {
                return false;
            } else if (thread.getThreadType() == 0) {
                return !thread.isStranger();
            } else if (thread.getThreadType() == 1) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns without sending when the user is unregistered or has no user info. Any still-pending
     * log request with the same tag is cancelled first, so only the latest of rapid calls is
     * certain to go out.
     */
    public void logTransferFailure(String originalRequestId,
                                   String orderId,
                                   String receiver,
                                   String amount,
                                   String errorCode,
                                   String msgCode) {
        UserInfo2 userInfo = controller.getAccountBusiness().getUserInfo();
        if (!controller.getAccountBusiness().isRegistered() || userInfo == null) {
            return;
        }
        RequestManager.getInstance(controller).cancelPendingRequests("TAG_LOG_BANKPLUS_FAIL");
        String url = DomainConfig.getInstance(controller).getFileUrl(AppConstants.ApiEndpoint.LIXI_LOG_BPLUS_FAIL);
        // Held in a final field so the signed value and the posted timestamp are the same.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        String msisdn = userInfo.getMsisdn();
        String token = userInfo.getToken();
        // The signature input joins these values in a fixed order with no separators. Changing the
        // order, or any field, changes the signature.
        String input = msisdn + originalRequestId + orderId + receiver + amount + errorCode + msgCode + token + timestamp;
        String security = SecurityUtils.computeSignature(controller, input, userInfo.getToken());

        // Method code 1 is POST in Volley's Request.Method numbering. Both listeners only log the
        // result.
        StringRequest request = new StringRequest(1, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.logVerbose(TAG, "onResponse: " + s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logInfo(TAG, "onErrorResponse: " + error.toString());
            }
        }) {
            // The request calls this when it builds the body. The values come from the enclosing
            // call, and msisdn is read again from the same user info object.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("msisdn", userInfo.getMsisdn());
                params.put("timestamp", timestamp);
                params.put("security", security);
                params.put("requestid", originalRequestId);
                params.put("order_id", orderId);
                params.put("receiver", receiver); // List receiver
                params.put("amount", amount);
                params.put("error_code", errorCode);
                params.put("msg_code", msgCode);
                Logger.logVerbose(TAG, "params: " + params.toString());
                return params;
            }
        };
        RequestManager.getInstance(controller).addToRequestQueue(request, "TAG_LOG_BANKPLUS_FAIL", false);
    }

    /**
     * Uses the same signing pattern as logTransferFailure over msisdn, request id, token and
     * timestamp. When the user is unregistered or has no user info, the method returns early and
     * the callback is never called.
     */
    public void openLixi(String originalRequestId, final OpenLixiCallback callback) {
        UserInfo2 userInfo = controller.getAccountBusiness().getUserInfo();
        if (!controller.getAccountBusiness().isRegistered() || userInfo == null) {
            return;
        }
        RequestManager.getInstance(controller).cancelPendingRequests("TAG_LIXI_OPEN");
        String url = DomainConfig.getInstance(controller).getFileUrl(AppConstants.ApiEndpoint.LIXI_OPEN);

        final String timestamp = String.valueOf(System.currentTimeMillis());
        String msisdn = userInfo.getMsisdn();
        String token = userInfo.getToken();
        String input = msisdn + originalRequestId + token + timestamp;
        String security = SecurityUtils.computeSignature(controller, input, userInfo.getToken());

        StringRequest request = new StringRequest(1, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.logVerbose(TAG, "onResponse: " + s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            String code = obj.optString("code");
                            String desc = obj.optString("desc");
                            if ("200".equals(code)) {
                                // optLong returns 0 when the field is missing or not numeric, so a
                                // "200" response without an amount reports 0.
                                long amount = obj.optLong("amount");
                                callback.onSuccess2(amount);
                            } else {
                                callback.onError(0, desc);
                            }
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            callback.onError(-1, "");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logInfo(TAG, "onErrorResponse: " + error.toString());
                // The Volley error message can be null, and it is passed on unchanged.
                callback.onError(-1, error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("msisdn", userInfo.getMsisdn());
                params.put("timestamp", timestamp);
                params.put("security", security);
                params.put("requestid", originalRequestId);
                Logger.logVerbose(TAG, "params: " + params.toString());
                return params;
            }
        };
        RequestManager.getInstance(controller).addToRequestQueue(request, "TAG_LIXI_OPEN", false);
    }

    /**
     * A failure log with error code -1 is written before the SDK is called, and a second one with
     * the real code and message is written if the gift fails. The callback may be null.
     */
    public void sendGift(BaseSlidingFragmentActivity activity,
                         String content,
                         long price,
                         final String orderId,
                         final ArrayList<String> listFriendsNumbers,
                         final GiftCallback callback) {
        Logger.logVerbose(TAG, "conetn: " + content + " price: " + price + " orderId: " + orderId);
        // Example: price 20000 and friends ["0711", "0722"] post receiver "0711,0722", amount
        // "20000" and error_code "-1", with an empty request id.
        logTransferFailure("", orderId, joinList(listFriendsNumbers), String.valueOf(price), String.valueOf(-1), "");
        BplusSdk.setUserPhoneNumber(controller.getAccountBusiness().getPhoneNumber());
        BplusSdk.gift(activity, new BpGift(content, price, orderId), new ResultListener() {
            @Override
            public void success(Object o) {
                // The success path sends no log, so the earlier -1 entry stays the only record of
                // a successful gift.
                BpTransferResult result = (BpTransferResult) o;
                Logger.logVerbose(TAG, "success: " + result.originalRequestId);
                if (callback != null) {
                    callback.onSuccess(result.originalRequestId);
                }
            }

            @Override
            public void failed(int errorCode, String msg) {
                Logger.logInfo(TAG, "failed: " + errorCode + " msg: " + msg);
                logTransferFailure("", orderId, joinList(listFriendsNumbers), String.valueOf(price),
                        String.valueOf(errorCode), msg);
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
    }

    public void showLixiDialog(BaseSlidingFragmentActivity activity, ChatThread thread,
                               ChatMessage chatMessage, GiftLixiOpenDialog.CaptureCallback callback) {
        // The thread, message and capture callback go straight to the dialog; nothing is stored
        // here.
        new GiftLixiOpenDialog(activity, thread, chatMessage, callback).show();
    }
}
