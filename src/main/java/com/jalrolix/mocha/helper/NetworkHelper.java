package com.jalrolix.mocha.helper;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.activity.GiftLixiActivity;
import com.jalrolix.mocha.activity.ListDataPackagesActivity;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.activity.LoginActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.OnMediaListLikeShareActivity;
import com.jalrolix.mocha.activity.OnMediaViewImageActivity;
import com.jalrolix.mocha.activity.RestoreActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.activity.WebViewNewActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.fragment.setting.EditProfileFragment;
import com.jalrolix.mocha.module.melrotor.activity.RalreLixActivity;
import com.jalrolix.mocha.module.melrotor.activity.TopUpActivity;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;


public class NetworkHelper {


    public static boolean isNetworkAvailable(@@@@@@@@@@ApplicationController|EditProfileFragment|ChatActivity|TabValtelixActivity|FragmentActivity|OnMediaActivityNew|OnMediaListLikeShareActivity|ListGamesActivity|SettingActivity|Context|LoginActivity value) {
        return false;
    }

    public static boolean isConnectInternet(@@@@@ApplicationController|ContactDetailActivity|SettingActivity|GiftLixiActivity|RestoreActivity|WebViewNewActivity value) {
        return false;
    }

    public static String getNetworkType(@@ApplicationController|Context|WebViewNewActivity value) {
        return null;
    }

    public static boolean isConnected(@@@@@@@ApplicationController|OnMediaListLikeShareActivity|OnMediaActivityNew|Context|ListDataPackagesActivity|OnMediaViewImageActivity|TopUpActivity|CategoryActivity value) {
        return false;
    }

    public static boolean isConnectingToInternet(@ContactDetailActivity|ApplicationController value) {
        return false;
    }

    public static boolean isConnectedInternet(@@ApplicationController|TabValtelixActivity|OnMediaActivityNew value) {
        return false;
    }

    public static boolean isNetworkConnected(ApplicationController value) {
        return false;
    }

    public static void refreshNetworkState() {

    }

    public static String getNetworkTypeLabel(ApplicationController value) {
        return null;
    }

    public static boolean isConnectedToInternet(ApplicationController value) {
        return false;
    }

    public static String getNetworkOperator(ApplicationController value) {
        return null;
    }

    public static String getNetworkTypeString(boolean value) {
        return null;
    }

    public static String checkConnection(RalreLixActivity value) {
        return null;
    }

}

