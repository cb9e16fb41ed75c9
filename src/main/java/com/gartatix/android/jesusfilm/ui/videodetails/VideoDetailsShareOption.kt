/*
 * Handles the two share choices on the video details screen. Social sharing passes the view
 * model's current component and language to a generic share, tagged with the video details screen
 * type. Peer-to-peer sharing first logs a press event when the fragment has an activity. It then
 * opens the send screen using the values given to the constructor, not the view model's.
 */
package com.gartatix.android.jesusfilm.ui.videodetails

import androidx.navigation.fragment.findNavController

import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage
import com.gartatix.android.jesusfilm.util.sharing.ShareVideoOption
import com.gartatix.android.jesusfilm.util.sharing.Social

internal class VideoDetailsShareOption(
    private val fragment: VideoDetailsFragment,
    private val mediaComponentId: String?,
    private val mediaLanguage: MediaLanguage?,
    private val mediaComponent: MediaComponent
) : ShareVideoOption {

    override fun onShareSocialSelected() {
        Social.shareToGeneric(
            fragment.requireActivity(),
            fragment.viewModel.mediaComponentValue,
            fragment.viewModel.mediaLanguage.value,
            AppAnalytics.ScreenType.VideoDetails
        )
    }

    override fun onShareP2pSelected() {
        fragment.activity?.application?.let { application ->
            val analytics = AnalyticsTracker.getInstance(application)
            analytics.p2pEvent(
                AnalyticEvent.EVENT_ID_P2P_PRESSED,
                "sender",
                fragment.viewModel.mediaComponentValue,
                fragment.viewModel.mediaLanguage.value
            )
        }

        // If the id or the language is null, navigation is skipped without notice, but the
        // analytics event above has already been sent.
        if (mediaComponentId != null && mediaLanguage != null) {
            val p2pSendDirection = VideoDetailsFragmentDirections.openP2pSend(
                mediaLanguage,
                mediaComponent
            )
            fragment.findNavController().navigate(p2pSendDirection)
        }
    }
}
