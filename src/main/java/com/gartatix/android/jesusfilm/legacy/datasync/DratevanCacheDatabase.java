/*
 * Keeps a local SQLite cache of media catalogue data: it defines the table layouts, builds them in
 * onCreate, and replaces the on-disk file with a prepackaged copy from the app assets when a
 * handle is opened. getDatabase is the single route for readable and writable handles. It opens
 * through SQLiteOpenHelper, whose onUpgrade callback only records the old version and a flag, and
 * then acts on that record. During an upgrade the MediaAssets rows are parked in a temporary
 * attached database and copied back into the fresh file, while a copy whose version differs from
 * DATABASE_VERSION is dropped and rebuilt empty and a process-wide flag lets later opens skip the
 * copy. Nested classes hold each table's name, columns and SQL, and addValueForField turns JSON
 * values into ContentValues entries.
 */
package com.gartatix.android.jesusfilm.legacy.datasync;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends SQLiteOpenHelper but overrides both database getters, so every handle passes through
 * getDatabase and its asset-copy steps rather than coming straight from the helper.
 */
public class DratevanCacheDatabase extends SQLiteOpenHelper {
	/**
	 * The helper compares this with the version stored in the file. After the asset copy, any
	 * different version that onUpgrade or onDowngrade reports for the copied file leads to a full
	 * drop and rebuild.
	 */
	public static final int DATABASE_VERSION = 152;
	/**
	 * Used as the file name of the on-disk database in the app's database directory and as the
	 * name of the prepackaged copy read from the assets.
	 */
	public static final String DATABASE_NAME = "dratevan_cache.db";

	public static final String COLUMN_NAME_CONTAINS_COUNT_MEDIA_COMPONENT = "containsCountMediaComponent";
	public static final String COLUMN_NAME_CONTAINS_COUNT_MEDIA_LANGUAGE = "containsCountMediaLanguage";
	/**
	 * Shared by most content tables and part of several UNIQUE keys. It is declared COLLATE
	 * NOCASE, so those keys treat tags that differ only in ASCII case, such as "en" and "EN", as
	 * the same value.
	 */
	public static final String COLUMN_NAME_METADATA_LANGUAGE_TAGS = "metadataLanguageTags";
	/**
	 * Shared timestamp column. It is NOT NULL in most tables but nullable in MediaLanguages,
	 * MediaCountries and Taxonomies.
	 */
	public static final String COLUMN_NAME_TIMESTAMP = "timestamp";

	// Set once the cached database had to be rebuilt because its version did not match
	private static boolean cacheDatabaseHasWrongVersion=false;
	/**
	 * Handle that getDatabase caches and returns on later calls while it stays open. It is set
	 * back to null once it is closed, so the next call opens the file again and, unless the
	 * wrong-version flag is set, copies the asset again.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Set by onUpgrade while the helper opens the file. getDatabase reads it to decide whether
	 * MediaAssets rows are saved before the asset copy and restored after it, then clears it on
	 * every path.
	 */
	private boolean upgrading = false;
	/**
	 * Old version reported by onUpgrade or onDowngrade. getDatabase sets it to 0 just before
	 * reopening the copied file, so a nonzero value afterwards means the copy's version differed
	 * from DATABASE_VERSION.
	 */
	private int previousOnDiskDatabaseVersion = 0;
	/**
	 * Needed long after construction, for asset access and for database paths inside getDatabase.
	 */
	Context context;
	private static final Logger logger = LoggerFactory.getLogger(DratevanCacheDatabase.class);
	
	/**
	 * Each SQL fragment begins with a space so it can be appended straight after a column name:
	 * "name" + TYPE_TEXT + CONSTRAINT_NOT_NULL gives "name TEXT NOT NULL".
	 */
	private static final String TYPE_TEXT = " TEXT";
	private static final String TYPE_INTEGER = " INTEGER";
	private static final String TYPE_BLOB = " BLOB";
	private static final String TYPE_REAL = " REAL";
	private static final String COMMA_SEP = ", ";
	private static final String CONSTRAINT_NOT_NULL = " NOT NULL";
	/**
	 * Makes comparisons, sorting and any UNIQUE key on the column ignore ASCII letter case.
	 */
	private static final String SORT = " COLLATE NOCASE";
	
	/**
	 * Because the field is static, the value written here is seen by every instance in the
	 * process, not only by this one.
	 */
	private void setCacheDatabaseHasWrongVersion(boolean cacheDatabaseHasOldVersion){
		cacheDatabaseHasWrongVersion=cacheDatabaseHasOldVersion;
	}
	
	/**
	 * Reads the same static flag that setCacheDatabaseHasWrongVersion writes.
	 */
	private boolean getCacheDatabaseHasOldVersion(){
		return cacheDatabaseHasWrongVersion;
	}
	
	/**
	 * Passes the absolute file path as the helper's name, so the helper opens exactly the file
	 * that getDatabase later overwrites with the asset copy.
	 */
	public DratevanCacheDatabase(Context context) {
		super(context, getDatabasePathAndName(context).getAbsolutePath(), null, DATABASE_VERSION);
		this.context=context;
	}


