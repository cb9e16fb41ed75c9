/*
 * Reacts to connectivity broadcasts by starting EventTrackerService with
 * INTENT_NETWORK_CONNECTIVITY set to true, unless the broadcast reports no connectivity.
 */
package org.dratevan.eventtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Starts the event tracker service when network connectivity is available
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing EXTRA_NO_CONNECTIVITY reads as false, so such broadcasts also start the
        // service; a null intent does nothing.
        if (intent != null) {
            boolean noConnectivity =
                    intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            if (!noConnectivity) {
                Intent service = new Intent(context, EventTrackerService.class);
                service.putExtra("INTENT_NETWORK_CONNECTIVITY", true);

                context.startService(service);
            }
        }
    }
}
