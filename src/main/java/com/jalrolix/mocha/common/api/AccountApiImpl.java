/*
 * Server calls of the account service. Each one makes a fresh BaseApi, builds a POST to the file
 * domain carrying the account's number or the device's details, and turns the answer's JSON "code"
 * into a listener call. A code of 200 is success. Any other code, a missing code (optInt gives 0)
 * or a transport failure becomes the error call. The callbacks are HttpCallbacks, so a body that
 * is not JSON throws in onSuccess and ends up in onFailure instead.
 */
package com.jalrolix.mocha.common.api;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;

/**
 * The account service of the app component, bound to the application it was made for.
 */
public class AccountApiImpl implements AccountApi {

    private final ApplicationController application;
    private int status;

    public AccountApiImpl(ApplicationController application) {
        this.application = application;
    }

    private static final String REMOVE_AVATAR = "/ReengBackendBiz/user/removeAvatar";
    private static final String REMOVE_IMAGE_PROFILE = "/ReengBackendBiz/user/removeImageProfile";

    /** On success the account has no avatar left: the listener gets an empty path. */
    @Override
    public void removeAvatar(upload.UploadFile requests, String avatarTime, final AvatarListener listener) {
        BaseApi api = new BaseApi(application);
        api.post(api.getDomainFile(), REMOVE_AVATAR)
                .addParam("msisdn", application.getAccountBusiness().getJidNumber())
                .addParam("avatarTime", avatarTime)
                .setUploadFile(requests)
                .setCallBack(new com.jalrolix.mocha.common.api.http.HttpCallback() {
                    @Override
                    public void onSuccess(String response) throws org.json.JSONException {
                        // Only a code of exactly 200 counts. For example, {"code":500}, or a body
                        // with no code (read as 0), goes to onAvatarError. A body that is not JSON
                        // throws here and arrives at onFailure below.
                        if (new org.json.JSONObject(response).optInt("code") == 200) {
                            if (listener != null) listener.onAvatarSuccess("");
                        } else if (listener != null) {
                            listener.onAvatarError("");
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Network errors, non-2xx statuses and unreadable answers all end here,
                        // with the same empty path as a refused removal.
                        if (listener != null) listener.onAvatarError("");
                    }
                })
                .execute();
    }

    @Override
    public void removeImageProfile(upload.UploadFile requests, com.jalrolix.mocha.database.model.ImageProfile image,
                                   final app.backend.UserInfoManager.ReminderListener listener) {
        BaseApi api = new BaseApi(application);
        // The image is named by its server id string, so image must not be null.
        api.post(api.getDomainFile(), REMOVE_IMAGE_PROFILE)
                .addParam("msisdn", application.getAccountBusiness().getJidNumber())
                .addParam("imageId", image.getServerIdString())
                .setUploadFile(requests)
                .setCallBack(new com.jalrolix.mocha.common.api.http.HttpCallback() {
                    @Override
                    public void onSuccess(String response) throws org.json.JSONException {
                        int code = new org.json.JSONObject(response).optInt("code");
                        if (listener == null) return;
                        // A 200 answer is success; any other code is passed on as it came. For
                        // example, {"code":404} gives onError(404), and a body without a code
                        // gives onError(0).
                        if (code == 200) {
                            listener.onSuccess();
                        } else {
                            listener.onError(code);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // -1 stands for a failure with no server code: a network error, a non-2xx
                        // status or a body that was not JSON.
                        if (listener != null) listener.onError(-1);
                    }
                })
                .execute();
    }

    private static final String GUEST_LOGIN = "/ReengBackendBiz/user/guestLogin";

    /**
     * Asks the server for a guest session for this device (the app's client key and the device
     * id): on code 200 the account is marked anonymous and the guest number the server gave is
     * handed on; otherwise the server's description goes to onError.
     */
    @Override
    public void requestGuestLogin(String clientKey, final ApiDataCallback callback) {
        // Held in a final local so the callback can mark the account anonymous once the server
        // accepts the guest login.
        final AccountBusiness accountBusiness = application.getAccountBusiness();
        BaseApi api = new BaseApi(application);
        api.post(api.getDomainFile(), GUEST_LOGIN)
                .addParam("clientKey", clientKey)
                .addParam("deviceId", accountBusiness.getDeviceInfo().getDeviceId())
                .addParam("platform", "Android")
                .setCallBack(new com.jalrolix.mocha.common.api.http.HttpCallback() {
                    @Override
                    public void onSuccess(String response) throws org.json.JSONException {
                        org.json.JSONObject json = new org.json.JSONObject(response);
                        if (json.optInt("code") == 200) {
                            accountBusiness.setAnonymousLogin(true);
                            // onData gets the client key as its key, together with the number the
                            // server gave; a missing "msisdn" arrives as an empty string.
                            if (callback != null) callback.onData(clientKey, json.optString("msisdn"));
                        } else if (callback != null) {
                            callback.onError(json.optString("desc"));
                        }
                        // onComplete follows onData or onError on every answer, so the caller can
                        // always end its waiting state here.
                        if (callback != null) callback.onComplete();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Transport failures also close with onComplete, right after the error
                        // message.
                        if (callback != null) {
                            callback.onError(message);
                            callback.onComplete();
                        }
                    }
                })
                .execute();
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }
}
