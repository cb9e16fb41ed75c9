/*
 * Shows one progress notification for a peer-to-peer media transfer and keeps it in step with send
 * or receive view states. initNotification must run first: it builds the shared
 * notificationBuilder, ensures the channel exists, assigns notificationId, posts the first
 * notification and then keeps the manager. Each notify overload edits that same builder and
 * reposts it under the same ID, so before initialization its safe calls do nothing. A finished or
 * failed state posts a final update and then cancels the notification.
 */
package com.gartatix.android.jesusfilm.ui.p2p.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.ui.p2p.P2pReceiveViewModel
import com.gartatix.android.jesusfilm.ui.p2p.P2pSendViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class P2pNotifier(val context: Context) {
  var notificationBuilder: NotificationCompat.Builder? = null
  var notificationManager: NotificationManagerCompat? = null
  /**
   * Zero means unassigned; initNotification sets it once and reuses it on later calls, so repeated
   * transfers update one notification.
   */
  var notificationId: Int = 0

  @SuppressLint("MissingPermission")
  fun initNotification(title: String, notificationType: NotificationType) {
    val subText: String
    val smallIcon: Int
    when (notificationType) {
        NotificationType.SEND -> {
          subText = context.getString(R.string.p2p_sending)
          smallIcon = android.R.drawable.stat_sys_upload
        }
        NotificationType.RECEIVE -> {
          subText = context.getString(R.string.p2p_preparing)
          smallIcon = android.R.drawable.stat_sys_download
        }
    }
    // Initialize the notificationBuilder
    notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
      setContentTitle(title)
      setContentText(subText)
      setSmallIcon(smallIcon)
      priority = NotificationCompat.PRIORITY_HIGH
      setDefaults(NotificationCompat.DEFAULT_ALL)
      // Sound and vibration play on the first post only, and later progress reposts update
      // silently.
      setOnlyAlertOnce(true)
    }
    val manager = NotificationManagerCompat.from(context)
    // Starts with an empty determinate bar at 0 of 100.
    notificationBuilder!!.setProgress(PROGRESS_MAX, PROGRESS_MIN, false)
    if (notificationId == 0) notificationId = createID()
    // On API 26 and above the channel must exist before posting or the notification is not shown;
    // creating an existing channel again changes nothing.
    createNotificationChannel()
    // Issue the notification.
    manager.notify(notificationId, notificationBuilder!!.build())
    // Stored only after the first post; notify and cancel rely on it and do nothing while it is
    // null.
    notificationManager = manager
  }

  fun cancel(){
    notificationManager?.cancel(notificationId)
  }

  private fun createNotificationChannel() {
    // Create the NotificationChannel, but only on API 26+
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val importance = NotificationManager.IMPORTANCE_DEFAULT
      val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
          description = CHANNEL_ID
      }
      val notifManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      notifManager.createNotificationChannel(channel)
    }
  }

  private fun createID(): Int {
    val now = Date()
    // Day, hour, minute and second as digits: the 7th at 14:05:09 gives "07140509", which parses
    // to 7140509. The largest value, 31235959, fits an Int, and the result is never zero because
    // the day is at least 01.
    val id = SimpleDateFormat("ddHHmmss", Locale.US).format(now)
    return Integer.parseInt(id)
  }

  fun notify(state: P2pReceiveViewModel.ReceiveViewState) {
    // Branches are checked in order, so an in-progress state wins even if it also carries a result
    // or an error.
    when {
      state.inProgress -> {
        // A progress of 42 shows 42 of 100 with "42%" text; a value outside 0 to 100, such as -1,
        // switches to an indeterminate bar.
        if (state.progress in (PROGRESS_MIN..PROGRESS_MAX)) {
          notificationBuilder?.setProgress(PROGRESS_MAX, state.progress, false)
            ?.setContentText(
              context.getString(
                R.string.p2p_receiving_percent,
                "${state.progress}%"
              )
            )
        } else {
          notificationBuilder?.setProgress(PROGRESS_MAX, PROGRESS_MIN, true)
            ?.setContentText(context.getString(R.string.p2p_receiving))
        }
        // Once the received media is known, its title replaces the one given at initialization.
        state.receiveResult?.let {
          notificationBuilder?.setContentTitle(it.mediaComponent.metadata.title)
        }
        notificationBuilder?.let { notificationManager?.notify(notificationId,  it.build()) }
      }

      state.receiveResult != null -> {
        // A maximum and progress of zero remove the bar.
        notificationBuilder?.setProgress(0, 0, false)
          ?.setContentText(context.getString(R.string.p2p_receive_complete))
          ?.setSmallIcon(android.R.drawable.stat_sys_download_done)
        state.receiveResult?.let {
          notificationBuilder?.setContentTitle(it.mediaComponent.metadata.title)
        }
        notificationBuilder?.let { notificationManager?.notify(notificationId,  it.build()) }
        // Cancelling right after the final post removes the notification under the same ID.
        notificationManager?.cancel(this.notificationId)
      }

      state.receiveError != null -> {
        notificationBuilder?.setProgress(0, 0, false)
          ?.setContentText(context.getString(R.string.p2p_receive_failed))
          ?.setSmallIcon(android.R.drawable.stat_notify_error)
        state.receiveResult?.let {
          notificationBuilder?.setContentTitle(it.mediaComponent.metadata.title)
        }
        notificationBuilder?.let { notificationManager?.notify(notificationId,  it.build()) }
        notificationManager?.cancel(this.notificationId)
      }
    }
  }

  /**
   * Mirrors the receive overload with send strings and icons, but does not change the title.
   */
  fun notify(state: P2pSendViewModel.SendViewState) {
    when {
      state.inProgress -> {
        if (state.progress in (PROGRESS_MIN..PROGRESS_MAX)) {
          notificationBuilder?.setProgress(PROGRESS_MAX, state.progress, false)
            ?.setContentText(
              context.getString(
                R.string.p2p_sending_percent,
                "${state.progress}%"
              )
            )
        } else {
          notificationBuilder?.setProgress(PROGRESS_MAX, PROGRESS_MIN, true)
            ?.setContentText(context.getString(R.string.p2p_sending))
        }
        notificationBuilder?.let { notificationManager?.notify(notificationId, it.build()) }
      }

      state.sentResult != null -> {
        notificationBuilder?.setProgress(0, 0, false)
          ?.setContentText(context.getText(R.string.p2p_send_complete))
          ?.setSmallIcon(android.R.drawable.stat_sys_upload_done)
        notificationBuilder?.let { notificationManager?.notify(notificationId, it.build()) }
        notificationManager?.cancel(this.notificationId)
      }

      state.sendError != null -> {
        notificationBuilder?.setProgress(0, 0, false)
          ?.setContentText(context.getString(R.string.p2p_send_failed))
          ?.setSmallIcon(android.R.drawable.stat_notify_error)
        notificationBuilder?.let { notificationManager?.notify(notificationId, it.build()) }
        notificationManager?.cancel(this.notificationId)
      }
    }
  }

  /**
   * CHANNEL_ID serves for both the builder and the channel, and PROGRESS_MIN and PROGRESS_MAX
   * bound the determinate progress range.
   */
  companion object {
    const val CHANNEL_ID= "P2P Transfer"
    const val CHANNEL_NAME = "P2P Transfer"

    const val PROGRESS_MAX = 100
    const val PROGRESS_MIN = 0
  }
}
