/*
 * Static session helpers. getPhoneNumber casts the context's application to ApplicationController
 * and walks the chain through the account business to the current account's phone number.
 */
package com.jalrolix.mocha.module.valtelix.model;

import android.content.Context;

import com.jalrolix.mocha.app.ApplicationController;

import java.io.Serializable;

public class LoginObject implements Serializable {
    public static boolean isLogin(Context context) {
        return true;
    }

    public static int getId(Context context) {
        return 0;
    }

    public static String getPhoneNumber(Context context) {
        // A null at any step of the chain raises NullPointerException, which is caught here so the
        // method falls through to "".
        try {
            return ((ApplicationController) context.getApplicationContext()).getAccountBusiness().getCurrentAccount().getPhoneNumber();
        } catch (NullPointerException e) {
        }
        return "";
    }

    public static String getSessionToken(Context context) {
        return "";
    }
}
