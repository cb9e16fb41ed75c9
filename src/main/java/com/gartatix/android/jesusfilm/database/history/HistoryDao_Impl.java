/*
 * Keeps the watch history as rows of component id, language id and the time each was added. insert
 * and remove each write one History inside a transaction, clearAll empties the table, and
 * getAllHistory reads every row back newest first. All four are suspend functions:
 * CoroutinesRoom.execute runs the Callable away from the caller's thread and resumes the
 * Continuation with its result. The writes pass true, so they run as Room transactions, while the
 * read passes false together with a cancellation signal. The constructor builds the two adapters
 * and the shared clear statement once, and every call reuses them.
 */
package com.gartatix.android.jesusfilm.database.history;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gartatix.android.jesusfilm.database.converters.DateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation over the history table. dateAdded is stored as epoch milliseconds
 * through DateConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so storing a History whose key matches a stored row overwrites
  // that row instead of adding a second one, for example moving its dateAdded to the newer time.
  private final EntityInsertionAdapter<History> __insertionAdapterOfHistory;

  // One converter instance serves both the insert binding and the read path, and dateAdded passes
  // through it as a long in both directions.
  private final DateConverter __dateConverter = new DateConverter();

  // Deletes by the pair of ids only, so the dateAdded of the passed History has no say in which
  // row goes.
  private final EntityDeletionOrUpdateAdapter<History> __deletionAdapterOfHistory;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `history` (`mediaComponentId`,`mediaLanguageId`,`dateAdded`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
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
        // The converter's long is bound as column 3 to match the INSERT's column order, so
        // reordering the columns there means reordering these binds.
        final long _tmp = __dateConverter.dateToTimestamp(value.getDateAdded());
        stmt.bindLong(3, _tmp);
      }
    };
    this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `history` WHERE `mediaComponentId` = ? AND `mediaLanguageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        // A null id binds NULL, and because = never matches NULL in SQLite, such a History deletes
        // nothing.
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
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM history";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final History history, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Without setTransactionSuccessful, the endTransaction in finally rolls back, so an
        // exception from the adapter leaves the table unchanged and reaches the caller's
        // coroutine.
        __db.beginTransaction();
        try {
          __insertionAdapterOfHistory.insert(history);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object remove(final History history, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfHistory.handle(history);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction and handed back in finally after
        // endTransaction, so it returns for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
          // Removes every row. The affected count is ignored, and an empty table is not an error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllHistory(final Continuation<? super List<History>> continuation) {
    // DESC puts the newest first: rows added at 1000 and 2000 ms come back as 2000, then 1000.
    final String _sql = "SELECT * FROM history ORDER BY dateAdded DESC";
    // The pooled query has no arguments and is released in the finally below once the cursor is
    // closed, so it must not be touched after the call completes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<History>>() {
      @Override
      public List<History> call() throws Exception {
        // getColumnIndexOrThrow fails before any row is read if a column is missing, rather than
        // mapping the wrong columns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMediaComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentId");
          final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLanguageId");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          // getCount sizes the list to the row count, and an empty table gives an empty list,
          // never null.
          final List<History> _result = new ArrayList<History>(_cursor.getCount());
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
            final long _tmp = _cursor.getLong(_cursorIndexOfDateAdded);
            final Date _tmpDateAdded = __dateConverter.fromTimestamp(_tmp);
            _result.add(new History(_tmpMediaComponentId,_tmpMediaLanguageId,_tmpDateAdded));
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
   * DateConverter is created here and called directly, so nothing has to be registered with the
   * database builder.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
