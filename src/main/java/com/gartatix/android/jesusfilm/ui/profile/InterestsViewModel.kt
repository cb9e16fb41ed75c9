/*
 * Keeps the signed-in user's profile, their chosen interest ids and the media components that can
 * be picked as interests, all as LiveData for the profile screen. The profile and its interests
 * are read once at creation, and the components load in a coroutine, so `components` starts empty
 * and fills later. `addInterest` and `removeInterest` each copy the current list, log an analytics
 * event and pass the new list to `setProfileInterests`, which writes it into the profile. If no
 * profile was present at creation, `selectedInterests` stays null and both methods do nothing.
 */
package com.gartatix.android.jesusfilm.ui.profile

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.couchbase.Login
import com.gartatix.android.jesusfilm.couchbase.model.Profile
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.util.Constants
import com.gartatix.android.jesusfilm.util.LanguagePreferences

import kotlinx.coroutines.launch

class InterestsViewModel(application: Application) : AndroidViewModel(application) {

    private val readingLanguage = LanguagePreferences.getInstance(application).getReadingLanguage()
    private val analyticsTracker = AnalyticsTracker.getInstance(application)
    private val componentsRepo =
        MediaComponentRepository(DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao())

    var components = MutableLiveData<List<MediaComponent>>()
    val selectedInterests = MutableLiveData<List<String>>()

    val profile = MutableLiveData<Profile>()

    init {
        profile.value = Login.getProfile()
        selectedInterests.value = profile.value?.selectedInterests

        viewModelScope.launch {
            // `viewModelScope` runs on the main dispatcher, so setting `value` directly here is
            // allowed; the query targets the fixed interests container in the saved reading
            // language.
            components.value = componentsRepo.getMediaComponentsForContainer(
                Constants.WellKnownMediaComponent.INTERESTS_CONTAINER_ID.asStringForWeb,
                readingLanguage
            )
        }
    }

    fun addInterest(mediaComponentId: String) {
        val newInterests = selectedInterests.value?.toMutableList()
        // Comparing with `false` skips both a null list and an id that is already selected, so no
        // duplicate is stored and no event is logged for it.
        if (newInterests?.contains(mediaComponentId) == false) {
            analyticsTracker.mediaItemEvent(
                AnalyticEvent.EVENT_ID_PICK_INTEREST.id,
                mediaComponentId
            )
            newInterests.add(mediaComponentId)
            setProfileInterests(newInterests)
        }
    }

    fun removeInterest(mediaComponentId: String) {
        val newInterests = selectedInterests.value?.toMutableList()
        // The removal event is logged even when the id is not in the list, in which case the list
        // is written back unchanged.
        if (newInterests != null) {
            analyticsTracker.mediaItemEvent(
                AnalyticEvent.EVENT_ID_REMOVE_INTEREST.id,
                mediaComponentId
            )
            newInterests.remove(mediaComponentId)
            setProfileInterests(newInterests)
        }
    }

    private fun setProfileInterests(selectedInterests: List<String>) {
        profile.value?.setInterests(selectedInterests)
        // The LiveData is refreshed from the profile rather than from the argument, so observers
        // see what the profile actually holds, or null if the profile is gone.
        this.selectedInterests.value = profile.value?.selectedInterests
    }
}
