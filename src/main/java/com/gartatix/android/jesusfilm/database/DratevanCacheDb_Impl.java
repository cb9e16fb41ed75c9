/*
 * Defines the SQLite schema of a local cache database and hands out the DAOs that read and write
 * it. createOpenHelper builds a RoomOpenHelper delegate that creates, drops, opens and checks the
 * tables and the LocalizedMediaLanguage view, then asks the configuration's factory for the
 * platform open helper. createInvalidationTracker tells Room which tables to watch and which
 * tables the view reads. clearAllTables empties the tables in one transaction. Each DAO getter
 * lazily builds one shared DAO bound to this database. Table and column definitions repeat across
 * createAllTables, dropAllTables, onValidateSchema, the tracker and clearAllTables, so a schema
 * change has to edit all of them together, along with the identity hash.
 */
package com.gartatix.android.jesusfilm.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.gartatix.android.jesusfilm.database.countries.CountryDao;
import com.gartatix.android.jesusfilm.database.countries.CountryDao_Impl;
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageDao;
import com.gartatix.android.jesusfilm.database.languages.MediaLanguageDao_Impl;
import com.gartatix.android.jesusfilm.database.languages.ReadingLanguageDao;
import com.gartatix.android.jesusfilm.database.languages.ReadingLanguageDao_Impl;
import com.gartatix.android.jesusfilm.database.media.MediaDao;
import com.gartatix.android.jesusfilm.database.media.MediaDao_Impl;
import com.gartatix.android.jesusfilm.database.terms.TermsDao;
import com.gartatix.android.jesusfilm.database.terms.TermsDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class. Each DAO field below starts null and is set at most once, by the getter
 * of the same DAO. The open helper delegate inside createOpenHelper reads and writes the inherited
 * mCallbacks and mDatabase fields.
 */
@SuppressWarnings("unchecked")
public final class DratevanCacheDb_Impl extends DratevanCacheDb {
  /**
   * volatile lets a thread that skips the synchronized block in a getter still see a fully built
   * DAO that another thread published. The four DAO fields below work the same way.
   */
  private volatile MediaDao _mediaDao;

  private volatile CountryDao _countryDao;

  private volatile ReadingLanguageDao _readingLanguageDao;

  private volatile MediaLanguageDao _mediaLanguageDao;

  private volatile TermsDao _termsDao;

