/*
 * Gives activities an analytics screen trail carried in intent extras. The companion writes root,
 * previous and current names and a super flag under four keys, and readBundle reads them back the
 * first time screenInfo is accessed, after which the result is cached. The screen name fields are
 * lateinit and set only by readBundle, so childScreenInfo, nextScreenInfo and those fields can be
 * read only after screenInfo has been.
 */
package com.gartatix.android.jesusfilm.ui

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.legacy.ScreenInfo
import com.gartatix.android.jesusfilm.util.logger

abstract class ActivityBaseSimple : AppCompatActivity(), AppAnalytics.FlowTracking {
    /**
     * Cache for screenInfo; once it is set, later changes to the intent are not seen.
     */
    private lateinit var _screenInfo: ScreenInfo

    protected lateinit var screenNameRoot: String
        private set
    protected lateinit var screenNamePrevious: String
        private set
    protected lateinit var screenNameCurrent: String
        private set
    private var screenIsSuper = false

    // Read lazily from the intent extras on first access
    val screenInfo: ScreenInfo
        get() {
            if (!::_screenInfo.isInitialized) {
                readBundle()
                _screenInfo = ScreenInfo(this.screenNameRoot, this.screenNamePrevious, this.screenNameCurrent, this.isScreenSuper)
            }

            return _screenInfo
        }

    /**
     * Same trail with the super flag cleared, for screens nested inside this one.
     */
    protected val childScreenInfo: ScreenInfo
        get() = ScreenInfo(this.screenNameRoot, this.screenNamePrevious, this.screenNameCurrent, false)

    /**
     * Shifts the trail forward: root Home, previous A, current B yields root Home, previous B, no
     * current, super true.
     */
    protected val nextScreenInfo: ScreenInfo
        get() = ScreenInfo(this.screenNameRoot, this.screenNameCurrent, null, true)

    protected val analyticsName: String
        get() = friendlyName

    protected val isScreenSuper: Boolean
        /**
         * Makes the Java getter getIsScreenSuper instead of the default isScreenSuper.
         */
        @JvmName("getIsScreenSuper")
        get() = screenIsSuper

    companion object {
        /**
         * The keys must match those read in readBundle.
         */
        fun bindActivityScreenInfo(intent: Intent, screenNameRoot: String, screenNamePrevious: String?, screenNameCurrent: String?, isSuper: Boolean) {
            intent.putExtra("screen_name_root", screenNameRoot)
            intent.putExtra("screen_name_previous", screenNamePrevious)
            intent.putExtra("screen_name_current", screenNameCurrent)
            intent.putExtra("screen_is_super", isSuper)
        }

        fun bindActivityScreenInfo(intent: Intent, screenInfo: ScreenInfo) {
            bindActivityScreenInfo(intent, screenInfo.root, screenInfo.previous, screenInfo.current, screenInfo.isSuper)
        }
    }

    private fun readBundle() {
        val args = intent.extras
        if (args != null) {
            // getString returns the default when a key is missing or holds null, so a null
            // previous name comes back as None.
            screenNameRoot = args.getString("screen_name_root", "None")
            screenNamePrevious = args.getString("screen_name_previous", "None")
            screenNameCurrent = args.getString("screen_name_current", "")
            screenIsSuper = args.getBoolean("screen_is_super", false)
        } else {
            screenNameRoot = "None"
            screenNamePrevious = "None"
            screenNameCurrent = ""
            screenIsSuper = false
            logger.warn(javaClass.toString() + " does not have any arguments!")
        }

        // Warns when the root came out as the default, whether the extras were missing or lacked a
        // root.
        if (screenNameRoot == "None") {
            screenNameRoot = "None"
            logger.warn(javaClass.toString() + "'s root screen is 'None'!")
        }
    }
}
