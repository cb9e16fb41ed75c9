/*
 * Handles a broadcast by reading a link, a language id and three screen names from the intent
 * extras. It logs the link and reports a confirmation event for the video details screen to the
 * analytics singleton. Nothing is returned to the sender.
 */
package com.gartatix.android.jesusfilm.ui.videodetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.legacy.ScreenInfo;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GodToolsReceiver extends BroadcastReceiver {
    private static final Logger logger = LoggerFactory.getLogger(GodToolsReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("url");
        // When the intent carries no langid extra, 529 is passed instead.
        MediaLanguageId lang_id = MediaLanguageId.createFromStringFromWeb(intent.getIntExtra("langid", 529));
        ScreenInfo si = new ScreenInfo(intent.getStringExtra("screen_root"), intent.getStringExtra("screen_prev"), intent.getStringExtra("screen_cur"), true);
        logger.info("GodTools {} intercepted by: {}", url, "Northwind Media Player");
        AppAnalytics.getInstance().eventGodTools("Confirm GodTools", AppAnalytics.ScreenType.VideoDetails, url, "Northwind Media Player", lang_id, si);
    }
}
