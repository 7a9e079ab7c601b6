package com.jalrolix.mocha.helper;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import app.nearby.NearYouFragment;
import app.sharelocation.ShareLocationFragment;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.activity.ContactListActivity;
import com.jalrolix.mocha.activity.GuestBookEditorActivity;
import com.jalrolix.mocha.activity.LoginActivity;
import com.jalrolix.mocha.activity.ProfileActivity;
import com.jalrolix.mocha.activity.QRCodeActivity;
import com.jalrolix.mocha.activity.ShareLocationActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;
import com.jalrolix.mocha.fragment.setting.EditProfileFragment;
import com.jalrolix.mocha.module.selfcare.fragment.SCStoreDetailFragment;
import com.jalrolix.mocha.ui.tabvideo.activity.createChannel.CreateChannelActivity;
import java.util.ArrayList;


public class PermissionHelper {


    public static boolean declinedPermission(ApplicationController arg0, String arg1) {
        return false;
    }

    public static boolean isPermissionDenied(@@@@@@@@EditProfileFragment|ApplicationController|ChatActivity|ContactListActivity|ContactDetailActivity|CreateChannelActivity|ProfileActivity|ShareLocationActivity|LoginActivity arg0, String arg1) {
        return false;
    }

    public static void requestPermissionWithRationale(@@@@@@@@EditProfileFragment|ChatActivity|ContactListActivity|ContactDetailActivity|CreateChannelActivity|ProfileActivity|ShareLocationActivity|GuestBookEditorActivity|LoginActivity arg0, String arg1, int arg2) {

    }

    public static boolean allGranted(int[] value) {
        return false;
    }

    public static boolean isContactGranted(ChooseContactActivity value) {
        return false;
    }

    public static int getPermissionState(@ChatActivity|FragmentActivity arg0, String arg1) {
        return 0;
    }

    public static boolean showPermissionSettingIntro(ChatActivity arg0, ArrayList<String> arg1, int arg2) {
        return false;
    }

    public static void requestPermissionsDirect(ChatActivity arg0, String[] arg1, int arg2) {

    }

    public static void requestContactsPermissionsFromFragment(TabMobileFragment value) {

    }

    public static boolean hasContactsPermissions(Context value) {
        return false;
    }

    public static void requestContactsPermissions(ContactListActivity value) {

    }

    public static void registerListener(@@NearYouFragment|ShareLocationFragment|SCStoreDetailFragment value) {

    }

    public static void unregisterListener(@NearYouFragment|ShareLocationFragment value) {

    }

    public static boolean isPermissionGranted(@Context|ApplicationController arg0, String arg1) {
        return false;
    }

    public static boolean checkPermission(QRCodeActivity arg0, String arg1) {
        return false;
    }

    public static void requestPermission(@QRCodeActivity|ChatActivity arg0, String arg1, int arg2) {

    }

    public static boolean hasPermission(ChatActivity arg0, String arg1) {
        return false;
    }

}

