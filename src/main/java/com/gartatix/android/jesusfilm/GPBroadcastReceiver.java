package com.gartatix.android.jesusfilm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adobe.mobile.Analytics;

/**
 * Google Play Broadcast receiver so we can pass the results to the Adobe Mobile SDK.
 */
public class GPBroadcastReceiver extends BroadcastReceiver {
    /**
     * Broadcast receivers need a public no-argument constructor so the system can instantiate
     * them.
     */
    public GPBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //pass intent to Adobe Mobile Services
        Analytics.processReferrer(context, intent);
    }
}
