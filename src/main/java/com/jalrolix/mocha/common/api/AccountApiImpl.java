package com.jalrolix.mocha.common.api;

import com.jalrolix.mocha.app.ApplicationController;

/**
 * The account service of the app component, bound to the application it was made for.
 */
public class AccountApiImpl implements AccountApi {

    private final ApplicationController application;

    public AccountApiImpl(ApplicationController application) {
        this.application = application;
    }
}
