/*
 * Stores the translated labels of taxonomy terms and reads back the labels of one language. insert
 * writes a list in one blocking transaction on the caller's thread. getTermsForLanguage binds its
 * tag at once, then CoroutinesRoom.execute runs the query away from that thread and resumes the
 * Continuation with the list. The insertion adapter is made once in the constructor and shared by
 * all inserts.
 */
package com.gartatix.android.jesusfilm.database.terms;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gartatix.android.jesusfilm.model.TermTranslation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation over the terms table, which MediaDao.insertTermTranslations fills too.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TermsDao_Impl implements TermsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TermTranslation> __insertionAdapterOfTermTranslation;

  public TermsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTermTranslation = new EntityInsertionAdapter<TermTranslation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE acts on the key (languageTag, label). Inserting tag "en" and label L with
        // term "A", then the same tag and label with term "B", leaves one row whose term is "B".
        // Rows that other writers put in this table are overwritten the same way.
        return "INSERT OR REPLACE INTO `terms` (`languageTag`,`label`,`term`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TermTranslation value) {
        if (value.getLanguageTag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLanguageTag());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        if (value.getTerm() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTerm());
        }
      }
    };
  }

  @Override
  public void insert(final List<TermTranslation> termTranslations) {
    // The call blocks, so the assert throws if it runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item goes in one transaction: if one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls the whole list back.
      __insertionAdapterOfTermTranslation.insert(termTranslations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getTermsForLanguage(final String metadataLanguageTag,
      final Continuation<? super List<TermTranslation>> continuation) {
    // The match is exact under SQLite's default collation, so "en" does not match "EN".
    final String _sql = "SELECT * FROM terms WHERE languageTag = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tag binds NULL, and since = never holds for NULL, the list comes back empty.
    if (metadataLanguageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguageTag);
    }
    // The signal lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TermTranslation>>() {
      @Override
      public List<TermTranslation> call() throws Exception {
        // The cursor is closed and the pooled statement released in finally on every path,
        // including when a column is missing from the table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "languageTag");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "term");
          final List<TermTranslation> _result = new ArrayList<TermTranslation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TermTranslation _item;
            final String _tmpLanguageTag;
            if (_cursor.isNull(_cursorIndexOfLanguageTag)) {
              _tmpLanguageTag = null;
            } else {
              _tmpLanguageTag = _cursor.getString(_cursorIndexOfLanguageTag);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final String _tmpTerm;
            if (_cursor.isNull(_cursorIndexOfTerm)) {
              _tmpTerm = null;
            } else {
              _tmpTerm = _cursor.getString(_cursorIndexOfTerm);
            }
            _item = new TermTranslation(_tmpLanguageTag,_tmpLabel,_tmpTerm);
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
