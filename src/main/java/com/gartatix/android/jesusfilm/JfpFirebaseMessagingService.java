/*
 * Turns each Firebase data message into a local notification. It reads the title and text from the
 * payload and copies every data field as string extras into both the tap intent for MainActivity
 * and the dismiss broadcast. When delivery and message ids are present, it also sends a tracking
 * event through Adobe Analytics. Messages without data are only logged, and a new token is only
 * logged.
 */
package com.gartatix.android.jesusfilm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.adobe.mobile.Analytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gartatix.android.jesusfilm.ui.MainActivity;
import com.gartatix.android.jesusfilm.util.PushNotificationDismissedReceiver;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper service class for handling Firebase Cloud Messaging
 */
public class JfpFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Keys read from the data payload; KEY_MESSAGE maps to the alert field, which becomes the
     * notification text.
     */
    public static final String KEY_ACTION = "action";
    public static final String KEY_MEDIA_COMPONENT_ID = "mediaComponentId";
    public static final String KEY_MEDIA_LANGUAGE_ID = "mediaLanguageId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "alert";

    /**
     * Values the action field may carry; this class passes the action through as an extra without
     * checking it.
     */
    public static final String KEY_ACTION_NONE = "None";
    public static final String KEY_ACTION_OPEN_VIDEO_DETAILS = "OpenVideoDetails";
    public static final String KEY_ACTION_OPEN_LANGUAGE_DETAILS = "OpenLanguageDetails";

    private static final Logger logger = LoggerFactory.getLogger(JfpFirebaseMessagingService.class);

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String,String> notificationData = message.getData();
        if(notificationData != null && notificationData.size() > 0) {
            logger.info("FCM push notification received.");

            // Both ids must be present for the tracking call; if either is missing the call is
            // skipped and the notification is still shown.
            String deliveryId = notificationData.get("_dId");
            String broadcastId = notificationData.get("_mId");
            Map<String,Object> actionData = new HashMap<>();
            if(deliveryId != null && broadcastId != null) {
                actionData.put("deliveryId", deliveryId);
                actionData.put("broadlogId", broadcastId);
                actionData.put("action", "7");
                Analytics.trackAction("tracking",actionData);
            }

            // Each value is null when its key is absent, so the notification may have no title or
            // text.
            String title = notificationData.containsKey(KEY_TITLE) ? notificationData.get(KEY_TITLE) : null;
            String message2 = notificationData.containsKey(KEY_MESSAGE) ? notificationData.get(KEY_MESSAGE) : null;
            String mediaComponentId = notificationData.containsKey(KEY_MEDIA_COMPONENT_ID) ? notificationData.get(KEY_MEDIA_COMPONENT_ID) : null;
            String mediaLanguageId = notificationData.containsKey(KEY_MEDIA_LANGUAGE_ID) ? notificationData.get(KEY_MEDIA_LANGUAGE_ID) : null;
            String action = notificationData.containsKey(KEY_ACTION) ? notificationData.get(KEY_ACTION) : null;
            // The action and ids reach MainActivity.handleIntent as extras, copied below.
            Intent intent = new Intent(this, MainActivity.class);
            Intent dismissIntent = new Intent(this, PushNotificationDismissedReceiver.class);
            PendingIntent pendingDismissIntent;
            PendingIntent pendingIntent;
            NotificationManager notificationManager;
            NotificationCompat.Builder notificationBuilder;

            Bundle extras = new Bundle();
            // Every payload entry, tracking ids included, is copied as a string extra and logged
            // at info level.
            for(String key : notificationData.keySet()) {
                String dataText = notificationData.get(key);
                extras.putString(key, dataText);
                logger.info("Push notification key: {} : {}", key, dataText);
            }
            intent.putExtras(extras);
            dismissIntent.putExtras(extras);

            // Extras are ignored when PendingIntents are matched, so FLAG_UPDATE_CURRENT replaces the
            // extras of any earlier dismiss intent with request code 0.
            pendingDismissIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // FLAG_ONE_SHOT lets a tap fire the intent once, and FLAG_UPDATE_CURRENT puts this
            // message's extras on any matching pending intent.
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // On Android 8 and later the notification is only shown if a channel with id
            // NotificationPush exists.
            notificationBuilder = new NotificationCompat.Builder(this, "NotificationPush")
                    .setContentTitle(title)
                    .setContentText(message2)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(pendingDismissIntent)
                    .setSmallIcon(R.drawable.ic_jfp_red)
                    .setStyle(new NotificationCompat.BigTextStyle());


            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id makes each new push replace the one still on screen rather than add
            // another.
            notificationManager.notify(635, notificationBuilder.build());
        } else {
            logger.info("FCM message received.");
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        // The token is only logged here and is not sent anywhere.
        logger.debug("Refreshed FCM token: " + refreshedToken);
    }
}
