/*
 * Handles the broadcast sent when a push notification is dismissed, reading a delivery id and a
 * message id from its extras.
 */
package com.gartatix.android.jesusfilm.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PushNotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Both ids must be present before the map gets deliveryId, broadlogId and action "1";
        // otherwise it stays empty.
        String deliveryId = bundle.getString("_dId");
        String broadlogId = bundle.getString("_mId");
        Map<String, String> params = new HashMap<>();

        if (deliveryId != null && broadlogId != null) {
            params.put("deliveryId", deliveryId);
            params.put("broadlogId", broadlogId);
            params.put("action", "1");
        }
    }
}
