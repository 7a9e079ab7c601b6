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
