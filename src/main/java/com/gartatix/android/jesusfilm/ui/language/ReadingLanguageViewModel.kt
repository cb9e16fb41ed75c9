/*
 * Supplies the locales for the reading-language picker, computed once when the view model is
 * created: the enabled locales sorted by display name, with a Locale("default") entry placed first
 * when the stored preference is not the default locale.
 */
package com.gartatix.android.jesusfilm.ui.language

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.gartatix.android.jesusfilm.util.LanguagePreferences
import com.gartatix.android.jesusfilm.util.LocaleUtils

import java.util.Locale

class ReadingLanguageViewModel(application: Application): AndroidViewModel(application) {
    val locales = MutableLiveData<List<Locale>>()

    init {
        // A new ArrayList is made so that sorting and the insert leave LocaleUtils.enabledLocales
        // unchanged; names are compared as plain strings.
        ArrayList(LocaleUtils.enabledLocales).also {
            it.sortWith { a, b ->
                a.displayName.compareTo(b.displayName)
            }
            if (!LanguagePreferences.getInstance(application).isDefaultLocale)
                it.add(0, Locale("default"))
            locales.value = it
        }
    }

    companion object
}
