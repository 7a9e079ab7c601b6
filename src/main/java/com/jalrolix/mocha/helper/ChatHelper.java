package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.activity.ProfileActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.MilatroCallManager;


public class ChatHelper {

    private static ChatHelper instance;

    public static String getInfo(ApplicationController value) {
        return null;
    }

    public static boolean isConnected(ApplicationController value) {
        return false;
    }

    public static boolean isNetworkAvailable(@ApplicationController|ProfileActivity value) {
        return false;
    }

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public static void addNetworkChangeListener(MilatroCallManager value) {

    }

}

