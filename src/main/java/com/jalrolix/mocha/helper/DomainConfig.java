package com.jalrolix.mocha.helper;

import android.app.Activity;
import android.content.Context;
import com.jalrolix.mocha.activity.ChangeNumberActivity;
import com.jalrolix.mocha.activity.GuestBookActivity;
import com.jalrolix.mocha.activity.LoginActivity;
import com.jalrolix.mocha.activity.QRCodeActivity;
import com.jalrolix.mocha.activity.SearchSongActivity;
import com.jalrolix.mocha.activity.StickerActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.search.activity.SearchAllActivity;


public class DomainConfig {

    private static DomainConfig instance;

    public static synchronized DomainConfig getInstance(@@@@@@@ApplicationController|Activity|Context|StickerActivity|SearchSongActivity|ChangeNumberActivity|LoginActivity|SearchAllActivity value) {
        if (instance == null) {
            instance = new DomainConfig(value);
        }
        return instance;
    }

    public String getFileUrl(String value) {
        return null;
    }

    public static void openWebView(ApplicationController arg0, GuestBookActivity arg1, String arg2) {

    }

    public static void openUrl(ApplicationController arg0, QRCodeActivity arg1, String arg2) {

    }

}

