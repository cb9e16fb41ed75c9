/*
 * Reads and writes download rows keyed by the component id and language id pair. Every public
 * method is a thin call into a few private helpers. __bind places typed arguments by position.
 * __getList and __getOne run one-shot reads through CoroutinesRoom, and __observeList builds
 * LiveData that re-queries on changes to the downloads table. __update and __write run writes
 * inside a transaction. __readDownloads maps cursor rows for all reads. One-shot statements are
 * released after their single use, while observed statements are held until the callable is
 * finalized.
 */
package com.gartatix.android.jesusfilm.database.download;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gartatix.android.jesusfilm.database.converters.DateConverter;
import com.gartatix.android.jesusfilm.database.converters.DownloadStatusConverter;
import com.gartatix.android.jesusfilm.database.converters.DownloadTypeConverter;
import com.gartatix.android.jesusfilm.network.download.DownloadStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation over the downloads table, one row per component and language pair.
 * DownloadDao declares no queries, so the SQL is written here; every value, the status numbers
 * included, is bound as an argument. Hidden rows are downloads the user deleted whose files are
 * still to be removed: the lists of downloads and the queues leave them out.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl implements DownloadDao {
  // Starts with a space so it can be appended straight to a table name. Its two placeholders take
  // the component id, then the language id.
  private static final String WHERE_PAIR = " WHERE mediaComponentId = ? AND mediaLanguageId = ?";

  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so inserting an existing pair replaces that row instead of
  // failing.
  private final EntityInsertionAdapter<Download> __insertionAdapterOfDownload;

  private final EntityDeletionOrUpdateAdapter<Download> __deletionAdapterOfDownload;

  private final EntityDeletionOrUpdateAdapter<Download> __updateAdapterOfDownload;

  // Turns downloadType into stored text in __bindColumns and back in __readDownloads.
  private final DownloadTypeConverter __downloadTypeConverter = new DownloadTypeConverter();

  // __bind uses it for every DownloadStatus argument, so status filters compare the same integers
  // that rows store.
  private final DownloadStatusConverter __downloadStatusConverter = new DownloadStatusConverter();

  // Stores the timestamp column as a long and rebuilds the Date on read.
  private final DateConverter __dateConverter = new DateConverter();

  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownload = new EntityInsertionAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `downloads` (`mediaComponentId`,`mediaLanguageId`,`downloadType`,`downloadStatus`,`progressInPercent`,`sizeInBytes`,`downloadPathAndFilename`,`externalFilesDirsIndexOfFile`,`sessionId`,`url`,`timestamp`,`isHidden`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfDownload = new EntityDeletionOrUpdateAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `downloads` WHERE `mediaComponentId` = ? AND `mediaLanguageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        // The key pair goes to positions 1 and 2 of the DELETE.
        __bind(stmt, 1, value.getMediaComponentId(), value.getMediaLanguageId());
      }
    };
    // Positions 1 to 12 are the new values, 13 and 14 the key.
    this.__updateAdapterOfDownload = new EntityDeletionOrUpdateAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement. The key columns are set to the
        // values they are matched on, so a row keeps its key.
        return "UPDATE OR ABORT `downloads` SET `mediaComponentId` = ?,`mediaLanguageId` = ?,`downloadType` = ?,`downloadStatus` = ?,`progressInPercent` = ?,`sizeInBytes` = ?,`downloadPathAndFilename` = ?,`externalFilesDirsIndexOfFile` = ?,`sessionId` = ?,`url` = ?,`timestamp` = ?,`isHidden` = ? WHERE `mediaComponentId` = ? AND `mediaLanguageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        __bindColumns(stmt, value);
        // Starts at 13 because __bindColumns has just filled positions 1 to 12.
        __bind(stmt, 13, value.getMediaComponentId(), value.getMediaLanguageId());
      }
    };
  }

  // The twelve columns in table order, at positions 1 to 12.
  private void __bindColumns(final SupportSQLiteStatement stmt, final Download value) {
    // Argument order must match the column lists of the INSERT and UPDATE. Status, numbers and
    // isHidden are typed by __bind, so isHidden true is stored as 1.
    __bind(stmt, 1, value.getMediaComponentId(), value.getMediaLanguageId(),
        __downloadTypeConverter.downloadStatusToString(value.getDownloadType()),
        value.getDownloadStatus(), value.getProgressInPercent(), value.getSizeInBytes(),
        value.getDownloadPathAndFilename(), value.getExternalFilesDirsIndexOfFile(),
        value.getSessionId(), value.getUrl(),
        __dateConverter.dateToTimestamp(value.getTimestamp()), value.isHidden());
  }

  // Binds the arguments from position start on: null as NULL, a String as text, a status through
  // DownloadStatusConverter, a boolean as 1 or 0 and any other number as an integer.
  private void __bind(final SupportSQLiteProgram program, final int start, final Object... args) {
    // Positions run on from start; for example, start 13 with two ids binds 13 and 14.
    for (int _i = 0; _i < args.length; _i++) {
      final Object _arg = args[_i];
      final int _argIndex = start + _i;
      if (_arg == null) {
        program.bindNull(_argIndex);
      } else if (_arg instanceof String) {
        program.bindString(_argIndex, (String) _arg);
      } else if (_arg instanceof DownloadStatus) {
        program.bindLong(_argIndex, __downloadStatusConverter.downloadStatusToInt((DownloadStatus) _arg));
      } else if (_arg instanceof Boolean) {
        program.bindLong(_argIndex, ((Boolean) _arg) ? 1 : 0);
      } else {
        // An argument of any other non-numeric type throws ClassCastException here.
        program.bindLong(_argIndex, ((Number) _arg).longValue());
      }
    }
  }

  private List<Download> __readDownloads(final Cursor _cursor) {
    // Columns are looked up by name once per cursor, so the column order of SELECT * does not
    // matter. A missing column throws.
    final int _cursorIndexOfMediaComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentId");
    final int _cursorIndexOfMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaLanguageId");
    final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
    final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
    final int _cursorIndexOfProgressInPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "progressInPercent");
    final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInBytes");
    final int _cursorIndexOfDownloadPathAndFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPathAndFilename");
    final int _cursorIndexOfExternalFilesDirsIndexOfFile = CursorUtil.getColumnIndexOrThrow(_cursor, "externalFilesDirsIndexOfFile");
    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
    final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
    // The cursor's row count is used only to size the list.
    final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(new Download(_cursor.getString(_cursorIndexOfMediaComponentId),
          _cursor.getString(_cursorIndexOfMediaLanguageId),
          __downloadTypeConverter.stringToDownloadStatus(_cursor.getString(_cursorIndexOfDownloadType)),
          __downloadStatusConverter.intToDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus)),
          _cursor.getInt(_cursorIndexOfProgressInPercent),
          _cursor.getLong(_cursorIndexOfSizeInBytes),
          _cursor.getString(_cursorIndexOfDownloadPathAndFilename),
          _cursor.getInt(_cursorIndexOfExternalFilesDirsIndexOfFile),
          _cursor.isNull(_cursorIndexOfSessionId) ? null : _cursor.getString(_cursorIndexOfSessionId),
          _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl),
          __dateConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfTimestamp)),
          _cursor.getInt(_cursorIndexOfIsHidden) != 0));
    }
    return _result;
  }

  // One-shot read of every matching row.
  private Object __getList(final String _sql, final Continuation<? super List<Download>> continuation,
      final Object... args) {
    // The placeholder count is taken from the argument count, so each SQL string needs exactly as
    // many ? as arguments passed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    __bind(_statement, 1, args);
    // The signal lets a cancelled coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Download>>() {
      @Override
      public List<Download> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readDownloads(_cursor);
        } finally {
          // Closing and releasing in finally frees the cursor and the pooled statement even when
          // reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // One-shot read of the first matching row, or null.
  private Object __getOne(final String _sql, final Continuation<? super Download> continuation,
      final Object... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    __bind(_statement, 1, args);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Download>() {
      @Override
      public Download call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Download> _list = __readDownloads(_cursor);
          // Returns the first row or null; the other rows are read and dropped.
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Observed list, re-read whenever the downloads table changes.
  private LiveData<List<Download>> __observeList(final String _sql, final Object... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    __bind(_statement, 1, args);
    // The bound statement is re-run on each invalidation of downloads, so any write to that table
    // refreshes observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloads"}, false, new Callable<List<Download>>() {
      @Override
      public List<Download> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readDownloads(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only at finalization, because the LiveData may re-run the statement at any time
        // until then.
        _statement.release();
      }
    });
  }

  // UPDATE in its own transaction.
  private Object __update(final String _sql, final Continuation<? super Unit> continuation,
      final Object... args) {
    // true marks this as a write, which CoroutinesRoom runs in its transaction context.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Compiled anew on each call and closed in finally.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        __bind(_stmt, 1, args);
        __db.beginTransaction();
        try {
          // The affected-row count is ignored, so matching no rows completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          _stmt.close();
        }
      }
    }, continuation);
  }

  // Runs an entity adapter in its own transaction.
  private Object __write(final Runnable write, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          write.run();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final Download download, final Continuation<? super Unit> continuation) {
    // With INSERT OR REPLACE this also overwrites an existing pair.
    return __write(() -> __insertionAdapterOfDownload.insert(download), continuation);
  }

  @Override
  public Object update(final Download download, final Continuation<? super Unit> continuation) {
    // Matches on the pair; when no row matches, nothing changes.
    return __write(() -> __updateAdapterOfDownload.handle(download), continuation);
  }

  @Override
  public Object delete(final Download download, final Continuation<? super Unit> continuation) {
    return __write(() -> __deletionAdapterOfDownload.handle(download), continuation);
  }

  @Override
  public LiveData<List<Download>> getAllDownloadsLiveData() {
    // Binding false selects rows with isHidden 0, newest timestamp first.
    return __observeList("SELECT * FROM downloads WHERE isHidden = ? ORDER BY timestamp DESC", false);
  }

  @Override
  public Object getAllDownloads(final Continuation<? super List<Download>> continuation) {
    return __getList("SELECT * FROM downloads WHERE isHidden = ? ORDER BY timestamp DESC", continuation, false);
  }

  @Override
  public LiveData<Download> getDownloadLiveData(final String mediaComponentId,
      final String mediaLanguageId) {
    // Unlike the list queries, this does not filter on isHidden, so a hidden row is still emitted.
    // It emits null while the pair has no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM downloads" + WHERE_PAIR, 2);
    __bind(_statement, 1, mediaComponentId, mediaLanguageId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloads"}, false, new Callable<Download>() {
      @Override
      public Download call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Download> _list = __readDownloads(_cursor);
          return _list.isEmpty() ? null : _list.get(0);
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

  @Override
  public Object getDownload(final String mediaComponentId, final String mediaLanguageId,
      final Continuation<? super Download> continuation) {
    return __getOne("SELECT * FROM downloads" + WHERE_PAIR, continuation, mediaComponentId, mediaLanguageId);
  }

  @Override
  public Object getHidden(final Continuation<? super List<Download>> continuation) {
    // Only rows with isHidden 1, in no set order.
    return __getList("SELECT * FROM downloads WHERE isHidden = ?", continuation, true);
  }

  @Override
  public Object setAllHidden(final boolean isHidden, final Continuation<? super Unit> continuation) {
    // No WHERE clause, so every row is set, including queued and finished ones.
    return __update("UPDATE downloads SET isHidden = ?", continuation, isHidden);
  }

  @Override
  public Object setHidden(final String mediaComponentId, final String mediaLanguageId,
      final boolean isHidden, final Continuation<? super Unit> continuation) {
    return __update("UPDATE downloads SET isHidden = ?" + WHERE_PAIR, continuation, isHidden, mediaComponentId, mediaLanguageId);
  }

  @Override
  public Object setStatus(final String mediaComponentId, final String mediaLanguageId,
      final DownloadStatus status, final Continuation<? super Unit> continuation) {
    // Same statement as updateStatus.
    return updateStatus(mediaComponentId, mediaLanguageId, status, continuation);
  }

  @Override
  public LiveData<Integer> getDownloadProgress(final String mediaComponentId,
      final String mediaLanguageId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT progressInPercent FROM downloads" + WHERE_PAIR, 2);
    __bind(_statement, 1, mediaComponentId, mediaLanguageId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloads"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Null when the pair has no row or its progress is NULL.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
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

  // Unfinished: any status but fully downloaded, on a row that is not hidden.
  @Override
  public Object getAllUnfinishedDownloads(final Continuation<? super Download> continuation) {
    // LIMIT 1 makes this return at most one row, or null when every visible row is fully
    // downloaded.
    return __getOne("SELECT * FROM downloads WHERE downloadStatus != ? AND isHidden = ? LIMIT 1", continuation,
        DownloadStatus.STATUS_FULLY_DOWNLOADED, false);
  }

  @Override
  public Object getQueued(final Continuation<? super List<Download>> continuation) {
    // Oldest timestamp first.
    return __getList("SELECT * FROM downloads WHERE downloadStatus = ? AND isHidden = ? ORDER BY timestamp ASC", continuation,
        DownloadStatus.STATUS_QUEUED, false);
  }

  // Rows left downloading, for example when the process died during a download.
  @Override
  public Object getCurrentDownloads(final Continuation<? super List<Download>> continuation) {
    // No ordering is applied.
    return __getList("SELECT * FROM downloads WHERE downloadStatus = ? AND isHidden = ?", continuation,
        DownloadStatus.STATUS_DOWNLOADING, false);
  }

  @Override
  public LiveData<List<Download>> getQueuedLiveData() {
    // Observed form of getQueued, with the same filter and order.
    return __observeList("SELECT * FROM downloads WHERE downloadStatus = ? AND isHidden = ? ORDER BY timestamp ASC",
        DownloadStatus.STATUS_QUEUED, false);
  }

  @Override
  public Object updateProgress(final String mediaComponentId, final String mediaLanguageId,
      final int progress, final DownloadStatus status, final Continuation<? super Unit> continuation) {
    // Progress and status change in one statement, so observers never see one without the other.
    // For example, progress 42 and a downloading status bind 42, that status's integer, the
    // component id and the language id at positions 1 to 4.
    return __update("UPDATE downloads SET progressInPercent = ?, downloadStatus = ?" + WHERE_PAIR, continuation,
        progress, status, mediaComponentId, mediaLanguageId);
  }

  @Override
  public Object updateStatus(final String mediaComponentId, final String mediaLanguageId,
      final DownloadStatus status, final Continuation<? super Unit> continuation) {
    // Leaves progress as it was.
    return __update("UPDATE downloads SET downloadStatus = ?" + WHERE_PAIR, continuation,
        status, mediaComponentId, mediaLanguageId);
  }

  // Every row in status gets status markAs.
  @Override
  public Object markAllAs(final DownloadStatus status, final DownloadStatus markAs,
      final Continuation<? super Unit> continuation) {
    // markAs is bound first because it fills the SET placeholder. Hidden rows are changed too; for
    // example, downloading to paused moves every downloading row.
    return __update("UPDATE downloads SET downloadStatus = ? WHERE downloadStatus = ?", continuation, markAs, status);
  }

  // Queued and running downloads become paused.
  @Override
  public Object markAllPaused(final Continuation<? super Unit> continuation) {
    // Hidden rows in those two statuses are paused too; rows in other statuses stay as they are.
    return __update("UPDATE downloads SET downloadStatus = ? WHERE downloadStatus = ? OR downloadStatus = ?", continuation,
        DownloadStatus.STATUS_PAUSED, DownloadStatus.STATUS_QUEUED, DownloadStatus.STATUS_DOWNLOADING);
  }

  /**
   * The converters are created here and called directly, so nothing has to be registered with
   * the database builder.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Always an empty list.
    return Collections.emptyList();
  }
}
