/*
 * Distinguishes an outgoing transfer from an incoming one for notifications.
 */
package com.gartatix.android.jesusfilm.ui.p2p.notification

enum class NotificationType {
  SEND, RECEIVE
}
