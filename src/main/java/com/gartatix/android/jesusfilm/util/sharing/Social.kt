package com.gartatix.android.jesusfilm.util.sharing

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.Button
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.analytics.ScreenNames
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.model.Playlist
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaDataJava
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.ui.videodetails.VideoDetailsFragment
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.SystemPreferences
import com.gartatix.android.jesusfilm.util.Util
import org.dratevan.eventtracker.EventTracker
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * All share helpers live in the companion object. Each media share function does nothing but log
 * an error when its item or language is null.
 */
class Social(activity: Activity) {
    companion object {
        val logger: Logger = LoggerFactory.getLogger(Social::class.java)

        fun shareToTwitter(
            context: Context?,
            mediaItem: MediaDataJava?,
            mediaLanguage: MediaLanguage?,
            screenType: AppAnalytics.ScreenType,
            screenInfo: ScreenInfo
        ) {
            if (null != mediaItem && null != mediaLanguage) {
                val message: String = Util.getString(
                    context,
                    R.string.social_share_video_twitter_message,
                    mediaItem.titleName,
                    mediaLanguage.name,
                    getShareUrl(mediaItem, mediaLanguage)
                )
                AppAnalytics.getInstance()
                    .eventMedia(
                        "Share Twitter",
                        mediaItem.mediaComponentId,
                        mediaLanguage.mediaLanguageIdObject,
                        screenType,
                        screenInfo
                    )
                // The report carries the web form of the component id, the language id, the
                // current API session id and a fixed channel name.
                val shareEventReport = EventTracker.getInstance().createShareEventReport(
                    mediaItem.mediaComponentId.asStringForWeb,
                    mediaLanguage.mediaLanguageId,
                    SystemPreferences.getInstance().apiSessionId,
                    "Twitter",
                    screenType.toString()
                )
                EventTracker.getInstance().postReport(shareEventReport)
            } else {
                logger.error("Unable to share data is null: {}, {}", mediaItem, mediaLanguage)
            }
        }

        fun shareToEmail(
            context: Activity,
            mediaItem: MediaDataJava?,
            mediaLanguage: MediaLanguage?,
            screenType: AppAnalytics.ScreenType,
            screenInfo: ScreenInfo
        ) {
            if (null != mediaItem && null != mediaLanguage) {
                val subject: String = Util.getString(
                    context,
                    R.string.social_share_video_email_subject,
                    mediaItem.titleName,
                    mediaLanguage.name
                )
                val message: String = Util.getString(
                    context,
                    R.string.social_share_video_email_message,
                    getShareUrl(mediaItem, mediaLanguage)
                )
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.type = "message/rfc822"
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                emailIntent.putExtra(Intent.EXTRA_TEXT, message)
                var gmailFound = false
                // Lists every activity that can send an rfc822 message. An empty list leaves the
                // intent implicit.
                val resInfo: List<ResolveInfo> = context.packageManager.queryIntentActivities(emailIntent, 0)
                for (info in resInfo) {
                    val packageName = info.activityInfo.packageName
                    val name = info.activityInfo.name
                    // Both the package and the activity name must match. The first match pins the
                    // intent to that composer and ends the search.
                    if (name == "com.google.android.gm.ComposeActivityGmail"
                        && packageName == "com.google.android.gm"
                    ) {
                        emailIntent.setClassName(packageName, name)
                        gmailFound = true
                        break
                    }
                }
                // the chooser is only shown when the Gmail composer was targeted
                val intentToStart: Intent = if (gmailFound) {
                    Intent.createChooser(emailIntent, context.getString(R.string.send_an_email))
                } else {
                    emailIntent
                }
                // A failed launch is only logged, so the analytics and share report below are
                // still recorded.
                try {
                    context.startActivityForResult(intentToStart, 1001)
                } catch (anfe: ActivityNotFoundException) {
                    logger.warn("Unable to find start email activity", anfe)
                }
                //Track share email
                AppAnalytics.getInstance()
                    .eventMedia(
                        "Share Email",
                        mediaItem.mediaComponentId,
                        mediaLanguage.mediaLanguageIdObject,
                        screenType,
                        screenInfo
                    )
                val shareEventReport = EventTracker.getInstance().createShareEventReport(
                    mediaItem.mediaComponentId.asStringForWeb,
                    mediaLanguage.mediaLanguageId,
                    SystemPreferences.getInstance().apiSessionId,
                    "Email",
                    screenType.toString()
                )
                EventTracker.getInstance().postReport(shareEventReport)
            } else {
                logger.error("Unable to share data is null: {}, {}", mediaItem, mediaLanguage)
            }
        }

        /**
         * Uses text/plain through a chooser, so any app that accepts plain text is offered, not
         * just mail apps.
         */
        fun shareToGeneric(
            context: Activity,
            mediaComponent: MediaComponent?,
            mediaLanguage: MediaLanguage?,
            screenType: AppAnalytics.ScreenType
        ) {
            if (null != mediaComponent && null != mediaLanguage) {
                val subject: String = Util.getString(
                    context,
                    R.string.social_share_video_email_subject,
                    mediaComponent.metadata.title,
                    mediaLanguage.name
                )
                val message: String = Util.getString(
                    context,
                    R.string.social_share_video_generic_message,
                    mediaComponent.data.asMediaItemJava().let { getShareUrl(it, mediaLanguage) }
                )
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                emailIntent.putExtra(Intent.EXTRA_TEXT, message)
                emailIntent.type = "text/plain"
                val dialogIntent =
                    Intent.createChooser(emailIntent, context.getString(R.string.share_video))
                val shareEventReport = EventTracker.getInstance().createShareEventReport(
                    mediaComponent.mediaComponentId,
                    mediaLanguage.mediaLanguageId,
                    SystemPreferences.getInstance().apiSessionId,
                    null,
                    screenType.toString()
                )
                try {
                    context.startActivityForResult(
                        dialogIntent,
                        1001
                    )
                } catch (anfe: ActivityNotFoundException) {
                    logger.warn("Unable to find start email activity", anfe)
                }
                val mc = MediaComponentId.createFromStringFromWeb(mediaComponent.mediaComponentId)
                // Tracking is skipped when the activity has no application.
                context.application?.also {
                    AnalyticsTracker.getInstance(it)
                        .mediaItemEvent(
                            AnalyticEvent.EVENT_ID_SHARE_GENERIC.id,
                            mediaComponent.mediaComponentId,
                            subject,
                            mediaLanguage.mediaLanguageId,
                            mediaLanguage.name,
                            null,
                            ScreenNames.VIDEO_DETAILS.id
                        )
                }
            } else {
                logger.error("Unable to share data is null: {}, {}", mediaComponent, mediaLanguage)
            }
        }

        /**
         * The dialog is shown before the listeners are attached. Each share button dismisses it
         * and then calls the option. Cancel only dismisses.
         */
        fun showShareDialog(
            fragment: VideoDetailsFragment,
            mediaComponentId: String?,
            mediaLanguageId: String?,
            option: ShareVideoOption
        ) {
            val inflater = fragment.layoutInflater
            // With no parent, the layout's root layout parameters are not applied. The dialog
            // supplies the container.
            val view: View = inflater.inflate(R.layout.video_detail_share_option, null)
            val alert: AlertDialog = AlertDialog.Builder(fragment.context).setView(view).create()
            alert.show()

            val shareSocial = view.findViewById<Button>(R.id.share_social)
            val shareP2P = view.findViewById<Button>(R.id.share_p2p)
            val shareCancel = view.findViewById<Button>(R.id.share_cancel)
            shareSocial.setOnClickListener {
                alert.dismiss()
                option.onShareSocialSelected()
            }
            shareP2P.setOnClickListener {
                alert.dismiss()
                option.onShareP2pSelected()
            }
            shareCancel.setOnClickListener { alert.dismiss() }
        }

        /**
         * Result is <share url>/<component id>/<language id>, with ?apiSessionId=<id> appended
         * only when a session id exists and is not empty. For component A, language 529 and
         * session s1, this gives <share url>/A/529?apiSessionId=s1. appendPath encodes each id as
         * a single segment.
         */
        fun getShareUrl(mediaItem: MediaDataJava, language: MediaLanguage): String {
            val builder = Uri.parse(Constants.getDratevanShareUrl())
                .buildUpon()
                .appendPath(mediaItem.mediaComponentId.asStringForWeb)
                .appendPath(language.mediaLanguageId)
            val apiSessionId = SystemPreferences.getInstance().apiSessionId
            if (null != apiSessionId && apiSessionId.isNotEmpty()) {
                builder.appendQueryParameter("apiSessionId", apiSessionId)
            }
            return builder.build().toString()
        }

        /**
         * The playlist id becomes one encoded path segment after the fixed playlist share URL.
         */
        private fun getPlaylistShareDynamicLinkBuilder(playlistId: String): String {
           return Uri.parse(Constants.DRATEVAN_PLAYLIST_SHARE_URL)
                .buildUpon()
                .appendPath(playlistId)
                .build()
                .toString()
        }

        fun sharePlaylist(activity: Activity, playlist: Playlist) {
            showPlaylistShareDialog(
                activity, playlist,
                getPlaylistShareDynamicLinkBuilder(playlist.playlistId)
            )
        }

        private fun showPlaylistShareDialog(
            activity: Activity,
            playlist: Playlist,
            playlistShareUrl: String
        ) {
            // A logged-in profile is required. With a null profile the !! throws a
            // NullPointerException before any dialog appears.
            val profile = Login.getProfile()
            val ownerName = profile!!.getNameFirst() + " " + profile.getNameLast()
            val subject: String =
                Util.getString(activity, R.string.social_share_playlist_subject, playlist.playlistName)
            val msg: String = Util.getString(activity, R.string.social_share_playlist_body, playlist.playlistName, ownerName)
            // The raw string trims down to a line break before the URL, so the link starts on its
            // own line after the body text.
            val message = msg +
                """
                        
                        $playlistShareUrl
                        """.trimIndent()
            val playlistShareIntent = Intent(Intent.ACTION_SEND)
            playlistShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            playlistShareIntent.putExtra(Intent.EXTRA_TEXT, message)
            playlistShareIntent.type = "text/plain"
            val dialogIntent =
                Intent.createChooser(playlistShareIntent, activity.getString(R.string.share_playlist))
            // The playlist share is tracked before the chooser launches, so it is counted even
            // when the launch fails.
            activity.application?.also {
                AnalyticsTracker.getInstance(it)
                    .playlistEvent(AnalyticEvent.EVENT_ID_SHARE_PLAYLIST.id, playlist)
            }
            // A missing handler is only logged, and the user sees no chooser.
            try {
                activity.startActivityForResult(
                    dialogIntent,
                    1001
                )
            } catch (anfe: ActivityNotFoundException) {
                logger.warn("Unable to find start email activity", anfe)
            }
        }

    }
}
