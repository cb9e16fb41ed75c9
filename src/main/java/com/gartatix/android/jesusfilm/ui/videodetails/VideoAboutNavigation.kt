/*
 * Opens the video about screen from the video details screen with the media component and its
 * translated Bible citations, and does nothing if that screen is already showing.
 */
package com.gartatix.android.jesusfilm.ui.videodetails

import androidx.navigation.fragment.findNavController

import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.network.response.BibleCitations

internal fun navigateToVideoAbout(
    fragment: VideoDetailsFragment,
    component: MediaComponent,
    translatedCitations: List<BibleCitations>,
) {
    val navController = fragment.findNavController()
    // The citations list is turned into an array because the directions call takes an array.
    val videoAboutDirections = VideoDetailsFragmentDirections.openVideoAbout(
        component,
        translatedCitations.toTypedArray()
    )
    // Skip navigation when the about screen is already shown
    if (navController.currentDestination?.id != R.id.video_about_dest) {
        navController.navigate(videoAboutDirections)
    }
}
