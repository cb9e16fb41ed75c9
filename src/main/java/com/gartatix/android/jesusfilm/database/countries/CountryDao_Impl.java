/*
 * Stores and reads countries, their suggested and spoken languages and their translated names in a
 * Room database, over the countries, suggested_languages, spoken_languages, country_translations
 * and media_languages tables. Writes go through four insertion adapters built once in the
 * constructor, and each insert method wraps its list in a transaction so the list is stored whole
 * or not at all. Reads come in three shapes: blocking calls that run and release their statement
 * at once; suspend calls run through CoroutinesRoom with a cancellation signal; and LiveData
 * queries that rerun when a table they name changes and keep their bound statement until their
 * callable is finalized. Every read finds cursor columns by name and turns SQL NULL into null for
 * string fields.
 */
package com.gartatix.android.jesusfilm.database.countries;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gartatix.android.jesusfilm.model.Country;
import com.gartatix.android.jesusfilm.model.CountryTranslation;
import com.gartatix.android.jesusfilm.model.LocalizedCountry;
import com.gartatix.android.jesusfilm.model.MediaLanguage;
import com.gartatix.android.jesusfilm.model.SpokenLanguage;
import com.gartatix.android.jesusfilm.model.SuggestedLanguage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements CountryDao on top of one RoomDatabase, which every method below uses for
 * transactions, queries and invalidation tracking; the class keeps no other mutable state.
 */
public final class CountryDao_Impl implements CountryDao {
  /**
   * Database handle shared by all adapters and queries; the LiveData callables capture it so they
   * can rerun their query after the observed tables change.
   */
  private final RoomDatabase __db;

  /**
   * Writes Country rows into `countries`; built once and reused by insertAll, so its compiled
   * statement is shared across calls.
   */
  private final EntityInsertionAdapter<Country> __insertionAdapterOfCountry;

  /**
   * Writes SuggestedLanguage rows into `suggested_languages` for insertSuggestedLanguages.
   */
  private final EntityInsertionAdapter<SuggestedLanguage> __insertionAdapterOfSuggestedLanguage;

  /**
   * Writes SpokenLanguage rows into `spoken_languages` for insertSpokenLanguages.
   */
  private final EntityInsertionAdapter<SpokenLanguage> __insertionAdapterOfSpokenLanguage;

  /**
   * Writes CountryTranslation rows into `country_translations` for insertCountryNames.
   */
  private final EntityInsertionAdapter<CountryTranslation> __insertionAdapterOfCountryTranslation;

