/*
 * Keeps the user's favorites, one row per component id and language id pair. insert, remove and
 * removeAll are suspend writes that CoroutinesRoom runs in a transaction. getAllFavorites is a
 * one-shot read, while getFavorite and getAllFavoritesLiveData return LiveData that re-queries
 * whenever the favorites table changes. All reads map rows through __readFavorites. A one-shot
 * query releases its statement after use; an observed query keeps its statement until the callable
 * is finalized.
 */
package com.gartatix.android.jesusfilm.database.favorite;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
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
 * Room DAO implementation over the favorites table. dateAdded is stored as epoch milliseconds
 * through DateConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDao_Impl implements FavoriteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Favorite> __insertionAdapterOfFavorite;

  private final DateConverter __dateConverter = new DateConverter();

  private final EntityDeletionOrUpdateAdapter<Favorite> __deletionAdapterOfFavorite;

  // A single compiled DELETE reused across removeAll calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  public FavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means favoriting the same pair again replaces the row with a new dateAdded,
        // which moves it to the top of the newest-first lists.
        return "INSERT OR REPLACE INTO `favorites` (`mediaComponentId`,`mediaLanguageId`,`dateAdded`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        // A null id is bound as NULL instead of calling bindString with null.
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
        // dateAdded is stored as epoch milliseconds.
        final long _tmp = __dateConverter.dateToTimestamp(value.getDateAdded());
        stmt.bindLong(3, _tmp);
      }
    };
    // @Delete matches on the primary key only, so dateAdded plays no part.
    this.__deletionAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        // Uses only the key pair, so a Favorite with any dateAdded removes the stored row.
        return "DELETE FROM `favorites` WHERE `mediaComponentId` = ? AND `mediaLanguageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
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
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every favorite is removed.
        final String _query = "DELETE FROM favorites";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Favorite favorite, final Continuation<? super Unit> continuation) {
    // true marks a write, and the explicit transaction commits only when the insert finishes
    // without throwing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavorite.insert(favorite);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object remove(final Favorite favorite, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes the row matching the pair; when none matches, the call completes with nothing
          // removed.
          __deletionAdapterOfFavorite.handle(favorite);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object removeAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is taken from the shared holder and handed back in finally, even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfRemoveAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllFavorites(final Continuation<? super List<Favorite>> continuation) {
    // Newest first, by the stored milliseconds.
    final String _sql = "SELECT * FROM favorites ORDER BY dateAdded DESC";
    // Zero placeholders, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Favorite>>() {
      @Override
      public List<Favorite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readFavorites(_cursor);
        } finally {
          _cursor.close();
          // Released after this single run, which returns it to Room's query pool.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<Favorite> getFavorite(final String mediaComponentId,
      final String mediaLanguageId) {
    // LIMIT 1 means the LiveData emits at most one Favorite for the pair.
    final String _sql = "SELECT * from favorites WHERE mediaComponentId = ? AND mediaLanguageId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null id is bound as NULL. In SQL, = NULL matches no row, so the LiveData then emits null.
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    _argIndex = 2;
    if (mediaLanguageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaLanguageId);
    }
    // Re-runs whenever the favorites table is written, so toggling a favorite updates observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"favorites"}, false, new Callable<Favorite>() {
      @Override
      public Favorite call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // No row gives null, which the LiveData emits as "not a favorite".
          final List<Favorite> _list = __readFavorites(_cursor);
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Held until finalization, because the LiveData may re-run the query at any time until
        // then.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Favorite>> getAllFavoritesLiveData() {
    // Same query as getAllFavorites, but observed, so every write to favorites pushes a fresh
    // list.
    final String _sql = "SELECT * FROM favorites ORDER BY dateAdded DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"favorites"}, false, new Callable<List<Favorite>>() {
      @Override
      public List<Favorite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readFavorites(_cursor);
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

  // Maps every remaining row of the cursor by column name.
  private List<Favorite> __readFavorites(final Cursor _cursor) {
    // Indexes are resolved by column name once, before the loop, and a missing column throws.
    final int _cursorIndexOfMediaComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentId");
    final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLanguageId");
    final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
    // The row count only sizes the list. Rows are read from the cursor's current position onward.
    final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final String _tmpMediaComponentId;
      // Ids stored as NULL come back as null rather than through getString.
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
      // The stored milliseconds are turned back into a Date through the same converter used on
      // insert.
      final Date _tmpDateAdded = __dateConverter.fromTimestamp(_tmp);
      _result.add(new Favorite(_tmpMediaComponentId,_tmpMediaLanguageId,_tmpDateAdded));
    }
    return _result;
  }

  /**
   * DateConverter is created here and called directly, so nothing has to be registered with the
   * database builder.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Always an empty list, since the converter is held as a field.
    return Collections.emptyList();
  }
}
