/*
 * Shows a welcome dialog on creation and, while started, listens for WifiBox state changes. On a
 * disconnect it shows a toast, logs, pauses all downloads through DownloadManager and finishes.
 * The listener is added in onStart and removed in onStop, so disconnects that happen while the
 * activity is stopped are not seen here. Back presses are ignored.
 */
package com.gartatix.android.jesusfilm.ui.wifibox

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.databinding.ActivityWifiboxBinding
import com.gartatix.android.jesusfilm.network.download.DownloadManager

/**
 * Shown on connecting to a WifiBox; closes itself and pauses downloads when the WifiBox disconnects.
 */
class WifiBoxActivity : AppCompatActivity() {


    private val wifiBoxStateListener = object: WifiBox.StateChangeListener {
        // Only the toast is wrapped in runOnUiThread; the log, the pause and finish run on
        // whichever thread delivers the callback.
        override fun onWifiBoxStateChange(connected: Boolean) {
            if (!connected) {
                runOnUiThread {
                    Toast.makeText(this@WifiBoxActivity, R.string.wifibox_disconnected,
                        Toast.LENGTH_LONG).show()
                }
                Log.v("MainActivity", "WifiBox Status: Disconnected")
                DownloadManager.getInstance(application).pauseAll()
                finish()
            }
        }
    }

    private lateinit var binding: ActivityWifiboxBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is set before super.onCreate. Phones are locked to portrait, while tablets
        // keep any orientation.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)
        binding = ActivityWifiboxBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showWelcomeDialog()
    }

    override fun onStart() {
        super.onStart()
        WifiBox.getInstance(application).addStateChangeListener(wifiBoxStateListener)
    }

    override fun onStop() {
        super.onStop()
        WifiBox.getInstance(application).removeStateChangeListener(wifiBoxStateListener)
    }

    /**
     * The empty body without a super call swallows the back press.
     */
    override fun onBackPressed() {}

    fun getFriendlyName(): String {
        return "WifiBox Onboarding"
    }

    /**
     * Show a dialog with a message block and a button to dismiss the dialog.
     */
    private fun showWelcomeDialog() {
        val builder = AlertDialog.Builder(this).apply {
            // The leading newline adds a blank line above the welcome text. The OK handler is
            // empty, so the button only dismisses the dialog.
            setMessage("\n" + getString(R.string.wifibox_welcome))
                .setTitle(R.string.wifibox_connected)
                .setIcon(R.drawable.ic_wifibox)
                .setPositiveButton(R.string.wifibox_ok) { _, _ ->
                }
        }
        builder.create().show()
    }
}
