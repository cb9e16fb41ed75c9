/*
 * Handles the broadcast sent after the user picks a target in a chooser. It reads the chosen
 * component from EXTRA_CHOSEN_COMPONENT, along with url, language id and screen-trail extras. It
 * then logs the URL with the chosen package and records a confirmation event in AppAnalytics under
 * the video-details screen type.
 */
package com.gartatix.android.jesusfilm.videodetails;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GodToolsReceiver extends BroadcastReceiver {
    private static final Logger logger = LoggerFactory.getLogger(GodToolsReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras and the chosen component are used without checks, so the incoming intent must
        // carry EXTRA_CHOSEN_COMPONENT.
        ComponentName chosenComponent = (ComponentName) intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);
        String chosenPackage = chosenComponent.getPackageName();
        String url = intent.getStringExtra("url");
        // If the intent has no langid extra, 529 is used before conversion.
        MediaLanguageId mediaLanguageId = MediaLanguageId.createFromStringFromWeb(intent.getIntExtra("langid", 529));
        ScreenInfo screenInfo = new ScreenInfo(intent.getStringExtra("screen_root"), intent.getStringExtra("screen_prev"), intent.getStringExtra("screen_cur"), true);
        logger.info("GodTools {} intercepted by: {}", url, chosenPackage);
        AppAnalytics.getInstance().eventGodTools("Confirm GodTools", AppAnalytics.ScreenType.VideoDetails, url, chosenPackage, mediaLanguageId, screenInfo);
    }
}
