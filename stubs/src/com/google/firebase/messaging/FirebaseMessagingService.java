// Stand-in for Firebase Cloud Messaging's service (not served by Maven): a started service that
// hands the string extras of each start intent to onMessageReceived as one message's data.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Subclasses override {@link #onMessageReceived(RemoteMessage)} and {@link #onNewToken(String)}.
 * A message arrives either by starting the service with its data as string extras, or by a
 * direct call with a message from {@link RemoteMessage.Builder}.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            RemoteMessage.Builder builder = new RemoteMessage.Builder(getPackageName());
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                if (value != null) {
                    builder.addData(key, value);
                }
            }
            onMessageReceived(builder.build());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
