/*
 * Keeps viewing history in history.db through the base class, with save, single delete and
 * clear-all operations.
 */
package com.gartatix.android.jesusfilm.legacy.forimport_1_12;

import android.content.Context;

	public class HistoryDataSource extends DataSourceBase
	{
		private static final String DATABASE_NAME = "history.db";
		
		public HistoryDataSource( Context context )
		{
			super( context, DATABASE_NAME );
		}
		
		/*
		 * saving history method
		 */
		public void saveHistory( String referenceID, Object object )
		{
			// The ID is checked and any existing entry is deleted before saving, so saving a title
			// again does not leave its earlier record behind.
			if( referenceIDExists( referenceID ) ){
				delete( referenceID );
			}
			
			save( referenceID, object );
		}
		
		/*
		 * delete history method
		 */
		public void deleteHistory( String referenceID )
		{
			delete( referenceID );
		}
		
		public void clearHistory()
		{
			clearDB();
		}
	}
