package com.jalrolix.mocha.helper;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.activity.ContactListActivity;
import com.jalrolix.mocha.activity.GuestBookActivity;
import com.jalrolix.mocha.activity.LoginActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.PollMessageActivity;
import com.jalrolix.mocha.activity.SearchSongActivity;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.activity.TransferMoneyActivity;
import com.jalrolix.mocha.activity.WebViewNewActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.melrotor.activity.TopUpActivity;
import com.jalrolix.mocha.module.sc_umoney.main_umoney.TabUmoneyActivity;
import com.jalrolix.mocha.module.search.activity.SearchAllActivity;
import com.jalrolix.mocha.ui.ReengSearchView;
import com.jalrolix.mocha.v5.widget.ViewPIN;


public class KeyboardUtils2 {


    public static boolean showKeyboardForView(@ChooseContactActivity|ContactListActivity arg0, ReengSearchView arg1) {
        return false;
    }

    public static void hideKeyboardForView(@@@@@@ReengSearchView|AppCompatEditText|EditText|EditText|AppCompatEditText|EditText|EditText arg0, @@@@@@@ChooseContactActivity|ContactListActivity|SearchSongActivity|SettingActivity|LoginActivity|FragmentActivity|TopUpActivity|SearchAllActivity arg1) {

    }

    public static boolean showKeyboard(@@@@@@@ChooseContactActivity|ContactListActivity|SearchSongActivity|SettingActivity|LoginActivity|FragmentActivity|TopUpActivity|SearchAllActivity arg0, @@@@@@ReengSearchView|AppCompatEditText|EditText|EditText|ViewPIN|EditText|EditText arg1) {
        return false;
    }

    public static void hideKeyboardOnTouchOutside(View arg0, ChooseContactActivity arg1) {

    }

    public static void hideKeyboard(@@@@@@@@ChooseContactActivity|ContactListActivity|OnMediaActivityNew|FragmentActivity|SearchSongActivity|SettingActivity|PollMessageActivity|WebViewNewActivity|TabUmoneyActivity value) {

    }

    public static int getInt(@ApplicationController|Activity arg0, String arg1, int arg2) {
        return 0;
    }

    public static void putInt(Activity arg0, String arg1, int arg2) {

    }

    public static void hideKeyboardWhenTouchOutside(View arg0, ContactListActivity arg1) {

    }

    public static String attachHideKeyboardListener(@@@@@@@@@View|RecyclerView|View|View|View|View|RecyclerView|View|View|LinearLayout arg0, @@@@@@@@@ContactListActivity|OnMediaActivityNew|GuestBookActivity|SearchSongActivity|LoginActivity|TopUpActivity|SearchAllActivity|SearchAllActivity|TransferMoneyActivity|TabUmoneyActivity arg1) {
        return null;
    }

    public static String getPrefInt(SettingActivity arg0, String arg1, int arg2) {
        return null;
    }

    public static void setPrefInt(@SettingActivity|ChatActivity arg0, String arg1, int arg2) {

    }

}