	/**
	 * Goes to SQLiteOpenHelper's own getters, which run onCreate, onUpgrade or onDowngrade as
	 * needed. Calling this class's overrides here would loop back into getDatabase.
	 */
	private SQLiteDatabase getDatabaseInternal(boolean writable){
		if(writable){
			return super.getWritableDatabase();
		}else{
			return super.getReadableDatabase();
		}
	}
	/**
	 * Routed through getDatabase, so the first call in a process may replace the whole database
	 * file.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		return getDatabase(true);
	}

	/**
	 * Same routing as getWritableDatabase. The handle returned may be the cached writable one,
	 * since a read request accepts any open handle.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		return getDatabase(false);
	}

	/**
	 * Synchronized so two threads cannot both run the close, asset copy and reopen sequence on the
	 * same file at once. A cached handle is reused when it is open and either a readable handle
	 * was asked for or the cached one is writable. A writable request against a read-only handle
	 * falls through and opens again. Returns null when the asset copy fails.
	 */
	private synchronized SQLiteDatabase getDatabase(boolean writable) {
		if (mDatabase != null){
			if(!mDatabase.isOpen()) {
				// if it was closed, allow it to reopen
				mDatabase = null;
			} else if(!writable || !mDatabase.isReadOnly()) {
				return mDatabase;
			}
		}

		// Opening here may run onCreate for a new file, onUpgrade for an older stored version or
		// onDowngrade for a newer one before it returns. onUpgrade sets upgrading, which the next
		// check reads.
		SQLiteDatabase theDatabase = getDatabaseInternal(writable);
		// The file is used as it stands, without copying the asset, only when no upgrade is
		// pending, a wrong-version rebuild already happened in this process and the stored version
		// matches. On the first open in a fresh process the flag is still false, so the file is
		// replaced by the asset copy below.
		if(!upgrading && getCacheDatabaseHasOldVersion() && theDatabase.getVersion()==DATABASE_VERSION){
			mDatabase=theDatabase;
		}
		else{
			// Scratch file that holds the MediaAssets rows while the main file is replaced. It
			// sits in the same directory as the main database.
			String transferDatabaseName="Transfer_MediaAssets_Temp.db";
			String transferDatabasePath = context.getDatabasePath(transferDatabaseName).getAbsolutePath();
			//Only save the MediaAssets if a Database upgrade is happening
			if(upgrading){
				// Create the database so we can attach it
				SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(transferDatabasePath), null).close();

				// Attach the transfer database and load MediaAssets
				theDatabase.execSQL("ATTACH DATABASE '" + transferDatabasePath + "' AS transfer;");
				// Removes a table left by an earlier run whose transfer file could not be deleted.
				// Without it the following CREATE TABLE would fail because the name is already
				// taken.
				theDatabase.execSQL("DROP TABLE IF EXISTS transfer." + "MediaAssetsTransfer" + ";");
				// CREATE TABLE AS SELECT copies every column and row of MediaAssets into the
				// attached file as plain columns. The saved rows then sit outside the file that is
				// about to be overwritten.
				theDatabase.execSQL("CREATE TABLE transfer." + "MediaAssetsTransfer" + " AS SELECT * FROM " + MediaAssets.TABLE_NAME + ";");
				logger.info("Loaded " + MediaAssets.TABLE_NAME + " into Transfer Database");
			}


			// Worked case: a stored version of 151 makes onUpgrade set upgrading and a previous
			// version of 151, and the rows are saved above. The asset is then copied. Reopening a
			// copy already at DATABASE_VERSION runs no callback, so previousOnDiskDatabaseVersion
			// stays 0 and only the restore below runs.
			try {
				//The database file is overwritten with the precached copy from the assets, so the data is saved first.
				//The version is reset to 0 so onUpgrade/onDowngrade report the version of the copied file.
				super.close();
				File databaseLocation = getDatabasePathAndName(context);

				// Overwrites the main database file with the bundled asset of the same name. An
				// IOException from opening the asset or writing the file goes to the catch below.
				FileUtils.copyInputStreamToFile(context.getAssets().open(DATABASE_NAME), databaseLocation);

				previousOnDiskDatabaseVersion=0;
				// Reopening runs the helper's version logic on the copied file. A copy with a
				// lower version calls onUpgrade, and one with a higher version calls onDowngrade,
				// which has already dropped and rebuilt every table before this returns.
				theDatabase=getDatabaseInternal(writable);
				// Example: a copy at version 150 reports 150 here, differs from DATABASE_VERSION
				// and is wiped. Its onUpgrade call has also set upgrading to true, and the reset
				// below clears it, so no MediaAssets rows are restored into the wiped file.
				if(previousOnDiskDatabaseVersion!=0 && previousOnDiskDatabaseVersion!= DATABASE_VERSION){
					String message="!!! Dratevan Cache Database Version is old!!! Database should be {}, but is {}";
					logger.error(message,DATABASE_VERSION,previousOnDiskDatabaseVersion);
					// Don't downgrade - drop database and start from scratch
					deleteAndCreateDatabase(theDatabase);
					upgrading = false;
					// From now on, later getDatabase calls in this process take the fast path and
					// no longer replace the file with the same asset.
					setCacheDatabaseHasWrongVersion(true);
				}

				// Reached with upgrading still true only when the first open found an older stored
				// version and the copy's version matched. The rows saved in the transfer file are
				// then put back.
				if (upgrading) {
					//if we're in a transaction commit before we attach
					if (theDatabase.inTransaction()) {
						theDatabase.setTransactionSuccessful();
						theDatabase.endTransaction();
					}
					// Attached again because the earlier attachment belonged to the connection
					// that was closed before the copy.
					theDatabase.execSQL("ATTACH DATABASE '" + transferDatabasePath + "' AS transfer;");

					// Copies the saved rows into the fresh MediaAssets table. _ID is left out, so
					// new row ids are assigned. streamHlsUrl and subtitles are not in the column
					// list, so restored rows hold NULL there. Both MediaAssets uniqueness rules
					// use REPLACE, so a saved row whose referenceId, or whose mediaComponentId and
					// mediaLanguageId pair, matches a row shipped in the asset takes that row's
					// place.
					String insertQuery = "INSERT INTO " + DratevanCacheDatabase.MediaAssets.TABLE_NAME +
							"(" +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_MEDIA_COMPONENT_ID + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_MEDIA_LANGUAGE_ID + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_REFERENCE_ID + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_API_SESSION_ID + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_URL + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_SIZE + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_URL + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_SIZE + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_STREAM_LOW_URL + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_STREAM_MIDDLE_URL + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_STREAM_HIGH_URL + "," +
							COLUMN_NAME_TIMESTAMP +
							") \n" +
							"SELECT " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_MEDIA_COMPONENT_ID + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_MEDIA_LANGUAGE_ID + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_REFERENCE_ID + ", \n" +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_API_SESSION_ID + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_URL + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_SIZE + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_URL + ", \n" +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_SIZE + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_STREAM_LOW_URL + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_STREAM_MIDDLE_URL + ", " +
							DratevanCacheDatabase.MediaAssets.COLUMN_NAME_STREAM_HIGH_URL + "," +
							COLUMN_NAME_TIMESTAMP +
							" \n" +
							"FROM " + "transfer.MediaAssetsTransfer" + ";";
					theDatabase.execSQL(insertQuery);
					// Detached before the file is deleted so this connection no longer holds it
					// open.
					theDatabase.execSQL("DETACH DATABASE transfer;");
					// A failed delete is only logged. The leftover table is removed by the DROP
					// TABLE IF EXISTS on the next upgrade.
					if(!new File(transferDatabasePath).delete()){
						logger.warn("Unable to delete Transfer Database {}",transferDatabasePath);
					}
					logger.info("Loaded " + MediaAssets.TABLE_NAME + " from transfer Database to new Database.");
				}

			} catch (IOException e) {
				logger.error("Unable to load precached Dratevan database", e);
				// mDatabase becomes null below, so this call returns null and the next call
				// retries the whole open and copy sequence.
				theDatabase = null;
			}
			// Cleared on both the success and the failure path so that a later open does not act
			// on an upgrade that has already been handled.
			upgrading = false;

			mDatabase = theDatabase;

		}

