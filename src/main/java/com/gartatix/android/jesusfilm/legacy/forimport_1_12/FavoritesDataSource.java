/*
 * Stores favorite titles in favorites.db through the base class, either as plain entries or as
 * group headers that tie a parent of saved clips to a language ID. Its clip count reads a total
 * stored on the header row instead of counting clip rows.
 */
package com.gartatix.android.jesusfilm.legacy.forimport_1_12;

import android.content.Context;
import android.database.Cursor;

	public class FavoritesDataSource extends DataSourceBase
	{
		private static final String DATABASE_NAME = "favorites.db";
		
		public FavoritesDataSource( Context context )
		{
			super( context, DATABASE_NAME );
		}
		
		/*
		 * saving favorite method
		 */
		public void saveFavorite( String referrenceID, Object object )
		{
			save( referrenceID, object );
		}

		public void saveFavoriteClipParent( String referrenceID, String languageID, Object object )
		{
			saveAsGroupHeader( referrenceID, languageID, object );
		}
		
		/*
		 * delete favorite method
		 */
		public void deleteFavorite( String referenceID )
		{
			delete( referenceID );
		}
		
		public JFAssetDetails getAssetDetailFromRefID( String referenceID )
		{
			return (JFAssetDetails)getObject( referenceID );
		}
		
		public int getClipsCount( String parentRefID )
		{
			int	count		= 0;
			
			// Returns the child_count column of the first row whose playercode equals the parent
			// ID; for example, a header saved with child_count 4 gives 4, and no matching row
			// gives 0.
			Cursor cursor = database.rawQuery("SELECT * FROM " + JFSQLiteHelper.TABLE_JFASSETSDETAIL + " WHERE " + JFSQLiteHelper.COLUMN_PLAYERCODE + "= ?", new String[] { String.valueOf( parentRefID ) });
			
			if (cursor != null && cursor.getCount() > 0) {				
				cursor.moveToFirst();
				count = cursor.getInt( cursor.getColumnIndex( JFSQLiteHelper.COLUMN_CHILDCOUNT ) );
				cursor.close();
				return count;
			}
			else {
				if (cursor != null) cursor.close();
				return 0;
			}
			
		}
	}
