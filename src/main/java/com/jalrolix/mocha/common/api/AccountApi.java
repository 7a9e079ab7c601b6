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
}
