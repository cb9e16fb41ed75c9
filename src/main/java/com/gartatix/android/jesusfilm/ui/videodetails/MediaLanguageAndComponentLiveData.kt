/*
 * Combines the view model's language and component streams: each update stores the latest value,
 * and once the other side is also known, it emits a new pair built from both latest values.
 */
package com.gartatix.android.jesusfilm.ui.videodetails

import androidx.lifecycle.MediatorLiveData
import com.gartatix.android.jesusfilm.model.MediaComponent
import com.gartatix.android.jesusfilm.model.MediaLanguage

// Emits a pair once both a component and a language are known
class MediaLanguageAndComponentLiveData(model: VideoDetailsViewModel): MediatorLiveData<Pair<MediaComponent, MediaLanguage>>() {
    var component: MediaComponent? = null
    var language: MediaLanguage? = null

    init {
        this.addSource(model.mediaLanguage) {
            language = it
            // Until a component has arrived, language changes are only stored and nothing is
            // emitted.
            component?.let { c ->
                value = Pair(c, it)
            }
        }

        this.addSource(model.mediaComponent) {
            component = it
            language?.let { l ->
                value = Pair(it, l)
            }
        }
    }
}
