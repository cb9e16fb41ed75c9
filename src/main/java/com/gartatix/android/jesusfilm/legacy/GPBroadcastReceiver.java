/*
 * Broadcast receiver whose onReceive does nothing, so any intent delivered to it is ignored.
 */
package com.gartatix.android.jesusfilm.legacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GPBroadcastReceiver extends BroadcastReceiver {

    public GPBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
