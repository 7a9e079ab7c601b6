package com.jalrolix.mocha.util.contact;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalrolix.mocha.activity.HomeActivity;

/**
 * Account authenticator for this app's accounts. Almost every operation is declined by returning
 * null.
 */
class MochaAccountAuthenticator extends AbstractAccountAuthenticator {

    // Authentication Service context
    private Context context;

    public MochaAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    // Don't add additional accounts
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse r, String s, String s2, String[] strings, Bundle bundle) {
        // Instead of creating an account, this opens HomeActivity. NEW_TASK is needed because the
        // context is a service, not an activity.
        Intent i = new Intent();
        i.setClass(context, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
        // Returning null gives the AccountManager caller no result bundle.
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // null means we don't support multiple authToken types
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        // null means we don't support or need to check credentials
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String s, Bundle bundle) {
        // updating credentials is not supported
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions) {
        // we don't support getting authTokens
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // we don't support editing properties
        return null;
    }

    /**
     * Feature queries are not answered.
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse r,
                              Account account, String[] s) {
        return null;
    }
}
