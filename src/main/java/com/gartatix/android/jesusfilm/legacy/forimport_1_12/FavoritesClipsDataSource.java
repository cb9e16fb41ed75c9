/*
 * Stores and reads favorite video clips in the favoritesClips.db file, as rows of the shared
 * asset-detail table that carry a clip ID, a parent reference ID and optionally a language. Saves,
 * single deletes and single-object reads go through the base class. Counts, parent lookups, bulk
 * deletes and listings query the inherited database handle directly. Listings turn each row's
 * serialized blob back into a JFAssetDetails and wrap it as a JFTitle.
 */
package com.gartatix.android.jesusfilm.legacy.forimport_1_12;

import android.content.Context;
import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

	public class FavoritesClipsDataSource extends DataSourceBase
	{
			
		private static final Logger logger = LoggerFactory.getLogger(FavoritesClipsDataSource.class);

		private static final String DATABASE_NAME = "favoritesClips.db";
		
		public FavoritesClipsDataSource( Context context )
		{
			super( context, DATABASE_NAME );
		}
		
		/*
		 * saving favorite method
		 */
		public void saveFavorite( String referrenceID, Object object, String parentRefID )
		{
			save( referrenceID, parentRefID, object );
		}
		
		/**
		 * Passes the language through to the base save; the language-filtered overloads of
		 * getClipsCount and getClipsList below match on the language column.
		 */
		public void saveFavorite( String referrenceID, Object object, String language, String parentRefID )
		{
			save( referrenceID, parentRefID, object, language );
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
			// The cast expects the object returned for this ID to be a JFAssetDetails; any other
			// type throws ClassCastException here.
			return (JFAssetDetails)getObject( referenceID );
		}
		
		public void deleteAll( String parentReferenceID )
		{
			// Removes every row whose parent_refid equals the argument in one statement, clearing
			// all clips of a parent at once; the literal column name must stay in step with
			// JFSQLiteHelper.COLUMN_PARENTREFID.
			database.delete( JFSQLiteHelper.TABLE_JFASSETSDETAIL, "parent_refid = ?", new String[] { parentReferenceID } );
		}
		
		public int getClipsCount( String parentRefID ) 
		{
			int	count		= 0;

			// Counts rows rather than reading a stored total: with three clips saved under parent
			// P the cursor holds three rows and the method returns 3, and an unknown parent gives
			// 0.
			Cursor cursor = database.query(JFSQLiteHelper.TABLE_JFASSETSDETAIL, null, "parent_refid=?", new String[] { parentRefID }, null, null, null );
			
			if( cursor != null )
			{
				count = cursor.getCount();
				cursor.close();
			}
			
			
			return count;
		}
		
		public int getClipsCount( String parentRefID, String language ) 
		{
			int	count		= 0;
			
			String selection;
			String[] selectionArgs;
			
			// A null or empty language drops the language filter, so the count then covers every
			// clip of the parent in any language.
			if( language != null && language.length() != 0 ) {
				selection 		= "parent_refid=? AND language=?";
				selectionArgs 	= new String[] { parentRefID, language };
			} 
			else {
				selection 		= "parent_refid=?";
				selectionArgs 	= new String[] { parentRefID };				
			}
			
			Cursor cursor = database.query(JFSQLiteHelper.TABLE_JFASSETSDETAIL, null, selection, selectionArgs, null, null, null );
			
			
			if( cursor != null )
			{
				count = cursor.getCount();
				cursor.close();
			}
			
			
			return count;
		}
		
		/**
		 * Gets the parent id of video clip based on the ref id of a video clip
		 */
		public String getParentID( String refID ){

			String parentID = null;
			// Finds the row whose playercode column holds the clip's ID and reads parent_refid
			// from the first match; with no match the result stays null.
			Cursor cursor = database.rawQuery("SELECT * FROM " + JFSQLiteHelper.TABLE_JFASSETSDETAIL + " WHERE " + JFSQLiteHelper.COLUMN_PLAYERCODE + "=?", new String[] { String.valueOf( refID ) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				parentID = cursor.getString(cursor.getColumnIndex("parent_refid"));
			}
			cursor.close();
			
			return parentID;
		}
		
		/**
		 * Returns list of video clips, converted as JF Title list.
		 */
		public ArrayList<JFTitle> getClipsList( String parentRefID ) {
			// A null language makes the overload below skip the language filter.
			return getClipsList( parentRefID, null );
		}
		
		public ArrayList<JFTitle> getClipsList( String parentRefID, String language ) {
			ArrayList<JFTitle>	clipList	= new ArrayList<JFTitle>();
			Cursor				cursor		= null;

			
			String selection;
			String[] selectionArgs;
			
			if( language != null && language.length() > 0 ) {
				selection 		= "parent_refid=? AND language=?";
				selectionArgs 	= new String[] { parentRefID, language };
			} 
			else {
				selection 		= "parent_refid=?";
				selectionArgs 	= new String[] { parentRefID };				
			}
			
			
			cursor = database.query(JFSQLiteHelper.TABLE_JFASSETSDETAIL, null, selection, selectionArgs, null, null, null);
			
			if (cursor != null) {
							
				while (cursor.moveToNext()) {

					// Each row's blob holds a Java-serialized JFAssetDetails; the playercode
					// column is read alongside it for logging and as a fallback ID.
					byte[]					objectData		= cursor.getBlob(cursor.getColumnIndex(JFSQLiteHelper.COLUMN_JFASSETSDETAIL));
					ByteArrayInputStream 	byteInputStream	= new ByteArrayInputStream( objectData );
					String					refID			= cursor.getString(cursor.getColumnIndex(JFSQLiteHelper.COLUMN_PLAYERCODE));

					try {

						
						ObjectInput objectInput = new ObjectInputStream(byteInputStream);
						// Deserialization requires JFAssetDetails.serialVersionUID to match the
						// value the blob was written with; a mismatch raises an IOException, which
						// is handled below.
						JFAssetDetails assetDetails = (JFAssetDetails)objectInput.readObject();
						
						if( assetDetails != null ){
							
							String emptyString = new String();
							// The five remaining JFTitle arguments are empty strings, so only the
							// asset details feed the title.
							JFTitle title = new JFTitle( assetDetails, emptyString, emptyString, emptyString, emptyString, emptyString );
							
							// When the stored object has no refID, the row's playercode becomes
							// the title's ID so the entry can still be addressed.
							if( assetDetails.refID == null ){
								title.refId = refID;
							}
							
							clipList.add( title );							
						}

						byteInputStream.close();
						objectInput.close();				
						
					} catch (StreamCorruptedException e) {
						logger.warn( "getClipsList {}", refID, e );
					} catch (IOException e) {
						logger.warn( "getClipsList {}", refID, e );
					} catch (ClassNotFoundException e) {
						logger.warn( "getClipsList {}", refID, e );
					}						
							
				}	
				
			}
			
			if (cursor != null){
				cursor.close();
			}
			
			
			return clipList;
		}
		
	}
