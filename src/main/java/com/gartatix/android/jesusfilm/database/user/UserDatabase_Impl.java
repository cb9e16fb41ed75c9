/*
 * Creates, checks and opens the SQLite file for four user tables (downloads, favorites, history
 * and subtitle), and hands out one data-access object per table. createOpenHelper wraps a
 * RoomOpenHelper delegate, and Room calls that delegate's create, drop, open, migrate and validate
 * hooks depending on whether the file is new, current or at another version.
 * createInvalidationTracker names the same four tables so observers hear about writes to them.
 * clearAllTables empties every table in one transaction and then compacts the file. Each DAO
 * accessor creates its instance lazily under a lock, so every caller shares one instance per
 * database.
 */
package com.gartatix.android.jesusfilm.database.user;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.gartatix.android.jesusfilm.database.download.DownloadDao;
import com.gartatix.android.jesusfilm.database.download.DownloadDao_Impl;
import com.gartatix.android.jesusfilm.database.favorite.FavoriteDao;
import com.gartatix.android.jesusfilm.database.favorite.FavoriteDao_Impl;
import com.gartatix.android.jesusfilm.database.history.HistoryDao;
import com.gartatix.android.jesusfilm.database.history.HistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for the user's data: downloads, favorites, history and subtitles.
 * As in DratevanCacheDb_Impl, every table is declared in createAllTables, in onValidateSchema and
 * in createInvalidationTracker, and a schema change updates all three, the version and both
 * identity hashes together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDatabase_Impl extends UserDatabase {
  // Each DAO field stays null until its accessor first runs, and volatile lets the unlocked first
  // check see a fully built instance.
  private volatile DownloadDao _downloadDao;

  private volatile FavoriteDao _favoriteDao;

  private volatile HistoryDao _historyDao;

  private volatile SubtitleDao _subtitleDao;

  // Room calls this while setting up the database, and the returned helper routes creation,
  // upgrade, opening and schema checks of the configured file through the delegate below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 7, as in @Database. A file of another version has no migration path, so the
    // destructive fallback set in UserDatabase drops and recreates every table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Runs only on a fresh file or after dropAllTables, and IF NOT EXISTS keeps a repeated run
      // from failing. The first three tables are keyed on the (mediaComponentId, mediaLanguageId)
      // pair, so each holds at most one row per media and language, and subtitle adds
      // subtitleLanguageId as a third key column.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`mediaComponentId` TEXT NOT NULL, `mediaLanguageId` TEXT NOT NULL, `downloadType` TEXT NOT NULL, `downloadStatus` INTEGER NOT NULL, `progressInPercent` INTEGER NOT NULL, `sizeInBytes` INTEGER NOT NULL, `downloadPathAndFilename` TEXT NOT NULL, `externalFilesDirsIndexOfFile` INTEGER NOT NULL, `sessionId` TEXT, `url` TEXT, `timestamp` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, PRIMARY KEY(`mediaComponentId`, `mediaLanguageId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`mediaComponentId` TEXT NOT NULL, `mediaLanguageId` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL, PRIMARY KEY(`mediaComponentId`, `mediaLanguageId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`mediaComponentId` TEXT NOT NULL, `mediaLanguageId` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL, PRIMARY KEY(`mediaComponentId`, `mediaLanguageId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `subtitle` (`media_component_id` TEXT NOT NULL, `languageId` TEXT NOT NULL, `subtitleLanguageId` TEXT NOT NULL, `languageName` TEXT NOT NULL, `languageTag` TEXT NOT NULL, `url` TEXT NOT NULL, `data` BLOB, PRIMARY KEY(`media_component_id`, `languageId`, `subtitleLanguageId`))");
        // The identity hash sits in a single row with fixed id 42, and INSERT OR REPLACE keeps it
        // one row; on open Room compares it with the first hash passed to RoomOpenHelper below, so
        // the two strings must change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '734bbf4d32a8fc66af5a252bef939ec8')");
      }

      // Drops only the four user tables, leaving room_master_table in place; createAllTables then
      // overwrites its row. Callbacks are told afterwards so they can react to the data loss.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `downloads`");
        db.execSQL("DROP TABLE IF EXISTS `favorites`");
        db.execSQL("DROP TABLE IF EXISTS `history`");
        db.execSQL("DROP TABLE IF EXISTS `subtitle`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs once after createAllTables on a new file and only forwards the event to registered
      // callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Storing db comes first because the base class runs its queries through mDatabase, and
      // invalidation tracking is prepared on this connection before any callback gets the open
      // event.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Clears Room's FTS content-sync triggers before a migration runs; this schema declares no
      // FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds the expected shape of each table, reads the actual shape from the file and compares
      // them in the order downloads, favorites, history, subtitle. The first mismatch returns a
      // failed result holding both descriptions, Room refuses to open the database with it, and
      // later tables go unchecked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The Column arguments are name, SQL type, NOT NULL flag, 1-based position in the primary
        // key (0 when not a key column) and default value. Here mediaComponentId is 1 and
        // mediaLanguageId is 2, matching PRIMARY KEY(`mediaComponentId`, `mediaLanguageId`). The
        // map capacity of 12 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsDownloads = new HashMap<String, TableInfo.Column>(12);
        _columnsDownloads.put("mediaComponentId", new TableInfo.Column("mediaComponentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("mediaLanguageId", new TableInfo.Column("mediaLanguageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("downloadType", new TableInfo.Column("downloadType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("progressInPercent", new TableInfo.Column("progressInPercent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("sizeInBytes", new TableInfo.Column("sizeInBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("downloadPathAndFilename", new TableInfo.Column("downloadPathAndFilename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("externalFilesDirsIndexOfFile", new TableInfo.Column("externalFilesDirsIndexOfFile", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sessionId and url are the only nullable columns, matching the two columns declared
        // without NOT NULL in createAllTables.
        _columnsDownloads.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloads.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the table must have no foreign keys and no indices. Adding either to the
        // table means adding it here and in createAllTables, or validation fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloads = new TableInfo("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads);
        final TableInfo _existingDownloads = TableInfo.read(db, "downloads");
        // TableInfo equality compares the table name, the columns, the foreign keys and the
        // indices, so a single differing flag or key position fails the check.
        if (! _infoDownloads.equals(_existingDownloads)) {
          return new RoomOpenHelper.ValidationResult(false, "downloads(com.gartatix.android.jesusfilm.database.download.Download).\n"
                  + " Expected:\n" + _infoDownloads + "\n"
                  + " Found:\n" + _existingDownloads);
        }
        // Favorites and history share one three-column shape with the same two-column key, so each
        // is checked as its own table.
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(3);
        _columnsFavorites.put("mediaComponentId", new TableInfo.Column("mediaComponentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("mediaLanguageId", new TableInfo.Column("mediaLanguageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final TableInfo _existingFavorites = TableInfo.read(db, "favorites");
        if (! _infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites(com.gartatix.android.jesusfilm.database.favorite.Favorite).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsHistory.put("mediaComponentId", new TableInfo.Column("mediaComponentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("mediaLanguageId", new TableInfo.Column("mediaLanguageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final TableInfo _existingHistory = TableInfo.read(db, "history");
        if (! _infoHistory.equals(_existingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "history(com.gartatix.android.jesusfilm.database.history.History).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // The subtitle key spans three columns at positions 1 to 3, and data is its only nullable
        // column.
        final HashMap<String, TableInfo.Column> _columnsSubtitle = new HashMap<String, TableInfo.Column>(7);
        _columnsSubtitle.put("media_component_id", new TableInfo.Column("media_component_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("subtitleLanguageId", new TableInfo.Column("subtitleLanguageId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("languageName", new TableInfo.Column("languageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("languageTag", new TableInfo.Column("languageTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubtitle.put("data", new TableInfo.Column("data", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubtitle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubtitle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubtitle = new TableInfo("subtitle", _columnsSubtitle, _foreignKeysSubtitle, _indicesSubtitle);
        final TableInfo _existingSubtitle = TableInfo.read(db, "subtitle");
        if (! _infoSubtitle.equals(_existingSubtitle)) {
          return new RoomOpenHelper.ValidationResult(false, "subtitle(com.gartatix.android.jesusfilm.model.Subtitle).\n"
                  + " Expected:\n" + _infoSubtitle + "\n"
                  + " Found:\n" + _existingSubtitle);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "734bbf4d32a8fc66af5a252bef939ec8", "07919732ca85f28755f9a93b1665295a");
    // A null configuration.name gives an in-memory database, and the callback is what connects the
    // delegate's hooks to the file's lifecycle.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory decides which SQLite implementation backs the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Both maps are empty because the schema has no FTS shadow tables and no views. Only the four
  // listed tables can be observed, so a new table must also be added here.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloads","favorites","history","subtitle");
  }

  // Empties all four tables but keeps the schema and the stored identity hash.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `downloads`");
      _db.execSQL("DELETE FROM `favorites`");
      _db.execSQL("DELETE FROM `history`");
      _db.execSQL("DELETE FROM `subtitle`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even if a delete throws. The FULL checkpoint moves
      // write-ahead-log content into the main file so VACUUM can reclaim its space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // transaction on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs, so Room can check
  // the converter instances supplied when the database was built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadDao.class, DownloadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubtitleDao.class, SubtitleDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs exist, so the set is empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // With no auto-migrations, a version change relies on migrations supplied when the database was
  // built, or else on the destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Double-checked locking: the fast path returns without a lock once the DAO exists, and the
  // second null check inside synchronized stops two racing threads from each creating an instance.
  @Override
  public DownloadDao downloadDao() {
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(this);
        }
        return _downloadDao;
      }
    }
  }

  // Same lazy pattern as downloadDao, on the same monitor.
  @Override
  public FavoriteDao favoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }

  // Same lazy pattern as downloadDao, on the same monitor.
  @Override
  public HistoryDao historyDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  // Same lazy pattern as downloadDao, on the same monitor.
  @Override
  public SubtitleDao subtitleDao() {
    if (_subtitleDao != null) {
      return _subtitleDao;
    } else {
      synchronized(this) {
        if(_subtitleDao == null) {
          _subtitleDao = new SubtitleDao_Impl(this);
        }
        return _subtitleDao;
      }
    }
  }
}
