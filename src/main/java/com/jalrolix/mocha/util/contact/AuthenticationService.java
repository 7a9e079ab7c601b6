/*
 * Android service that builds a MochaAccountAuthenticator in onCreate and returns that
 * authenticator's binder from onBind, which relies on onCreate having already set the field.
 */
package com.jalrolix.mocha.util.contact;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticationService extends Service{
    private MochaAccountAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        ret = authenticator.getIBinder();
        return ret;
    }

    @Override
    public void onCreate() {
        // Create a new authenticator object
        authenticator = new MochaAccountAuthenticator(this);
    }
}
