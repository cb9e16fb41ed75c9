package com.gartatix.android.jesusfilm.legacy.forimport_1_12;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.gartatix.android.jesusfilm.legacy.dratevan.ReferenceId;

import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * Database adapter class for common database operations
 */
class DataSourceBase {
	private static final Logger logger = LoggerFactory.getLogger( DataSourceBase.class );
	// Database fields
	protected SQLiteDatabase database;
	protected Context context;
	private JFSQLiteHelper dbHelper;
	private String databaseName;

	/**
	 * Constructor for DataSourceBase.
	 * @param context
	 * Not null.
	 * @param databaseName
	 * Unique name for the database.
	 */
	DataSourceBase(Context context, String databaseName) {
		this.databaseName = databaseName;
		dbHelper = new JFSQLiteHelper(context, databaseName);
		this.context = context;
	}

	/**
	 * Must be called before any query or save. database stays null until then.
	 */
	public void open() {
		openDatabase();
	}

	private void openDatabase() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Call open again before using this instance after close.
	 */
	public void close() {
		dbHelper.close();
	}

	/***
	 * converts the serialiable object to a byte[] and stores it in the jfassetsdetail column.
	 */
	protected void save(String refId, Object obj) {
		ContentValues values = new ContentValues();
		values.put("playercode", refId);
		// objectToByteArray returns null when serialization fails, so the row is then stored with
		// a null blob.
		values.put("jfassetsdetail", objectToByteArray(obj));
		database.insert("table_jfassetsdetail", null, values);
	}

	/***
	 * converts the serialiable object to a byte[] and stores it in the jfassetsdetail column, sets the issegement flag to 1 and sets the child count to 1.
	 */
	protected void saveAsGroupHeader(String refId, String language, Object obj) {
		ContentValues values = new ContentValues();
		values.put("playercode", refId);
		// Group header rows always start with child_count 1.
		values.put("issegement", 1);
		values.put("child_count", 1);
		values.put("language", language);
		values.put("jfassetsdetail", objectToByteArray(obj));
		database.insert("table_jfassetsdetail", null, values);
	}

	/***
	 * converts the serialiable object to a byte[] and stores it in the jfassetsdetail column along with its parent info.
	 */
	protected void save(String refId, String parentRefId, Object obj) {
		save(refId, parentRefId, obj, null);
	}

	/***
	 * converts the serialiable object to a byte[] and stores it in the jfassetsdetail column along with its parent info and language info. The language is only stored when it is not null or empty.
	 */
	protected void save(String refId, String parentRefId, Object obj, String language) {
		ContentValues values = new ContentValues();
		values.put("playercode", refId);
		// A null parent is stored as an empty string, so parent lookups must match "" and not
		// NULL.
		values.put("parent_refid", parentRefId != null ? parentRefId : "");
		// Without a language the column is left out of the insert and takes the table default.
		if (language != null && !language.isEmpty())
			values.put("language", language);
		values.put("jfassetsdetail", objectToByteArray(obj));
		database.insert("table_jfassetsdetail", null, values);
	}

	/***
	 * converts the Serializable object to a byte[]
	 */
	protected byte[] objectToByteArray(Object obj) {
		// Stays null if serialization throws. The error is only logged.
		byte[] result = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutput os;
		try {
			os = new ObjectOutputStream(out);
			os.writeObject(obj);
			result = out.toByteArray().clone();
			os.close();
			out.close();
		} catch (IOException e) {
			logger.error( "objectToByteArray {}", obj, e );
		}
		return result;
	}

