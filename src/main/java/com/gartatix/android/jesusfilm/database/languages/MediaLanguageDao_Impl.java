/*
 * Stores and reads media languages, their links to media components and their translations, all
 * through the Room database passed to the constructor. Writes go through three insertion adapters,
 * and each call runs inside one blocking transaction. Reads come in two shapes. Suspending calls
 * run their query once through CoroutinesRoom and release the statement in a finally block.
 * LiveData calls rerun their callable whenever a watched table changes, and release the statement
 * only when that callable is finalized. Localized reads take, per language, the row for the
 * requested metadata tag, fall back to the 'en' row, and wrap a MediaLanguage inside a
 * LocalizedMediaLanguage.
 */
package com.gartatix.android.jesusfilm.database.languages;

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

import com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage;
import com.gartatix.android.jesusfilm.model.MediaLanguage;
import com.gartatix.android.jesusfilm.model.MediaLanguageLink;
import com.gartatix.android.jesusfilm.model.MediaLanguageTranslation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Each query method acquires its own RoomSQLiteQuery, binds its parameters in the order the
 * placeholders appear in the SQL text, and maps cursor rows by hand. Between calls the class keeps
 * no state beyond the database and the three adapters, so its methods have no required call order.
 */
public final class MediaLanguageDao_Impl implements MediaLanguageDao {
  /**
   * Database that every adapter, transaction and query in this class runs against; it is set once
   * in the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by every insertAll call; it pairs the media_languages insert statement
   * with the rule that binds a MediaLanguage to it.
   */
  private final EntityInsertionAdapter<MediaLanguage> __insertionAdapterOfMediaLanguage;

  /**
   * Built once and reused by insertMediaLanguageLinks; it writes component-to-language pairs into
   * media_language_links.
   */
  private final EntityInsertionAdapter<MediaLanguageLink> __insertionAdapterOfMediaLanguageLink;

  /**
   * Built once and reused by insertMediaLanguageTranslations; it writes rows into
   * media_language_translations.
   */
  private final EntityInsertionAdapter<MediaLanguageTranslation> __insertionAdapterOfMediaLanguageTranslation;

