/*
 * Keeps the identity of the media currently being cast in a single shared instance. play reads the
 * component id, language id and length from the remote client's media metadata, logs a start line
 * when both ids parse, and stores them with the active subtitle language in fields. sessionStarted
 * and sessionEnded forward a named event and a fragment start to AppAnalytics, using a ScreenInfo
 * whose text fields are all "None".
 */
package com.gartatix.android.jesusfilm.cast;

import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.legacy.ScreenInfo;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.util.Constants;
import com.gartatix.android.jesusfilm.util.SystemPreferences;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CastAnalytics {

    final static Logger logger = LoggerFactory.getLogger(CastAnalytics.class);

    static CastAnalytics castAnalytics = null;
    private MediaComponentId currentMediaComponentId = null;
    private MediaLanguageId currentMediaLanguageId = null;
    private MediaLanguageId currentSubtitleId;
    private int currentTotalMediaLengthInMilliseconds = 0;


    /**
     * Synchronized lazy creation: the first caller creates the instance and every later caller
     * gets the same one.
     */
    static synchronized CastAnalytics getInstance() {

        if (castAnalytics == null) {
            castAnalytics = new CastAnalytics();
        }

        return castAnalytics;
    }

    void pause() {

    }

    /**
     * The remote client must already hold media info with metadata, since both are dereferenced
     * without checks.
     */
    void play(RemoteMediaClient remoteMediaClient, AppAnalytics.ScreenType screenType) {

        MediaComponentId mediaComponentId = MediaComponentId.createFromStringFromWeb(remoteMediaClient.getMediaInfo().getMetadata().getString("mediaComponentId"));
        MediaLanguageId mediaLanguageId = MediaLanguageId.createFromStringFromWeb(remoteMediaClient.getMediaInfo().getMetadata().getInt("mediaLanguageId"));
        int lengthInMilliseconds = remoteMediaClient.getMediaInfo().getMetadata().getInt("lengthInMilliseconds");

        // The start is logged only when both ids parse, but the fields below are overwritten
        // either way, possibly with null.
        if (mediaComponentId != null && mediaLanguageId != null) {
            SystemPreferences.getInstance().getApiSessionId();
            logPlay("EventTracker - Cast Play Started {}, {}", mediaComponentId, mediaLanguageId);
        }

        this.currentMediaComponentId = mediaComponentId;
        this.currentMediaLanguageId = mediaLanguageId;
        this.currentTotalMediaLengthInMilliseconds = lengthInMilliseconds;
        this.currentSubtitleId = getActiveSubtitle(remoteMediaClient);
    }

    /**
     * Takes the first active track id as the subtitle language. With no active tracks it separates
     * media that has tracks but none selected from media that has none: no active ids with two
     * tracks gives SUBTITLE_NONE_SELECTED_MEDIA_LANGUAGE_ID, and no active ids with no track list
     * gives SUBTITLE_NOT_AVAILABLE_MEDIA_LANGUAGE_ID.
     */
    private MediaLanguageId getActiveSubtitle(RemoteMediaClient remoteMediaClient) {
        MediaLanguageId activeSubtitleLanguageId;
        long[] activeTrackIds = remoteMediaClient.getMediaStatus().getActiveTrackIds();
        List<MediaTrack> tracks = remoteMediaClient.getMediaInfo().getMediaTracks();

        if (activeTrackIds != null && activeTrackIds.length > 0) {
            // The long track id is narrowed to int before conversion.
            activeSubtitleLanguageId = MediaLanguageId.createFromStringFromWeb((int) activeTrackIds[0]);

        } else {

            if (tracks != null && tracks.size() > 0) {
                activeSubtitleLanguageId = Constants.SUBTITLE_NONE_SELECTED_MEDIA_LANGUAGE_ID;

            } else {
                activeSubtitleLanguageId = Constants.SUBTITLE_NOT_AVAILABLE_MEDIA_LANGUAGE_ID;
            }
        }

        return activeSubtitleLanguageId;
    }

    public void stop() {
    }

    /**
     * Both ids fill the two {} slots of the message in their web string form.
     */
    private void logPlay(String messageString, MediaComponentId currentMediaComponentId, MediaLanguageId currentMediaLanguageId) {
        logger.info(messageString, currentMediaComponentId.getAsStringForWeb(), currentMediaLanguageId.getAsStringForWeb());
    }

    public void sessionStarted() {
        AppAnalytics.getInstance().event("Chromecast Started", new ScreenInfo("None", "None", "None", false));
        AppAnalytics.getInstance().trackFragmentStart(null, "Chromecast Started", new ScreenInfo("None", "None", "None", false));
    }

    public void sessionEnded() {
        AppAnalytics.getInstance().event("Chromecast Ended", new ScreenInfo("None", "None", "None", false));
        AppAnalytics.getInstance().trackFragmentStart(null, "Chromecast Ended", new ScreenInfo("None", "None", "None", false));
    }
}
