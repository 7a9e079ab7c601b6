/*
 * Android service that creates a SyncAccountAuthenticator in onCreate and returns its binder to
 * binding clients; onBind depends on onCreate having run first.
 */
package com.jalrolix.mocha.util.contactintergation;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountAuthenticatorService extends Service {

    private SyncAccountAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        ret = authenticator.getIBinder();
        return ret;
    }

    @Override
    public void onCreate() {
        authenticator = new SyncAccountAuthenticator(this);
    }

}
