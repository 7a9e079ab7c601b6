/*
 * Account authenticator whose addAccount ends any logged-in session through AccountManagerHelper
 * and whose getAuthToken echoes back the account's name and type. Every other operation returns
 * null. The helper is obtained once in the constructor for addAccount to use.
 */
package com.jalrolix.mocha.util.contactintergation;

import app.account.AccountManagerHelper;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

public class SyncAccountAuthenticator extends AbstractAccountAuthenticator {
    /*******************************************************
     * Fields
     ******************************************************/
    private AccountManagerHelper accountManagerHelper;

    /*******************************************************
     * Constructor + Override
     ******************************************************/
    SyncAccountAuthenticator(Context context) {
        super(context);
        accountManagerHelper = AccountManagerHelper.getInstance(context);
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
                             String accountType,
                             String authTokenType,
                             String[] requiredFeatures,
                             Bundle options) {
        // Returns null after clearing, so the caller gets neither an intent nor a result bundle
        // from this request.
        accountManagerHelper.clearSessionIfLoggedIn();
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                     Account account,
                                     Bundle options) {
        // Credential confirmation is not handled and always yields null.
        return null;
    }

    @Override
    public Bundle editProperties( AccountAuthenticatorResponse r, String s ) {
        return null;
    }

    @Override
    public String getAuthTokenLabel( String s ) {
        // No label is offered for any token type.
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
                               Account account,
                               String authTokenType,
                               Bundle loginOptions) {
        // The bundle carries only the account name and type and no token value. The account must
        // be non-null, or reading its name throws.
        final Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        return result;
    }

    @Override
    public Bundle hasFeatures( AccountAuthenticatorResponse r, Account account, String[] strings ) {
        // Feature queries always get a null result.
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse r,
                                    Account account,
                                    String s,
                                    Bundle bundle ) {
        return null;
    }
}
