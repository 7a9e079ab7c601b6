/*
 * Android service that constructs a ContactsSyncAdapter in onCreate and returns that adapter's
 * sync binder from onBind, so the adapter must exist before any bind.
 */
package com.jalrolix.mocha.util.contactintergation;

import app.account.ContactsSyncAdapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ContactsSyncService extends Service {
    private ContactsSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        syncAdapter = new ContactsSyncAdapter(this, true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
