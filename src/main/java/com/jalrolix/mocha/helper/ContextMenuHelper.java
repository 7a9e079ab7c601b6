package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.app.ApplicationController;


public class ContextMenuHelper {

    private static ContextMenuHelper instance;

    public static void init(ApplicationController value) {

    }

    public static synchronized ContextMenuHelper getInstance() {
        if (instance == null) {
            instance = new ContextMenuHelper();
        }
        return instance;
    }

}

