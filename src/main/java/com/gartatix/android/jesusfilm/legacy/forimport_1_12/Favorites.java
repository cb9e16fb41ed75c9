package com.gartatix.android.jesusfilm.legacy.forimport_1_12;

import android.content.Context;

import com.gartatix.android.jesusfilm.legacy.dratevan.ReferenceId;

import java.util.ArrayList;
import java.util.List;

/***
 * Singleton Class that handles all the functionality related to Favorite list.
 *
 */
public class Favorites {

    private FavoritesDataSource favorites;

    /**
     * Stays null until init runs. Every static method reads instance.favorites, so init must come
     * first.
     */
    private static Favorites instance = null;

    /**
     * Opens the database once, when the single instance is created.
     */
    private Favorites(Context context) {
        favorites = new FavoritesDataSource(context);
        favorites.open();
    }

    /**
     * Only the first call creates the instance, and contexts passed later are ignored.
     */
    public static void init(Context context) {
        if (instance == null)
            instance = new Favorites(context);
    }

    /**
     * Return all the stored JFAssetDetails objects and converts them a List of ReferenceId objects
     */
    public static List<ReferenceId> getTileList() {

        List<ReferenceId> tiles = new ArrayList<ReferenceId>();

        // Falls back to an empty list when there is no data source.
        if (instance.favorites != null)
            tiles = instance.favorites.getTileList();

        return tiles;
    }

    /***
     * Deletes the favorite stored for the reference id
     **/
    public static void deleteFavorite(String referrenceId) {
        // A null id is ignored silently.
        if (instance.favorites != null && referrenceId != null) {
            instance.favorites.deleteFavorite(referrenceId);
        }
    }

    /**
     * Saves JFAssetDetails  in the database
     **/
    public static void saveFavorite(String referrenceId, JFAssetDetails assetDetails) {
        // Null ids or details are ignored silently, and nothing is saved.
        if (referrenceId != null && assetDetails != null) {
            if (instance.favorites != null && referrenceId != null && assetDetails != null) {
                instance.favorites.saveFavorite(referrenceId, assetDetails);
            }
        }
    }

    /**
     * Saves the object as GroupHeader in the database
     **/
    public static void saveFavoriteClipParent(String referrenceId, String language, Object assetDetails) {
        if (referrenceId != null && assetDetails != null) {
            if (instance.favorites != null) {
                // Stored as a group header, so child_count starts at 1.
                instance.favorites.saveAsGroupHeader(referrenceId, language, assetDetails);
            }
        }
    }

    /**
     * Returns the JFAssetDetails object stored in the database for the refid
     **/
    public static JFAssetDetails getAssetDetailFromRefID(String referrenceId) {
        // Returns null when there is no data source.
        if (instance.favorites != null)
            return instance.favorites.getAssetDetailFromRefID(referrenceId);
        return null;
    }

    /***
     * Return true if refid is present in the favorites
     */
    public static boolean referrenceIDExists(String referrenceId) {
        if (instance.favorites != null) {
            return instance.favorites.referenceIDExists(referrenceId);
        }
        return false;
    }

    /***
     * Return true if refid is present in the table_jfassetsdetail for the language
     */
    public static boolean referrenceIDExists(String referrenceId, String language) {
        if (instance.favorites != null) {
            return instance.favorites.referrenceIDExists(referrenceId, language);
        }
        return false;
    }
}
