/*
 * Defines the fixed set of home-page rows as shared static instances, each telling the home screen
 * its title, header icon, how to open the full list through a HomeFragment.HomeFragmentListener,
 * and where its cards come from. A row supplies cards either as a content query URI from
 * getCinematicQueryUri or as a Data object from getData; the base class returns null for both.
 * equals and hashCode identify a row by that URI, or by its data when it has no URI. Featured and
 * Classics read the preferred media language on every call, so their URI follows the current
 * preference.
 */
package com.gartatix.android.jesusfilm.home;

import android.content.res.Resources;
import android.net.Uri;

import com.gartatix.android.jesusfilm.Constants;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.browse.MyVideosFragment;
import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.language.MediaLanguagePreferences;
import com.gartatix.android.jesusfilm.playlists.PlaylistsBinder;
import com.gartatix.android.jesusfilm.playlists.PlaylistsData;
import com.gartatix.common.Util;
import com.nextfaze.poweradapters.data.Data;

/**
 * A base class for items in the content-rows on the home page.
 * A content-row is a row of content that the user can scroll through horizontally. The row
 * can be opened as a single unit.
 */
abstract class HomeItem {
    /**
     * Shared screen info handed to openVideoDetails by Featured and Classics.
     */
    private static final ScreenInfo NEXT_SCREEN_INFO =
            new ScreenInfo("Home", "Home", null,
                    true);

    // Singleton instances
    static HomeItem Playlists = new PlaylistHomeItem();
    /**
     * Same title, icon and open action as Playlists, but its data is built with
     * PlaylistsData(false) instead of true; neither has a URI, so the two compare only through
     * their data objects.
     */
    static HomeItem PlaylistsFull = new PlaylistHomeItem() {
        @Override
        public Data<PlaylistsBinder.PlaylistModel> getData() {
            return new PlaylistsData(false);
        }
    };
    /**
     * Opens the featured container's details in the current language, and queries that same
     * container id with the current language id, so its URI, equals and hashCode change when the
     * preference changes.
     */
    static HomeItem Featured = new HomeItem() {
        @Override
        public String getTitle(Resources res) {
            return res.getString(R.string.featured);
        }

        @Override
        public void onOpenList(HomeFragment.HomeFragmentListener listener) {
            listener.openVideoDetails(
                    Constants.WellKnownMediaComponent.FEATURED_CONTAINER_ID,
                    getMediaLanguage(),
                    null,
                    NEXT_SCREEN_INFO,
                    null);
        }

        @Override
        public Uri getCinematicQueryUri() {
            return DratevanContract.getCollectionUri(
                    Constants.WellKnownMediaComponent.FEATURED_CONTAINER_ID,
                    MediaLanguagePreferences.getInstance().getLanguage().mediaLanguageId, true);
        }

        // 0 is never a valid resource id, so this row supplies no header drawable.
        @Override
        public int getIconRes() {
            return 0;
        }
    };
    /**
     * Same pattern as Featured, keyed on the classics container id.
     */
    static HomeItem Classics = new HomeItem() {
        @Override
        public String getTitle(Resources res) {
            return res.getString(R.string.classics);
        }

        @Override
        public void onOpenList(HomeFragment.HomeFragmentListener listener) {
            listener.openVideoDetails(
                    Constants.WellKnownMediaComponent.CLASSICS_CONTAINER_ID,
                    getMediaLanguage(),
                    null,
                    NEXT_SCREEN_INFO,
                    null);
        }

        @Override
        public Uri getCinematicQueryUri() {
            return DratevanContract.getCollectionUri(
                    Constants.WellKnownMediaComponent.CLASSICS_CONTAINER_ID,
                    MediaLanguagePreferences.getInstance().getLanguage().mediaLanguageId, true);
        }

        @Override
        public int getIconRes() {
            return 0;
        }
    };
    /**
     * Opens My Videos on the Downloads tab; its cards come from the displayed-downloads URI
     * ordered by date.
     */
    static HomeItem Downloads = new HomeItem() {
        @Override
        public String getTitle(Resources res) {
            return res.getString(R.string.downloads);
        }

        @Override
        public void onOpenList(HomeFragment.HomeFragmentListener listener) {
            listener.openMyVideos(MyVideosFragment.Tab.Downloads);
        }

        @Override
        public Uri getCinematicQueryUri() {
            return JfmContract.getDisplayedDownloadsUri(JfmContract.MyVideosOrder.Date);
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_header_downloads;
        }
    };
    /**
     * Opens My Videos on the Favorites tab; its cards come from the root favorites URI ordered by
     * date.
     */
    static HomeItem Bookmarks = new HomeItem() {
        @Override
        public String getTitle(Resources res) {
            return res.getString(R.string.bookmarks);
        }

        @Override
        public void onOpenList(HomeFragment.HomeFragmentListener listener) {
            listener.openMyVideos(MyVideosFragment.Tab.Favorites);
        }

        @Override
        public Uri getCinematicQueryUri() {
            return JfmContract.getRootFavoritesUri(JfmContract.MyVideosOrder.Date);
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_header_bookmarks;
        }
    };
    /**
     * History row ordered by date: it shows no show-all card, is not clickable, and its open
     * action does nothing.
     */
    static HomeItem RecentlyWatched = new HomeItem() {
        @Override
        public String getTitle(Resources res) {
            return res.getString(R.string.recently_watched);
        }

        @Override
        public void onOpenList(HomeFragment.HomeFragmentListener listener) {
        }

        @Override
        public Uri getCinematicQueryUri() {
            return JfmContract.getHistoryUri(JfmContract.MyVideosOrder.Date);
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_header_history;
        }

        @Override
        public boolean showShowAllCard() {
            return false;
        }

        @Override
        public boolean isClickable() {
            return false;
        }
    };

