/*
 * Keeps downloaded subtitles, one row per component, media language and subtitle language,
 * together with the url and the file. insert and remove are blocking calls that each run one write
 * in a transaction on the caller's thread. getSubtitles is a suspend read that
 * CoroutinesRoom.execute runs with a cancellation signal, and it returns every subtitle stored for
 * one component in one media language. The two adapters are made in the constructor and reused,
 * and both bind values in the column order of their SQL text.
 */
package com.gartatix.android.jesusfilm.database.user;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gartatix.android.jesusfilm.model.Subtitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation over the subtitle table. The subtitle file itself is kept in the data
 * column as a BLOB.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SubtitleDao_Impl implements SubtitleDao {
  private final RoomDatabase __db;

  // INSERT OR IGNORE means a Subtitle that conflicts with a stored row is dropped without an
  // error, and the stored row stays, data included. Replacing a file therefore takes a remove of
  // the old row before the insert.
  private final EntityInsertionAdapter<Subtitle> __insertionAdapterOfSubtitle;

  // Matches on all three id columns, so a remove needs the same component, media language and
  // subtitle language that were stored. The url, name, tag and data are not compared.
  private final EntityDeletionOrUpdateAdapter<Subtitle> __deletionAdapterOfSubtitle;

  public SubtitleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubtitle = new EntityInsertionAdapter<Subtitle>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `subtitle` (`media_component_id`,`languageId`,`subtitleLanguageId`,`languageName`,`languageTag`,`url`,`data`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subtitle value) {
        // The entity's mediaComponentId maps to the column media_component_id and its
        // mediaLanguageId to languageId, and the binds follow the INSERT's column list from 1 to
        // 7.
        if (value.getMediaComponentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMediaComponentId());
        }
        if (value.getMediaLanguageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaLanguageId());
        }
        if (value.getSubtitleLanguageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubtitleLanguageId());
        }
        if (value.getLanguageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLanguageName());
        }
        if (value.getLanguageTag() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLanguageTag());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        // A null byte array binds SQL NULL, so a row can hold its ids and url without a file.
        if (value.getData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getData());
        }
      }
    };
    this.__deletionAdapterOfSubtitle = new EntityDeletionOrUpdateAdapter<Subtitle>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `subtitle` WHERE `media_component_id` = ? AND `languageId` = ? AND `subtitleLanguageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subtitle value) {
        // A null in any of the three ids binds NULL, which = never matches, so such a remove
        // deletes nothing.
        if (value.getMediaComponentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMediaComponentId());
        }
        if (value.getMediaLanguageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaLanguageId());
        }
        if (value.getSubtitleLanguageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubtitleLanguageId());
        }
      }
    };
  }

  @Override
  public void insert(final Subtitle subtitle) {
    // Both writes block, and the assert throws when either is called inside a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubtitle.insert(subtitle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(final Subtitle subtitle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is ignored here, so no match is not an
      // error.
      __deletionAdapterOfSubtitle.handle(subtitle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getSubtitles(final String mediaComponentId, final String mediaLanguageId,
      final Continuation<? super List<Subtitle>> continuation) {
    // Only the two ids must match and subtitleLanguageId is left free, so one row comes back per
    // stored subtitle language: three rows for three subtitle languages of the same component and
    // media language.
    final String _sql = "SELECT * FROM subtitle WHERE media_component_id = ? AND languageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    // The second placeholder is set on its own. Either argument binds NULL when it is null, and
    // then the query returns nothing.
    _argIndex = 2;
    if (mediaLanguageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaLanguageId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Subtitle>>() {
      @Override
      public List<Subtitle> call() throws Exception {
        // This runs away from the caller's thread, and the cursor and pooled statement are freed
        // in finally even when reading a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMediaComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_component_id");
          final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfSubtitleLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleLanguageId");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "languageTag");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          // getBlob reads each row's data column into memory, so the result holds the full bytes
          // of every returned subtitle file.
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final List<Subtitle> _result = new ArrayList<Subtitle>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpMediaComponentId;
            if (_cursor.isNull(_cursorIndexOfMediaComponentId)) {
              _tmpMediaComponentId = null;
            } else {
              _tmpMediaComponentId = _cursor.getString(_cursorIndexOfMediaComponentId);
            }
            final String _tmpMediaLanguageId;
            if (_cursor.isNull(_cursorIndexOfMediaLanguageId)) {
              _tmpMediaLanguageId = null;
            } else {
              _tmpMediaLanguageId = _cursor.getString(_cursorIndexOfMediaLanguageId);
            }
            final String _tmpSubtitleLanguageId;
            if (_cursor.isNull(_cursorIndexOfSubtitleLanguageId)) {
              _tmpSubtitleLanguageId = null;
            } else {
              _tmpSubtitleLanguageId = _cursor.getString(_cursorIndexOfSubtitleLanguageId);
            }
            final String _tmpLanguageName;
            if (_cursor.isNull(_cursorIndexOfLanguageName)) {
              _tmpLanguageName = null;
            } else {
              _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            }
            final String _tmpLanguageTag;
            if (_cursor.isNull(_cursorIndexOfLanguageTag)) {
              _tmpLanguageTag = null;
            } else {
              _tmpLanguageTag = _cursor.getString(_cursorIndexOfLanguageTag);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final byte[] _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getBlob(_cursorIndexOfData);
            }
            // The constructor takes its arguments in the entity's order, not the cursor's column
            // order, which is why each value is read by the index looked up by name above.
            _result.add(new Subtitle(_tmpMediaComponentId,_tmpMediaLanguageId,_tmpSubtitleLanguageId,_tmpLanguageName,_tmpLanguageTag,_tmpUrl,_tmpData));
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
   * No type converters: the columns are Strings and one byte array.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
