/*
 * Stores and lists the metadata languages the catalogue offers. insertAll writes a whole list at
 * once on the caller's thread. getLanguages is a suspend read that CoroutinesRoom.execute runs
 * away from that thread and hands back through the Continuation. The single insertion adapter is
 * built in the constructor and reused for every call, and both methods work with
 * model.ReadingLanguage rather than the entity class of the same name.
 */
package com.gartatix.android.jesusfilm.database.languages;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gartatix.android.jesusfilm.model.ReadingLanguage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation over the reading_languages table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReadingLanguageDao_Impl implements ReadingLanguageDao {
  private final RoomDatabase __db;

  // Holds the INSERT text and the binding of id, name and nativeName to placeholders 1 to 3, in
  // that order.
  private final EntityInsertionAdapter<ReadingLanguage> __insertionAdapterOfReadingLanguage;

  public ReadingLanguageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadingLanguage = new EntityInsertionAdapter<ReadingLanguage>(__db) {
      @Override
      public String createQuery() {
        // Plain INSERT (OR ABORT): a language whose id is already stored fails the statement.
        return "INSERT OR ABORT INTO `reading_languages` (`id`,`name`,`nativeName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadingLanguage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // nativeName may be null and is stored as SQL NULL, and reading it back turns the NULL
        // into null again.
        if (value.getNativeName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNativeName());
        }
      }
    };
  }

  // The whole list is written in one transaction, so one duplicate id rolls back the whole list.
  @Override
  public void insertAll(final List<ReadingLanguage> readingLanguages) {
    // insertAll blocks, so it must not run inside a suspending Room transaction, and the assert
    // throws if it does.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter inserts the items one by one with the same statement. An empty list writes
      // nothing and still commits.
      __insertionAdapterOfReadingLanguage.insert(readingLanguages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getLanguages(final Continuation<? super List<ReadingLanguage>> continuation) {
    // There is no ORDER BY, so rows come in whatever order SQLite yields them, and callers that
    // need an order must sort the list.
    final String _sql = "SELECT * FROM reading_languages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ReadingLanguage>>() {
      @Override
      public List<ReadingLanguage> call() throws Exception {
        // This runs on the executor thread, and the cursor and the pooled statement are closed and
        // released in finally even when mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNativeName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeName");
          // An empty table yields an empty list.
          final List<ReadingLanguage> _result = new ArrayList<ReadingLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReadingLanguage _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpNativeName;
            if (_cursor.isNull(_cursorIndexOfNativeName)) {
              _tmpNativeName = null;
            } else {
              _tmpNativeName = _cursor.getString(_cursorIndexOfNativeName);
            }
            _item = new ReadingLanguage(_tmpId,_tmpName,_tmpNativeName);
            _result.add(_item);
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
   * No type converters: every column is a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