    /**
     * Reads the preference on each call, so a list opened after a language change uses the new
     * language.
     */
    static private MediaLanguage getMediaLanguage() {
        return MediaLanguagePreferences.getInstance().getLanguage();
    }

    public abstract String getTitle(Resources res);

    public abstract void onOpenList(HomeFragment.HomeFragmentListener listener);

    /**
     * Null here makes equals and hashCode fall back to getData.
     */
    public Uri getCinematicQueryUri() {
        return null;
    }

    /**
     * The caller picks DataClass, so overrides' results reach it through an unchecked conversion.
     */
    public <DataClass extends Data> DataClass getData() {
        return null;
    }

    public abstract int getIconRes();

    public boolean showShowAllCard() {
        return true;
    }

    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Two rows are equal when their query URIs match or, when neither has a URI, their data
        // match.
        if (obj instanceof HomeItem) {
            HomeItem other = (HomeItem) obj;
            // Comparing queryUris is not perfectly accurate because sort order may have changed,
            // but it will generally be good enough
            return (getCinematicQueryUri() != null
                    ? Util.equals(other.getCinematicQueryUri(), getCinematicQueryUri())
                    : other.getCinematicQueryUri() == null && Util.equals(other.getData(), getData()));
        } else {
            // super is Object, so this is identity and fails for any object that is not a
            // HomeItem.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals: the URI hash when a URI exists, else the data's hash, so equal rows hash
        // alike.
        Uri queryUri = getCinematicQueryUri();
        return queryUri != null ? queryUri.hashCode() : getData().hashCode();
    }

    /**
     * Data-backed row with no query URI that opens the playlists screen.
     */
    private static class PlaylistHomeItem extends HomeItem {
        @Override
        public String getTitle(Resources res) {
            return res.getString(R.string.playlists);
        }

        @Override
        public void onOpenList(HomeFragment.HomeFragmentListener listener) {
            listener.openPlaylists();
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_header_playlists;
        }

        @Override
        public Data<PlaylistsBinder.PlaylistModel> getData() {
            return new PlaylistsData(true);
        }
    }
}
