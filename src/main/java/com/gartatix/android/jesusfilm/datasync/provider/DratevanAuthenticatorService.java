/*
 * Creates a DratevanAuthenticator in onCreate and returns its binder to every client that binds,
 * so onCreate must run before onBind.
 */
package com.gartatix.android.jesusfilm.datasync.provider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service class needed for adding an authentication account
 */
public class DratevanAuthenticatorService extends Service {

    private DratevanAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        mAuthenticator = new DratevanAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

}
