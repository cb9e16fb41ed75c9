/*
 * Gives static access to one shared FavoritesClipsDataSource for saving, listing, counting and
 * deleting favorite clips grouped under a parent reference id. init must run before the other
 * static methods, because they dereference the instance it creates; later init calls do nothing.
 * Deleting a clip also removes its parent from Favorites when that clip is the parent's last one.
 */
package com.gartatix.android.jesusfilm.legacy.forimport_1_12;

import android.content.Context;

import com.gartatix.android.jesusfilm.legacy.dratevan.ReferenceId;

import java.util.ArrayList;
import java.util.List;

/***
 * Singleton Class that handles all the functionality related to favorite clips.
 * 
 */
public class FavoritesClip {

	private FavoritesClipsDataSource favoriteClips;
	private static FavoritesClip instance = null;

	public FavoritesClip(Context context) {
		super();
		favoriteClips = new FavoritesClipsDataSource(context);
		favoriteClips.open();
	}
	
	public static void init(Context context){
		if(instance==null)
			instance = new FavoritesClip(context);
	}
	
	public  static List<ReferenceId> getTileList() {
		return instance.favoriteClips.getTileList();
	}

	/***
	 * Deletes the favorite clip, and its parent favorite when it was the last clip
	 **/
	public static void deleteFavorite(String referrenceId) {
		
		
			// Looks up the parent before the clip row is deleted, while the clip can still be
			// resolved. A count of 1 means this clip is the parent's last one: a parent with 1
			// clip loses its Favorites entry, while a parent with 3 keeps it.
			String parenId = instance.favoriteClips.getParentID(referrenceId);
		
			if(parenId != null && instance.favoriteClips.getClipsCount(parenId) == 1 ){
				Favorites.deleteFavorite(parenId);
			}
			instance.favoriteClips.deleteFavorite(referrenceId);
	}
	
	public static JFAssetDetails getAssetDetailFromRefID(String refId){
		if(instance.favoriteClips != null)
			return instance.favoriteClips.getAssetDetailFromRefID(refId);
		return null;
	}
	
	/**
	 * First deletes the row whose reference id equals the parent id, then passes the same id to
	 * deleteAll.
	 */
	public static void deleteAll(String pareintRefID){
		instance.favoriteClips.delete(pareintRefID);
		instance.favoriteClips.deleteAll(pareintRefID);
	
	}
	public static void saveFavorite(String referrenceId, JFAssetDetails assetDetails, String parentRefence) {
		if(referrenceId!= null && assetDetails !=null){
				// Passes assetDetails.languageName as the clip's language, alongside the parent
				// reference.
				instance.favoriteClips.saveFavorite(referrenceId, assetDetails,assetDetails.languageName,parentRefence);
		}
	}

	/***
	 * Return true if refid is present in the favorites
	 */
	public static boolean referrenceIDExists(String referrenceId) {
		return instance.favoriteClips.referenceIDExists(referrenceId);
	}

	public static ArrayList<JFTitle> getClipList(String parentRefId) {
		return instance.favoriteClips.getClipsList(parentRefId, null);
	}

    public static ArrayList<JFTitle> getClipList(String parentRefId, String language) {
        return instance.favoriteClips.getClipsList(parentRefId, language);
    }
    public static int getClipsCount(String parentRefId) {
		
		return instance.favoriteClips.getClipsCount(parentRefId);
	}
       
    public static int getClipsCount(String parentRefId,String language) {
        
        return instance.favoriteClips.getClipsCount(parentRefId,language);
    }

    
	
}
