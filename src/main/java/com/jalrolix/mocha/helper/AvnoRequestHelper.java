package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.app.ApplicationController;


public class AvnoRequestHelper {

    private static AvnoRequestHelper instance;

    public static synchronized AvnoRequestHelper getInstance(ApplicationController value) {
        if (instance == null) {
            instance = new AvnoRequestHelper(value);
        }
        return instance;
    }

}

