/*
 * Tests the push path from start to finish. Each test hands message data to the app's messaging
 * service the way FCM would and takes the notification that was posted. It then sends that
 * notification's content intent and builds the MainActivity it asked to start, to read which
 * navigation destination opened and with which arguments. Onboarding is marked complete before
 * each test. Only the tests whose messages name catalogue items start the servers and sync first.
 * The delete intent is checked too: its saved broadcast carries the message's title and is
 * delivered by hand to its receiver.
 */
package com.gartatix.android.jesusfilm

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Looper
import com.gartatix.android.jesusfilm.ui.MainActivity
import com.gartatix.android.jesusfilm.ui.navController
import com.gartatix.android.jesusfilm.util.PushNotificationDismissedReceiver
import com.gartatix.android.jesusfilm.util.SystemPreferences
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 28: a push message shows a notification; tapping it opens its screen, dismissing it is reported. */
@RunWith(AppTestRunner::class)
class PushNotificationTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun onboarded() = SystemPreferences.getInstance().setOnboardingCompleted(true)

    /** FCM's part: the message's data reaches the app's messaging service. */
    private fun deliver(vararg data: Pair<String, String>): Notification {
        Robolectric.buildService(JfpFirebaseMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").apply { data.forEach { putExtra(it.first, it.second) } })
        // allNotifications holds every notification still posted, so it holds two in the second
        // test. last() is taken to be the one for this message.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
    }

    /** Taps the notification and shows the screen it starts; returns the destination and its arguments. */
    private fun tap(notification: Notification): Pair<Int?, android.os.Bundle?> {
        notification.contentIntent.send()
        // Sending the PendingIntent only records a start request. Nothing runs until the activity
        // is built below from the recorded intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Idling the main looper lets queued main-thread work run before the current destination
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val nav = main.navController
        return nav.currentDestination?.id to nav.currentBackStackEntry?.arguments
    }

    @Test
    fun aVideoMessageOpensTheVideoAndALanguageMessageTheLanguage() {
        StandinServers.startAll()
        syncCatalogue()
        // For example, OpenVideoDetails with FM-Lamp and 529 should open video_details_dest, with
        // those same two strings as its arguments.
        val video = deliver("action" to "OpenVideoDetails", "mediaComponentId" to "FM-Lamp", "mediaLanguageId" to "529",
            "title" to "A new film", "alert" to "Watch The Lamp on the Hill")
        assertEquals("NotificationPush", video.channelId)
        assertEquals("A new film", video.extras.getString(Notification.EXTRA_TITLE))
        val (videoScreen, videoArgs) = tap(video)
        assertEquals(R.id.video_details_dest, videoScreen)
        assertEquals("FM-Lamp", videoArgs!!.getString("mediaComponentId"))
        assertEquals("529", videoArgs.getString("mediaLanguageId"))

        // The first notification is still posted here, so this relies on last() picking the newest
        // one.
        val language = deliver("action" to "OpenLanguageDetails", "mediaLanguageId" to "21028", "title" to "Now in French")
        val (languageScreen, languageArgs) = tap(language)
        assertEquals(R.id.language_details_dest, languageScreen)
        assertEquals("21028", languageArgs!!.getString("mediaLanguageId"))
    }

    @Test
    fun aSecondMessageBeforeTheFirstIsTappedOpensItsOwnScreen() {
        StandinServers.startAll()
        syncCatalogue()
        // This notification is never tapped. Tapping the later one must open the language screen,
        // not the video screen.
        deliver("action" to "OpenVideoDetails", "mediaComponentId" to "FM-Lamp", "mediaLanguageId" to "529", "title" to "A new film")
        val language = deliver("action" to "OpenLanguageDetails", "mediaLanguageId" to "21028", "title" to "Now in French")
        val (screen, args) = tap(language)
        assertEquals(R.id.language_details_dest, screen)
        assertEquals("21028", args!!.getString("mediaLanguageId"))
        // Each notification keeps its own delete intent, carrying the title of its own message.
        assertEquals("Now in French", shadowOf(language.deleteIntent).savedIntent.getStringExtra("title"))
    }

    @Test
    fun aMessageWithAnUnknownActionOpensTheStartScreenAndItsDismissalIsReported() {
        // There is no server start or sync here. An action the app does not recognise still posts
        // on the push channel, and tapping it opens the home destination.
        val notification = deliver("action" to "Celebrate", "title" to "Hello")
        assertEquals("NotificationPush", notification.channelId)
        assertEquals(R.id.home_dest, tap(notification).first)

        val dismissal = shadowOf(notification.deleteIntent).savedIntent
        assertEquals(PushNotificationDismissedReceiver::class.java.name, dismissal.component!!.className)
        assertEquals("Hello", dismissal.getStringExtra("title"))
        // The system's part: an explicit broadcast goes to the receiver that the manifest declares.
        assertEquals(dismissal.component, app.packageManager.getReceiverInfo(dismissal.component!!, 0).let {
            android.content.ComponentName(it.packageName, it.name)
        })
        (Class.forName(dismissal.component!!.className).newInstance() as BroadcastReceiver).onReceive(app, dismissal)
    }
}