		if(mDatabase != null) {
			// Enabled on each handle opened by this call. A cached handle returned earlier skips
			// this step because it went through it when it was first opened.
			mDatabase.enableWriteAheadLogging();
		}
		return mDatabase;
	}
	
	/**
	 * Builds every table and index of the cache. It runs when the helper meets a new, empty file,
	 * and from deleteAndCreateDatabase after all tables are dropped. Every CREATE uses IF NOT
	 * EXISTS, so tables and indexes that are already present are left alone.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Keeps one row per mediaComponentId and metadataLanguageTags pair, and inserting the same
		// pair again replaces the old row. mediaComponentId itself is nullable, and SQLite treats
		// NULLs as distinct in a UNIQUE key, so rows with a NULL id never replace one another.
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				MediaComponents.TABLE_NAME + " (" +
				MediaComponents._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
				MediaComponents.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_COMPONENT_TYPE + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponents.COLUMN_NAME_SUB_TYPE + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_CONTENT_TYPE + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponents.COLUMN_NAME_TITLE_NAME + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_LONG_DESCRIPTION + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +

				MediaComponents.COLUMN_NAME_PRIMARY_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + " DEFAULT " + 529 + " " + COMMA_SEP +

				MediaComponents.COLUMN_NAME_IMAGE_URL_HD + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_LOW + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_HIGH + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_VERY_LOW + TYPE_TEXT + COMMA_SEP +

				MediaComponents.COLUMN_NAME_IMAGE_URL_BANNER440_250 + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_BANNER600_338 + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_BANNER880_412 + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_BANNER880_441 + TYPE_TEXT + COMMA_SEP +

				MediaComponents.COLUMN_NAME_LENGTH_IN_MILLISECONDS + TYPE_INTEGER + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IS_DOWNLOADABLE + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponents.COLUMN_NAME_LANGUAGE_COUNT + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponents.COLUMN_NAME_APPROXIMATE_DOWNLOAD_HIGH_FILE_SIZE_IN_BYTES + TYPE_INTEGER + COMMA_SEP +
				MediaComponents.COLUMN_NAME_APPROXIMATE_DOWNLOAD_LOW_FILE_SIZE_IN_BYTES + TYPE_INTEGER + COMMA_SEP +

				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +

				"UNIQUE (" + 
					MediaComponents.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
					COLUMN_NAME_METADATA_LANGUAGE_TAGS + ") ON CONFLICT REPLACE" +
				") ");

		// One row per component and language pair. Inserting the pair ("X", 5) twice leaves a
		// single row that carries the later timestamp.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + 
				MediaComponentLanguages.TABLE_NAME + " (" +
				MediaComponentLanguages._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				MediaComponentLanguages.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponentLanguages.COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP + 
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				
				"UNIQUE (" +
					MediaComponentLanguages.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
					MediaComponentLanguages.COLUMN_NAME_MEDIA_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
				") ");

		// mediaLanguageId has no NOT NULL, so rows with a NULL id never conflict with each other.
		// timestamp is nullable in this table.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + 
				MediaLanguages.TABLE_NAME + " (" +
				MediaLanguages._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
				MediaLanguages.COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_PRIMARY_COUNTRY_ID + TYPE_TEXT + COMMA_SEP + 
				MediaLanguages.COLUMN_NAME_NAME + TYPE_TEXT + SORT + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_NAME_NATIVE + TYPE_TEXT + SORT + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_ISO_3 + TYPE_TEXT + SORT + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_BCP_47 + TYPE_TEXT + SORT + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_SPEAKER_COUNT + TYPE_INTEGER + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_AUDIO_PREVIEW_URL + TYPE_TEXT + COMMA_SEP +

				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER  + COMMA_SEP +

				"UNIQUE (" +
					MediaLanguages.COLUMN_NAME_MEDIA_LANGUAGE_ID + COMMA_SEP +
					COLUMN_NAME_METADATA_LANGUAGE_TAGS + ") ON CONFLICT REPLACE" +
				") ");
		// Latitude and longitude are REAL and required. countryId compares without regard to case,
		// so its UNIQUE key treats "us" and "US" as the same country for a given tag set.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + 
				MediaCountries.TABLE_NAME + " (" +
				MediaCountries._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
				MediaCountries.COLUMN_NAME_COUNTRY_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				MediaCountries.COLUMN_NAME_NAME + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				MediaCountries.COLUMN_NAME_CONTINENT_NAME + TYPE_TEXT + COMMA_SEP +
				MediaCountries.COLUMN_NAME_LANGUAGE_COUNT + TYPE_INTEGER + COMMA_SEP +
				MediaCountries.COLUMN_NAME_POPULATION + TYPE_INTEGER + COMMA_SEP + 
				MediaCountries.COLUMN_NAME_LATITUDE + TYPE_REAL + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaCountries.COLUMN_NAME_LONGITUDE + TYPE_REAL + CONSTRAINT_NOT_NULL + COMMA_SEP +

				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER  + COMMA_SEP +

				"UNIQUE (" +
				MediaCountries.COLUMN_NAME_COUNTRY_ID + COMMA_SEP +
				COLUMN_NAME_METADATA_LANGUAGE_TAGS + ") ON CONFLICT REPLACE" +
				") ");
		
		// Links a country to a language and requires a speakerCount. The pair of parentCountryId
		// and childMediaLanguageIds is unique, so loading a link again replaces its count.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + 
				MediaCountryLinksSpoken.TABLE_NAME + " (" +
				MediaCountryLinksSpoken._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				MediaCountryLinksSpoken.COLUMN_NAME_PARENT_COUNTRY_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaCountryLinksSpoken.COLUMN_NAME_CHILD_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaCountryLinksSpoken.COLUMN_NAME_SPEAKER_COUNT + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP + 

				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER  + CONSTRAINT_NOT_NULL + COMMA_SEP +
				
				"UNIQUE (" +
					MediaCountryLinksSpoken.COLUMN_NAME_PARENT_COUNTRY_ID + COMMA_SEP +
					MediaCountryLinksSpoken.COLUMN_NAME_CHILD_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
				") ");
		
		// Same pairing as the spoken links but with a required languageRank. A second insert for a
		// pair replaces the stored rank.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + 
				MediaCountryLinksSuggested.TABLE_NAME + " (" +
				MediaCountryLinksSuggested._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				MediaCountryLinksSuggested.COLUMN_NAME_PARENT_COUNTRY_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaCountryLinksSuggested.COLUMN_NAME_CHILD_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaCountryLinksSuggested.COLUMN_NAME_LANGUAGE_RANK+ TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP + 
				
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER  + CONSTRAINT_NOT_NULL + COMMA_SEP +

				"UNIQUE (" +
					MediaCountryLinksSuggested.COLUMN_NAME_PARENT_COUNTRY_ID + COMMA_SEP +
					MediaCountryLinksSuggested.COLUMN_NAME_CHILD_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
				") ");
		
		// Two replacing uniqueness rules apply here: referenceId alone, and the component and
		// language pair. One insert can remove two older rows. With rows (A, 1, r1) and (B, 2, r2)
		// already stored, inserting (A, 1, r2) deletes both and leaves only the new row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + 
				MediaAssets.TABLE_NAME + " (" +
				MediaAssets._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
				MediaAssets.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaAssets.COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaAssets.COLUMN_NAME_REFERENCE_ID + TYPE_TEXT + " UNIQUE ON CONFLICT REPLACE " + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaAssets.COLUMN_NAME_API_SESSION_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_SIZE + TYPE_INTEGER + COMMA_SEP +
				MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_SIZE + TYPE_INTEGER + COMMA_SEP +
				MediaAssets.COLUMN_NAME_STREAM_LOW_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_STREAM_MIDDLE_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_STREAM_HIGH_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_STREAM_HLS_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_SUBTITLES + TYPE_BLOB + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER  + CONSTRAINT_NOT_NULL + COMMA_SEP +

				"UNIQUE (" +
					MediaAssets.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
					MediaAssets.COLUMN_NAME_MEDIA_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
				") ");

		// Same key rules as MediaAssets, but the table holds only the identifying columns and a
		// timestamp.
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				MediaAssetIds.TABLE_NAME + " (" +
				MediaAssetIds._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
				MediaAssetIds.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaAssetIds.COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaAssetIds.COLUMN_NAME_REFERENCE_ID + TYPE_TEXT + " UNIQUE ON CONFLICT REPLACE " + CONSTRAINT_NOT_NULL + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER  + CONSTRAINT_NOT_NULL + COMMA_SEP +
				"UNIQUE (" +
					MediaAssetIds.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
					MediaAssetIds.COLUMN_NAME_MEDIA_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
			") ");
		
		// A parent holds one child per sortIndex position. Inserting child C at parent P, position
		// 0, replaces a child B already stored there. The same child may still appear under
		// several parents or positions.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + 
				MediaComponentLinks.TABLE_NAME + " (" + 
				MediaComponentLinks._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				MediaComponentLinks.COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponentLinks.COLUMN_NAME_CHILD_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponentLinks.COLUMN_NAME_SORT_INDEX + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				
				"UNIQUE (" +
					MediaComponentLinks.COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID + COMMA_SEP +
					MediaComponentLinks.COLUMN_NAME_SORT_INDEX + ") ON CONFLICT REPLACE" +
				") ");
		
		// Three indexes follow: on child alone, on child then parent, and on parent then child.
		// Together they cover lookups that start from either end of a link.
		db.execSQL(MediaComponentLinks.SQL_CREATE_INDEX);
		db.execSQL(MediaComponentLinks.SQL_CREATE_CHILD_PARENT_INDEX);
		db.execSQL(MediaComponentLinks.SQL_CREATE_PARENT_CHILD_INDEX);
		
		// There is no UNIQUE clause here, so the same question text can be stored more than once
		// for a component. Only _ID tells the rows apart.
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				MediaComponentStudyQuestions.TABLE_NAME + " (" +
				MediaComponentStudyQuestions._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				MediaComponentStudyQuestions.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponentStudyQuestions.COLUMN_NAME_STUDY_QUESTION + TYPE_TEXT + CONSTRAINT_NOT_NULL +COMMA_SEP +
				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL +
				
				") ");
		
		// The composite index serves lookups filtered by component alone or by component and tags
		// together.
		db.execSQL(MediaComponentStudyQuestions.SQL_CREATE_INDEX);

		// The chapter and verse bounds are nullable, and there is no uniqueness rule besides _ID,
		// so repeated inserts add duplicate citations.
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				MediaComponentBibleCitations.TABLE_NAME + " (" +
				MediaComponentBibleCitations._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				MediaComponentBibleCitations.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponentBibleCitations.COLUMN_NAME_OSIS_BIBLE_BOOK + TYPE_TEXT + CONSTRAINT_NOT_NULL +COMMA_SEP +
				MediaComponentBibleCitations.COLUMN_NAME_CHAPTER_START + TYPE_INTEGER + COMMA_SEP +
				MediaComponentBibleCitations.COLUMN_NAME_VERSE_START + TYPE_INTEGER + COMMA_SEP +
				MediaComponentBibleCitations.COLUMN_NAME_CHAPTER_END + TYPE_INTEGER + COMMA_SEP +
				MediaComponentBibleCitations.COLUMN_NAME_VERSE_END + TYPE_INTEGER + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL +

				") ");

		// Index on mediaComponentId alone, for per-component lookups.
		db.execSQL(MediaComponentBibleCitations.SQL_CREATE_INDEX);

		// Taxonomy and term compare without regard to case. With equal tags, inserting ("Genre",
		// "Drama") after ("genre", "drama") therefore replaces the earlier row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + 
				Taxonomies.TABLE_NAME + " (" +
				Taxonomies._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
				Taxonomies.COLUMN_NAME_TAXONOMY + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				Taxonomies.COLUMN_NAME_TERM + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				Taxonomies.COLUMN_NAME_LABEL + TYPE_TEXT + COMMA_SEP +
				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER  + COMMA_SEP +

				"UNIQUE (" +
					Taxonomies.COLUMN_NAME_TAXONOMY + COMMA_SEP +
					Taxonomies.COLUMN_NAME_TERM + COMMA_SEP +
					COLUMN_NAME_METADATA_LANGUAGE_TAGS + ") ON CONFLICT REPLACE" +
				") ");
		
		
		// One row per Url, enforced by its own UNIQUE ... REPLACE clause. Storing headers for a
		// Url that is already present replaces its earlier ETag and LastModified values.
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				HttpCacheHeaders.TABLE_NAME + " (" +
				HttpCacheHeaders._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				HttpCacheHeaders.COLUMN_NAME_URL + TYPE_TEXT + CONSTRAINT_NOT_NULL + " UNIQUE ON CONFLICT REPLACE " + COMMA_SEP +
				HttpCacheHeaders.COLUMN_NAME_ETAG + TYPE_TEXT + COMMA_SEP +
				HttpCacheHeaders.COLUMN_NAME_LAST_MODIFIED + TYPE_TEXT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT +
				") ");

		// forceOneRow defaults to 1, must be unique and must equal 1, so the table can never hold
		// more than one row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				Properties.TABLE_NAME + " (" + 
				Properties._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				Properties.COLUMN_NAME_LAST_UPDATE_TIME + TYPE_INTEGER + COMMA_SEP +
				Properties.COLUMN_NAME_LAST_CHECK_TIME + TYPE_INTEGER + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                "forceOneRow" + " DEFAULT 1 UNIQUE NOT NULL CHECK ((" + "forceOneRow" + " = 1))" +
				"); ");

		// insert the single row the Properties table is restricted to
		db.execSQL(Properties.CREATE_SINGLE_ROW);


        // mediaLanguageId is TEXT in this table. The component and language pair is unique and
        // replaces on conflict.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                WifiBoxMediaAssets.TABLE_NAME + " (" +
                WifiBoxMediaAssets._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                WifiBoxMediaAssets.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                WifiBoxMediaAssets.COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                WifiBoxMediaAssets.COLUMN_NAME_MEDIA_URL + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                WifiBoxMediaAssets.COLUMN_NAME_FILE_SIZE + TYPE_INTEGER + COMMA_SEP +
                WifiBoxMediaAssets.COLUMN_NAME_ORDER_INDEX + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                WifiBoxMediaAssets.COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                "UNIQUE (" +
                WifiBoxMediaAssets.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
                WifiBoxMediaAssets.COLUMN_NAME_MEDIA_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
                ") ");

        // Orders rows by orderIndex first, with the component and language ids after it.
        db.execSQL(WifiBoxMediaAssets.SQL_CREATE_SORT_ORDER_INDEX);
	}

	/**
	 * Stores one JSON value under field, choosing the ContentValues type from the node type. A
	 * JSON null becomes an explicit SQL NULL. Array, object, missing and POJO nodes add nothing,
	 * so the field is left out of the ContentValues entirely. The node itself must not be null, or
	 * getNodeType throws a NullPointerException.
	 */
	public static void addValueForField(ContentValues contentValues, String field, JsonNode node) {
		JsonNodeType nodeType = node.getNodeType();
		switch(nodeType) {
			case NULL:
				contentValues.putNull(field);
				break;
			case BOOLEAN:
				// Booleans become 1 or 0, the form the INTEGER flag columns such as isDownloadable
				// hold.
				contentValues.put(field, node.booleanValue() ? 1 : 0);
				break;
			case NUMBER:
				switch (node.numberType()) {
					// Decimal and big integer values are all stored as double. A BigInteger above
					// 2^53 therefore loses its low digits: 9007199254740993 is stored as
					// 9007199254740992.
					case BIG_DECIMAL:
					case BIG_INTEGER:
					case DOUBLE:
					case FLOAT:
						contentValues.put(field, node.doubleValue());
						break;
					// INT and LONG keep their exact integer type, so a value of 5 is stored as
					// Integer 5 and a long timestamp as Long.
					case INT:
						contentValues.put(field, node.intValue());
						break;
					case LONG:
						contentValues.put(field, node.longValue());
						break;
				}
				break;
			case STRING:
				// textValue gives the raw string, without JSON quoting or escapes.
				contentValues.put(field, node.textValue());
				break;
			case BINARY:
				try {
					// binaryValue yields the node's bytes. If it throws, only an error is logged
					// and the field stays unset.
					contentValues.put(field, node.binaryValue());
				} catch (IOException exception) {
					logger.error("Error accessing binary content for node: {}", node);
				}
				break;
			case ARRAY:
			case MISSING:
			case OBJECT:
			case POJO:
				break;
		}
	}

	/**
	 * Changes no schema. It records only that an upgrade is in progress and from which version,
	 * and getDatabase then replaces the file and restores MediaAssets from those records.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		upgrading = true;
		previousOnDiskDatabaseVersion=oldVersion;
	}
	/**
	 * Unlike onUpgrade, wipes and rebuilds all tables at once. It also records the old version, so
	 * getDatabase sees the mismatch when this runs for the copied file.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		deleteAndCreateDatabase(db);
		previousOnDiskDatabaseVersion=oldVersion;
	}

	/**
	 * Drops every table and index and recreates them empty inside one transaction. If any
	 * statement throws, endTransaction runs without setTransactionSuccessful, so the work is not
	 * committed. When called from the helper's version callbacks, this transaction nests inside
	 * the helper's own.
	 */
	public void deleteAndCreateDatabase(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL(MediaComponents.SQL_DELETE_ENTRIES);
			db.execSQL(MediaComponentLanguages.SQL_DELETE_ENTRIES);
			db.execSQL(MediaLanguages.SQL_DELETE_ENTRIES);
			db.execSQL(MediaCountries.SQL_DELETE_ENTRIES);
			db.execSQL(MediaCountryLinksSpoken.SQL_DELETE_ENTRIES);
			db.execSQL(MediaCountryLinksSuggested.SQL_DELETE_ENTRIES);
			db.execSQL(MediaAssets.SQL_DELETE_ENTRIES);
			db.execSQL(MediaAssetIds.SQL_DELETE_ENTRIES);
			// In SQLite, dropping a table also drops its indexes, so the DROP INDEX IF EXISTS
			// statements that follow may find nothing left. IF EXISTS lets them run without error
			// either way.
			db.execSQL(MediaComponentLinks.SQL_DELETE_ENTRIES);
			db.execSQL(MediaComponentLinks.SQL_DELETE_CHILD_PARENT_INDEX);
			db.execSQL(MediaComponentLinks.SQL_DELETE_PARENT_CHILD_INDEX);
			db.execSQL(MediaComponentLinks.SQL_DELETE_INDEX);
			db.execSQL(MediaComponentStudyQuestions.SQL_DELETE_ENTRIES);
			db.execSQL(MediaComponentStudyQuestions.SQL_DELETE_INDEX);
			db.execSQL(MediaComponentBibleCitations.SQL_DELETE_ENTRIES);
			db.execSQL(MediaComponentBibleCitations.SQL_DELETE_INDEX);
			db.execSQL(Taxonomies.SQL_DELETE_ENTRIES);
			db.execSQL(HttpCacheHeaders.SQL_DELETE_ENTRIES);
			db.execSQL(Properties.SQL_DELETE_ENTRIES);
            db.execSQL(WifiBoxMediaAssets.SQL_DELETE_ENTRIES);
            db.execSQL(WifiBoxMediaAssets.SQL_DELETE_SORT_ORDER_INDEX);
			// onCreate rebuilds the tables and inserts the single Properties row, all inside this
			// transaction.
			onCreate(db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Resolves DATABASE_NAME inside the app's database directory. The constructor opens this path,
	 * and getDatabase uses it as the copy target.
	 */
	public static File getDatabasePathAndName(Context context) {
		return context.getDatabasePath(DATABASE_NAME);
	}
	
	/**
	 * Names and SQL for the MediaComponents table. _ID comes from BaseColumns.
	 */
	public static class MediaComponents implements BaseColumns {
		protected static final String TABLE_NAME = "MediaComponents";
		public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
		public static final String COLUMN_NAME_SUB_TYPE = "subType";
		public static final String COLUMN_NAME_COMPONENT_TYPE = "componentType";
		public static final String COLUMN_NAME_CONTENT_TYPE = "contentType";
		public static final String COLUMN_NAME_TITLE_NAME = "titleName";
		public static final String COLUMN_NAME_LONG_DESCRIPTION = "longDescription";
		public static final String COLUMN_NAME_PRIMARY_LANGUAGE_ID = "primaryLanguageId";
		public static final String COLUMN_NAME_PRIMARY_LANGUAGE_NAME = "primaryLanguageName";
		public static final String COLUMN_NAME_IMAGE_URL_HD = "imageUrl_hd";
		public static final String COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_LOW = "imageUrl_mobileCinematicLow";
		public static final String COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_HIGH = "imageUrl_mobileCinematicHigh";
		public static final String COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_VERY_LOW = "imageUrl_mobileCinematicVeryLow";
		public static final String COLUMN_NAME_IMAGE_URL_BANNER440_250 = "imageUrl_banner440x250";
		public static final String COLUMN_NAME_IMAGE_URL_BANNER600_338 = "imageUrl_banner600x338";
		public static final String COLUMN_NAME_IMAGE_URL_BANNER880_412 = "imageUrl_banner880x412";
		public static final String COLUMN_NAME_IMAGE_URL_BANNER880_441 = "imageUrl_banner880x441";
		public static final String COLUMN_NAME_LANGUAGE_COUNT = "languageCount";
		public static final String COLUMN_NAME_LENGTH_IN_MILLISECONDS = "lengthInMilliseconds";
		public static final String COLUMN_NAME_IS_DOWNLOADABLE = "isDownloadable";
		public static final String COLUMN_NAME_APPROXIMATE_DOWNLOAD_LOW_FILE_SIZE_IN_BYTES = "approximateDownloadLowFileSizeInBytes";
		public static final String COLUMN_NAME_APPROXIMATE_DOWNLOAD_HIGH_FILE_SIZE_IN_BYTES = "approximateDownloadHighFileSizeInBytes";
		
		/**
		 * Same table definition as the inline statement in onCreate. The literal " NOT NULL" here
		 * equals CONSTRAINT_NOT_NULL, so both give identical SQL.
		 */
		private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " +
				MediaComponents.TABLE_NAME + " (" +
				MediaComponents._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
				MediaComponents.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_COMPONENT_TYPE + TYPE_INTEGER + " NOT NULL" + COMMA_SEP +
				MediaComponents.COLUMN_NAME_SUB_TYPE + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_CONTENT_TYPE + TYPE_INTEGER + " NOT NULL" + COMMA_SEP +
				MediaComponents.COLUMN_NAME_TITLE_NAME + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_LONG_DESCRIPTION + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				
				MediaComponents.COLUMN_NAME_PRIMARY_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + " DEFAULT " + 529 + " " + COMMA_SEP +

				MediaComponents.COLUMN_NAME_IMAGE_URL_HD + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_LOW + TYPE_TEXT + " NOT NULL" + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_HIGH + TYPE_TEXT + " NOT NULL" + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_MOBILE_CINEMATIC_VERY_LOW + TYPE_TEXT + COMMA_SEP +
				
				MediaComponents.COLUMN_NAME_IMAGE_URL_BANNER440_250 + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_BANNER600_338 + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_BANNER880_412 + TYPE_TEXT + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IMAGE_URL_BANNER880_441 + TYPE_TEXT + COMMA_SEP +
				
				MediaComponents.COLUMN_NAME_LENGTH_IN_MILLISECONDS + TYPE_INTEGER + COMMA_SEP +
				MediaComponents.COLUMN_NAME_IS_DOWNLOADABLE + TYPE_INTEGER + " NOT NULL" + COMMA_SEP +
				MediaComponents.COLUMN_NAME_LANGUAGE_COUNT + TYPE_INTEGER + " NOT NULL" + COMMA_SEP +
				MediaComponents.COLUMN_NAME_APPROXIMATE_DOWNLOAD_HIGH_FILE_SIZE_IN_BYTES + TYPE_INTEGER + COMMA_SEP +
				MediaComponents.COLUMN_NAME_APPROXIMATE_DOWNLOAD_LOW_FILE_SIZE_IN_BYTES + TYPE_INTEGER + COMMA_SEP +
				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
							
				"UNIQUE (" + 
							MediaComponents.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
							COLUMN_NAME_METADATA_LANGUAGE_TAGS + ") ON CONFLICT REPLACE" +
				") ";

		/**
		 * Maps the integer stored in componentType to a constant. Both from methods return Other
		 * for anything unknown and never return null: from(2) gives Container and from(9) gives
		 * Other.
		 */
		public enum ComponentType {
			Other(0), Content(1), Container(2);

			private final int value;

			ComponentType(final int newValue) {
				value = newValue;
			}

			public int getValue() { return value; }

			/**
			 * Both lookup maps are filled once in the static block, and the string keys are the
			 * constant names in lowercase.
			 */
			private static final Map<Integer, ComponentType> valueToEntryTypeMap = new HashMap<>();
			private static final Map<String, ComponentType> stringToEntryTypeMap = new HashMap<>();

			static {
				for (ComponentType componentType : values()) {
					valueToEntryTypeMap.put(componentType.getValue(), componentType);
					stringToEntryTypeMap.put(componentType.name().toLowerCase(), componentType);
				}
			}

			public static ComponentType from(int newValue) {
				ComponentType entryType = valueToEntryTypeMap.get(newValue);
				return entryType != null ? entryType : ComponentType.Other;
			}
			/**
			 * The argument is not lowercased, so from("content") gives Content but from("Content")
			 * gives Other. A null argument also gives Other.
			 */
			public static ComponentType from(String newValue) {
				ComponentType entryType = stringToEntryTypeMap.get(newValue);
				return entryType != null ? entryType : ComponentType.Other;
			}
		}

		/**
		 * Same lookup scheme as ComponentType, for the contentType column: from(2) gives Video and
		 * from(5) gives Other.
		 */
		public enum ContentType {
			Other(0), None(1), Video(2);

			private final int value;

			ContentType(final int newValue) { value = newValue; }

			public int getValue() { return value; }

			private static final Map<Integer, ContentType> valueToEntryTypeMap = new HashMap<>();
			private static final Map<String, ContentType> stringToEntryTypeMap = new HashMap<>();

			static {
				for (ContentType contentType : values()) {
					valueToEntryTypeMap.put(contentType.getValue(), contentType);
					stringToEntryTypeMap.put(contentType.name().toLowerCase(), contentType);
				}
			}

			public static ContentType from(int newValue) {
				ContentType entryType = valueToEntryTypeMap.get(newValue);
				return entryType != null ? entryType : ContentType.Other;
			}

			/**
			 * Expects lowercase input: "video" maps to Video and "VIDEO" maps to Other.
			 */
			public static ContentType from(String newValue) {
				ContentType entryType = stringToEntryTypeMap.get(newValue);
				return entryType != null ? entryType : ContentType.Other;
			}
		}

		/**
		 * Run by deleteAndCreateDatabase before onCreate rebuilds the table.
		 */
		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + MediaComponents.TABLE_NAME;
	}

	/**
	 * Join table of component and language ids, with one row per pair.
	 */
	public static class MediaComponentLanguages implements BaseColumns {
		static final String TABLE_NAME = "MediaComponentLanguages";
		public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
		public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";
		
		/**
		 * Matches the inline statement that onCreate builds for this table.
		 */
		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
				MediaComponentLanguages.TABLE_NAME + " (" +
				MediaComponentLanguages._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				MediaComponentLanguages.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + " NOT NULL" + COMMA_SEP +
				MediaComponentLanguages.COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + " NOT NULL" + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + " NOT NULL" + COMMA_SEP +
				
				"UNIQUE (" +
							MediaComponentLanguages.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
							MediaComponentLanguages.COLUMN_NAME_MEDIA_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
				") ";
		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + MediaComponentLanguages.TABLE_NAME;
	}

	/**
	 * Language rows, unique per language id and tag set. name, nameNative, iso3 and bcp47 sort
	 * without regard to ASCII case.
	 */
	public static class MediaLanguages implements BaseColumns {
		static final String TABLE_NAME = "MediaLanguages";
		public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";
		public static final String COLUMN_NAME_PRIMARY_COUNTRY_ID = "primaryCountryId";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_NAME_NATIVE = "nameNative";
		public static final String COLUMN_NAME_ISO_3 = "iso3";
		public static final String COLUMN_NAME_BCP_47 = "bcp47";
		public static final String COLUMN_NAME_SPEAKER_COUNT = "speakerCount";
		public static final String COLUMN_NAME_AUDIO_PREVIEW_URL = "audioPreviewUrl";
		
		/**
		 * Matches the inline statement that onCreate builds for this table, including the nullable
		 * timestamp.
		 */
		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
				MediaLanguages.TABLE_NAME + " (" +
				MediaLanguages._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
				MediaLanguages.COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_PRIMARY_COUNTRY_ID + TYPE_TEXT + COMMA_SEP + 
				MediaLanguages.COLUMN_NAME_NAME + TYPE_TEXT + SORT + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_NAME_NATIVE + TYPE_TEXT + SORT + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_ISO_3 + TYPE_TEXT + SORT + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_BCP_47 + TYPE_TEXT + SORT + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_SPEAKER_COUNT + TYPE_INTEGER + COMMA_SEP +
				MediaLanguages.COLUMN_NAME_AUDIO_PREVIEW_URL + TYPE_TEXT + COMMA_SEP +
				
				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + COMMA_SEP +
				
				"UNIQUE (" + 
							MediaLanguages.COLUMN_NAME_MEDIA_LANGUAGE_ID + COMMA_SEP +
							COLUMN_NAME_METADATA_LANGUAGE_TAGS + ") ON CONFLICT REPLACE" +
				") ";
		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + MediaLanguages.TABLE_NAME;
	}
	
	/**
	 * Country rows, unique per countryId and tag set.
	 */
	public static class MediaCountries implements BaseColumns {
		static final String TABLE_NAME = "MediaCountries";
		public static final String COLUMN_NAME_COUNTRY_ID = "countryId";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_CONTINENT_NAME = "continentName";
		public static final String COLUMN_NAME_LANGUAGE_COUNT = "languageCount";
		public static final String COLUMN_NAME_POPULATION = "population";
		public static final String COLUMN_NAME_LATITUDE = "latitude";
		public static final String COLUMN_NAME_LONGITUDE = "longitude";
		
		/**
		 * Matches the inline statement that onCreate builds for this table.
		 */
		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
				MediaCountries.TABLE_NAME + " (" +
				MediaCountries._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
				MediaCountries.COLUMN_NAME_COUNTRY_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				MediaCountries.COLUMN_NAME_NAME + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				MediaCountries.COLUMN_NAME_CONTINENT_NAME + TYPE_TEXT + COMMA_SEP +
				MediaCountries.COLUMN_NAME_LANGUAGE_COUNT + TYPE_INTEGER + COMMA_SEP +
				MediaCountries.COLUMN_NAME_POPULATION + TYPE_INTEGER + COMMA_SEP + 
				MediaCountries.COLUMN_NAME_LATITUDE + TYPE_REAL + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaCountries.COLUMN_NAME_LONGITUDE + TYPE_REAL + CONSTRAINT_NOT_NULL + COMMA_SEP +
				
				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + COMMA_SEP +
				
				"UNIQUE (" + 
							MediaCountries.COLUMN_NAME_COUNTRY_ID + COMMA_SEP +
							COLUMN_NAME_METADATA_LANGUAGE_TAGS + ") ON CONFLICT REPLACE" +
				") ";
		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + MediaCountries.TABLE_NAME;
	}
	
	/**
	 * Country-to-language links that carry a speaker count, with one row per country and language
	 * pair.
	 */
	public static class MediaCountryLinksSpoken implements BaseColumns {
		public static final String TABLE_NAME = "MediaCountryLinksSpoken";
		public static final String COLUMN_NAME_PARENT_COUNTRY_ID = "parentCountryId";
		public static final String COLUMN_NAME_CHILD_LANGUAGE_ID = "childMediaLanguageIds";
		public static final String COLUMN_NAME_SPEAKER_COUNT = "speakerCount";
		
		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
				MediaCountryLinksSpoken.TABLE_NAME + " (" + 
				MediaCountryLinksSpoken._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				MediaCountryLinksSpoken.COLUMN_NAME_PARENT_COUNTRY_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaCountryLinksSpoken.COLUMN_NAME_CHILD_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaCountryLinksSpoken.COLUMN_NAME_SPEAKER_COUNT + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				
				"UNIQUE (" +
							MediaCountryLinksSpoken.COLUMN_NAME_PARENT_COUNTRY_ID + COMMA_SEP +
							MediaCountryLinksSpoken.COLUMN_NAME_CHILD_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
				") ";
		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + MediaCountryLinksSpoken.TABLE_NAME;
	}
	
	/**
	 * Country-to-language links that carry a rank, with one row per country and language pair.
	 */
	public static class MediaCountryLinksSuggested implements BaseColumns {
		public static final String TABLE_NAME = "MediaCountryLinksSuggested";
		public static final String COLUMN_NAME_PARENT_COUNTRY_ID = "parentCountryId";
		public static final String COLUMN_NAME_CHILD_LANGUAGE_ID = "childMediaLanguageIds";
		public static final String COLUMN_NAME_LANGUAGE_RANK = "languageRank";
		
		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
				MediaCountryLinksSuggested.TABLE_NAME + " (" + 
				MediaCountryLinksSuggested._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				MediaCountryLinksSuggested.COLUMN_NAME_PARENT_COUNTRY_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaCountryLinksSuggested.COLUMN_NAME_CHILD_LANGUAGE_ID  + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaCountryLinksSuggested.COLUMN_NAME_LANGUAGE_RANK + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				
				"UNIQUE (" +
							MediaCountryLinksSuggested.COLUMN_NAME_PARENT_COUNTRY_ID + COMMA_SEP +
							MediaCountryLinksSuggested.COLUMN_NAME_CHILD_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
				") ";
		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + MediaCountryLinksSuggested.TABLE_NAME;
	}
	
	/**
	 * getDatabase carries the rows of this table over an upgrade by name through TABLE_NAME and
	 * these column constants.
	 */
	public static class MediaAssets implements BaseColumns {
		protected static final String TABLE_NAME = "MediaAssets";
		public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
		public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";
		public static final String COLUMN_NAME_REFERENCE_ID = "referenceId";
		public static final String COLUMN_NAME_API_SESSION_ID = "apiSessionId";
		public static final String COLUMN_NAME_DOWNLOAD_LOW_URL = "downloadLowUrl";
		public static final String COLUMN_NAME_DOWNLOAD_LOW_SIZE = "downloadLowSizeInBytes";
		public static final String COLUMN_NAME_DOWNLOAD_HIGH_URL = "downloadHighUrl";
		public static final String COLUMN_NAME_DOWNLOAD_HIGH_SIZE = "downloadHighSizeInBytes";
		public static final String COLUMN_NAME_STREAM_LOW_URL = "streamLowUrl";
		public static final String COLUMN_NAME_STREAM_MIDDLE_URL = "streamMiddleUrl";
		public static final String COLUMN_NAME_STREAM_HIGH_URL = "streamHighUrl";
		public static final String COLUMN_NAME_STREAM_HLS_URL = "streamHlsUrl";
		public static final String COLUMN_NAME_SUBTITLES = "subtitles";
		
		/**
		 * Matches the inline statement in onCreate, including both replacing keys.
		 */
		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
				MediaAssets.TABLE_NAME + " (" +
				MediaAssets._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
				MediaAssets.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + " NOT NULL" + COMMA_SEP +
				MediaAssets.COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + " NOT NULL" + COMMA_SEP +
				MediaAssets.COLUMN_NAME_REFERENCE_ID + TYPE_TEXT + " UNIQUE ON CONFLICT REPLACE " + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaAssets.COLUMN_NAME_API_SESSION_ID + TYPE_TEXT + " NOT NULL" + COMMA_SEP +
				MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_DOWNLOAD_LOW_SIZE + TYPE_INTEGER + COMMA_SEP +
				MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_DOWNLOAD_HIGH_SIZE + TYPE_INTEGER + COMMA_SEP +
				MediaAssets.COLUMN_NAME_STREAM_LOW_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_STREAM_MIDDLE_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_STREAM_HIGH_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_STREAM_HLS_URL + TYPE_TEXT + COMMA_SEP +
				MediaAssets.COLUMN_NAME_SUBTITLES + TYPE_BLOB + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				
				"UNIQUE (" +
							MediaAssets.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
							MediaAssets.COLUMN_NAME_MEDIA_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
				") ";
		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + MediaAssets.TABLE_NAME;
	}

	/**
	 * Counterpart of MediaAssets that holds only identifiers, with the same two replacing keys.
	 */
	public static class MediaAssetIds implements BaseColumns {
		protected static final String TABLE_NAME = "MediaAssetIds";
		public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
		public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";
		public static final String COLUMN_NAME_REFERENCE_ID = "referenceId";

		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
						MediaAssetIds.TABLE_NAME + " (" +
						MediaAssetIds._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
						MediaAssetIds.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
						MediaAssetIds.COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
						MediaAssetIds.COLUMN_NAME_REFERENCE_ID + TYPE_TEXT + " UNIQUE ON CONFLICT REPLACE " + CONSTRAINT_NOT_NULL + COMMA_SEP +
						COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +

						"UNIQUE (" +
						MediaAssetIds.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
						MediaAssetIds.COLUMN_NAME_MEDIA_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
						") ";
		private static final String SQL_DELETE_ENTRIES =
				"DROP TABLE IF EXISTS " + MediaAssetIds.TABLE_NAME;
	}
	
	/**
	 * Ordered parent-to-child links between components, unique per parent and sort position.
	 */
	public static class MediaComponentLinks implements BaseColumns {
		static final String TABLE_NAME = "MediaComponentLinks";
		public static final String COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID = "parentMediaComponentId";
		public static final String COLUMN_NAME_CHILD_MEDIA_COMPONENT_ID = "childMediaComponentId";
		public static final String COLUMN_NAME_SORT_INDEX = "sortIndex";
		
		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
				MediaComponentLinks.TABLE_NAME + " (" + 
				MediaComponentLinks._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				MediaComponentLinks.COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID  + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponentLinks.COLUMN_NAME_CHILD_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponentLinks.COLUMN_NAME_SORT_INDEX + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				
				"UNIQUE (" + 
							MediaComponentLinks.COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID + COMMA_SEP +
							MediaComponentLinks.COLUMN_NAME_SORT_INDEX + ") ON CONFLICT REPLACE" +
				") ";
		
		public static final String SQL_CREATE_INDEX = 
				"CREATE INDEX IF NOT EXISTS " + MediaComponentLinks.TABLE_NAME + "_Index" + " ON " +
				MediaComponentLinks.TABLE_NAME + " (" + 
						MediaComponentLinks.COLUMN_NAME_CHILD_MEDIA_COMPONENT_ID + ");";
		/**
		 * deleteAndCreateDatabase runs this string and the two other DROP INDEX strings of this
		 * class. Between them they name _Index, _Child_Parent_Index and _Parent_Child_Index, so
		 * every link index name is dropped.
		 */
		private static final String SQL_DELETE_INDEX = "DROP INDEX IF EXISTS " + 
				MediaComponentLinks.TABLE_NAME + "_Child_Parent_Index";

		public static final String SQL_CREATE_CHILD_PARENT_INDEX =
				"CREATE INDEX IF NOT EXISTS " + MediaComponentLinks.TABLE_NAME + "_Child_Parent_Index" + " ON " +
						MediaComponentLinks.TABLE_NAME + " (" +
						MediaComponentLinks.COLUMN_NAME_CHILD_MEDIA_COMPONENT_ID + COMMA_SEP +
						MediaComponentLinks.COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID + ");";
		private static final String SQL_DELETE_CHILD_PARENT_INDEX = "DROP INDEX IF EXISTS " +
				MediaComponentLinks.TABLE_NAME + "_Parent_Child_Index";

		public static final String SQL_CREATE_PARENT_CHILD_INDEX =
				"CREATE INDEX IF NOT EXISTS " + MediaComponentLinks.TABLE_NAME + "_Parent_Child_Index" + " ON " +
						MediaComponentLinks.TABLE_NAME + " (" +
						MediaComponentLinks.COLUMN_NAME_PARENT_MEDIA_COMPONENT_ID + COMMA_SEP +
						MediaComponentLinks.COLUMN_NAME_CHILD_MEDIA_COMPONENT_ID + ");";
		private static final String SQL_DELETE_PARENT_CHILD_INDEX = "DROP INDEX IF EXISTS " +
				MediaComponentLinks.TABLE_NAME + "_Index";


		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + MediaComponentLinks.TABLE_NAME;
	}
	
	/**
	 * Study questions per component and tag set, with no uniqueness rule on their content.
	 */
	public static class MediaComponentStudyQuestions implements BaseColumns {
		static final String TABLE_NAME = "MediaComponentStudyQuestions";
		public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
		public static final String COLUMN_NAME_STUDY_QUESTION = "studyQuestion";
		
		private static final String SQL_CREATE = 
				"CREATE TABLE IF NOT EXISTS " +
				MediaComponentStudyQuestions.TABLE_NAME + " (" +
				MediaComponentStudyQuestions._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				MediaComponentStudyQuestions.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				MediaComponentStudyQuestions.COLUMN_NAME_STUDY_QUESTION + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL +
				") ";
		
		/**
		 * Leads with mediaComponentId, so queries on the component alone can also use it.
		 */
		private static final String SQL_CREATE_INDEX = 
				"CREATE INDEX IF NOT EXISTS " + MediaComponentStudyQuestions.TABLE_NAME + "_Index" + " ON " +
				MediaComponentStudyQuestions.TABLE_NAME + " (" + 
						MediaComponentStudyQuestions.COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
						COLUMN_NAME_METADATA_LANGUAGE_TAGS + 
						");";
		private static final String SQL_DELETE_INDEX = "DROP INDEX IF EXISTS " + 
				MediaComponentStudyQuestions.TABLE_NAME + "_Index";
		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + MediaComponentStudyQuestions.TABLE_NAME;
	}

	/**
	 * Scripture references per component, given as a book with optional chapter and verse bounds.
	 */
	public static class MediaComponentBibleCitations implements BaseColumns {
		static final String TABLE_NAME = "MediaComponentBibleCitations";
		public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
		public static final String COLUMN_NAME_OSIS_BIBLE_BOOK = "osisBibleBook";
		public static final String COLUMN_NAME_CHAPTER_START = "chapterStart";
		public static final String COLUMN_NAME_VERSE_START = "verseStart";
		public static final String COLUMN_NAME_CHAPTER_END = "chapterEnd";
		public static final String COLUMN_NAME_VERSE_END = "verseEnd";

		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
						MediaComponentBibleCitations.TABLE_NAME + " (" +
						MediaComponentBibleCitations._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
						MediaComponentBibleCitations.COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
						MediaComponentBibleCitations.COLUMN_NAME_OSIS_BIBLE_BOOK + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
						MediaComponentBibleCitations.COLUMN_NAME_CHAPTER_START + TYPE_INTEGER + COMMA_SEP +
						MediaComponentBibleCitations.COLUMN_NAME_VERSE_START + TYPE_INTEGER + COMMA_SEP +
						MediaComponentBibleCitations.COLUMN_NAME_CHAPTER_END + TYPE_INTEGER + COMMA_SEP +
						MediaComponentBibleCitations.COLUMN_NAME_VERSE_END + TYPE_INTEGER + COMMA_SEP +

						COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL +
						") ";

		private static final String SQL_CREATE_INDEX =
				"CREATE INDEX IF NOT EXISTS " + MediaComponentBibleCitations.TABLE_NAME + "_Index" + " ON " +
						MediaComponentBibleCitations.TABLE_NAME + " (" +
						MediaComponentBibleCitations.COLUMN_NAME_MEDIA_COMPONENT_ID +
						");";
		private static final String SQL_DELETE_INDEX = "DROP INDEX IF EXISTS " +
				MediaComponentBibleCitations.TABLE_NAME + "_Index";
		private static final String SQL_DELETE_ENTRIES =
				"DROP TABLE IF EXISTS " + MediaComponentBibleCitations.TABLE_NAME;

	}
	
	/**
	 * Terms grouped by taxonomy, with an optional label, unique per taxonomy, term and tag set.
	 */
	public static class Taxonomies implements BaseColumns {
		static final String TABLE_NAME = "Taxonomies";
		public static final String COLUMN_NAME_TAXONOMY = "taxonomy";
		public static final String COLUMN_NAME_TERM = "term";
		public static final String COLUMN_NAME_LABEL = "label";
		
		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
				Taxonomies.TABLE_NAME + " (" +
				Taxonomies._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE , " +
				Taxonomies.COLUMN_NAME_TAXONOMY + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				Taxonomies.COLUMN_NAME_TERM + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				Taxonomies.COLUMN_NAME_LABEL + TYPE_TEXT + COMMA_SEP +
				
				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + COMMA_SEP +
				
				"UNIQUE (" + 
							Taxonomies.COLUMN_NAME_TAXONOMY + COMMA_SEP +
							Taxonomies.COLUMN_NAME_TERM + COMMA_SEP +
							COLUMN_NAME_METADATA_LANGUAGE_TAGS + ") ON CONFLICT REPLACE" +
				") ";
		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + Taxonomies.TABLE_NAME;
	}

    /**
     * Ordered media entries, unique per component and language pair.
     */
    public static class WifiBoxMediaAssets implements BaseColumns {
        static final String TABLE_NAME = "WifiBoxMediaAssets";
        public static final String COLUMN_NAME_MEDIA_COMPONENT_ID = "mediaComponentId";
        public static final String COLUMN_NAME_MEDIA_LANGUAGE_ID = "mediaLanguageId";
        public static final String COLUMN_NAME_MEDIA_URL = "mediaUrl";
        public static final String COLUMN_NAME_FILE_SIZE = "fileSizeInBytes";
        public static final String COLUMN_NAME_ORDER_INDEX = "orderIndex";
        /**
         * Aliases the outer timestamp name so this table's column has the same name as in the
         * other tables.
         */
        public static final String COLUMN_NAME_TIMESTAMP = DratevanCacheDatabase.COLUMN_NAME_TIMESTAMP;

        private static final String SQL_CREATE =
                "CREATE TABLE IF NOT EXISTS " +
                        TABLE_NAME + " (" +
                        _ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_MEDIA_LANGUAGE_ID + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_MEDIA_URL + TYPE_TEXT + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_FILE_SIZE + TYPE_INTEGER + COMMA_SEP +
                        COLUMN_NAME_ORDER_INDEX + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                        "UNIQUE (" +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
                        COLUMN_NAME_MEDIA_LANGUAGE_ID + ") ON CONFLICT REPLACE" +
                        ") ";

        public static final String SQL_CREATE_SORT_ORDER_INDEX =
                "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_Sort_Order_Index" + " ON " +
                        TABLE_NAME + " (" +
                        COLUMN_NAME_ORDER_INDEX + COMMA_SEP +
                        COLUMN_NAME_MEDIA_COMPONENT_ID + COMMA_SEP +
                        COLUMN_NAME_MEDIA_LANGUAGE_ID + ");";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        private static final String SQL_DELETE_SORT_ORDER_INDEX =
                "DROP INDEX IF EXISTS " + TABLE_NAME + "_Child_Parent_Index";
    }

	/**
	 * HTTP header values saved per Url, along with a timestamp and the tags.
	 */
	public static class HttpCacheHeaders implements BaseColumns {
		static final String TABLE_NAME = "HttpCacheHeaders";
		public static final String COLUMN_NAME_URL = "Url";
		public static final String COLUMN_NAME_ETAG = "ETag";
		public static final String COLUMN_NAME_LAST_MODIFIED = "LastModified";
		
		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
				HttpCacheHeaders.TABLE_NAME + " (" +
				HttpCacheHeaders._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				HttpCacheHeaders.COLUMN_NAME_URL + TYPE_TEXT + CONSTRAINT_NOT_NULL + " UNIQUE ON CONFLICT REPLACE " + COMMA_SEP +
				HttpCacheHeaders.COLUMN_NAME_ETAG + TYPE_TEXT + COMMA_SEP +
				HttpCacheHeaders.COLUMN_NAME_LAST_MODIFIED + TYPE_TEXT + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
				COLUMN_NAME_METADATA_LANGUAGE_TAGS + TYPE_TEXT + CONSTRAINT_NOT_NULL + SORT +
				") ";
		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + HttpCacheHeaders.TABLE_NAME;
	}

	
	public static class Resources implements BaseColumns{
		static final String TABLE_NAME = "Resources";
		
		public static final String COLUMN_NAME_TYPE = "Type";
	}
	
	/**
	 * Single-row table for the last update and last check times.
	 */
	public static class Properties implements BaseColumns {
		static final String TABLE_NAME = "Properties";
		public static final String COLUMN_NAME_LAST_UPDATE_TIME = "LastUpdateTime";
		public static final String COLUMN_NAME_LAST_CHECK_TIME = "LastCheckTime";

		private static final String SQL_CREATE =
				"CREATE TABLE IF NOT EXISTS " +
				Properties.TABLE_NAME + " (" + 
				Properties._ID + TYPE_INTEGER + " PRIMARY KEY ON CONFLICT REPLACE" + COMMA_SEP +
				Properties.COLUMN_NAME_LAST_UPDATE_TIME + TYPE_INTEGER + COMMA_SEP +
				Properties.COLUMN_NAME_LAST_CHECK_TIME + TYPE_INTEGER + COMMA_SEP +
				COLUMN_NAME_TIMESTAMP + TYPE_INTEGER + CONSTRAINT_NOT_NULL + COMMA_SEP +
                "forceOneRow" + " DEFAULT 1 UNIQUE NOT NULL CHECK ((" + "forceOneRow" + " = 1))" +
				"); ";
		/**
		 * This is a static constant, so System.currentTimeMillis() is read once when Properties is
		 * initialized, and every insert in that process uses the same timestamp. Both time columns
		 * start as NULL.
		 */
		private static final String CREATE_SINGLE_ROW =
				"INSERT INTO " +
						Properties.TABLE_NAME + "(" +
					COLUMN_NAME_LAST_UPDATE_TIME + COMMA_SEP +
					COLUMN_NAME_LAST_CHECK_TIME + COMMA_SEP +
					COLUMN_NAME_TIMESTAMP +
					") VALUES (NULL, NULL, " + System.currentTimeMillis() + ");";
		
		private static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS " + Properties.TABLE_NAME;
	}
}
