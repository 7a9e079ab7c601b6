package com.jalrolix.mocha.helper;

import android.content.Context;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.WebViewNewActivity;
import com.jalrolix.mocha.app.ApplicationController;


public class DeviceHelper2 {


    public static boolean isTablet(@ApplicationController|OnMediaActivityNew value) {
        return false;
    }

    public static String getDeviceId(@ApplicationController|Context value) {
        return null;
    }

    public static String getDeviceId(ApplicationController arg0, boolean arg1) {
        return null;
    }

    public static void init(ApplicationController value) {

    }

    public static boolean isLandscape(WebViewNewActivity value) {
        return false;
    }

    public static void saveReferrer(Context arg0, String arg1) {

    }

}