  /**
   * All three adapters are created eagerly here. Each binds an entity's getters to numbered
   * placeholders that must line up with the column list in its own statement text.
   */
  public MediaLanguageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter for media_languages rows, with eight columns bound from one MediaLanguage.
    this.__insertionAdapterOfMediaLanguage = new EntityInsertionAdapter<MediaLanguage>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that conflicts with an existing key replace that row
        // instead of failing the insert. Re-inserting a fetched list therefore overwrites the
        // stored copies.
        return "INSERT OR REPLACE INTO `media_languages` (`mediaLanguageId`,`name`,`nameNative`,`iso3`,`bcp47`,`speakerCount`,`audioPreviewUrl`,`primaryCountryId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaLanguage value) {
        // Each string field has an explicit null branch, so a missing value is stored as SQL NULL
        // through bindNull instead of reaching bindString.
        if (value.getMediaLanguageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMediaLanguageId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getNameNative() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameNative());
        }
        if (value.getIso3() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIso3());
        }
        if (value.getBcp47() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBcp47());
        }
        // speakerCount has no null branch; it is always bound as a number.
        stmt.bindLong(6, value.getSpeakerCount());
        if (value.getAudioPreviewUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAudioPreviewUrl());
        }
        if (value.getPrimaryCountryId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrimaryCountryId());
        }
      }
    };
    // Adapter for the link table that records which media component offers which language.
    this.__insertionAdapterOfMediaLanguageLink = new EntityInsertionAdapter<MediaLanguageLink>(__db) {
      @Override
      public String createQuery() {
        // Two columns, component id then language id; a conflicting row is replaced.
        return "INSERT OR REPLACE INTO `media_language_links` (`mediaComponentId`,`languageId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaLanguageLink value) {
        if (value.getMediaComponentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMediaComponentId());
        }
        if (value.getLanguageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguageId());
        }
      }
    };
    // Adapter for translation rows that carry a language id, a name and a metadata language tag.
    this.__insertionAdapterOfMediaLanguageTranslation = new EntityInsertionAdapter<MediaLanguageTranslation>(__db) {
      @Override
      public String createQuery() {
        // As with the other adapters, a row that conflicts on a key replaces the stored one, so a
        // repeated translation overwrites the stored copy.
        return "INSERT OR REPLACE INTO `media_language_translations` (`languageId`,`name`,`metadataLanguageTag`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaLanguageTranslation value) {
        if (value.getLanguageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLanguageId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getMetadataLanguageTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMetadataLanguageTag());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<MediaLanguage> mediaLanguages) {
    // Room rejects this blocking call while a suspending Room transaction is active on the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once for each element of the list, in list
      // order.
      __insertionAdapterOfMediaLanguage.insert(mediaLanguages);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when insert throws, so the transaction is always closed. Without
      // setTransactionSuccessful having run, the changes are discarded.
      __db.endTransaction();
    }
  }

  @Override
  public void insertMediaLanguageLinks(final List<MediaLanguageLink> mediaLanguageLinks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaLanguageLink.insert(mediaLanguageLinks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every translation in one transaction. A failure partway leaves the table as it was
   * before the call.
   */
  @Override
  public void insertMediaLanguageTranslations(
      final List<MediaLanguageTranslation> mediaLanguageTranslations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaLanguageTranslation.insert(mediaLanguageTranslations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getLanguages(final Continuation<? super List<MediaLanguage>> continuation) {
    final String _sql = "SELECT * from media_languages ORDER BY name ASC";
    // Zero bind arguments, because the query text has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // CoroutinesRoom.execute cancels the running query through this signal if the calling
    // coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction wraps the query. The callable runs once off the caller's thread,
    // and its return value resumes the continuation.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MediaLanguage>>() {
      @Override
      public List<MediaLanguage> call() throws Exception {
        // Runs the bound statement against the database; false asks DBUtil not to copy the cursor
        // into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the physical column order of the table does
          // not matter. A column that is missing from the result throws IllegalArgumentException
          // here, before any row is read.
          final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLanguageId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNameNative = CursorUtil.getColumnIndexOrThrow(_cursor, "nameNative");
          final int _cursorIndexOfIso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3");
          final int _cursorIndexOfBcp47 = CursorUtil.getColumnIndexOrThrow(_cursor, "bcp47");
          final int _cursorIndexOfSpeakerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerCount");
          final int _cursorIndexOfAudioPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreviewUrl");
          final int _cursorIndexOfPrimaryCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryCountryId");
          // getCount sizes the list up front. A table with no rows yields an empty list, never
          // null.
          final List<MediaLanguage> _result = new ArrayList<MediaLanguage>(_cursor.getCount());
          // Walks the rows in the sorted order the query returned, producing one MediaLanguage per
          // row.
          while(_cursor.moveToNext()) {
            final MediaLanguage _item;
            final String _tmpMediaLanguageId;
            // Each text column keeps SQL NULL as Java null rather than an empty string.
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
            // speakerCount is read with getLong and no isNull check.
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
            // The constructor takes the id first and then name, which matches the MediaLanguage
            // argument order and differs from some select lists used elsewhere in this class.
            _item = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement here is correct because this callable
          // runs only once. The statement returns to Room's pool for reuse.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<LocalizedMediaLanguage>> getLocalizedLanguages(
      final String metadataLanguageTag) {
    // The correlated subqueries fetch, for the row's language, the row carrying the requested tag,
    // and coalesce takes the first non-null value. With tag 'fr', a language stored only in 'en'
    // gets metadataLanguageTag 'en' and the English localizedName; a language with neither gets
    // null for both. GROUP BY mediaLanguageId collapses the several tag rows of one language into
    // one output row.
    final String _sql = "\n"
            + "\t\tselect \n"
            + "\t\tl.name as name,\n"
            + "\t\tl.mediaLanguageId as mediaLanguageId,\n"
            + "\t\tl.nameNative as nameNative,\n"
            + "\t\tl.iso3 as iso3,\n"
            + "\t\tl.bcp47 as bcp47,\n"
            + "\t\tl.speakerCount as speakerCount,\n"
            + "\t\tl.audioPreviewUrl as audioPreviewUrl,\n"
            + "\t\tl.primaryCountryId as primaryCountryId,\n"
            + "\t\tcoalesce (\n"
            + "\t\t(select metadataLanguageTag from LocalizedMediaLanguage where metadataLanguageTag=? and mediaLanguageId = l.mediaLanguageId),\n"
            + "\t\t(select metadataLanguageTag from LocalizedMediaLanguage where metadataLanguageTag='en' and mediaLanguageId = l.mediaLanguageId)\n"
            + "\t\t) as metadataLanguageTag,\n"
            + "\t\tcoalesce (\n"
            + "\t\t(select localizedName from LocalizedMediaLanguage where metadataLanguageTag=? and mediaLanguageId = l.mediaLanguageId),\n"
            + "\t\t(select localizedName from LocalizedMediaLanguage where metadataLanguageTag='en' and mediaLanguageId = l.mediaLanguageId)\n"
            + "\t\t) as localizedName\n"
            + "\t\tfrom LocalizedMediaLanguage l\n"
            + "\t\tgroup by mediaLanguageId\n"
            + "\t\torder by name ASC;\n"
            + "\t";
    // Two placeholders, both holding the same tag, one for the first subquery of each coalesce.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null tag binds NULL. Since metadataLanguageTag=NULL is never true in SQL, every language
    // then falls back to its 'en' values.
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    // The second coalesce needs its own copy of the tag, because each ? is a separate argument
    // even though the value is the same.
    _argIndex = 2;
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    // Only LocalizedMediaLanguage is watched, and the callable reruns on each change to it while
    // the LiveData has active observers; false means no transaction wraps each run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"LocalizedMediaLanguage"}, false, new Callable<List<LocalizedMediaLanguage>>() {
      @Override
      public List<LocalizedMediaLanguage> call() throws Exception {
        // Each rerun executes the same bound statement again, so the tag stays fixed for the life
        // of this LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are read by position below, which depends on the select list order: 0 name, 1
          // mediaLanguageId, 2 nameNative, 3 iso3, 4 bcp47, 5 speakerCount, 6 audioPreviewUrl, 7
          // primaryCountryId, 8 metadataLanguageTag, 9 localizedName. Reordering the select breaks
          // this mapping silently.
          final List<LocalizedMediaLanguage> _result = new ArrayList<LocalizedMediaLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalizedMediaLanguage _item;
            final String _tmpMetadataLanguageTag;
            // Column 8 holds the tag that coalesce actually found: the requested one, 'en', or
            // null.
            if (_cursor.isNull(8)) {
              _tmpMetadataLanguageTag = null;
            } else {
              _tmpMetadataLanguageTag = _cursor.getString(8);
            }
            final String _tmpLocalizedName;
            // Column 9 holds the localized name from the same fallback choice as column 8.
            if (_cursor.isNull(9)) {
              _tmpLocalizedName = null;
            } else {
              _tmpLocalizedName = _cursor.getString(9);
            }
            final MediaLanguage _relation;
            // The nested MediaLanguage is built only if at least one of columns 0 to 7 is
            // non-null. A row with all eight null gives an item with a null language that may
            // still carry a localized name.
            if (!(_cursor.isNull(0) && _cursor.isNull(1) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7))) {
              final String _tmpName;
              if (_cursor.isNull(0)) {
                _tmpName = null;
              } else {
                // Column 0 is name, so it ends up as the second constructor argument below, not
                // the first.
                _tmpName = _cursor.getString(0);
              }
              final String _tmpMediaLanguageId;
              if (_cursor.isNull(1)) {
                _tmpMediaLanguageId = null;
              } else {
                _tmpMediaLanguageId = _cursor.getString(1);
              }
              final String _tmpNameNative;
              if (_cursor.isNull(2)) {
                _tmpNameNative = null;
              } else {
                _tmpNameNative = _cursor.getString(2);
              }
              final String _tmpIso3;
              if (_cursor.isNull(3)) {
                _tmpIso3 = null;
              } else {
                _tmpIso3 = _cursor.getString(3);
              }
              final String _tmpBcp47;
              if (_cursor.isNull(4)) {
                _tmpBcp47 = null;
              } else {
                _tmpBcp47 = _cursor.getString(4);
              }
              final long _tmpSpeakerCount;
              _tmpSpeakerCount = _cursor.getLong(5);
              final String _tmpAudioPreviewUrl;
              if (_cursor.isNull(6)) {
                _tmpAudioPreviewUrl = null;
              } else {
                _tmpAudioPreviewUrl = _cursor.getString(6);
              }
              final String _tmpPrimaryCountryId;
              if (_cursor.isNull(7)) {
                _tmpPrimaryCountryId = null;
              } else {
                _tmpPrimaryCountryId = _cursor.getString(7);
              }
              // Column 1, the id, is passed first even though it was read second.
              _relation = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            } else {
              _relation = null;
            }
            // Arguments in order: the language, then the localized name, then the tag actually
            // matched.
            _item = new LocalizedMediaLanguage(_relation,_tmpLocalizedName,_tmpMetadataLanguageTag);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, but the statement stays acquired because the
          // LiveData may call this callable again.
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
   * Live list of every LocalizedMediaLanguage row sorted by name, with no tag choice and no
   * grouping, so each stored row becomes its own item.
   */
  public LiveData<List<LocalizedMediaLanguage>> getLanguagesLiveData() {
    // No placeholders; the statement is the same on every run.
    final String _sql = "SELECT * from LocalizedMediaLanguage ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"LocalizedMediaLanguage"}, false, new Callable<List<LocalizedMediaLanguage>>() {
      @Override
      public List<LocalizedMediaLanguage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Unlike the projected queries in this class, this one reads columns by name, so table
          // column order is irrelevant.
          final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLanguageId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNameNative = CursorUtil.getColumnIndexOrThrow(_cursor, "nameNative");
          final int _cursorIndexOfIso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3");
          final int _cursorIndexOfBcp47 = CursorUtil.getColumnIndexOrThrow(_cursor, "bcp47");
          final int _cursorIndexOfSpeakerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerCount");
          final int _cursorIndexOfAudioPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreviewUrl");
          final int _cursorIndexOfPrimaryCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryCountryId");
          // localizedName and metadataLanguageTag come straight from the row, not from an 'en'
          // fallback.
          final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          // An empty source yields an empty list, which the LiveData emits like any other value.
          final List<LocalizedMediaLanguage> _result = new ArrayList<LocalizedMediaLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalizedMediaLanguage _item;
            final String _tmpLocalizedName;
            if (_cursor.isNull(_cursorIndexOfLocalizedName)) {
              _tmpLocalizedName = null;
            } else {
              _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
            }
            final String _tmpMetadataLanguageTag;
            if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
              _tmpMetadataLanguageTag = null;
            } else {
              _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
            }
            final MediaLanguage _relation;
            // Same all-null rule as the positional readers, tested through the looked-up indexes.
            if (!(_cursor.isNull(_cursorIndexOfMediaLanguageId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNameNative) && _cursor.isNull(_cursorIndexOfIso3) && _cursor.isNull(_cursorIndexOfBcp47) && _cursor.isNull(_cursorIndexOfSpeakerCount) && _cursor.isNull(_cursorIndexOfAudioPreviewUrl) && _cursor.isNull(_cursorIndexOfPrimaryCountryId))) {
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
              _relation = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            } else {
              _relation = null;
            }
            // Wraps the row's language with its own stored localized name and tag.
            _item = new LocalizedMediaLanguage(_relation,_tmpLocalizedName,_tmpMetadataLanguageTag);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed per run while the statement is kept for the next rerun.
          _cursor.close();
        }
      }

      // The statement returns to the pool only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LocalizedMediaLanguage>> getLocalizedLanguagesWithFilter(final String filter,
      final String metadataLanguageTag) {
    // The filter is wrapped as '%'||?||'%'. Filter 'sp' matches 'Spanish', since SQLite's LIKE
    // ignores ASCII case by default. An empty filter gives '%%', which matches any non-null value.
    // A null filter makes every pattern NULL, so no row passes.
    final String _sql = "\n"
            + "\t\tselect\n"
            + "\t\tl.name as name,\n"
            + "\t\tl.mediaLanguageId as mediaLanguageId,\n"
            + "\t\tl.nameNative as nameNative,\n"
            + "\t\tl.iso3 as iso3,\n"
            + "\t\tl.bcp47 as bcp47,\n"
            + "\t\tl.speakerCount as speakerCount,\n"
            + "\t\tl.audioPreviewUrl as audioPreviewUrl,\n"
            + "\t\tl.primaryCountryId as primaryCountryId,\n"
            + "\t\tcoalesce (\n"
            + "\t\t(select metadataLanguageTag from LocalizedMediaLanguage where metadataLanguageTag=? and mediaLanguageId = l.mediaLanguageId),\n"
            + "\t\t(select metadataLanguageTag from LocalizedMediaLanguage where metadataLanguageTag='en' and mediaLanguageId = l.mediaLanguageId)\n"
            + "\t\t) as metadataLanguageTag,\n"
            + "\t\tcoalesce (\n"
            + "\t\t(select localizedName from LocalizedMediaLanguage where metadataLanguageTag=? and mediaLanguageId = l.mediaLanguageId),\n"
            + "\t\t(select localizedName from LocalizedMediaLanguage where metadataLanguageTag='en' and mediaLanguageId = l.mediaLanguageId)\n"
            + "\t\t) as localizedName\n"
            + "\t\tfrom LocalizedMediaLanguage l\n"
            + "\t\tWHERE name LIKE '%' || ? || '%' OR nameNative LIKE '%' || ? || '%' OR localizedName LIKE '%' || ? || '%'\n"
            + "\t\tGROUP BY mediaLanguageId\n"
            + "\t\tORDER BY name ASC\n"
            + "\t";
    // Five placeholders in text order: the tag twice for the coalesce subqueries, then the filter
    // three times for the three LIKE tests. Bind indexes follow this text order, not the parameter
    // order of the method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // Indexes 1 and 2 carry the tag into the two coalesce subqueries.
    int _argIndex = 1;
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    _argIndex = 2;
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    // Index 3 starts the filter bindings, one for each LIKE: name, nameNative, localizedName.
    _argIndex = 3;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 4;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 5;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    // Reruns on changes to LocalizedMediaLanguage only. Filter and tag stay fixed for the life of
    // this LiveData, so a different filter needs a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"LocalizedMediaLanguage"}, false, new Callable<List<LocalizedMediaLanguage>>() {
      @Override
      public List<LocalizedMediaLanguage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Rows arrive one per language after grouping and are mapped with the same positional
          // layout as getLocalizedLanguages.
          final List<LocalizedMediaLanguage> _result = new ArrayList<LocalizedMediaLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalizedMediaLanguage _item;
            final String _tmpMetadataLanguageTag;
            // Columns 8 and 9 are the two coalesced values; 0 to 7 are the language fields.
            if (_cursor.isNull(8)) {
              _tmpMetadataLanguageTag = null;
            } else {
              _tmpMetadataLanguageTag = _cursor.getString(8);
            }
            final String _tmpLocalizedName;
            if (_cursor.isNull(9)) {
              _tmpLocalizedName = null;
            } else {
              _tmpLocalizedName = _cursor.getString(9);
            }
            final MediaLanguage _relation;
            // A language object is made only when some column from 0 to 7 holds a value.
            if (!(_cursor.isNull(0) && _cursor.isNull(1) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7))) {
              final String _tmpName;
              if (_cursor.isNull(0)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(0);
              }
              final String _tmpMediaLanguageId;
              if (_cursor.isNull(1)) {
                _tmpMediaLanguageId = null;
              } else {
                _tmpMediaLanguageId = _cursor.getString(1);
              }
              final String _tmpNameNative;
              if (_cursor.isNull(2)) {
                _tmpNameNative = null;
              } else {
                _tmpNameNative = _cursor.getString(2);
              }
              final String _tmpIso3;
              if (_cursor.isNull(3)) {
                _tmpIso3 = null;
              } else {
                _tmpIso3 = _cursor.getString(3);
              }
              final String _tmpBcp47;
              if (_cursor.isNull(4)) {
                _tmpBcp47 = null;
              } else {
                _tmpBcp47 = _cursor.getString(4);
              }
              final long _tmpSpeakerCount;
              _tmpSpeakerCount = _cursor.getLong(5);
              final String _tmpAudioPreviewUrl;
              if (_cursor.isNull(6)) {
                _tmpAudioPreviewUrl = null;
              } else {
                _tmpAudioPreviewUrl = _cursor.getString(6);
              }
              final String _tmpPrimaryCountryId;
              if (_cursor.isNull(7)) {
                _tmpPrimaryCountryId = null;
              } else {
                _tmpPrimaryCountryId = _cursor.getString(7);
              }
              _relation = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            } else {
              _relation = null;
            }
            // Each matching language becomes one item carrying its fallback name and tag.
            _item = new LocalizedMediaLanguage(_relation,_tmpLocalizedName,_tmpMetadataLanguageTag);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing only the cursor keeps the statement usable for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getLanguageForId(final String id,
      final Continuation<? super MediaLanguage> continuation) {
    // One placeholder, for the id.
    final String _sql = "SELECT * from media_languages WHERE mediaLanguageId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which equals nothing, so the result is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Lets cancelling the coroutine cancel this single-row query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MediaLanguage>() {
      @Override
      public MediaLanguage call() throws Exception {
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
          final MediaLanguage _result;
          // Only the first row is read; any further rows with the same id are ignored.
          if(_cursor.moveToFirst()) {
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
            _result = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
          } else {
            // An empty cursor gives null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in finally because this query runs once.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLanguagesForIds(final List<String> idList,
      final Continuation<? super List<MediaLanguage>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list is built at call time with one placeholder per id; with three ids the text ends
    // IN (?,?,?).
    _stringBuilder.append("SELECT * from media_languages WHERE mediaLanguageId IN (");
    // size() is called on idList directly, so the list must not be null.
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Zero fixed arguments plus one per id.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids to indexes 1, 2, 3 and so on in list order. The index advances for a null entry
    // too, so later ids keep their slots.
    for (String _item : idList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs the built query once off the caller's thread and resumes the continuation with the
    // list.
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
          // Sized from the cursor; no matching ids yields an empty list.
          final List<MediaLanguage> _result = new ArrayList<MediaLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaLanguage _item_1;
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
            _item_1 = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released here since this statement is used by exactly one run.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<MediaLanguage>> getLanguagesForIdsLiveData(final List<String> idList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from media_languages WHERE mediaLanguageId IN (");
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Statement sized to exactly one argument per id in the list given now.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : idList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Watches media_languages, the only table this query reads.
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_languages"}, false, new Callable<List<MediaLanguage>>() {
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
          // Rebuilt from scratch on each rerun; observers receive a new list every time.
          final List<MediaLanguage> _result = new ArrayList<MediaLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaLanguage _item_1;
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
            _item_1 = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, and the statement is kept for the next one.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only after the LiveData's callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Object getLocalizedLanguagesForIds(final List<String> idList,
      final String metadataLanguageTag,
      final Continuation<? super List<LocalizedMediaLanguage>> continuation) {
    // Built piece by piece because the IN list length depends on idList. In the finished text, the
    // two tag placeholders come before the IN list.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tselect");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tl.name as name,");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tl.mediaLanguageId as mediaLanguageId,");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tl.nameNative as nameNative,");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tl.iso3 as iso3,");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tl.bcp47 as bcp47,");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tl.speakerCount as speakerCount,");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tl.audioPreviewUrl as audioPreviewUrl,");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tl.primaryCountryId as primaryCountryId,");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tcoalesce (");
    _stringBuilder.append("\n");
    // First tag placeholder, used by the subquery that picks the tag value.
    _stringBuilder.append("\t\t(select metadataLanguageTag from LocalizedMediaLanguage where metadataLanguageTag=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and mediaLanguageId = l.mediaLanguageId),");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\t(select metadataLanguageTag from LocalizedMediaLanguage where metadataLanguageTag='en' and mediaLanguageId = l.mediaLanguageId)");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\t) as metadataLanguageTag,");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tcoalesce (");
    _stringBuilder.append("\n");
    // Second tag placeholder, used by the subquery that picks the localized name.
    _stringBuilder.append("\t\t(select localizedName from LocalizedMediaLanguage where metadataLanguageTag=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and mediaLanguageId = l.mediaLanguageId),");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\t(select localizedName from LocalizedMediaLanguage where metadataLanguageTag='en' and mediaLanguageId = l.mediaLanguageId)");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\t) as localizedName");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tfrom LocalizedMediaLanguage l");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\tWHERE mediaLanguageId in (");
    // With ids a and b, this clause becomes mediaLanguageId in (?,?).
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    // Grouping after the IN filter leaves one row per requested language that has any stored row.
    _stringBuilder.append("\t\tgroup by mediaLanguageId");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t\torder by name ASC;");
    _stringBuilder.append("\n");
    _stringBuilder.append("\t");
    final String _sql = _stringBuilder.toString();
    // Two tag arguments plus one per id. With three ids that makes five arguments, with the ids at
    // indexes 3 to 5.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null tag makes the first choice in each coalesce NULL, so 'en' values are used.
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    _argIndex = 2;
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    // Id bindings start at index 3, because indexes 1 and 2 hold the tag.
    _argIndex = 3;
    for (String _item : idList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs once; the list resumes the continuation and the statement is released in finally.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalizedMediaLanguage>>() {
      @Override
      public List<LocalizedMediaLanguage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Read by position like getLocalizedLanguages: 0 to 7 are the language fields, 8 the
          // found tag, 9 the localized name.
          final List<LocalizedMediaLanguage> _result = new ArrayList<LocalizedMediaLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalizedMediaLanguage _item_1;
            final String _tmpMetadataLanguageTag;
            if (_cursor.isNull(8)) {
              _tmpMetadataLanguageTag = null;
            } else {
              _tmpMetadataLanguageTag = _cursor.getString(8);
            }
            final String _tmpLocalizedName;
            if (_cursor.isNull(9)) {
              _tmpLocalizedName = null;
            } else {
              _tmpLocalizedName = _cursor.getString(9);
            }
            final MediaLanguage _relation;
            // A language object is built only if some column from 0 to 7 is non-null; otherwise it
            // is null.
            if (!(_cursor.isNull(0) && _cursor.isNull(1) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7))) {
              final String _tmpName;
              if (_cursor.isNull(0)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(0);
              }
              final String _tmpMediaLanguageId;
              if (_cursor.isNull(1)) {
                _tmpMediaLanguageId = null;
              } else {
                _tmpMediaLanguageId = _cursor.getString(1);
              }
              final String _tmpNameNative;
              if (_cursor.isNull(2)) {
                _tmpNameNative = null;
              } else {
                _tmpNameNative = _cursor.getString(2);
              }
              final String _tmpIso3;
              if (_cursor.isNull(3)) {
                _tmpIso3 = null;
              } else {
                _tmpIso3 = _cursor.getString(3);
              }
              final String _tmpBcp47;
              if (_cursor.isNull(4)) {
                _tmpBcp47 = null;
              } else {
                _tmpBcp47 = _cursor.getString(4);
              }
              final long _tmpSpeakerCount;
              _tmpSpeakerCount = _cursor.getLong(5);
              final String _tmpAudioPreviewUrl;
              if (_cursor.isNull(6)) {
                _tmpAudioPreviewUrl = null;
              } else {
                _tmpAudioPreviewUrl = _cursor.getString(6);
              }
              final String _tmpPrimaryCountryId;
              if (_cursor.isNull(7)) {
                _tmpPrimaryCountryId = null;
              } else {
                _tmpPrimaryCountryId = _cursor.getString(7);
              }
              _relation = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            } else {
              _relation = null;
            }
            // One item per requested language found, in name order.
            _item_1 = new LocalizedMediaLanguage(_relation,_tmpLocalizedName,_tmpMetadataLanguageTag);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLocalizedLanguageForId(final String mediaLanguageId,
      final String metadataLanguageTag,
      final Continuation<? super LocalizedMediaLanguage> continuation) {
    // priority ranks a row with the requested tag 0 and an 'en' row 1, and the IN filter keeps
    // only those two tags. With tag 'fr' and both rows stored, the 'fr' row sorts first; with only
    // 'en' stored, that row is first. With tag 'en', both tests hit the same row, which gets
    // priority 0.
    final String _sql = "\n"
            + "\t\tSELECT *,\n"
            + "\t\tCASE WHEN metadataLanguageTag=? THEN 0\n"
            + "\t\t\tWHEN metadataLanguageTag='en' THEN 1\n"
            + "\t\t\tELSE 2\n"
            + "\t\t\tEND AS priority\n"
            + "\t\tFROM LocalizedMediaLanguage\n"
            + "\t\tWHERE mediaLanguageId=? AND metadataLanguageTag IN (?, 'en')\n"
            + "\t\tORDER BY priority ASC\n"
            + "\t";
    // Three placeholders in text order: tag for the CASE, id, then tag again for the IN list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    // The id goes at index 2 because it appears in the text between the two uses of the tag.
    _argIndex = 2;
    if (mediaLanguageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaLanguageId);
    }
    _argIndex = 3;
    // A null tag makes both the CASE test and the first IN entry NULL, so only the 'en' row can be
    // returned.
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalizedMediaLanguage>() {
      @Override
      public LocalizedMediaLanguage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * also returns the extra priority column. Reading by name lets the mapping
          // ignore it.
          final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLanguageId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNameNative = CursorUtil.getColumnIndexOrThrow(_cursor, "nameNative");
          final int _cursorIndexOfIso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3");
          final int _cursorIndexOfBcp47 = CursorUtil.getColumnIndexOrThrow(_cursor, "bcp47");
          final int _cursorIndexOfSpeakerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerCount");
          final int _cursorIndexOfAudioPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreviewUrl");
          final int _cursorIndexOfPrimaryCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryCountryId");
          final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          final LocalizedMediaLanguage _result;
          // Only the first row is used, which is the best-ranked tag after ORDER BY priority.
          if(_cursor.moveToFirst()) {
            final String _tmpLocalizedName;
            if (_cursor.isNull(_cursorIndexOfLocalizedName)) {
              _tmpLocalizedName = null;
            } else {
              _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
            }
            final String _tmpMetadataLanguageTag;
            if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
              _tmpMetadataLanguageTag = null;
            } else {
              _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
            }
            final MediaLanguage _relation;
            // Builds the nested language unless all eight of its columns are null.
            if (!(_cursor.isNull(_cursorIndexOfMediaLanguageId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNameNative) && _cursor.isNull(_cursorIndexOfIso3) && _cursor.isNull(_cursorIndexOfBcp47) && _cursor.isNull(_cursorIndexOfSpeakerCount) && _cursor.isNull(_cursorIndexOfAudioPreviewUrl) && _cursor.isNull(_cursorIndexOfPrimaryCountryId))) {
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
              _relation = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            } else {
              _relation = null;
            }
            // The tag in the result tells the caller whether the requested translation or the 'en'
            // one was found.
            _result = new LocalizedMediaLanguage(_relation,_tmpLocalizedName,_tmpMetadataLanguageTag);
          } else {
            // Neither the requested tag nor 'en' exists for this id.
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

  @Override
  public LiveData<LocalizedMediaLanguage> getLocalizedLanguageForIdLiveData(
      final String mediaLanguageId, final String metadataLanguageTag) {
    final String _sql = "\n"
            + "\t\tSELECT *,\n"
            + "\t\tCASE WHEN metadataLanguageTag=? THEN 0\n"
            + "\t\t\tWHEN metadataLanguageTag='en' THEN 1\n"
            + "\t\t\tELSE 2\n"
            + "\t\t\tEND AS priority\n"
            + "\t\tFROM LocalizedMediaLanguage\n"
            + "\t\tWHERE mediaLanguageId=? AND metadataLanguageTag IN (?, 'en')\n"
            + "\t\tORDER BY priority ASC\n"
            + "\t";
    // Same three arguments as the suspending version, in the same order: tag, id, tag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    _argIndex = 2;
    if (mediaLanguageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaLanguageId);
    }
    _argIndex = 3;
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    // The callable rerun on each change returns a single object or null, not a list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"LocalizedMediaLanguage"}, false, new Callable<LocalizedMediaLanguage>() {
      @Override
      public LocalizedMediaLanguage call() throws Exception {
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
          final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          final LocalizedMediaLanguage _result;
          // First row only, the requested tag when present, otherwise 'en'.
          if(_cursor.moveToFirst()) {
            final String _tmpLocalizedName;
            if (_cursor.isNull(_cursorIndexOfLocalizedName)) {
              _tmpLocalizedName = null;
            } else {
              _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
            }
            final String _tmpMetadataLanguageTag;
            if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
              _tmpMetadataLanguageTag = null;
            } else {
              _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
            }
            final MediaLanguage _relation;
            if (!(_cursor.isNull(_cursorIndexOfMediaLanguageId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNameNative) && _cursor.isNull(_cursorIndexOfIso3) && _cursor.isNull(_cursorIndexOfBcp47) && _cursor.isNull(_cursorIndexOfSpeakerCount) && _cursor.isNull(_cursorIndexOfAudioPreviewUrl) && _cursor.isNull(_cursorIndexOfPrimaryCountryId))) {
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
              _relation = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            } else {
              _relation = null;
            }
            _result = new LocalizedMediaLanguage(_relation,_tmpLocalizedName,_tmpMetadataLanguageTag);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The statement stays acquired across reruns; only the cursor is closed here.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Final release of the statement once the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LocalizedMediaLanguage>> getLanguagesForComponent(
      final String mediaComponentId, final String metadataLanguageTag) {
    // The inner select is the same per-language fallback projection as getLocalizedLanguages,
    // joined to media_language_links on the language id. Because the WHERE tests
    // b.mediaComponentId, languages with no link to this component drop out of the result.
    final String _sql = "\n"
            + "\t\tSELECT * from (\n"
            + "\t\tselect\n"
            + "\t\tl.name as name,\n"
            + "\t\tl.mediaLanguageId as mediaLanguageId,\n"
            + "\t\tl.nameNative as nameNative,\n"
            + "\t\tl.iso3 as iso3,\n"
            + "\t\tl.bcp47 as bcp47,\n"
            + "\t\tl.speakerCount as speakerCount,\n"
            + "\t\tl.audioPreviewUrl as audioPreviewUrl,\n"
            + "\t\tl.primaryCountryId as primaryCountryId,\n"
            + "\t\tcoalesce (\n"
            + "\t\t\t(select metadataLanguageTag from LocalizedMediaLanguage where metadataLanguageTag=? and mediaLanguageId = l.mediaLanguageId),\n"
            + "\t\t\t(select metadataLanguageTag from LocalizedMediaLanguage where metadataLanguageTag='en' and mediaLanguageId = l.mediaLanguageId)\n"
            + "\t\t\t) as metadataLanguageTag,\n"
            + "\t\t\tcoalesce (\n"
            + "\t\t\t(select localizedName from LocalizedMediaLanguage where metadataLanguageTag=? and mediaLanguageId = l.mediaLanguageId),\n"
            + "\t\t\t(select localizedName from LocalizedMediaLanguage where metadataLanguageTag='en' and mediaLanguageId = l.mediaLanguageId)\n"
            + "\t\t\t) as localizedName\n"
            + "\t\t\tfrom LocalizedMediaLanguage l\n"
            + "\t\t\tGROUP BY mediaLanguageId\n"
            + "\t\t\tORDER BY name ASC\n"
            + "\t\t)\n"
            + "\t\tAS a LEFT JOIN media_language_links\n"
            + "\t\tAS b ON a.mediaLanguageId=b.languageId\n"
            + "\t\tWHERE b.mediaComponentId=?\n"
            + "\t\tORDER BY a.name ASC\n"
            + "\t\t";
    // Placeholders in text order: tag, tag, then the component id at index 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    _argIndex = 2;
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    _argIndex = 3;
    // A null component id compares as NULL, so the result is an empty list.
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    // Both tables are watched because the result depends on both, so writing links through
    // insertMediaLanguageLinks refreshes observers as well.
    return __db.getInvalidationTracker().createLiveData(new String[]{"LocalizedMediaLanguage",
        "media_language_links"}, false, new Callable<List<LocalizedMediaLanguage>>() {
      @Override
      public List<LocalizedMediaLanguage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Read by name rather than position, because SELECT * over the join also returns the
          // link table's columns, and those are never looked up.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLanguageId");
          final int _cursorIndexOfNameNative = CursorUtil.getColumnIndexOrThrow(_cursor, "nameNative");
          final int _cursorIndexOfIso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3");
          final int _cursorIndexOfBcp47 = CursorUtil.getColumnIndexOrThrow(_cursor, "bcp47");
          final int _cursorIndexOfSpeakerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerCount");
          final int _cursorIndexOfAudioPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreviewUrl");
          final int _cursorIndexOfPrimaryCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryCountryId");
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
          // One entry per joined row that passed the component test.
          final List<LocalizedMediaLanguage> _result = new ArrayList<LocalizedMediaLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalizedMediaLanguage _item;
            final String _tmpMetadataLanguageTag;
            if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
              _tmpMetadataLanguageTag = null;
            } else {
              _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
            }
            final String _tmpLocalizedName;
            if (_cursor.isNull(_cursorIndexOfLocalizedName)) {
              _tmpLocalizedName = null;
            } else {
              _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
            }
            final MediaLanguage _relation;
            // The language object is null only if all eight language columns are null.
            if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfMediaLanguageId) && _cursor.isNull(_cursorIndexOfNameNative) && _cursor.isNull(_cursorIndexOfIso3) && _cursor.isNull(_cursorIndexOfBcp47) && _cursor.isNull(_cursorIndexOfSpeakerCount) && _cursor.isNull(_cursorIndexOfAudioPreviewUrl) && _cursor.isNull(_cursorIndexOfPrimaryCountryId))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpMediaLanguageId;
              if (_cursor.isNull(_cursorIndexOfMediaLanguageId)) {
                _tmpMediaLanguageId = null;
              } else {
                _tmpMediaLanguageId = _cursor.getString(_cursorIndexOfMediaLanguageId);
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
              _relation = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            } else {
              _relation = null;
            }
            // Pairs the language with the fallback-chosen localized name and tag.
            _item = new LocalizedMediaLanguage(_relation,_tmpLocalizedName,_tmpMetadataLanguageTag);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed per run; statement kept for reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released once the LiveData's callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LocalizedMediaLanguage>> getLanguagesForComponentWithFilter(
      final String mediaComponentId, final String filter, final String metadataLanguageTag) {
    // The filter is applied twice. Inside the subquery it is tested against name, nameNative and
    // localizedName. Outside, the joined rows are tested again against a.name and a.nameNative
    // only, so a row is kept only if one of those two contains the filter and the language is
    // linked to the component.
    final String _sql = "\n"
            + "\t\tSELECT * from (\n"
            + "\t\t\tselect\n"
            + "\t\t\tl.name as name,\n"
            + "\t\t\tl.mediaLanguageId as mediaLanguageId,\n"
            + "\t\t\tl.nameNative as nameNative,\n"
            + "\t\t\tl.iso3 as iso3,\n"
            + "\t\t\tl.bcp47 as bcp47,\n"
            + "\t\t\tl.speakerCount as speakerCount,\n"
            + "\t\t\tl.audioPreviewUrl as audioPreviewUrl,\n"
            + "\t\t\tl.primaryCountryId as primaryCountryId,\n"
            + "\t\t\tcoalesce (\n"
            + "\t\t\t(select metadataLanguageTag from LocalizedMediaLanguage where metadataLanguageTag=? and mediaLanguageId = l.mediaLanguageId),\n"
            + "\t\t\t(select metadataLanguageTag from LocalizedMediaLanguage where metadataLanguageTag='en' and mediaLanguageId = l.mediaLanguageId)\n"
            + "\t\t\t) as metadataLanguageTag,\n"
            + "\t\t\tcoalesce (\n"
            + "\t\t\t(select localizedName from LocalizedMediaLanguage where metadataLanguageTag=? and mediaLanguageId = l.mediaLanguageId),\n"
            + "\t\t\t(select localizedName from LocalizedMediaLanguage where metadataLanguageTag='en' and mediaLanguageId = l.mediaLanguageId)\n"
            + "\t\t\t) as localizedName\n"
            + "\t\t\tfrom LocalizedMediaLanguage l\n"
            + "\t\t\tWHERE name LIKE '%' || ? || '%' OR nameNative LIKE '%' || ? || '%' OR localizedName LIKE '%' || ? || '%'\n"
            + "\t\t\tGROUP BY mediaLanguageId\n"
            + "\t\t\tORDER BY name ASC\n"
            + "\t\t) AS a\n"
            + "\t\tLEFT JOIN media_language_links AS b\n"
            + "\t\tON a.mediaLanguageId=b.languageId\n"
            + "\t\tWHERE b.mediaComponentId=?\n"
            + "\t\tAND (a.name LIKE '%'||?||'%'\n"
            + "\t\tOR a.nameNative LIKE '%'||?||'%')\n"
            + "\t\tORDER BY a.name ASC\n"
            + "\t";
    // Eight placeholders in text order: tag, tag, filter three times, component id, filter twice.
    // With component 'c1' and filter 'an', index 6 is 'c1' and indexes 3, 4, 5, 7 and 8 are 'an'.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    _argIndex = 2;
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    // Indexes 3 to 5 feed the three LIKE tests inside the subquery.
    _argIndex = 3;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 4;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 5;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    // Index 6 is the component id, which sits between the inner and the outer uses of the filter.
    _argIndex = 6;
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    // Indexes 7 and 8 repeat the filter for the outer name and nameNative tests.
    _argIndex = 7;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 8;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    // Watches both tables that the join reads; a new filter or component requires a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"LocalizedMediaLanguage",
        "media_language_links"}, false, new Callable<List<LocalizedMediaLanguage>>() {
      @Override
      public List<LocalizedMediaLanguage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLanguageId");
          final int _cursorIndexOfNameNative = CursorUtil.getColumnIndexOrThrow(_cursor, "nameNative");
          final int _cursorIndexOfIso3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3");
          final int _cursorIndexOfBcp47 = CursorUtil.getColumnIndexOrThrow(_cursor, "bcp47");
          final int _cursorIndexOfSpeakerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerCount");
          final int _cursorIndexOfAudioPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreviewUrl");
          final int _cursorIndexOfPrimaryCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryCountryId");
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          final int _cursorIndexOfLocalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "localizedName");
          // Empty when no linked language passes both filter stages.
          final List<LocalizedMediaLanguage> _result = new ArrayList<LocalizedMediaLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalizedMediaLanguage _item;
            final String _tmpMetadataLanguageTag;
            if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
              _tmpMetadataLanguageTag = null;
            } else {
              _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
            }
            final String _tmpLocalizedName;
            if (_cursor.isNull(_cursorIndexOfLocalizedName)) {
              _tmpLocalizedName = null;
            } else {
              _tmpLocalizedName = _cursor.getString(_cursorIndexOfLocalizedName);
            }
            final MediaLanguage _relation;
            // Same all-null rule for building the nested language as the other joined query.
            if (!(_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfMediaLanguageId) && _cursor.isNull(_cursorIndexOfNameNative) && _cursor.isNull(_cursorIndexOfIso3) && _cursor.isNull(_cursorIndexOfBcp47) && _cursor.isNull(_cursorIndexOfSpeakerCount) && _cursor.isNull(_cursorIndexOfAudioPreviewUrl) && _cursor.isNull(_cursorIndexOfPrimaryCountryId))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpMediaLanguageId;
              if (_cursor.isNull(_cursorIndexOfMediaLanguageId)) {
                _tmpMediaLanguageId = null;
              } else {
                _tmpMediaLanguageId = _cursor.getString(_cursorIndexOfMediaLanguageId);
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
              _relation = new MediaLanguage(_tmpMediaLanguageId,_tmpName,_tmpNameNative,_tmpIso3,_tmpBcp47,_tmpSpeakerCount,_tmpAudioPreviewUrl,_tmpPrimaryCountryId);
            } else {
              _relation = null;
            }
            _item = new LocalizedMediaLanguage(_relation,_tmpLocalizedName,_tmpMetadataLanguageTag);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed; statement kept until the callable is collected.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getLinksForComponentAndLanguage(final List<String> mediaComponentIds,
      final String languageId,
      final Continuation<? super List<MediaLanguageLink>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Component placeholders come first, then the language id; for two components the text ends IN
    // (?,?) AND languageId=?.
    _stringBuilder.append("SELECT * FROM media_language_links WHERE mediaComponentId IN (");
    // mediaComponentIds must not be null, because its size() is called directly.
    final int _inputSize = mediaComponentIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND languageId=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One argument per component plus one for the language id.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Component ids fill indexes 1 up to the list size, in list order.
    for (String _item : mediaComponentIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Sets the index explicitly to the slot after the list, so with two components the language id
    // goes to index 3.
    _argIndex = 1 + _inputSize;
    // A null languageId compares as NULL, so no link matches and the list is empty.
    if (languageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MediaLanguageLink>>() {
      @Override
      public List<MediaLanguageLink> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the two link columns are looked up by name.
          final int _cursorIndexOfMediaComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentId");
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final List<MediaLanguageLink> _result = new ArrayList<MediaLanguageLink>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MediaLanguageLink _item_1;
            final String _tmpMediaComponentId;
            if (_cursor.isNull(_cursorIndexOfMediaComponentId)) {
              _tmpMediaComponentId = null;
            } else {
              _tmpMediaComponentId = _cursor.getString(_cursorIndexOfMediaComponentId);
            }
            final String _tmpLanguageId;
            if (_cursor.isNull(_cursorIndexOfLanguageId)) {
              _tmpLanguageId = null;
            } else {
              _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
            }
            // Built from component id then language id, in the same order the adapter binds them.
            _item_1 = new MediaLanguageLink(_tmpMediaComponentId,_tmpLanguageId);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          // Cursor closed and statement released, since this query runs only once.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list: this DAO uses no type converters, because every column is bound and
   * read as a string or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
