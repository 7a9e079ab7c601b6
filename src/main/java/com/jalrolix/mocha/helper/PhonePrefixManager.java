package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.app.ApplicationController;


public class PhonePrefixManager {

    private static PhonePrefixManager instance;

    public static synchronized PhonePrefixManager getInstance(ApplicationController value) {
        if (instance == null) {
            instance = new PhonePrefixManager(value);
        }
        return instance;
    }

}