  /**
   * Builds the open helper that every connection of this database goes through. The delegate's
   * methods run from RoomOpenHelper when a file is created, migrated or opened, not from this
   * class.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 19, as in @Database. Opening a file with a different version makes
    // RoomOpenHelper run migrations. If no migration path exists and destructive fallback is
    // enabled in the configuration, it calls dropAllTables and then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19) {
      // Runs only for a new database file, inside the helper's create step. Every table uses IF
      // NOT EXISTS, so running it on a file that already has some of these tables keeps their rows
      // and adds only what is missing.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Columns without NOT NULL, such as componentType, subType and imageUrls, may hold null.
        // The notNull flags in onValidateSchema must agree column by column, or opening fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_data` (`id` TEXT NOT NULL, `componentType` INTEGER, `primaryMediaLanguageId` TEXT NOT NULL, `primaryMediaLanguageName` TEXT, `subType` TEXT, `contentType` INTEGER, `lengthInMilliseconds` INTEGER NOT NULL, `isDownloadable` INTEGER NOT NULL, `languageCount` INTEGER NOT NULL, `containsCount` INTEGER NOT NULL, `approximateDownloadLowFileSizeInBytes` INTEGER NOT NULL, `approximateDownloadHighFileSizeInBytes` INTEGER NOT NULL, `bibleCitations` TEXT NOT NULL, `mediaComponentLinks` TEXT, `imageUrls` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `reading_languages` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `nativeName` TEXT, PRIMARY KEY(`id`))");
        // The composite key allows one metadata row per media id and per language tag. For
        // example, ("m1","en") and ("m1","fr") can both exist, but a second ("m1","en") is
        // rejected. mediaId must name an existing media_data id once foreign keys are switched on
        // in onOpen.
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_metadata` (`mediaId` TEXT NOT NULL, `title` TEXT NOT NULL, `shortDescription` TEXT NOT NULL, `longDescription` TEXT NOT NULL, `studyQuestions` TEXT, `metadataLanguageTag` TEXT NOT NULL, PRIMARY KEY(`mediaId`, `metadataLanguageTag`), FOREIGN KEY(`mediaId`) REFERENCES `media_data`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // SQLite does not index the child column of a foreign key by itself. Without this index,
        // lookups by mediaId and foreign key checks on media_data deletes would scan
        // media_metadata.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_media_metadata_mediaId` ON `media_metadata` (`mediaId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_languages` (`mediaLanguageId` TEXT NOT NULL, `name` TEXT NOT NULL, `nameNative` TEXT NOT NULL, `iso3` TEXT NOT NULL, `bcp47` TEXT NOT NULL, `speakerCount` INTEGER NOT NULL, `audioPreviewUrl` TEXT, `primaryCountryId` TEXT NOT NULL, PRIMARY KEY(`mediaLanguageId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_language_translations` (`languageId` TEXT NOT NULL, `name` TEXT NOT NULL, `metadataLanguageTag` TEXT NOT NULL, PRIMARY KEY(`languageId`, `metadataLanguageTag`))");
        // A pure pairing table. The composite key rejects a duplicate (mediaComponentId,
        // languageId) pair, and no foreign key ties either column to another table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_language_links` (`mediaComponentId` TEXT NOT NULL, `languageId` TEXT NOT NULL, PRIMARY KEY(`mediaComponentId`, `languageId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`countryId` TEXT NOT NULL, `name` TEXT NOT NULL, `continentName` TEXT NOT NULL, `languageHavingMediaCount` INTEGER NOT NULL, `population` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `flagLossyWeb` TEXT, `flagPng8` TEXT, PRIMARY KEY(`countryId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `country_translations` (`countryId` TEXT NOT NULL, `name` TEXT NOT NULL, `languageTag` TEXT NOT NULL, PRIMARY KEY(`countryId`, `languageTag`))");
        // Like spoken_languages below, this is keyed by country and language together, so each
        // language appears at most once per country. languageRank and speakerCount are plain
        // values with no constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `suggested_languages` (`countryId` TEXT NOT NULL, `languageId` TEXT NOT NULL, `languageRank` INTEGER NOT NULL, PRIMARY KEY(`countryId`, `languageId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `spoken_languages` (`countryId` TEXT NOT NULL, `languageId` TEXT NOT NULL, `speakerCount` INTEGER NOT NULL, PRIMARY KEY(`countryId`, `languageId`))");
        // The key (languageTag, label) gives at most one term per label per language.
        db.execSQL("CREATE TABLE IF NOT EXISTS `terms` (`languageTag` TEXT NOT NULL, `label` TEXT NOT NULL, `term` TEXT NOT NULL, PRIMARY KEY(`languageTag`, `label`))");
        // The INNER JOIN yields one row per media language for each of its translation rows. A
        // language with no translation row is left out, and a language with three translations
        // appears three times, differing in metadataLanguageTag. This statement has no IF NOT
        // EXISTS, and its text must stay character for character equal to the ViewInfo string in
        // onValidateSchema, tabs and newlines included.
        db.execSQL("CREATE VIEW `LocalizedMediaLanguage` AS SELECT *\n"
                + "\tFROM media_languages AS a\n"
                + "\tINNER JOIN (SELECT languageId, name as localizedName, metadataLanguageTag\n"
                + "\t\tFROM media_language_translations)\n"
                + "\t\tAS b\n"
                + "\tON a.mediaLanguageId = b.languageId");
        // room_master_table records the schema identity hash. On later opens, RoomOpenHelper
        // compares the stored value with the hash passed to its constructor and refuses to open
        // the file when they differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8fdad8d58804bfbe5ed212785a008570')");
      }

      // Called by RoomOpenHelper for a destructive fallback, before createAllTables runs again.
      // The view is dropped too, because createAllTables creates it without IF NOT EXISTS.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `media_data`");
        db.execSQL("DROP TABLE IF EXISTS `reading_languages`");
        db.execSQL("DROP TABLE IF EXISTS `media_metadata`");
        db.execSQL("DROP TABLE IF EXISTS `media_languages`");
        db.execSQL("DROP TABLE IF EXISTS `media_language_translations`");
        db.execSQL("DROP TABLE IF EXISTS `media_language_links`");
        db.execSQL("DROP TABLE IF EXISTS `countries`");
        db.execSQL("DROP TABLE IF EXISTS `country_translations`");
        db.execSQL("DROP TABLE IF EXISTS `suggested_languages`");
        db.execSQL("DROP TABLE IF EXISTS `spoken_languages`");
        db.execSQL("DROP TABLE IF EXISTS `terms`");
        db.execSQL("DROP VIEW IF EXISTS `LocalizedMediaLanguage`");
        // mCallbacks stays null when the builder was given no callbacks, so each callback loop in
        // this delegate checks for null first. The loop here lets callbacks react after every
        // table has been dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables, so callbacks see the full schema and can
      // seed rows.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // mDatabase is assigned first so that the invalidation tracker and the callbacks below work
      // on this connection.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker's change-tracking state on this connection before any callback can
        // write, so no change goes unrecorded.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Removes full-text-search sync triggers before migrations run, so that migration statements
      // do not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing is undone in onPreMigrate that needs restoring here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Compares the live schema with the one this class expects, one table at a time, and then
      // the view. It returns at the first mismatch, so later tables are not checked once one
      // differs. RoomOpenHelper fails the open when the result is not valid, and the message
      // carries both descriptions.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column holds the name, the type affinity, notNull, the position in the primary key
        // (0 means not part of the key), a default value (null here) and its origin. The map's
        // initial capacity equals the number of columns put into it.
        final HashMap<String, TableInfo.Column> _columnsMediaData = new HashMap<String, TableInfo.Column>(15);
        _columnsMediaData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("componentType", new TableInfo.Column("componentType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("primaryMediaLanguageId", new TableInfo.Column("primaryMediaLanguageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("primaryMediaLanguageName", new TableInfo.Column("primaryMediaLanguageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("subType", new TableInfo.Column("subType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("contentType", new TableInfo.Column("contentType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("lengthInMilliseconds", new TableInfo.Column("lengthInMilliseconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("isDownloadable", new TableInfo.Column("isDownloadable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("languageCount", new TableInfo.Column("languageCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("containsCount", new TableInfo.Column("containsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("approximateDownloadLowFileSizeInBytes", new TableInfo.Column("approximateDownloadLowFileSizeInBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("approximateDownloadHighFileSizeInBytes", new TableInfo.Column("approximateDownloadHighFileSizeInBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("bibleCitations", new TableInfo.Column("bibleCitations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("mediaComponentLinks", new TableInfo.Column("mediaComponentLinks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("imageUrls", new TableInfo.Column("imageUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets state that media_data must have no foreign keys and no indices. An extra
        // index added to the file by hand would also fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaData = new TableInfo("media_data", _columnsMediaData, _foreignKeysMediaData, _indicesMediaData);
        // Reads what the file actually holds for this table, so the equals check compares real
        // columns, keys and indices with the expected ones.
        final TableInfo _existingMediaData = TableInfo.read(db, "media_data");
        if (! _infoMediaData.equals(_existingMediaData)) {
          return new RoomOpenHelper.ValidationResult(false, "media_data(com.gartatix.android.jesusfilm.model.MediaData).\n"
                  + " Expected:\n" + _infoMediaData + "\n"
                  + " Found:\n" + _existingMediaData);
        }
        final HashMap<String, TableInfo.Column> _columnsReadingLanguages = new HashMap<String, TableInfo.Column>(3);
        _columnsReadingLanguages.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadingLanguages.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadingLanguages.put("nativeName", new TableInfo.Column("nativeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadingLanguages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadingLanguages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadingLanguages = new TableInfo("reading_languages", _columnsReadingLanguages, _foreignKeysReadingLanguages, _indicesReadingLanguages);
        final TableInfo _existingReadingLanguages = TableInfo.read(db, "reading_languages");
        if (! _infoReadingLanguages.equals(_existingReadingLanguages)) {
          return new RoomOpenHelper.ValidationResult(false, "reading_languages(com.gartatix.android.jesusfilm.model.ReadingLanguage).\n"
                  + " Expected:\n" + _infoReadingLanguages + "\n"
                  + " Found:\n" + _existingReadingLanguages);
        }
        // Key positions follow the declared PRIMARY KEY order. mediaId is position 1 and
        // metadataLanguageTag is position 2, matching PRIMARY KEY(mediaId, metadataLanguageTag) in
        // createAllTables. Swapping them in either place fails validation.
        final HashMap<String, TableInfo.Column> _columnsMediaMetadata = new HashMap<String, TableInfo.Column>(6);
        _columnsMediaMetadata.put("mediaId", new TableInfo.Column("mediaId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaMetadata.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaMetadata.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaMetadata.put("longDescription", new TableInfo.Column("longDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaMetadata.put("studyQuestions", new TableInfo.Column("studyQuestions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaMetadata.put("metadataLanguageTag", new TableInfo.Column("metadataLanguageTag", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaMetadata = new HashSet<TableInfo.ForeignKey>(1);
        // It must match the FOREIGN KEY clause in createAllTables: parent table, ON DELETE and ON
        // UPDATE actions, and the child and parent column lists in the same order.
        _foreignKeysMediaMetadata.add(new TableInfo.ForeignKey("media_data", "NO ACTION", "NO ACTION", Arrays.asList("mediaId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMediaMetadata = new HashSet<TableInfo.Index>(1);
        // The name, the unique flag (false), the columns and the ASC order must match CREATE INDEX
        // index_media_metadata_mediaId in createAllTables.
        _indicesMediaMetadata.add(new TableInfo.Index("index_media_metadata_mediaId", false, Arrays.asList("mediaId"), Arrays.asList("ASC")));
        final TableInfo _infoMediaMetadata = new TableInfo("media_metadata", _columnsMediaMetadata, _foreignKeysMediaMetadata, _indicesMediaMetadata);
        final TableInfo _existingMediaMetadata = TableInfo.read(db, "media_metadata");
        if (! _infoMediaMetadata.equals(_existingMediaMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "media_metadata(com.gartatix.android.jesusfilm.model.MediaMetadata).\n"
                  + " Expected:\n" + _infoMediaMetadata + "\n"
                  + " Found:\n" + _existingMediaMetadata);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaLanguages = new HashMap<String, TableInfo.Column>(8);
        _columnsMediaLanguages.put("mediaLanguageId", new TableInfo.Column("mediaLanguageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaLanguages.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaLanguages.put("nameNative", new TableInfo.Column("nameNative", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaLanguages.put("iso3", new TableInfo.Column("iso3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaLanguages.put("bcp47", new TableInfo.Column("bcp47", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaLanguages.put("speakerCount", new TableInfo.Column("speakerCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaLanguages.put("audioPreviewUrl", new TableInfo.Column("audioPreviewUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaLanguages.put("primaryCountryId", new TableInfo.Column("primaryCountryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaLanguages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaLanguages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaLanguages = new TableInfo("media_languages", _columnsMediaLanguages, _foreignKeysMediaLanguages, _indicesMediaLanguages);
        final TableInfo _existingMediaLanguages = TableInfo.read(db, "media_languages");
        if (! _infoMediaLanguages.equals(_existingMediaLanguages)) {
          return new RoomOpenHelper.ValidationResult(false, "media_languages(com.gartatix.android.jesusfilm.model.MediaLanguage).\n"
                  + " Expected:\n" + _infoMediaLanguages + "\n"
                  + " Found:\n" + _existingMediaLanguages);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaLanguageTranslations = new HashMap<String, TableInfo.Column>(3);
        _columnsMediaLanguageTranslations.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaLanguageTranslations.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaLanguageTranslations.put("metadataLanguageTag", new TableInfo.Column("metadataLanguageTag", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaLanguageTranslations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaLanguageTranslations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaLanguageTranslations = new TableInfo("media_language_translations", _columnsMediaLanguageTranslations, _foreignKeysMediaLanguageTranslations, _indicesMediaLanguageTranslations);
        final TableInfo _existingMediaLanguageTranslations = TableInfo.read(db, "media_language_translations");
        if (! _infoMediaLanguageTranslations.equals(_existingMediaLanguageTranslations)) {
          return new RoomOpenHelper.ValidationResult(false, "media_language_translations(com.gartatix.android.jesusfilm.model.MediaLanguageTranslation).\n"
                  + " Expected:\n" + _infoMediaLanguageTranslations + "\n"
                  + " Found:\n" + _existingMediaLanguageTranslations);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaLanguageLinks = new HashMap<String, TableInfo.Column>(2);
        _columnsMediaLanguageLinks.put("mediaComponentId", new TableInfo.Column("mediaComponentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaLanguageLinks.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaLanguageLinks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaLanguageLinks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaLanguageLinks = new TableInfo("media_language_links", _columnsMediaLanguageLinks, _foreignKeysMediaLanguageLinks, _indicesMediaLanguageLinks);
        final TableInfo _existingMediaLanguageLinks = TableInfo.read(db, "media_language_links");
        if (! _infoMediaLanguageLinks.equals(_existingMediaLanguageLinks)) {
          return new RoomOpenHelper.ValidationResult(false, "media_language_links(com.gartatix.android.jesusfilm.model.MediaLanguageLink).\n"
                  + " Expected:\n" + _infoMediaLanguageLinks + "\n"
                  + " Found:\n" + _existingMediaLanguageLinks);
        }
        // longitude and latitude use REAL affinity, and both flag columns are nullable. All other
        // columns must be non-null, as in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsCountries = new HashMap<String, TableInfo.Column>(9);
        _columnsCountries.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("continentName", new TableInfo.Column("continentName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("languageHavingMediaCount", new TableInfo.Column("languageHavingMediaCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("population", new TableInfo.Column("population", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("flagLossyWeb", new TableInfo.Column("flagLossyWeb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("flagPng8", new TableInfo.Column("flagPng8", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountries = new TableInfo("countries", _columnsCountries, _foreignKeysCountries, _indicesCountries);
        final TableInfo _existingCountries = TableInfo.read(db, "countries");
        if (! _infoCountries.equals(_existingCountries)) {
          return new RoomOpenHelper.ValidationResult(false, "countries(com.gartatix.android.jesusfilm.model.Country).\n"
                  + " Expected:\n" + _infoCountries + "\n"
                  + " Found:\n" + _existingCountries);
        }
        final HashMap<String, TableInfo.Column> _columnsCountryTranslations = new HashMap<String, TableInfo.Column>(3);
        _columnsCountryTranslations.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryTranslations.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryTranslations.put("languageTag", new TableInfo.Column("languageTag", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountryTranslations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountryTranslations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountryTranslations = new TableInfo("country_translations", _columnsCountryTranslations, _foreignKeysCountryTranslations, _indicesCountryTranslations);
        final TableInfo _existingCountryTranslations = TableInfo.read(db, "country_translations");
        if (! _infoCountryTranslations.equals(_existingCountryTranslations)) {
          return new RoomOpenHelper.ValidationResult(false, "country_translations(com.gartatix.android.jesusfilm.model.CountryTranslation).\n"
                  + " Expected:\n" + _infoCountryTranslations + "\n"
                  + " Found:\n" + _existingCountryTranslations);
        }
        final HashMap<String, TableInfo.Column> _columnsSuggestedLanguages = new HashMap<String, TableInfo.Column>(3);
        _columnsSuggestedLanguages.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuggestedLanguages.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuggestedLanguages.put("languageRank", new TableInfo.Column("languageRank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSuggestedLanguages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSuggestedLanguages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSuggestedLanguages = new TableInfo("suggested_languages", _columnsSuggestedLanguages, _foreignKeysSuggestedLanguages, _indicesSuggestedLanguages);
        final TableInfo _existingSuggestedLanguages = TableInfo.read(db, "suggested_languages");
        if (! _infoSuggestedLanguages.equals(_existingSuggestedLanguages)) {
          return new RoomOpenHelper.ValidationResult(false, "suggested_languages(com.gartatix.android.jesusfilm.model.SuggestedLanguage).\n"
                  + " Expected:\n" + _infoSuggestedLanguages + "\n"
                  + " Found:\n" + _existingSuggestedLanguages);
        }
        final HashMap<String, TableInfo.Column> _columnsSpokenLanguages = new HashMap<String, TableInfo.Column>(3);
        _columnsSpokenLanguages.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpokenLanguages.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpokenLanguages.put("speakerCount", new TableInfo.Column("speakerCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpokenLanguages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpokenLanguages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpokenLanguages = new TableInfo("spoken_languages", _columnsSpokenLanguages, _foreignKeysSpokenLanguages, _indicesSpokenLanguages);
        final TableInfo _existingSpokenLanguages = TableInfo.read(db, "spoken_languages");
        if (! _infoSpokenLanguages.equals(_existingSpokenLanguages)) {
          return new RoomOpenHelper.ValidationResult(false, "spoken_languages(com.gartatix.android.jesusfilm.model.SpokenLanguage).\n"
                  + " Expected:\n" + _infoSpokenLanguages + "\n"
                  + " Found:\n" + _existingSpokenLanguages);
        }
        // The expected table name here is "terms". The key positions (languageTag 1, label 2)
        // follow PRIMARY KEY(languageTag, label).
        final HashMap<String, TableInfo.Column> _columnsTermTranslations = new HashMap<String, TableInfo.Column>(3);
        _columnsTermTranslations.put("languageTag", new TableInfo.Column("languageTag", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTermTranslations.put("label", new TableInfo.Column("label", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTermTranslations.put("term", new TableInfo.Column("term", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTermTranslations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTermTranslations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTermTranslations = new TableInfo("terms", _columnsTermTranslations, _foreignKeysTermTranslations, _indicesTermTranslations);
        final TableInfo _existingTermTranslations = TableInfo.read(db, "terms");
        if (! _infoTermTranslations.equals(_existingTermTranslations)) {
          return new RoomOpenHelper.ValidationResult(false, "terms(com.gartatix.android.jesusfilm.model.TermTranslation).\n"
                  + " Expected:\n" + _infoTermTranslations + "\n"
                  + " Found:\n" + _existingTermTranslations);
        }
        // A view is compared only by name and SQL text, not by its columns. Any whitespace
        // difference from the CREATE VIEW string in createAllTables therefore counts as a
        // mismatch.
        final ViewInfo _infoLocalizedMediaLanguage = new ViewInfo("LocalizedMediaLanguage", "CREATE VIEW `LocalizedMediaLanguage` AS SELECT *\n"
                + "\tFROM media_languages AS a\n"
                + "\tINNER JOIN (SELECT languageId, name as localizedName, metadataLanguageTag\n"
                + "\t\tFROM media_language_translations)\n"
                + "\t\tAS b\n"
                + "\tON a.mediaLanguageId = b.languageId");
        // Reads the stored CREATE VIEW text for this name, so the comparison sees exactly what
        // createAllTables wrote.
        final ViewInfo _existingLocalizedMediaLanguage = ViewInfo.read(db, "LocalizedMediaLanguage");
        if (! _infoLocalizedMediaLanguage.equals(_existingLocalizedMediaLanguage)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalizedMediaLanguage(com.gartatix.android.jesusfilm.model.LocalizedMediaLanguage).\n"
                  + " Expected:\n" + _infoLocalizedMediaLanguage + "\n"
                  + " Found:\n" + _existingLocalizedMediaLanguage);
        }
        // Reached only when every table and the view matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8fdad8d58804bfbe5ed212785a008570", "f98428ce6122b7996f5827e245d6a3a5");
    // The database name comes from the builder configuration. A null name gives an in-memory
    // database that no file backs.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied through the configuration decides which SQLite implementation runs
    // beneath the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Room uses the tracker to tell observers when the listed tables change.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text-search tables exist here, so no shadow table needs mapping.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
    HashSet<String> _set;
    _set = new HashSet<String>(2);
    _set.add("media_languages");
    _set.add("media_language_translations");
    // The view name is the key, written in lower case. When media_languages or
    // media_language_translations changes, observers of LocalizedMediaLanguage are notified.
    _viewTables.put("localizedmedialanguage", _set);
    // Only real tables are listed, and the view is reached through the map above. A new table
    // missing from this list would never trigger observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_data","reading_languages","media_metadata","media_languages","media_language_translations","media_language_links","countries","country_translations","suggested_languages","spoken_languages","terms");
  }

  /**
   * Empties every table but leaves the schema, the view and room_master_table in place.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign key checks to commit. Without this, deleting media_data first would fail
      // while media_metadata rows still reference it. At commit both tables are empty, so the
      // check passes.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `media_data`");
      _db.execSQL("DELETE FROM `reading_languages`");
      _db.execSQL("DELETE FROM `media_metadata`");
      _db.execSQL("DELETE FROM `media_languages`");
      _db.execSQL("DELETE FROM `media_language_translations`");
      _db.execSQL("DELETE FROM `media_language_links`");
      _db.execSQL("DELETE FROM `countries`");
      _db.execSQL("DELETE FROM `country_translations`");
      _db.execSQL("DELETE FROM `suggested_languages`");
      _db.execSQL("DELETE FROM `spoken_languages`");
      _db.execSQL("DELETE FROM `terms`");
      // Marks the transaction as successful. If any DELETE throws first, endTransaction rolls
      // everything back and no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // The cleanup in this finally block runs whether or not the deletes succeeded.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deletions reach the main file. The cursor
      // is closed right away because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. When an outer transaction is still open, the
      // file is not compacted on this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation needs. Room checks
   * these against the converters supplied through the builder.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MediaDao.class, MediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CountryDao.class, CountryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReadingLanguageDao.class, ReadingLanguageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MediaLanguageDao.class, MediaLanguageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TermsDao.class, TermsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are needed, so Room expects none from the builder.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto-migrations exist, so only migrations added through the builder configuration can move
   * an old file to version 19.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation: the first check avoids the lock once the DAO exists, and the
   * second check inside the lock keeps two racing threads from building two instances. Every call
   * returns the same MediaDao. The four getters below follow the same pattern.
   */
  @Override
  public MediaDao mediaDao() {
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      // All five getters lock on this database object, so creating one DAO briefly blocks creation
      // of another.
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }

  @Override
  public CountryDao countryDao() {
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDao_Impl(this);
        }
        return _countryDao;
      }
    }
  }

  @Override
  public ReadingLanguageDao readingLanguageDao() {
    if (_readingLanguageDao != null) {
      return _readingLanguageDao;
    } else {
      synchronized(this) {
        if(_readingLanguageDao == null) {
          _readingLanguageDao = new ReadingLanguageDao_Impl(this);
        }
        return _readingLanguageDao;
      }
    }
  }

  @Override
  public MediaLanguageDao mediaLanguageDao() {
    if (_mediaLanguageDao != null) {
      return _mediaLanguageDao;
    } else {
      synchronized(this) {
        if(_mediaLanguageDao == null) {
          _mediaLanguageDao = new MediaLanguageDao_Impl(this);
        }
        return _mediaLanguageDao;
      }
    }
  }

  @Override
  public TermsDao termsDao() {
    if (_termsDao != null) {
      return _termsDao;
    } else {
      synchronized(this) {
        if(_termsDao == null) {
          _termsDao = new TermsDao_Impl(this);
        }
        return _termsDao;
      }
    }
  }
}