  /**
   * Builds the four adapters against the given database; each one pairs an INSERT text with a bind
   * method whose placeholder indexes must follow the column order in that text.
   */
  public CountryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter for Country: nine placeholders, one per column, filled by bind in the same order as
    // the column list.
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose key matches an existing row replaces it instead of failing,
        // so inserting the same country twice leaves one row holding the newer values.
        return "INSERT OR REPLACE INTO `countries` (`countryId`,`name`,`continentName`,`languageHavingMediaCount`,`population`,`longitude`,`latitude`,`flagLossyWeb`,`flagPng8`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        // String fields may be null, so each one is checked and bound as SQL NULL instead of
        // passing null to bindString.
        if (value.getCountryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCountryId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getContinentName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContinentName());
        }
        // Numeric fields are primitives and cannot be null, so they are bound directly with no
        // null check; the int count is widened to long for bindLong.
        stmt.bindLong(4, value.getLanguageHavingMediaCount());
        stmt.bindLong(5, value.getPopulation());
        // Coordinates are stored as SQL REAL through bindDouble, keeping fractional degrees such
        // as -12.5.
        stmt.bindDouble(6, value.getLongitude());
        stmt.bindDouble(7, value.getLatitude());
        if (value.getFlagLossyWeb() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFlagLossyWeb());
        }
        if (value.getFlagPng8() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFlagPng8());
        }
      }
    };
    // Adapter for SuggestedLanguage: links a country to a language together with a rank that later
    // queries sort on.
    this.__insertionAdapterOfSuggestedLanguage = new EntityInsertionAdapter<SuggestedLanguage>(__db) {
      @Override
      public String createQuery() {
        // Replacing on conflict lets a refresh of a country's suggestions overwrite rows with the
        // same key rather than abort the batch.
        return "INSERT OR REPLACE INTO `suggested_languages` (`countryId`,`languageId`,`languageRank`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SuggestedLanguage value) {
        if (value.getCountryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCountryId());
        }
        if (value.getLanguageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguageId());
        }
        // The rank is a primitive and is always bound; getSuggestedLanguagesForCountry orders by
        // it ascending, so rank 1 comes before rank 2.
        stmt.bindLong(3, value.getLanguageRank());
      }
    };
    // Adapter for SpokenLanguage: links a country to a language together with a speaker count that
    // getSpokenLanguagesForCountry sorts on.
    this.__insertionAdapterOfSpokenLanguage = new EntityInsertionAdapter<SpokenLanguage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `spoken_languages` (`countryId`,`languageId`,`speakerCount`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpokenLanguage value) {
        if (value.getCountryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCountryId());
        }
        if (value.getLanguageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguageId());
        }
        // Speaker count is bound as a long, so large counts such as 3000000000 fit without
        // overflow.
        stmt.bindLong(3, value.getSpeakerCount());
      }
    };
    // Adapter for CountryTranslation: a country's name in one language, keyed by the language tag
    // that getLocalizedCountry filters on.
    this.__insertionAdapterOfCountryTranslation = new EntityInsertionAdapter<CountryTranslation>(__db) {
      @Override
      public String createQuery() {
        // All three columns are strings, so each is null-checked in bind; replacing on conflict
        // lets a newer name for the same country and tag overwrite the older one.
        return "INSERT OR REPLACE INTO `country_translations` (`countryId`,`name`,`languageTag`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountryTranslation value) {
        if (value.getCountryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCountryId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getLanguageTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLanguageTag());
        }
      }
    };
  }

  /**
   * Stores a list of countries in one transaction: if any row fails, endTransaction runs without
   * the success mark and the database rolls back every row of this call.
   */
  @Override
  public void insertAll(final List<Country> countries) {
    // Room raises an error if this blocking call is made inside a suspending transaction, where it
    // could block the coroutine's thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the shared INSERT once per element; an empty list inserts nothing and still commits
      // an empty transaction.
      __insertionAdapterOfCountry.insert(countries);
      // Must come after the insert and before endTransaction; if insert throws, this line is
      // skipped and the finally block ends the transaction as a rollback.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed, committed or rolled back, even when an
      // exception is thrown.
      __db.endTransaction();
    }
  }

  /**
   * Stores suggested-language links for one or more countries in a single transaction, with the
   * same all-or-nothing rule as insertAll.
   */
  @Override
  public void insertSuggestedLanguages(final List<SuggestedLanguage> languages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSuggestedLanguage.insert(languages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores spoken-language links in a single transaction; a failure on any element rolls back the
   * whole list.
   */
  @Override
  public void insertSpokenLanguages(final List<SpokenLanguage> languages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSpokenLanguage.insert(languages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores translated country names in a single transaction, so getLocalizedCountry never sees
   * part of a batch that failed.
   */
  @Override
  public void insertCountryNames(final List<CountryTranslation> countryTranslations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountryTranslation.insert(countryTranslations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every country sorted by name as LiveData; the query first runs when the LiveData
   * becomes active and reruns whenever the countries table is invalidated by a write.
   */
  @Override
  public LiveData<List<Country>> getCountries() {
    final String _sql = "SELECT * from countries ORDER BY name ASC";
    // Zero arguments because the SQL has no placeholders; the statement is held by the callable
    // and released only in its finalize method below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only `countries`; false means the query is not wrapped in a transaction. Writes to
    // other tables do not trigger a rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"countries"}, false, new Callable<List<Country>>() {
      @Override
      public List<Country> call() throws Exception {
        // Runs on the invalidation tracker's background thread each time the LiveData refreshes;
        // false here turns off the cursor-copying path, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, so a change to the column order of
          // `countries` does not break the mapping; a missing column throws instead.
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContinentName = CursorUtil.getColumnIndexOrThrow(_cursor, "continentName");
          final int _cursorIndexOfLanguageHavingMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageHavingMediaCount");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfFlagLossyWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "flagLossyWeb");
          final int _cursorIndexOfFlagPng8 = CursorUtil.getColumnIndexOrThrow(_cursor, "flagPng8");
          // Sizes the list to the row count so it does not grow while filling; zero rows yields an
          // empty list, never null.
          final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once and stops
          // when the cursor runs out.
          while(_cursor.moveToNext()) {
            final Country _item;
            final String _tmpCountryId;
            // Checks NULL first because getString on a NULL column is not relied on; SQL NULL
            // becomes a Java null in the Country.
            if (_cursor.isNull(_cursorIndexOfCountryId)) {
              _tmpCountryId = null;
            } else {
              _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContinentName;
            if (_cursor.isNull(_cursorIndexOfContinentName)) {
              _tmpContinentName = null;
            } else {
              _tmpContinentName = _cursor.getString(_cursorIndexOfContinentName);
            }
            final int _tmpLanguageHavingMediaCount;
            // Numeric columns are read with no null check, so the Country gets whatever the cursor
            // reports for a NULL there.
            _tmpLanguageHavingMediaCount = _cursor.getInt(_cursorIndexOfLanguageHavingMediaCount);
            final long _tmpPopulation;
            _tmpPopulation = _cursor.getLong(_cursorIndexOfPopulation);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final String _tmpFlagLossyWeb;
            if (_cursor.isNull(_cursorIndexOfFlagLossyWeb)) {
              _tmpFlagLossyWeb = null;
            } else {
              _tmpFlagLossyWeb = _cursor.getString(_cursorIndexOfFlagLossyWeb);
            }
            final String _tmpFlagPng8;
            if (_cursor.isNull(_cursorIndexOfFlagPng8)) {
              _tmpFlagPng8 = null;
            } else {
              _tmpFlagPng8 = _cursor.getString(_cursorIndexOfFlagPng8);
            }
            // The constructor argument order must match Country's constructor: id, name,
            // continent, media count, population, longitude, latitude, then the two flag values.
            _item = new Country(_tmpCountryId,_tmpName,_tmpContinentName,_tmpLanguageHavingMediaCount,_tmpPopulation,_tmpLongitude,_tmpLatitude,_tmpFlagLossyWeb,_tmpFlagPng8);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on every run, including when mapping throws; the statement itself
          // stays open for the next rerun.
          _cursor.close();
        }
      }

      // The bound statement outlives a single run because the LiveData may requery many times, so
      // it goes back to Room's pool only when this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup of countries whose countryId is in the given list; builds an IN clause with
   * one placeholder per element and returns rows in the order SQLite yields them, not the order of
   * ids.
   */
  @Override
  public List<Country> getCountriesForIds(final List<Integer> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from countries WHERE countryId IN (");
    final int _inputSize = ids.size();
    // Appends one comma-separated placeholder per id; for ids [4, 7, 9] the SQL ends `IN (?,?,?)`.
    // An empty list yields `IN ()` with no arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size because the SQL has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Placeholders are numbered from 1, so the first id binds to index 1 and the third to index 3.
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element is bound as SQL NULL; since NULL never equals a value under IN, it matches
      // no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        // Each Integer is unboxed and bound as a long.
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // This runs on the caller's thread, so Room checks it is not inside a suspending transaction
    // before blocking on the query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContinentName = CursorUtil.getColumnIndexOrThrow(_cursor, "continentName");
      final int _cursorIndexOfLanguageHavingMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageHavingMediaCount");
      final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfFlagLossyWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "flagLossyWeb");
      final int _cursorIndexOfFlagPng8 = CursorUtil.getColumnIndexOrThrow(_cursor, "flagPng8");
      // Row mapping below follows the same rules as getCountries: strings null-checked, numbers
      // read directly.
      final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Country _item_1;
        final String _tmpCountryId;
        if (_cursor.isNull(_cursorIndexOfCountryId)) {
          _tmpCountryId = null;
        } else {
          _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpContinentName;
        if (_cursor.isNull(_cursorIndexOfContinentName)) {
          _tmpContinentName = null;
        } else {
          _tmpContinentName = _cursor.getString(_cursorIndexOfContinentName);
        }
        final int _tmpLanguageHavingMediaCount;
        _tmpLanguageHavingMediaCount = _cursor.getInt(_cursorIndexOfLanguageHavingMediaCount);
        final long _tmpPopulation;
        _tmpPopulation = _cursor.getLong(_cursorIndexOfPopulation);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final String _tmpFlagLossyWeb;
        if (_cursor.isNull(_cursorIndexOfFlagLossyWeb)) {
          _tmpFlagLossyWeb = null;
        } else {
          _tmpFlagLossyWeb = _cursor.getString(_cursorIndexOfFlagLossyWeb);
        }
        final String _tmpFlagPng8;
        if (_cursor.isNull(_cursorIndexOfFlagPng8)) {
          _tmpFlagPng8 = null;
        } else {
          _tmpFlagPng8 = _cursor.getString(_cursorIndexOfFlagPng8);
        }
        _item_1 = new Country(_tmpCountryId,_tmpName,_tmpContinentName,_tmpLanguageHavingMediaCount,_tmpPopulation,_tmpLongitude,_tmpLatitude,_tmpFlagLossyWeb,_tmpFlagPng8);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Both the cursor and the statement are released here, since this one-shot query will not
      // run again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of the id lookup taking String ids; the IN clause and its bindings are fixed
   * when this method is called, and later reruns reuse that same bound statement.
   */
  @Override
  public LiveData<List<Country>> getCountriesForIdsLiveData(final List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from countries WHERE countryId IN (");
    final int _inputSize = ids.size();
    // One placeholder per id, e.g. ids ["a", "b"] give `IN (?,?)`; the same list is requeried on
    // every refresh, so to observe other ids the caller must call this method again.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        // Strings are bound as text, matching the string countryId stored by the Country adapter.
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Reruns whenever `countries` is written, so an observer sees inserted or replaced rows for
    // these ids without asking again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"countries"}, false, new Callable<List<Country>>() {
      @Override
      public List<Country> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContinentName = CursorUtil.getColumnIndexOrThrow(_cursor, "continentName");
          final int _cursorIndexOfLanguageHavingMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageHavingMediaCount");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfFlagLossyWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "flagLossyWeb");
          final int _cursorIndexOfFlagPng8 = CursorUtil.getColumnIndexOrThrow(_cursor, "flagPng8");
          final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Country _item;
            final String _tmpCountryId;
            if (_cursor.isNull(_cursorIndexOfCountryId)) {
              _tmpCountryId = null;
            } else {
              _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContinentName;
            if (_cursor.isNull(_cursorIndexOfContinentName)) {
              _tmpContinentName = null;
            } else {
              _tmpContinentName = _cursor.getString(_cursorIndexOfContinentName);
            }
            final int _tmpLanguageHavingMediaCount;
            _tmpLanguageHavingMediaCount = _cursor.getInt(_cursorIndexOfLanguageHavingMediaCount);
            final long _tmpPopulation;
            _tmpPopulation = _cursor.getLong(_cursorIndexOfPopulation);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final String _tmpFlagLossyWeb;
            if (_cursor.isNull(_cursorIndexOfFlagLossyWeb)) {
              _tmpFlagLossyWeb = null;
            } else {
              _tmpFlagLossyWeb = _cursor.getString(_cursorIndexOfFlagLossyWeb);
            }
            final String _tmpFlagPng8;
            if (_cursor.isNull(_cursorIndexOfFlagPng8)) {
              _tmpFlagPng8 = null;
            } else {
              _tmpFlagPng8 = _cursor.getString(_cursorIndexOfFlagPng8);
            }
            _item = new Country(_tmpCountryId,_tmpName,_tmpContinentName,_tmpLanguageHavingMediaCount,_tmpPopulation,_tmpLongitude,_tmpLatitude,_tmpFlagLossyWeb,_tmpFlagPng8);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement is released in finalize because it is
          // reused across reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspend lookup of one country by id; returns Room's coroutine result as Object, resuming with
   * the Country or with null when no row matches.
   */
  @Override
  public Object getCountryForId(final String countryId,
      final Continuation<? super Country> continuation) {
    final String _sql = "SELECT * from countries WHERE countryId = (?)";
    // One argument for the single placeholder; the parentheses around ? do not change the
    // comparison.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and `countryId = NULL` is never true, so the result is null.
    if (countryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryId);
    }
    // The signal lets CoroutinesRoom cancel the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction; CoroutinesRoom runs the callable off the caller's thread and
    // resumes the continuation with its return value.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Country>() {
      @Override
      public Country call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContinentName = CursorUtil.getColumnIndexOrThrow(_cursor, "continentName");
          final int _cursorIndexOfLanguageHavingMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageHavingMediaCount");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfFlagLossyWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "flagLossyWeb");
          final int _cursorIndexOfFlagPng8 = CursorUtil.getColumnIndexOrThrow(_cursor, "flagPng8");
          final Country _result;
          // Only the first row is mapped; any extra matching rows are ignored, and no row gives
          // null.
          if(_cursor.moveToFirst()) {
            final String _tmpCountryId;
            if (_cursor.isNull(_cursorIndexOfCountryId)) {
              _tmpCountryId = null;
            } else {
              _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContinentName;
            if (_cursor.isNull(_cursorIndexOfContinentName)) {
              _tmpContinentName = null;
            } else {
              _tmpContinentName = _cursor.getString(_cursorIndexOfContinentName);
            }
            final int _tmpLanguageHavingMediaCount;
            _tmpLanguageHavingMediaCount = _cursor.getInt(_cursorIndexOfLanguageHavingMediaCount);
            final long _tmpPopulation;
            _tmpPopulation = _cursor.getLong(_cursorIndexOfPopulation);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final String _tmpFlagLossyWeb;
            if (_cursor.isNull(_cursorIndexOfFlagLossyWeb)) {
              _tmpFlagLossyWeb = null;
            } else {
              _tmpFlagLossyWeb = _cursor.getString(_cursorIndexOfFlagLossyWeb);
            }
            final String _tmpFlagPng8;
            if (_cursor.isNull(_cursorIndexOfFlagPng8)) {
              _tmpFlagPng8 = null;
            } else {
              _tmpFlagPng8 = _cursor.getString(_cursorIndexOfFlagPng8);
            }
            _result = new Country(_tmpCountryId,_tmpName,_tmpContinentName,_tmpLanguageHavingMediaCount,_tmpPopulation,_tmpLongitude,_tmpLatitude,_tmpFlagLossyWeb,_tmpFlagPng8);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The statement is released right after its single run, because a suspend call never
          // requeries.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * LiveData form of the single-country lookup; it emits null when no row matches and a fresh
   * Country after each write to `countries`.
   */
  @Override
  public LiveData<Country> getCountryForIdLiveData(final String countryId) {
    final String _sql = "SELECT * from countries WHERE countryId = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"countries"}, false, new Callable<Country>() {
      @Override
      public Country call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContinentName = CursorUtil.getColumnIndexOrThrow(_cursor, "continentName");
          final int _cursorIndexOfLanguageHavingMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageHavingMediaCount");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfFlagLossyWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "flagLossyWeb");
          final int _cursorIndexOfFlagPng8 = CursorUtil.getColumnIndexOrThrow(_cursor, "flagPng8");
          final Country _result;
          // Maps at most one row; when the country is removed or absent the LiveData emits null
          // rather than an empty value.
          if(_cursor.moveToFirst()) {
            final String _tmpCountryId;
            if (_cursor.isNull(_cursorIndexOfCountryId)) {
              _tmpCountryId = null;
            } else {
              _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContinentName;
            if (_cursor.isNull(_cursorIndexOfContinentName)) {
              _tmpContinentName = null;
            } else {
              _tmpContinentName = _cursor.getString(_cursorIndexOfContinentName);
            }
            final int _tmpLanguageHavingMediaCount;
            _tmpLanguageHavingMediaCount = _cursor.getInt(_cursorIndexOfLanguageHavingMediaCount);
            final long _tmpPopulation;
            _tmpPopulation = _cursor.getLong(_cursorIndexOfPopulation);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final String _tmpFlagLossyWeb;
            if (_cursor.isNull(_cursorIndexOfFlagLossyWeb)) {
              _tmpFlagLossyWeb = null;
            } else {
              _tmpFlagLossyWeb = _cursor.getString(_cursorIndexOfFlagLossyWeb);
            }
            final String _tmpFlagPng8;
            if (_cursor.isNull(_cursorIndexOfFlagPng8)) {
              _tmpFlagPng8 = null;
            } else {
              _tmpFlagPng8 = _cursor.getString(_cursorIndexOfFlagPng8);
            }
            _result = new Country(_tmpCountryId,_tmpName,_tmpContinentName,_tmpLanguageHavingMediaCount,_tmpPopulation,_tmpLongitude,_tmpLatitude,_tmpFlagLossyWeb,_tmpFlagPng8);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound id stays with the statement for all reruns until this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspend lookup that joins a country with its translated name for one language tag and returns
   * a LocalizedCountry, or null if the country has no name for that tag.
   */
  @Override
  public Object getLocalizedCountry(final String countryId, final String languageTag,
      final Continuation<? super LocalizedCountry> continuation) {
    // The translation's name is renamed localizedName so it does not clash with the country's own
    // name from a.*; the INNER JOIN drops countries with no translation for the tag.
    final String _sql = "SELECT a.*, b.name AS 'localizedName', b.languageTag from countries a INNER JOIN country_translations b ON a.countryId=b.countryId WHERE a.countryId = (?) AND b.languageTag=?";
    // Two arguments: index 1 is the country id, index 2 is the language tag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (countryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryId);
    }
    // Resets the index rather than incrementing, so the tag always binds to placeholder 2.
    _argIndex = 2;
    if (languageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageTag);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalizedCountry>() {
      @Override
      public LocalizedCountry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContinentName = CursorUtil.getColumnIndexOrThrow(_cursor, "continentName");
          final int _cursorIndexOfLanguageHavingMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageHavingMediaCount");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfFlagLossyWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "flagLossyWeb");
          final int _cursorIndexOfFlagPng8 = CursorUtil.getColumnIndexOrThrow(_cursor, "flagPng8");
          // The two translation columns are located by their output names; languageTag comes only
          // from b, since countries has no column of that name in the bound mapping.
          final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
          final int _cursorIndexOfLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "languageTag");
          final LocalizedCountry _result;
          // Only the first joined row is used; if the pair (country, tag) has no row the result is
          // null.
          if(_cursor.moveToFirst()) {
            final String _tmpLocalizedName;
            if (_cursor.isNull(_cursorIndexOfLocalizedName)) {
              _tmpLocalizedName = null;
            } else {
              _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
            }
            final String _tmpLanguageTag;
            if (_cursor.isNull(_cursorIndexOfLanguageTag)) {
              _tmpLanguageTag = null;
            } else {
              _tmpLanguageTag = _cursor.getString(_cursorIndexOfLanguageTag);
            }
            final Country _tmpCountry;
            // The Country part is built unless all nine of its columns are NULL; one non-null
            // column, such as the id, is enough to create it.
            if (! (_cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfContinentName) && _cursor.isNull(_cursorIndexOfLanguageHavingMediaCount) && _cursor.isNull(_cursorIndexOfPopulation) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfFlagLossyWeb) && _cursor.isNull(_cursorIndexOfFlagPng8))) {
              final String _tmpCountryId;
              if (_cursor.isNull(_cursorIndexOfCountryId)) {
                _tmpCountryId = null;
              } else {
                _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpContinentName;
              if (_cursor.isNull(_cursorIndexOfContinentName)) {
                _tmpContinentName = null;
              } else {
                _tmpContinentName = _cursor.getString(_cursorIndexOfContinentName);
              }
              final int _tmpLanguageHavingMediaCount;
              _tmpLanguageHavingMediaCount = _cursor.getInt(_cursorIndexOfLanguageHavingMediaCount);
              final long _tmpPopulation;
              _tmpPopulation = _cursor.getLong(_cursorIndexOfPopulation);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final String _tmpFlagLossyWeb;
              if (_cursor.isNull(_cursorIndexOfFlagLossyWeb)) {
                _tmpFlagLossyWeb = null;
              } else {
                _tmpFlagLossyWeb = _cursor.getString(_cursorIndexOfFlagLossyWeb);
              }
              final String _tmpFlagPng8;
              if (_cursor.isNull(_cursorIndexOfFlagPng8)) {
                _tmpFlagPng8 = null;
              } else {
                _tmpFlagPng8 = _cursor.getString(_cursorIndexOfFlagPng8);
              }
              _tmpCountry = new Country(_tmpCountryId,_tmpName,_tmpContinentName,_tmpLanguageHavingMediaCount,_tmpPopulation,_tmpLongitude,_tmpLatitude,_tmpFlagLossyWeb,_tmpFlagPng8);
            } else {
              _tmpCountry = null;
            }
            // The LocalizedCountry is created even when its Country part is null, carrying the
            // translated name and tag on their own.
            _result = new LocalizedCountry(_tmpCountry,_tmpLocalizedName,_tmpLanguageTag);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns countries whose name contains the filter text, sorted by name, as LiveData that reruns
   * after writes to `countries`.
   */
  @Override
  public LiveData<List<Country>> getCountriesWithFilter(final String filter) {
    // The filter is wrapped in % on both sides, so "land" matches "Finland" and "Iceland";
    // SQLite's LIKE ignores ASCII case, and a % or _ typed in the filter acts as a wildcard.
    final String _sql = "SELECT * from countries WHERE name LIKE '%' || ? || '%' ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null filter makes the concatenation NULL, so the LIKE is never true and the list is empty;
    // an empty string gives '%%' and matches every non-null name.
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"countries"}, false, new Callable<List<Country>>() {
      @Override
      public List<Country> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContinentName = CursorUtil.getColumnIndexOrThrow(_cursor, "continentName");
          final int _cursorIndexOfLanguageHavingMediaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageHavingMediaCount");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfFlagLossyWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "flagLossyWeb");
          final int _cursorIndexOfFlagPng8 = CursorUtil.getColumnIndexOrThrow(_cursor, "flagPng8");
          final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Country _item;
            final String _tmpCountryId;
            if (_cursor.isNull(_cursorIndexOfCountryId)) {
              _tmpCountryId = null;
            } else {
              _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpContinentName;
            if (_cursor.isNull(_cursorIndexOfContinentName)) {
              _tmpContinentName = null;
            } else {
              _tmpContinentName = _cursor.getString(_cursorIndexOfContinentName);
            }
            final int _tmpLanguageHavingMediaCount;
            _tmpLanguageHavingMediaCount = _cursor.getInt(_cursorIndexOfLanguageHavingMediaCount);
            final long _tmpPopulation;
            _tmpPopulation = _cursor.getLong(_cursorIndexOfPopulation);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final String _tmpFlagLossyWeb;
            if (_cursor.isNull(_cursorIndexOfFlagLossyWeb)) {
              _tmpFlagLossyWeb = null;
            } else {
              _tmpFlagLossyWeb = _cursor.getString(_cursorIndexOfFlagLossyWeb);
            }
            final String _tmpFlagPng8;
            if (_cursor.isNull(_cursorIndexOfFlagPng8)) {
              _tmpFlagPng8 = null;
            } else {
              _tmpFlagPng8 = _cursor.getString(_cursorIndexOfFlagPng8);
            }
            _item = new Country(_tmpCountryId,_tmpName,_tmpContinentName,_tmpLanguageHavingMediaCount,_tmpPopulation,_tmpLongitude,_tmpLatitude,_tmpFlagLossyWeb,_tmpFlagPng8);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData list of the media languages suggested for one country, ordered by suggestion rank,
   * rerun after writes to either joined table.
   */
  @Override
  public LiveData<List<MediaLanguage>> getSuggestedLanguagesForCountryLiveData(
      final String countryId) {
    // The inner select narrows suggested_languages to one country before the join; languages with
    // no row in media_languages drop out of the INNER JOIN.
    final String _sql = "SELECT * FROM media_languages AS a INNER JOIN (SELECT * FROM suggested_languages WHERE countryId=?) AS b ON a.mediaLanguageId=b.languageId ORDER BY b.languageRank ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryId);
    }
    // Both joined tables are observed, so a new suggestion or a changed language row refreshes the
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_languages","suggested_languages"}, false, new Callable<List<MediaLanguage>>() {
      @Override
      public List<MediaLanguage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only media_languages columns are mapped; the suggestion columns are selected but not
          // read into the result.
          final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLanguageId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNameNative = CursorUtil.getColumnIndexOrThrow(_cursor, "nameNative");
          final int _cursorIndexOfIso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3");
          final int _cursorIndexOfBcp47 = CursorUtil.getColumnIndexOrThrow(_cursor, "bcp47");
          final int _cursorIndexOfSpeakerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerCount");
          final int _cursorIndexOfAudioPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreviewUrl");
          final int _cursorIndexOfPrimaryCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryCountryId");
          final List<MediaLanguage> _result = new ArrayList<MediaLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaLanguage _item;
            final String _tmpMediaLanguageId;
            if (_cursor.isNull(_cursorIndexOfMediaLanguageId)) {
              _tmpMediaLanguageId = null;
            } else {
              _tmpMediaLanguageId = _cursor.getString(_cursorIndexOfMediaLanguageId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpNameNative;
            if (_cursor.isNull(_cursorIndexOfNameNative)) {
              _tmpNameNative = null;
            } else {
              _tmpNameNative = _cursor.getString(_cursorIndexOfNameNative);
            }
            final String _tmpIso3;
            if (_cursor.isNull(_cursorIndexOfIso3)) {
              _tmpIso3 = null;
            } else {
              _tmpIso3 = _cursor.getString(_cursorIndexOfIso3);
            }
            final String _tmpBcp47;
            if (_cursor.isNull(_cursorIndexOfBcp47)) {
              _tmpBcp47 = null;
            } else {
              _tmpBcp47 = _cursor.getString(_cursorIndexOfBcp47);
            }
            final long _tmpSpeakerCount;
            // Speaker count is read with no null check as a long.
            _tmpSpeakerCount = _cursor.getLong(_cursorIndexOfSpeakerCount);
            final String _tmpAudioPreviewUrl;
            if (_cursor.isNull(_cursorIndexOfAudioPreviewUrl)) {
              _tmpAudioPreviewUrl = null;
            } else {
              _tmpAudioPreviewUrl = _cursor.getString(_cursorIndexOfAudioPreviewUrl);
            }
            final String _tmpPrimaryCountryId;
            if (_cursor.isNull(_cursorIndexOfPrimaryCountryId)) {
              _tmpPrimaryCountryId = null;
            } else {
              _tmpPrimaryCountryId = _cursor.getString(_cursorIndexOfPrimaryCountryId);
            }
            // Argument order must match MediaLanguage's constructor: id, name, native name, iso3,
            // bcp47, speaker count, audio preview, primary country.
            _item = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspend form of the suggested-language query; same SQL and ordering, but it runs once and
   * releases its statement straight after.
   */
  @Override
  public Object getSuggestedLanguagesForCountry(final String countryId,
      final Continuation<? super List<MediaLanguage>> continuation) {
    final String _sql = "SELECT * FROM media_languages AS a INNER JOIN (SELECT * FROM suggested_languages WHERE countryId=?) AS b ON a.mediaLanguageId=b.languageId ORDER BY b.languageRank ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryId);
    }
    // Cancellation of the calling coroutine is passed to the query through this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MediaLanguage>>() {
      @Override
      public List<MediaLanguage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLanguageId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNameNative = CursorUtil.getColumnIndexOrThrow(_cursor, "nameNative");
          final int _cursorIndexOfIso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3");
          final int _cursorIndexOfBcp47 = CursorUtil.getColumnIndexOrThrow(_cursor, "bcp47");
          final int _cursorIndexOfSpeakerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerCount");
          final int _cursorIndexOfAudioPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreviewUrl");
          final int _cursorIndexOfPrimaryCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryCountryId");
          final List<MediaLanguage> _result = new ArrayList<MediaLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaLanguage _item;
            final String _tmpMediaLanguageId;
            if (_cursor.isNull(_cursorIndexOfMediaLanguageId)) {
              _tmpMediaLanguageId = null;
            } else {
              _tmpMediaLanguageId = _cursor.getString(_cursorIndexOfMediaLanguageId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpNameNative;
            if (_cursor.isNull(_cursorIndexOfNameNative)) {
              _tmpNameNative = null;
            } else {
              _tmpNameNative = _cursor.getString(_cursorIndexOfNameNative);
            }
            final String _tmpIso3;
            if (_cursor.isNull(_cursorIndexOfIso3)) {
              _tmpIso3 = null;
            } else {
              _tmpIso3 = _cursor.getString(_cursorIndexOfIso3);
            }
            final String _tmpBcp47;
            if (_cursor.isNull(_cursorIndexOfBcp47)) {
              _tmpBcp47 = null;
            } else {
              _tmpBcp47 = _cursor.getString(_cursorIndexOfBcp47);
            }
            final long _tmpSpeakerCount;
            _tmpSpeakerCount = _cursor.getLong(_cursorIndexOfSpeakerCount);
            final String _tmpAudioPreviewUrl;
            if (_cursor.isNull(_cursorIndexOfAudioPreviewUrl)) {
              _tmpAudioPreviewUrl = null;
            } else {
              _tmpAudioPreviewUrl = _cursor.getString(_cursorIndexOfAudioPreviewUrl);
            }
            final String _tmpPrimaryCountryId;
            if (_cursor.isNull(_cursorIndexOfPrimaryCountryId)) {
              _tmpPrimaryCountryId = null;
            } else {
              _tmpPrimaryCountryId = _cursor.getString(_cursorIndexOfPrimaryCountryId);
            }
            _item = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released here because the one-shot query will not be requeried.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspend query for the media languages spoken in one country, most speakers first, e.g. a
   * language with 5000000 speakers listed before one with 20000.
   */
  @Override
  public Object getSpokenLanguagesForCountry(final String countryId,
      final Continuation<? super List<MediaLanguage>> continuation) {
    // Sorting uses the speaker count stored on the spoken_languages link, so the order reflects
    // this country's speakers.
    final String _sql = "SELECT * FROM media_languages AS a INNER JOIN (SELECT * FROM spoken_languages WHERE countryId=?) AS b ON a.mediaLanguageId=b.languageId ORDER BY b.speakerCount DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction; the callable runs once and resumes the continuation with the
    // list, empty when nothing matches.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MediaLanguage>>() {
      @Override
      public List<MediaLanguage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLanguageId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNameNative = CursorUtil.getColumnIndexOrThrow(_cursor, "nameNative");
          final int _cursorIndexOfIso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3");
          final int _cursorIndexOfBcp47 = CursorUtil.getColumnIndexOrThrow(_cursor, "bcp47");
          final int _cursorIndexOfSpeakerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerCount");
          final int _cursorIndexOfAudioPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreviewUrl");
          final int _cursorIndexOfPrimaryCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryCountryId");
          final int _cursorIndexOfSpeakerCount_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerCount");
          final List<MediaLanguage> _result = new ArrayList<MediaLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaLanguage _item;
            final String _tmpMediaLanguageId;
            if (_cursor.isNull(_cursorIndexOfMediaLanguageId)) {
              _tmpMediaLanguageId = null;
            } else {
              _tmpMediaLanguageId = _cursor.getString(_cursorIndexOfMediaLanguageId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpNameNative;
            if (_cursor.isNull(_cursorIndexOfNameNative)) {
              _tmpNameNative = null;
            } else {
              _tmpNameNative = _cursor.getString(_cursorIndexOfNameNative);
            }
            final String _tmpIso3;
            if (_cursor.isNull(_cursorIndexOfIso3)) {
              _tmpIso3 = null;
            } else {
              _tmpIso3 = _cursor.getString(_cursorIndexOfIso3);
            }
            final String _tmpBcp47;
            if (_cursor.isNull(_cursorIndexOfBcp47)) {
              _tmpBcp47 = null;
            } else {
              _tmpBcp47 = _cursor.getString(_cursorIndexOfBcp47);
            }
            final long _tmpSpeakerCount;
            _tmpSpeakerCount = _cursor.getLong(_cursorIndexOfSpeakerCount);
            final String _tmpAudioPreviewUrl;
            if (_cursor.isNull(_cursorIndexOfAudioPreviewUrl)) {
              _tmpAudioPreviewUrl = null;
            } else {
              _tmpAudioPreviewUrl = _cursor.getString(_cursorIndexOfAudioPreviewUrl);
            }
            final String _tmpPrimaryCountryId;
            if (_cursor.isNull(_cursorIndexOfPrimaryCountryId)) {
              _tmpPrimaryCountryId = null;
            } else {
              _tmpPrimaryCountryId = _cursor.getString(_cursorIndexOfPrimaryCountryId);
            }
            final long _tmpSpeakerCount_1;
            _tmpSpeakerCount_1 = _cursor.getLong(_cursorIndexOfSpeakerCount_1);
            // The MediaLanguage is built from _tmpSpeakerCount, the value found at the first index
            // looked up for "speakerCount".
            _item = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor and statement are both freed in finally, so a failed mapping does not leak
          // either.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list because every column here maps straight to a string or number, so no
   * type converter classes are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
