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
                        if (new org.json.JSONObject(response).optInt("code") == 200) {
                            if (listener != null) listener.onAvatarSuccess("");
                        } else if (listener != null) {
                            listener.onAvatarError("");
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) listener.onAvatarError("");
                    }
                })
                .execute();
    }

    @Override
    public void removeImageProfile(upload.UploadFile requests, com.jalrolix.mocha.database.model.ImageProfile image,
                                   final app.backend.UserInfoManager.ReminderListener listener) {
        BaseApi api = new BaseApi(application);
        api.post(api.getDomainFile(), REMOVE_IMAGE_PROFILE)
                .addParam("msisdn", application.getAccountBusiness().getJidNumber())
                .addParam("imageId", image.getServerIdString())
                .setUploadFile(requests)
                .setCallBack(new com.jalrolix.mocha.common.api.http.HttpCallback() {
                    @Override
                    public void onSuccess(String response) throws org.json.JSONException {
                        int code = new org.json.JSONObject(response).optInt("code");
                        if (listener == null) return;
                        if (code == 200) {
                            listener.onSuccess();
                        } else {
                            listener.onError(code);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) listener.onError(-1);
                    }
                })
                .execute();
    }

    /**
     * The guest session is kept on this device: the account is marked anonymous and its number (empty
     * without an account) is handed back, as the sign-in server would.
     */
    @Override
    public void requestGuestLogin(String clientKey, ApiDataCallback callback) {
        AccountBusiness accountBusiness = application.getAccountBusiness();
        accountBusiness.setAnonymousLogin(true);
        String number = accountBusiness.getJidNumber();
        if (callback != null) {
            callback.onData(clientKey, number == null ? "" : number);
            callback.onComplete();
        }
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }
}
