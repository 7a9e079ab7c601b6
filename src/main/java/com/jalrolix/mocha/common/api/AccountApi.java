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
     * Signs in as a guest with the app's client key; the callback gets the number of the session
     * (onData) and then onComplete.
     */
    void requestGuestLogin(String clientKey, ApiDataCallback callback);

    /** The sign-in state of the account service (0: signed in, nothing pending). */
    void setStatus(int status);
}