	/*
	 * Return all the stored JFAssetDetails objects and converts them a List of
	 * ReferenceId objects by calling the static method ReferenceId.createFromStringFromWeb(String)
	 */
	public ArrayList<ReferenceId> getTileList() {

		ArrayList<ReferenceId> referenceIdArrayList = new ArrayList<ReferenceId>();

		// Reads every row. No order is requested, so the list follows the order the database
		// returns.
		Cursor cursor = database.query("table_jfassetsdetail", null, null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				cursor.getBlob(cursor.getColumnIndex("jfassetsdetail"));
				String playerCode = cursor.getString(cursor.getColumnIndex("playercode"));
				// Skips rows whose playercode contains the text "null" anywhere.
				if (playerCode.indexOf("null") < 0) {
					//converts the player code string to ReferenceId object
					ReferenceId referenceId = ReferenceId.createFromStringFromWeb(playerCode);
					referenceIdArrayList.add(referenceId);
				}
			}
			// Make sure to close the cursor
			cursor.close();
		}
		return referenceIdArrayList;

	}

	/***
	 * return the stored jfassetdetails or by reference id from the database.
	 * @param referenceId
	 */
	protected Object getObject(String referenceId) {

		// Returns null when no row matches, the blob cannot be deserialized, or the stored class
		// cannot be found. Only the first matching row is read.
		Object Object = null;
		String constraint = "playercode=?";
		String selection[] = {referenceId};
		Cursor cursor = database.query("table_jfassetsdetail", null, constraint, selection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("jfassetsdetail"))) {
				byte[] data = cursor.getBlob(cursor.getColumnIndex("jfassetsdetail"));
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				ObjectInput in;
				try {
					in = new ObjectInputStream(bais);
					Object = in.readObject();
					bais.close();
					in.close();
				} catch (StreamCorruptedException e) {
					logger.error( "getObject {}", referenceId, e );
				} catch (IOException e) {
					logger.error( "getObject {}", referenceId, e );
				} catch (ClassNotFoundException e) {
					logger.warn( "getObject {}", referenceId, e );
				}
			}
			cursor.close();
		}
		return Object;
	}

	/***
	 * Deletes the stored jfassetdetails or by reference id from the database.
	 * @param referenceId
	 */
	protected void delete(String referenceId) {
		// Failures are logged and not rethrown. An unknown id deletes nothing.
		try {

			String constraint = "playercode=?";

			String selection[] = {referenceId};
			database.delete("table_jfassetsdetail", constraint, selection);
		} catch (Exception e) {
			logger.error( "delete {}", referenceId, e );
		}
	}

	/***
	 * return true if the reference is present in the database and false if it is not present.
	 * @param referenceId
	 */
	public boolean referenceIDExists(String referenceId) {
		boolean doesExist = false;
		try {
			String constraint = "playercode=?";
			String selection[] = {referenceId};
			Cursor cursor = database.query("table_jfassetsdetail", new String[]{"playercode"}, constraint, selection, null, null, null);
			if (cursor != null) {
				// True when at least one row matched. A query error is logged and reported as
				// false.
				doesExist = cursor.moveToFirst();
				cursor.close();
			}
		} catch (Exception e) {
			logger.error( "referenceIDExists {}", referenceId, e );
		}
		return doesExist;
	}

	/***
	 * return true if the reference is present in the database for the language and false if it is not present.
	 * @param referenceId
	 */
	public boolean referrenceIDExists(String referenceId, String language) {
		boolean doesExist = false;
		try {
			// Both id and language must match exactly. Errors are logged and reported as false.
			String constraint = "playercode=? AND language=?";
			String selection[] = {referenceId, language};
			Cursor cursor = database.query("table_jfassetsdetail", new String[]{"playercode"}, constraint, selection, null, null, null);
			if (cursor != null) {
				doesExist = cursor.moveToFirst();
				cursor.close();
			}

		} catch (Exception e) {
			logger.error( "referenceIDExists {}, {}", referenceId, language, e );
		}
		return doesExist;
	}

	/***
	 * Clears all the entries from the table_jfassetsdetail table.
	 */
	public void clearDB() {
		// Removes every row of table_jfassetsdetail in this database.
		database.delete("table_jfassetsdetail", null, null);
	}

}
