/*
 * When a dismissed push notification's broadcast carries both its delivery id and its message id,
 * the receiver reports it through Analytics.trackAction under the action name "tracking".
 */
package com.gartatix.android.jesusfilm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.mobile.Analytics;

import java.util.HashMap;

public class PushNotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // Both _dId and _mId must be present. If either one is missing, nothing is tracked.
        String deliveryId = extras.getString("_dId", null);
        String messageId = extras.getString("_mId", null);

        HashMap<String, Object> context_data = new HashMap<>();

        if (deliveryId != null && messageId != null){
            context_data.put("deliveryId", deliveryId);
            // The message id is sent under the key broadlogId, alongside action "1".
            context_data.put("broadlogId", messageId);
            context_data.put("action", "1");
            Analytics.trackAction("tracking", context_data);
        }
    }

}
