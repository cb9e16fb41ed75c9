/*
 * Supplies the favorites screen with a sorted list of favorite media items that is rebuilt when
 * the stored favorites or the chosen sort order change. Each favorites emission is resolved into
 * display items through the media and language repositories in a coroutine, using the reading
 * language read once at construction, and then sorted. A sort-order change alone re-sorts the list
 * already held, without querying again. Removals run as coroutines on the user repository, and
 * each removal is logged through the analytics tracker.
 */
package com.gartatix.android.jesusfilm.ui.browse

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.analytics.AppAnalytics
import com.gartatix.android.jesusfilm.database.DratevanCacheDb
import com.gartatix.android.jesusfilm.database.favorite.Favorite
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageRepository
import com.gartatix.android.jesusfilm.database.media.MediaComponentRepository
import com.gartatix.android.jesusfilm.database.user.UserRepository
import com.gartatix.android.jesusfilm.model.MediaFavoriteItem
import com.gartatix.android.jesusfilm.model.MediaIdPair
import com.gartatix.android.jesusfilm.util.LanguagePreferences
import kotlinx.coroutines.launch

class FavoritesViewModel(application: Application) : AndroidViewModel(application) {
    private val sharedPrefs = getApplication<Application>().getSharedPreferences("jfm_common_preferences", Context.MODE_PRIVATE)
    private val mediaRepo: MediaComponentRepository =
        MediaComponentRepository(DratevanCacheDb.getDatabase(application, viewModelScope).mediaDao())

    private val languageRepo: MediaLanguageRepository =
        MediaLanguageRepository(DratevanCacheDb.getDatabase(application, viewModelScope).mediaLanguageDao())

    private val userRepo = UserRepository(application)

    private val readingLanguage: String = LanguagePreferences.getInstance(application).readingLanguage

    var sortOrder = MutableLiveData<FavoritesSortOrder>().apply {
        // The stored int is used as an enum ordinal, so a missing key gives 0, which is Date.
        value = FavoritesSortOrder.values()[sharedPrefs.getInt("download_sort_order", 0)]
    }

    private val favorites = userRepo.getFavorites()
    private val favoritesList = object: MediatorLiveData<List<MediaFavoriteItem>>() {
        init {
            // Each favorites emission starts its own coroutine, and the result is published only
            // when a sort order is set.
            addSource(favorites) { favoriteList: List<Favorite> ->
                viewModelScope.launch {
                    val favoriteItems = mediaRepo.getMediaFavorites(favoriteList, readingLanguage, languageRepo)
                    sortOrder.value?.let { sortOrder ->
                        sortList(favoriteItems, sortOrder).also { value = it }
                    }
                }
            }
            // Until the first favorites result arrives, value is null and a sort change does
            // nothing; that first result is then sorted with the newest order.
            addSource(sortOrder) { orderBy ->
                value?.let { favoriteItems ->
                    sortList(favoriteItems, orderBy).also { sortedItems ->
                        value = sortedItems
                    }
                }
            }
        }
    }

    fun getFavoritesList() : LiveData<List<MediaFavoriteItem>> {
        return favoritesList
    }

    enum class FavoritesSortOrder {
        Date, Title, Language
    }

    fun setSortOrder(order: FavoritesSortOrder) {
        this.sortOrder.value = order
    }

    /**
     * Returns a new sorted list and leaves the input untouched; Date, the remaining case, puts the
     * newest first, so dateAdded values 5 and 9 come out as 9, 5.
     */
    private fun sortList(list: List<MediaFavoriteItem>, sortOrder: FavoritesSortOrder): List<MediaFavoriteItem> {
        return when (sortOrder) {
            FavoritesSortOrder.Title -> list.sortedBy { it.mediaComponent.metadata.title }
            FavoritesSortOrder.Language -> list.sortedBy { it.mediaLanguage.name }
            else -> list.sortedByDescending { it.favorite.dateAdded }
        }
    }

    /**
     * amountOfItems is used only for the analytics event, which is logged before the deletion
     * coroutine runs.
     */
    fun removeAll(amountOfItems: Int) {
        analyticsTracker.amountOfItemsEvent(AnalyticEvent.EVENT_ID_REMOVE_ALL_FAVORITES.id, amountOfItems)
        viewModelScope.launch {
            userRepo.removeAllFavorites()
        }
    }

    fun removeFavorite(item: MediaIdPair) {
        viewModelScope.launch {
            userRepo.removeFavorite(item.mediaComponentId, item.mediaLanguageId)
        }
        // The event is logged at once and does not wait for the removal coroutine to finish.
        analyticsTracker.mediaItemEvent(
            AnalyticEvent.EVENT_ID_REMOVE_FAVORITE.id,
            item.mediaComponentId,
            item.mediaLanguageId,
            "",
            "languageName",
            null,
            AppAnalytics.ScreenType.Favorites.name
        )
    }

    /**
     * The tracker is initialized during construction, so it is set before any method that uses it
     * can be called.
     */
    private val analyticsTracker = AnalyticsTracker.getInstance(application)
    fun screenEvent(eventIdOpenBrowse: AnalyticEvent, screenName: String) {
        analyticsTracker.screenEvent(eventIdOpenBrowse.id, screenName)
    }
}
