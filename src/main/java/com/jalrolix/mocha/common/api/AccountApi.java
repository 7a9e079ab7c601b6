package com.jalrolix.mocha.common.api;

/**
 * The account service of the app component (AppModule.provideApi), and the listener told how an
 * avatar change on the server ended.
 */
public interface AccountApi {

    interface AvatarListener {
        /**
         * The avatar was changed; newPath is the path of the avatar now in use.
         */
        void onAvatarSuccess(String newPath);

        void onAvatarError(String newPath);
    }

    /**
     * Removes the avatar set at the given time (the image's time as a string) from the account on
     * the server; the request joins the screen's requests.
     */
    void removeAvatar(upload.UploadFile requests, String avatarTime, AvatarListener listener);

    /** Removes one image of the profile album on the server. */
    void removeImageProfile(upload.UploadFile requests, com.jalrolix.mocha.database.model.ImageProfile image,
                            app.backend.UserInfoManager.ReminderListener listener);

    /**
     * Signs in as a guest with the app's client key; the callback gets the number of the session
     * (onData) and then onComplete.
     */
    void requestGuestLogin(String clientKey, ApiDataCallback callback);

    /** The sign-in state of the account service (0: signed in, nothing pending). */
    void setStatus(int status);
}
