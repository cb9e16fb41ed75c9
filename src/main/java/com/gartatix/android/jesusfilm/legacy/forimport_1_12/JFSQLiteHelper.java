/*
 * Defines the single asset-detail table and opens a named SQLite database at schema version 2. The
 * table is created on first open, and the upgrade path adds the language column when an existing
 * table lacks it. The column name constants are shared with the data sources' queries.
 */
package com.gartatix.android.jesusfilm.legacy.forimport_1_12;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

	public class JFSQLiteHelper extends SQLiteOpenHelper {
		
		public static final String TABLE_JFASSETSDETAIL 	= "table_jfassetsdetail";
		public static final String COLUMN_ID 				= "_id";
		public static final String COLUMN_PLAYERCODE 		= "playercode";
		public static final String COLUMN_LANGUAGE 			= "language";
		public static final String COLUMN_PARENTREFID 		= "parent_refid";	
		public static final String COLUMN_CHILDCOUNT		= "child_count";		
		public static final String COLUMN_ISGROUPDETAIL 	= "isgroupdetail";
		public static final String COLUMN_JFASSETSDETAIL 	= "jfassetsdetail";
		public static final String COLUMN_ISSEGMENT 		= "issegement";
		
		/**
		 * The if-not-exists clause lets onUpgrade run this statement again on a database that
		 * already has the table without error.
		 */
		private static final String DATABASE_CREATE = "create table if not exists "
				+ TABLE_JFASSETSDETAIL + "(" 
				+ COLUMN_ID + " integer primary key autoincrement, "
				+ COLUMN_PLAYERCODE + " text, "
				+ COLUMN_LANGUAGE + " text, "
				+ COLUMN_PARENTREFID + " text, "			
				+ COLUMN_CHILDCOUNT + " integer, "
				+ COLUMN_ISGROUPDETAIL + " integer, "			
				+ COLUMN_ISSEGMENT + " integer, "
				+ COLUMN_JFASSETSDETAIL + " BLOB"
				+ ");";
		
	 	private static final int DATABASE_VERSION = 2;
	 	static final Logger logger = LoggerFactory.getLogger(JFSQLiteHelper.class);
	  
		public JFSQLiteHelper(Context context, String databaseName ) {
		    super(context, databaseName, null, DATABASE_VERSION);
		 }
		
		
		//Method is called during creation of the database
		@Override
		public void onCreate(SQLiteDatabase database) {
		  	database.execSQL(DATABASE_CREATE);
		}
		
		
		//Method is called during an upgrade of the database, e.g. if you increase
		//the database version
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		    logger.warn("JFSQLiteHelper: Upgrading database from version {} to {}, which will destroy all old data", oldVersion, newVersion);
		    
		    // When the existing table lacks the language column, the column is added with no
		    // declared type; existing rows keep their data and read null in it.
		    if (!checkIfColumnExists(db, TABLE_JFASSETSDETAIL, COLUMN_LANGUAGE))
            	db.execSQL("ALTER TABLE " + TABLE_JFASSETSDETAIL + " ADD COLUMN " + COLUMN_LANGUAGE);
		    
		    // Runs the create statement last so that a file with no table at all still gets one;
		    // for an existing table the statement does nothing.
		    onCreate(db);
		}
		
		/**
		 * Check the table if a column exist or not
		 */
		private boolean checkIfColumnExists(SQLiteDatabase db, String table_name, String column_name){
			Cursor cursor = null;
			try{
				// Selecting a column that does not exist throws SQLiteException, which is reported
				// as false; a successful query, even on an empty table, means the column exists.
				cursor = db.query(table_name, new String[]{column_name}, null, null, null, null, null);
				if (null == cursor) {
					return false;
				}
			}catch(SQLiteException e){
				return false;
			}
		    try{
		    	// A failure while closing still reports the column as present, because the query
		    	// already succeeded.
		    	cursor.close();
			}catch(SQLiteException e){
				return true;
			}
		    return true;
		}
		
	}
