/*
 * Builds share links for a media item in a language, or for a playlist, and passes them to other
 * apps through ACTION_SEND intents started from the calling activity. The media share methods turn
 * away a null media or language with a logged error. Otherwise they build text around getShareUrl,
 * record an AppAnalytics media event and post a ShareEventReport tagged with a channel and the
 * screen type. Playlist sharing first asks Firebase Dynamic Links for a short link and then
 * continues, in the completion callback, in the private overload that builds and launches the
 * chooser. Every startActivityForResult call here passes request code 1001.
 */
package com.gartatix.android.jesusfilm.sharing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.gartatix.android.jesusfilm.Constants;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SystemPreferences;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.PlaylistId;
import com.gartatix.android.jesusfilm.couchbase.Login;
import com.gartatix.android.jesusfilm.couchbase.model.Playlist;
import com.gartatix.android.jesusfilm.couchbase.model.Profile;
import com.gartatix.common.Util;

import java.util.List;

import org.dratevan.eventtracker.EventTracker;
import org.dratevan.eventtracker.ShareEventReport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Social {
    static final Logger logger = LoggerFactory.getLogger(Social.class);

    public Social(Activity activity) {

    }

    /**
     * Records a Twitter share as an analytics media event, then posts a share report whose channel
     * is "Twitter".
     */
    @SuppressWarnings("unused")
    public static void shareToTwitter(Context context, MediaComponent mediaComponent, MediaLanguage mediaLanguage, AppAnalytics.ScreenType screenType, ScreenInfo screenInfo) {
        // Both objects are read for titles, ids and the share URL, so a null in either one ends
        // the call after logging, with no analytics and no report.
        if (null == mediaComponent || null == mediaLanguage) {
            logger.error("Unable to share data is null: {}, {}", mediaComponent, mediaLanguage);
        } else {
            String msg = Util.getString(context, R.string.social_share_video_twitter_message, mediaComponent.titleName, mediaLanguage.name, getShareUrl(mediaComponent, mediaLanguage));

            AppAnalytics.getInstance().eventMedia("Share Twitter", mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, screenType, screenInfo);
            // The report carries the web form of both ids and the current API session id, the same
            // session id that getShareUrl appends to the link.
            ShareEventReport report = EventTracker.getInstance().createShareEventReport(
                    mediaComponent.mediaComponentId.getAsStringForWeb(),
                    mediaLanguage.mediaLanguageId.getAsStringForWeb(),
                    SystemPreferences.getInstance().getApiSessionId(),
                    "Twitter",
                    screenType.toString());
            EventTracker.getInstance().postReport(report);
        }
    }

    /**
     * Opens an email composer with a formatted subject and a body that contains the share URL. It
     * prefers one specific compose activity when the package manager lists it, and otherwise
     * offers a chooser over the apps that handle the intent.
     */
    @SuppressWarnings("unused")
    public static void shareToEmail(final Activity activity, MediaComponent mediaComponent, MediaLanguage mediaLanguage, AppAnalytics.ScreenType screenType, ScreenInfo screenInfo) {
        if (null == mediaComponent || null == mediaLanguage) {
            logger.error("Unable to share data is null: {}, {}", mediaComponent, mediaLanguage);
        } else {
            // Watch the names: title goes into EXTRA_SUBJECT and subject goes into EXTRA_TEXT.
            String title = Util.getString(activity, R.string.social_share_video_email_subject, mediaComponent.titleName, mediaLanguage.name);
            String subject = Util.getString(activity, R.string.social_share_video_email_message, getShareUrl(mediaComponent, mediaLanguage));

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, subject);

            // Flag 0 lists every matching activity, not only those marked as defaults, so the loop
            // below can look for the preferred composer by name.
            final List<ResolveInfo> resList = activity.getPackageManager().queryIntentActivities(emailIntent, 0);
            boolean gmailFound = false;
            for (final ResolveInfo resInfo : resList) {
                final String packageName = resInfo.activityInfo.packageName;
                final String className = resInfo.activityInfo.name;

                // The loop stops at the first entry whose class and package both match, and
                // setClassName makes the intent explicit so that no chooser is shown.
                if (className.equals("com.google.android.gm.ComposeActivityGmail") && packageName.equals("com.google.android.gm")) {
                    emailIntent.setClassName(packageName, className);
                    gmailFound = true;
                    break;
                }
            }

            //if gmail wasn't found, display all compose options
            final Intent finalEmailIntent;
            if (!gmailFound) {
                finalEmailIntent = Intent.createChooser(emailIntent, activity.getString(R.string.send_an_email));
            } else {
                finalEmailIntent = emailIntent;
            }

            // A failed launch is only logged; the analytics event and share report below are
            // recorded whether or not the activity started.
            try {
                activity.startActivityForResult(finalEmailIntent, 1001);
            } catch (ActivityNotFoundException e) {
                logger.warn("Unable to find start email activity", e);
            }

            AppAnalytics.getInstance().eventMedia("Share Email", mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, screenType, screenInfo);
            ShareEventReport report = EventTracker.getInstance().createShareEventReport(
                    mediaComponent.mediaComponentId.getAsStringForWeb(),
                    mediaLanguage.mediaLanguageId.getAsStringForWeb(),
                    SystemPreferences.getInstance().getApiSessionId(),
                    "Email",
                    screenType.toString());
            EventTracker.getInstance().postReport(report);
        }
    }

    /**
     * Shares a plain-text subject, plus a message holding the share URL, through a system chooser
     * titled with the share-video string.
     */
    @SuppressWarnings("unused")
    public static void shareToGeneric(Activity activity, MediaComponent mediaComponent, MediaLanguage mediaLanguage, AppAnalytics.ScreenType screenType, ScreenInfo screenInfo) {
        if (null == mediaComponent || null == mediaLanguage) {
            logger.error("Unable to share data is null: {}, {}", mediaComponent, mediaLanguage);
        } else {
            String subject = Util.getString(activity, R.string.social_share_video_email_subject, mediaComponent.titleName, mediaLanguage.name);
            String message = Util.getString(activity, R.string.social_share_video_generic_message, getShareUrl(mediaComponent, mediaLanguage));

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
            intent.setType("text/plain");
            Intent intentChooser = Intent.createChooser(intent, activity.getString(R.string.share_video));
            // The report's channel is null here, because the receiving app is picked later in the
            // chooser. The report is posted before the chooser launches, and the analytics event
            // is sent after it.
            ShareEventReport report = EventTracker.getInstance().createShareEventReport(
                    mediaComponent.mediaComponentId.getAsStringForWeb(),
                    mediaLanguage.mediaLanguageId.getAsStringForWeb(),
                    SystemPreferences.getInstance().getApiSessionId(),
                    null,
                    screenType.toString());
            EventTracker.getInstance().postReport(report);
            try {
                activity.startActivityForResult(intentChooser, 1001);
            } catch (ActivityNotFoundException e) {
                logger.warn("Unable to find start email activity", e);
            }

            AppAnalytics.getInstance().eventMedia("Share Generic", mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, screenType, screenInfo);
        }
    }

    /**
     * Appends the component id and the language id as two path segments to the share base URL,
     * then adds an apiSessionId query parameter only when the session id is non-null and
     * non-empty. For example, ids a and b with session x give <base>/a/b?apiSessionId=x, and with
     * an empty session the result ends at <base>/a/b.
     */
    private static String getShareUrl(MediaComponent mediaComponent, MediaLanguage mediaLanguage) {
        Uri.Builder shareUriBuilder = Uri.parse(Constants.getDratevanShareUrl()).buildUpon()
                .appendPath(mediaComponent.mediaComponentId.getAsStringForWeb())
                .appendPath(mediaLanguage.mediaLanguageId.getAsStringForWeb());
        String apiSessionId = SystemPreferences.getInstance().getApiSessionId();
        if (null != apiSessionId && !apiSessionId.isEmpty()) {
            shareUriBuilder.appendQueryParameter("apiSessionId", apiSessionId);
        }
        return shareUriBuilder.build().toString();
    }

    /**
     * Returns an unsent Firebase Dynamic Link builder. Its deep link is the playlist share base
     * URL plus the playlist's web id as one path segment, with default Android parameters and iOS
     * parameters for the given bundle id. Callers pick buildShortDynamicLink, which needs a
     * network request, or buildDynamicLink, which builds the long link locally.
     */
    private static DynamicLink.Builder getPlaylistShareDynamicLinkBuilder(PlaylistId playlistId) {
        Uri.Builder shareUriBuilder = Uri.parse(Constants.DRATEVAN_PLAYLIST_SHARE_URL).buildUpon()
                .appendPath(playlistId.getAsStringForWeb());

        DynamicLink.Builder deepLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setDomainUriPrefix("https://YOUR_APP_ID.app.goo.gl/")
                .setLink(shareUriBuilder.build())
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder().build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.InspirationalFilms.JesusFilm").build());
        return deepLinkBuilder;
    }

    /**
     * Runs asynchronously: the method returns at once, and the chooser opens only when the
     * short-link task completes, whether it succeeds or fails.
     */
    public static void sharePlaylistToGeneric(Activity activity, Playlist playlist, ScreenInfo screenInfo) {
        DynamicLink.Builder deepLinkBuilder = getPlaylistShareDynamicLinkBuilder(playlist.getPlaylistId());

        deepLinkBuilder.buildShortDynamicLink().addOnCompleteListener(task -> {
            // The long link is built first, so a failed short-link request still shares a usable
            // URL; a successful task replaces it with the short link.
            String shareUrl = deepLinkBuilder.buildDynamicLink().getUri().toString();
            if (task.isSuccessful()) {
                // Short link created
                shareUrl = task.getResult().getShortLink().toString();
            } else {
                logger.error("Failed to get short playlist url.", task.getException());
            }
            sharePlaylistToGeneric(activity, playlist, shareUrl, screenInfo);
        });
    }

    /**
     * Builds the subject from the playlist name and the body from the playlist name and the
     * sender's full name, with the URL on its own line. It then records a playlist analytics event
     * and launches a text/plain chooser.
     */
    private static void sharePlaylistToGeneric(Activity activity, Playlist playlist, String shareUrl, ScreenInfo screenInfo) {
        // The profile is used without a null check, so a logged-in profile must be present when
        // the short-link callback runs.
        Profile profile = Login.INSTANCE.getProfile();

        // A null first or last name is joined as the text "null", because that is how Java string
        // concatenation renders null.
        String senderName = profile.getNameFirst() + " " + profile.getNameLast();
        String subject = Util.getString(activity, R.string.social_share_playlist_subject, playlist.getPlaylistName());
        String body = Util.getString(activity, R.string.social_share_playlist_body, playlist.getPlaylistName(), senderName) + "\n" + shareUrl;

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        intent.setType("text/plain");
        Intent intentChooser = Intent.createChooser(intent, activity.getString(R.string.share_playlist));

        // Recorded before the launch attempt, so the event is logged even when no activity can be
        // started.
        AppAnalytics.getInstance().eventPlaylist("Share Playlist", playlist, screenInfo);

        try {
            activity.startActivityForResult(intentChooser, 1001);
        } catch (ActivityNotFoundException e) {
            logger.warn("Unable to find start email activity", e);
        }
    }
}
