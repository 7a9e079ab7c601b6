package com.halotel.superapp.media;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.halotel.superapp.Backend;
import com.sollano.shortbinge.business.UserSession;
import com.sollano.shortbinge.data.api.response.User;

import stubserver.Store;

/** What only the media tests need beside com.halotel.superapp.AppSteps: the short-drama side's sign-in. */
final class App {

    private App() {
    }

    /**
     * The short-drama side signs the user in the way its login answer does: the user record under
     * "pref_user" and the session holding it, the access token being the user's token.
     */
    static void signInDrama(String msisdn) {
        JsonObject account = Backend.server().store().user(msisdn);
        User user = new User();
        user.setId(Store.localNumber(account.get("msisdn").getAsString()));
        user.setMsisdn(account.get("msisdn").getAsString());
        user.setAccessToken(account.get("token").getAsString());
        user.setName(account.get("name").getAsString());
        SPUtils.getInstance("user").put("pref_user", new Gson().toJson(user));
        SPUtils.getInstance("user").put("PREF_LAST_TIME_REFRESH_TOKEN", System.currentTimeMillis());
        UserSession.Companion.getInstance().login(user, "test");
    }
}
