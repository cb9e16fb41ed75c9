/*
 * Stores media records, their per-language text, term translations and media-to-language links in
 * SQLite through Room, and rebuilds model objects from query rows. Writes bind entity fields to
 * prepared statements by position, turning enums, lists and image URLs into ints or strings
 * through the converter fields. Reads run SQL, resolve column positions by name, decode the same
 * columns back through the same converter instances, and pair MediaData with MediaMetadata as
 * MediaComponent for joined queries. Blocking methods run on the caller's thread, LiveData methods
 * re-run their query whenever a listed table changes, and Continuation methods hand their query to
 * Room's coroutine executor. insertLinksForComponent and updateMediaData take column values
 * already in stored string form and bypass the converters.
 */
package com.gartatix.android.jesusfilm.database.media;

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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.livedatademo.converters.BibleCitationsConverter;
import com.gartatix.android.jesusfilm.database.converters.ComponentTypeConverter;
import com.gartatix.android.jesusfilm.database.converters.ContentTypeConverter;
import com.gartatix.android.jesusfilm.database.converters.ImageUrlsConverter;
import com.gartatix.android.jesusfilm.database.converters.StringArrayConverter;
import com.gartatix.android.jesusfilm.legacy.datasync.DratevanCacheDatabase;
import com.gartatix.android.jesusfilm.model.ImageUrls;
import com.gartatix.android.jesusfilm.model.MediaComponent;
import com.gartatix.android.jesusfilm.model.MediaData;
import com.gartatix.android.jesusfilm.model.MediaLanguageLink;
import com.gartatix.android.jesusfilm.model.MediaMetadata;
import com.gartatix.android.jesusfilm.model.TermTranslation;
import com.gartatix.android.jesusfilm.network.response.BibleCitations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation over the media_data, media_metadata, terms and
 * media_language_links tables. Each write runs in its own transaction. Each read maps cursor
 * columns by name, so a renamed column fails with an exception at query time rather than giving a
 * silent wrong value.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaDao_Impl implements MediaDao {
  // Database behind every statement in this class; it also provides the transactions the writes
  // use and the invalidation tracker that re-runs the LiveData queries after a change commits.
  private final RoomDatabase __db;

  // Used only by insert(). INSERT OR REPLACE means that on a uniqueness conflict SQLite deletes
  // the existing row and inserts this one, so every column takes the new entity's value, including
  // ones the caller left null.
  private final EntityInsertionAdapter<MediaData> __insertionAdapterOfMediaData;

  // Used only by insertTermTranslations; REPLACE semantics as for media_data, so a conflicting
  // terms row is overwritten in full rather than merged.
  private final EntityInsertionAdapter<TermTranslation> __insertionAdapterOfTermTranslation;

  // Same column list and binding as __insertionAdapterOfMediaData, but with INSERT OR IGNORE so an
  // existing row is left untouched; insertIgnore reads the outcome from the row id this adapter
  // returns.
  private final EntityInsertionAdapter<MediaData> __insertionAdapterOfMediaData_1;

  // Used only by insertIgnoreMetadata; skips a conflicting media_metadata row instead of
  // overwriting it.
  private final EntityInsertionAdapter<MediaMetadata> __insertionAdapterOfMediaMetadata;

  // Used only by updateMetadata; finds the row to change by both mediaId and metadataLanguageTag
  // taken from the entity itself.
  private final EntityDeletionOrUpdateAdapter<MediaMetadata> __updateAdapterOfMediaMetadata;

  // Compiled once and reused by insertLinksForComponent. It issues an UPDATE, so it writes nothing
  // when no media_data row matches the id.
  private final SharedSQLiteStatement __preparedStmtOfInsertLinksForComponent;

  // Reused by deleteAllMetadata; the statement has no parameters, so nothing is bound before each
  // run.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMetadata;

  // Reused by deleteAllMediaData; parameterless like the metadata delete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMediaData;

  // Reused by updateMediaData; nine SET values and the id for the WHERE clause, ten parameters in
  // all.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMediaData;

  // Encodes the component type as the int stored in componentType and decodes it on read. Reads
  // call getInt with no null check, so a NULL componentType reaches intToComponentType as 0.
  private final ComponentTypeConverter __componentTypeConverter = new ComponentTypeConverter();

  // Same role as the component type converter, for contentType; a NULL contentType column is
  // likewise read as 0 before conversion.
  private final ContentTypeConverter __contentTypeConverter = new ContentTypeConverter();

  // Turns the citation list into the text stored in bibleCitations and back. A null result on
  // write binds NULL, and a NULL column on read is handed to stringToBibleCitationsList as null.
  private final BibleCitationsConverter __bibleCitationsConverter = new BibleCitationsConverter();

  // Shared by two columns: mediaComponentLinks in media_data and studyQuestions in media_metadata,
  // so both are stored in the one text form arrayToString produces.
  private final StringArrayConverter __stringArrayConverter = new StringArrayConverter();

  // Encodes ImageUrls for the imageUrls column; updateMediaData bypasses it and stores the
  // caller's string directly, which reads then decode with stringToImageUrls.
  private final ImageUrlsConverter __imageUrlsConverter = new ImageUrlsConverter();

  // Builds all adapters and shared statements against the one database; the SQL each createQuery
  // returns is only compiled when that statement is first acquired.
  public MediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds parameters by position, so index 1 is id through index 15 is imageUrls, in the order
    // of the column list in createQuery.
    this.__insertionAdapterOfMediaData = new EntityInsertionAdapter<MediaData>(__db) {
      @Override
      public String createQuery() {
        // The ? positions here must line up with the numeric indexes in bind below; adding or
        // reordering a column means renumbering every later bind call in this adapter and in the
        // IGNORE adapter.
        return "INSERT OR REPLACE INTO `media_data` (`id`,`componentType`,`primaryMediaLanguageId`,`primaryMediaLanguageName`,`subType`,`contentType`,`lengthInMilliseconds`,`isDownloadable`,`languageCount`,`containsCount`,`approximateDownloadLowFileSizeInBytes`,`approximateDownloadHighFileSizeInBytes`,`bibleCitations`,`mediaComponentLinks`,`imageUrls`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaData value) {
        // Reference-typed fields bind SQL NULL when null; the primitive fields further down are
        // always bound as numbers and can never be stored as NULL by this adapter.
        if (value.getMediaComponentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMediaComponentId());
        }
        // Stored as the converter's int, and read back through intToComponentType, so changing
        // that int mapping would reinterpret rows already on disk.
        stmt.bindLong(2, __componentTypeConverter.componentTypeToInt(value.getComponentType()));
        if (value.getPrimaryMediaLanguageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrimaryMediaLanguageId());
        }
        if (value.getPrimaryMediaLanguageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrimaryMediaLanguageName());
        }
        if (value.getSubType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubType());
        }
        stmt.bindLong(6, __contentTypeConverter.contentTypeToInt(value.getContentType()));
        // Length, counts and byte sizes are Java primitives bound as 64-bit integers; the int
        // counts widen without loss.
        stmt.bindLong(7, value.getLengthInMilliseconds());
        final int _tmp;
        // Booleans are stored as 1 or 0; every read path treats any non-zero value as true, so a
        // stored 2 would also read as downloadable.
        _tmp = value.isDownloadable() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getLanguageCount());
        stmt.bindLong(10, value.getContainsCount());
        stmt.bindLong(11, value.getApproximateDownloadLowFileSizeInBytes());
        stmt.bindLong(12, value.getApproximateDownloadHighFileSizeInBytes());
        // The converter's output decides between NULL and text; for example a null result binds
        // NULL at position 13 and later reads pass that NULL back to stringToBibleCitationsList.
        final String _tmp_1 = __bibleCitationsConverter.bibleCitationsListToString(value.getBibleCitations());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        // The whole links list becomes one text value in position 14; insertLinksForComponent
        // later overwrites this column with a caller-supplied string.
        final String _tmp_2 = __stringArrayConverter.arrayToString(value.getMediaComponentLinks());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        // Position 15, the last parameter; a null encoded value stores NULL rather than an empty
        // string.
        final String _tmp_3 = __imageUrlsConverter.imageUrlsToString(value.getImageUrls());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_3);
        }
      }
    };
    // Adapter for terms rows; all three columns are strings and each binds NULL when its getter
    // returns null.
    this.__insertionAdapterOfTermTranslation = new EntityInsertionAdapter<TermTranslation>(__db) {
      @Override
      public String createQuery() {
        // REPLACE semantics: on a conflict the existing terms row is deleted and this one inserted
        // whole.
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
    // Binding body is identical to the REPLACE adapter; any change to a MediaData column must be
    // made in both bind bodies and in every cursor read below.
    this.__insertionAdapterOfMediaData_1 = new EntityInsertionAdapter<MediaData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips the row without error on a UNIQUE, PRIMARY KEY, NOT NULL or CHECK
        // conflict; foreign key failures are not ignored by this clause.
        return "INSERT OR IGNORE INTO `media_data` (`id`,`componentType`,`primaryMediaLanguageId`,`primaryMediaLanguageName`,`subType`,`contentType`,`lengthInMilliseconds`,`isDownloadable`,`languageCount`,`containsCount`,`approximateDownloadLowFileSizeInBytes`,`approximateDownloadHighFileSizeInBytes`,`bibleCitations`,`mediaComponentLinks`,`imageUrls`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaData value) {
        if (value.getMediaComponentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMediaComponentId());
        }
        // Same position rules as in the REPLACE adapter: 2 is componentType, 6 is contentType, 8
        // is the 1 or 0 flag.
        stmt.bindLong(2, __componentTypeConverter.componentTypeToInt(value.getComponentType()));
        if (value.getPrimaryMediaLanguageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrimaryMediaLanguageId());
        }
        if (value.getPrimaryMediaLanguageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrimaryMediaLanguageName());
        }
        if (value.getSubType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubType());
        }
        stmt.bindLong(6, __contentTypeConverter.contentTypeToInt(value.getContentType()));
        stmt.bindLong(7, value.getLengthInMilliseconds());
        final int _tmp;
        _tmp = value.isDownloadable() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getLanguageCount());
        stmt.bindLong(10, value.getContainsCount());
        stmt.bindLong(11, value.getApproximateDownloadLowFileSizeInBytes());
        stmt.bindLong(12, value.getApproximateDownloadHighFileSizeInBytes());
        final String _tmp_1 = __bibleCitationsConverter.bibleCitationsListToString(value.getBibleCitations());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        final String _tmp_2 = __stringArrayConverter.arrayToString(value.getMediaComponentLinks());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        final String _tmp_3 = __imageUrlsConverter.imageUrlsToString(value.getImageUrls());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_3);
        }
      }
    };
    // Adapter for media_metadata used by insertIgnoreMetadata; six positions in createQuery order.
    this.__insertionAdapterOfMediaMetadata = new EntityInsertionAdapter<MediaMetadata>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE here lets a caller add a language's text once and leave an existing row for
        // that key as it is.
        return "INSERT OR IGNORE INTO `media_metadata` (`mediaId`,`title`,`shortDescription`,`longDescription`,`studyQuestions`,`metadataLanguageTag`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaMetadata value) {
        if (value.getMediaId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMediaId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShortDescription());
        }
        if (value.getLongDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLongDescription());
        }
        // studyQuestions goes through the same string-array converter as mediaComponentLinks, so
        // both share one stored format.
        final String _tmp = __stringArrayConverter.arrayToString(value.getStudyQuestions());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getMetadataLanguageTag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMetadataLanguageTag());
        }
      }
    };
    // Update adapter whose bind fills eight positions: six new values, then the two key values for
    // the WHERE clause.
    this.__updateAdapterOfMediaMetadata = new EntityDeletionOrUpdateAdapter<MediaMetadata>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: a constraint violation undoes this statement and raises an exception,
        // which skips setTransactionSuccessful in updateMetadata and rolls back.
        return "UPDATE OR ABORT `media_metadata` SET `mediaId` = ?,`title` = ?,`shortDescription` = ?,`longDescription` = ?,`studyQuestions` = ?,`metadataLanguageTag` = ? WHERE `mediaId` = ? AND `metadataLanguageTag` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaMetadata value) {
        // Positions 1 to 6 are the new values for the SET list, in the column order of
        // createQuery.
        if (value.getMediaId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMediaId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShortDescription());
        }
        if (value.getLongDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLongDescription());
        }
        final String _tmp = __stringArrayConverter.arrayToString(value.getStudyQuestions());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getMetadataLanguageTag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMetadataLanguageTag());
        }
        // Positions 7 and 8 repeat mediaId and the language tag for the WHERE clause, so the key
        // columns are rewritten to their own values. If either is null, `= NULL` is never true and
        // no row changes, without an error.
        if (value.getMediaId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMediaId());
        }
        if (value.getMetadataLanguageTag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMetadataLanguageTag());
        }
      }
    };
    // Shared statement for insertLinksForComponent; parameter 1 is the stored links text and
    // parameter 2 the id pattern.
    this.__preparedStmtOfInsertLinksForComponent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE in SQLite ignores ASCII letter case and treats % and _ in the bound id as
        // wildcards, so one call can update several rows, or none.
        final String _query = "UPDATE media_data SET mediaComponentLinks = (?) WHERE id LIKE ?";
        return _query;
      }
    };
    // Shared statement for deleteAllMetadata.
    this.__preparedStmtOfDeleteAllMetadata = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every media_metadata row, in every language, is removed.
        final String _query = "DELETE FROM media_metadata";
        return _query;
      }
    };
    // Shared statement for deleteAllMediaData.
    this.__preparedStmtOfDeleteAllMediaData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every media_data row is removed in one statement.
        final String _query = "DELETE FROM media_data";
        return _query;
      }
    };
    // Shared statement for updateMediaData.
    this.__preparedStmtOfUpdateMediaData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes nine columns and leaves componentType, subType, contentType, bibleCitations and
        // mediaComponentLinks as stored. Unlike the LIKE queries, id=? needs an exact,
        // case-sensitive match.
        final String _query = "UPDATE media_data SET primaryMediaLanguageId=?,primaryMediaLanguageName=?,lengthInMilliseconds=?,isDownloadable=?,languageCount=?,containsCount=?,approximateDownloadLowFileSizeInBytes=?,approximateDownloadHighFileSizeInBytes=?,imageUrls=? WHERE id=?";
        return _query;
      }
    };
  }

  // Writes one full MediaData row, replacing any conflicting row as described for its adapter.
  @Override
  public void insert(final MediaData component) {
    // Throws IllegalStateException when this thread carries a suspending Room transaction's
    // context but is not inside that transaction, so a blocking write cannot run outside the
    // transaction its caller expects.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaData.insert(component);
      // Marking success is what lets endTransaction commit; if the insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is closed on every path; when nested inside an outer
      // transaction, only the outermost endTransaction commits.
      __db.endTransaction();
    }
  }

  // Inserts every element with the one reused REPLACE statement inside a single transaction, so a
  // failure part-way rolls back the elements already written from this list. An empty list commits
  // with no change.
  @Override
  public void insertTermTranslations(final List<TermTranslation> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Iterates the list in order; a later element with the same key as an earlier one replaces
      // it, so the last duplicate wins.
      __insertionAdapterOfTermTranslation.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns SQLite's row id for the new row, not the mediaComponentId. When the row is ignored the
  // statement inserts nothing and the result is -1; for example a second call with an id already
  // stored returns -1 and leaves the stored row as it was.
  @Override
  public long insertIgnore(final MediaData component) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Computed before success is marked; the return inside try still runs the finally block, so
      // the transaction ends after the value is fixed.
      long _result = __insertionAdapterOfMediaData_1.insertAndReturnId(component);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same contract as insertIgnore for media_metadata: new row id on insert, -1 when the row for
  // that key is kept.
  @Override
  public long insertIgnoreMetadata(final MediaMetadata component) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMediaMetadata.insertAndReturnId(component);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Changes the row whose mediaId and language tag equal the entity's own values. When no such row
  // exists nothing changes, and the affected-row count from handle is not returned, so callers
  // cannot tell the two cases apart.
  @Override
  public void updateMetadata(final MediaMetadata component) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and executes once; an exception from the ABORT clause propagates
      // and skips the success mark below.
      __updateAdapterOfMediaMetadata.handle(component);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default insertOrUpdate body inside one transaction, passing this
  // instance, so DAO methods that body calls run as nested transactions and commit only when this
  // outer one marks success. It does not call assertNotSuspendingTransaction itself.
  @Override
  public void insertOrUpdate(final MediaData component) {
    __db.beginTransaction();
    try {
      // If anything in the default body throws, control jumps to finally without marking success
      // and every write it made in this transaction is rolled back.
      MediaDao.DefaultImpls.insertOrUpdate(this, component);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same wrapping for metadata: the default insertOrUpdateMetadata body and its nested DAO calls
  // commit or roll back together.
  @Override
  public void insertOrUpdateMetadata(final MediaMetadata component) {
    __db.beginTransaction();
    try {
      MediaDao.DefaultImpls.insertOrUpdateMetadata(this, component);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored mediaComponentLinks text of rows whose id matches the LIKE pattern.
  // Reads decode this column with stringToArray, so links should be in the form arrayToString
  // produces; a null links value stores NULL.
  @Override
  public void insertLinksForComponent(final String links, final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one if another caller is holding
    // it; release in finally gives it back for reuse, after execution so another caller cannot
    // rebind it mid-run.
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertLinksForComponent.acquire();
    // Parameters are bound before the transaction starts; binding only sets values and does not
    // touch the database.
    int _argIndex = 1;
    if (links == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, links);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which is not passed on; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertLinksForComponent.release(_stmt);
    }
  }

  // Removes every language's text for every media row in one statement; LiveData queries that
  // observe media_metadata re-run after this commits.
  @Override
  public void deleteAllMetadata() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMetadata.acquire();
    __db.beginTransaction();
    try {
      // Executed inside its own transaction, so the delete is all-or-nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMetadata.release(_stmt);
    }
  }

  // Same as deleteAllMetadata, for media_data. With foreign keys on, it fails while media_metadata
  // still holds rows that reference media_data.
  @Override
  public void deleteAllMediaData() {
    // Same guard as the other blocking writes: refuses to run on a thread that carries a
    // suspending transaction's context but is outside that transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMediaData.acquire();
    __db.beginTransaction();
    try {
      // After commit the invalidation tracker re-runs every LiveData query here that lists
      // media_data, including the joined ones.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMediaData.release(_stmt);
    }
  }

  // Updates the mutable fields of one media_data row found by exact id; a null id, or an id with
  // no row, changes nothing. The stored componentType, subType, contentType, bibleCitations and
  // mediaComponentLinks are kept.
  @Override
  public void updateMediaData(final String mediaComponentId, final String primaryMediaLanguageId,
      final String primaryMediaLanguageName, final long lengthInMilliseconds,
      final boolean isDownloadable, final int languageCount, final int containsCount,
      final long approximateDownloadLowFileSizeInBytes, final long approximateDownloadHighFileSizeInBytes,
      final String imageUrlsJson) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMediaData.acquire();
    // Indexes follow the SET list in the SQL: 1 primaryMediaLanguageId through 9 imageUrls, then
    // 10 the id in WHERE.
    int _argIndex = 1;
    if (primaryMediaLanguageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, primaryMediaLanguageId);
    }
    _argIndex = 2;
    if (primaryMediaLanguageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, primaryMediaLanguageName);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, lengthInMilliseconds);
    _argIndex = 4;
    final int _tmp;
    // Stored as 1 for true and 0 for false, matching how the insert adapters store the same
    // column.
    _tmp = isDownloadable ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 5;
    // The int counts are widened to long for binding; reads take them back with getInt.
    _stmt.bindLong(_argIndex, languageCount);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, containsCount);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, approximateDownloadLowFileSizeInBytes);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, approximateDownloadHighFileSizeInBytes);
    _argIndex = 9;
    // Stored exactly as given; later reads pass this text to stringToImageUrls, so it should be in
    // the form imageUrlsToString writes.
    if (imageUrlsJson == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageUrlsJson);
    }
    _argIndex = 10;
    // Bound last because id is the tenth placeholder; `id = NULL` never matches, so a null id
    // updates no row.
    if (mediaComponentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mediaComponentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMediaData.release(_stmt);
    }
  }

  // Blocking read of every component that has text in the given language. The INNER JOIN drops
  // media_data rows lacking a media_metadata row in that language and metadata rows with no
  // matching media_data row.
  @Override
  public List<MediaComponent> getAllComponents(final String metadataLanguage) {
    // The two tables share no column name, so a.*, b.* gives unique names and the by-name lookups
    // below are unambiguous; a column name added to both tables would make those lookups
    // ambiguous.
    final String _sql = "SELECT a.*, b.* from media_data AS a INNER JOIN media_metadata as b ON a.id=b.mediaId WHERE b.metadataLanguageTag=?";
    // Takes a pooled query object with one argument slot; the finally block returns it to the
    // pool, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null language binds NULL, and `= NULL` is never true, so the result is then an empty list.
    if (metadataLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguage);
    }
    __db.assertNotSuspendingTransaction();
    // Room rejects this call on the main thread unless the database was built to allow main-thread
    // queries; the cursor is read directly, not copied first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column position is resolved once, before the loop, and a missing name throws before
      // any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfComponentType = CursorUtil.getColumnIndexOrThrow(_cursor, "componentType");
      final int _cursorIndexOfPrimaryMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageId");
      final int _cursorIndexOfPrimaryMediaLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageName");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfLengthInMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthInMilliseconds");
      final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadable");
      final int _cursorIndexOfLanguageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCount");
      final int _cursorIndexOfContainsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "containsCount");
      final int _cursorIndexOfApproximateDownloadLowFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadLowFileSizeInBytes");
      final int _cursorIndexOfApproximateDownloadHighFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadHighFileSizeInBytes");
      final int _cursorIndexOfBibleCitations = CursorUtil.getColumnIndexOrThrow(_cursor, "bibleCitations");
      final int _cursorIndexOfMediaComponentLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentLinks");
      final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
      final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescription");
      final int _cursorIndexOfStudyQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "studyQuestions");
      final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
      // getCount makes the cursor count all rows before iteration; the number only sizes the list.
      final List<MediaComponent> _result = new ArrayList<MediaComponent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaData _tmpMediaData;
        // MediaData is built only if at least one of its fifteen columns is non-null. Because
        // a.id=b.mediaId is never true when either side is NULL, every joined row has a non-null
        // id and this branch always builds the object.
        if (!((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfComponentType) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfLengthInMilliseconds) && _cursor.isNull(_cursorIndexOfIsDownloadable) && _cursor.isNull(_cursorIndexOfLanguageCount) && _cursor.isNull(_cursorIndexOfContainsCount) && _cursor.isNull(_cursorIndexOfApproximateDownloadLowFileSizeInBytes) && _cursor.isNull(_cursorIndexOfApproximateDownloadHighFileSizeInBytes) && _cursor.isNull(_cursorIndexOfBibleCitations) && _cursor.isNull(_cursorIndexOfMediaComponentLinks) && _cursor.isNull(_cursorIndexOfImageUrls)))) {
          final String _tmpMediaComponentId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpMediaComponentId = null;
          } else {
            _tmpMediaComponentId = _cursor.getString(_cursorIndexOfId);
          }
          final int _tmp;
          // No null check: a NULL componentType reads as 0 and is then decoded by the converter.
          _tmp = _cursor.getInt(_cursorIndexOfComponentType);
          final DratevanCacheDatabase.MediaComponents.ComponentType _tmpComponentType;
          _tmpComponentType = __componentTypeConverter.intToComponentType(_tmp);
          final String _tmpPrimaryMediaLanguageId;
          if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId)) {
            _tmpPrimaryMediaLanguageId = null;
          } else {
            _tmpPrimaryMediaLanguageId = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageId);
          }
          final String _tmpPrimaryMediaLanguageName;
          if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName)) {
            _tmpPrimaryMediaLanguageName = null;
          } else {
            _tmpPrimaryMediaLanguageName = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageName);
          }
          final String _tmpSubType;
          if (_cursor.isNull(_cursorIndexOfSubType)) {
            _tmpSubType = null;
          } else {
            _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
          }
          final int _tmp_1;
          // contentType follows the same int-then-convert path as componentType.
          _tmp_1 = _cursor.getInt(_cursorIndexOfContentType);
          final DratevanCacheDatabase.MediaComponents.ContentType _tmpContentType;
          _tmpContentType = __contentTypeConverter.intToContentType(_tmp_1);
          final long _tmpLengthInMilliseconds;
          _tmpLengthInMilliseconds = _cursor.getLong(_cursorIndexOfLengthInMilliseconds);
          final boolean _tmpIsDownloadable;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
          // Any non-zero stored value becomes true.
          _tmpIsDownloadable = _tmp_2 != 0;
          final int _tmpLanguageCount;
          _tmpLanguageCount = _cursor.getInt(_cursorIndexOfLanguageCount);
          final int _tmpContainsCount;
          _tmpContainsCount = _cursor.getInt(_cursorIndexOfContainsCount);
          final long _tmpApproximateDownloadLowFileSizeInBytes;
          _tmpApproximateDownloadLowFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadLowFileSizeInBytes);
          final long _tmpApproximateDownloadHighFileSizeInBytes;
          _tmpApproximateDownloadHighFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadHighFileSizeInBytes);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfBibleCitations)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfBibleCitations);
          }
          final List<BibleCitations> _tmpBibleCitations;
          // The converter receives null when the column is NULL and decides what list, if any, to
          // produce.
          _tmpBibleCitations = __bibleCitationsConverter.stringToBibleCitationsList(_tmp_3);
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfMediaComponentLinks)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfMediaComponentLinks);
          }
          final List<String> _tmpMediaComponentLinks;
          // mediaComponentLinks is decoded with the same converter that studyQuestions uses below.
          _tmpMediaComponentLinks = __stringArrayConverter.stringToArray(_tmp_4);
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfImageUrls)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfImageUrls);
          }
          final ImageUrls _tmpImageUrls;
          _tmpImageUrls = __imageUrlsConverter.stringToImageUrls(_tmp_5);
          // Argument order matches the column order of the insert adapters: id first, imageUrls
          // last.
          _tmpMediaData = new MediaData(_tmpMediaComponentId,_tmpComponentType,_tmpPrimaryMediaLanguageId,_tmpPrimaryMediaLanguageName,_tmpSubType,_tmpContentType,_tmpLengthInMilliseconds,_tmpIsDownloadable,_tmpLanguageCount,_tmpContainsCount,_tmpApproximateDownloadLowFileSizeInBytes,_tmpApproximateDownloadHighFileSizeInBytes,_tmpBibleCitations,_tmpMediaComponentLinks,_tmpImageUrls);
        }  else  {
          _tmpMediaData = null;
        }
        final MediaMetadata _tmpMediaMetadata;
        // Same all-null test for the metadata half; mediaId equals the non-null joined id, so this
        // half is also always built here.
        if (!((_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfShortDescription) && _cursor.isNull(_cursorIndexOfLongDescription) && _cursor.isNull(_cursorIndexOfStudyQuestions) && _cursor.isNull(_cursorIndexOfMetadataLanguageTag)))) {
          final String _tmpMediaId;
          if (_cursor.isNull(_cursorIndexOfMediaId)) {
            _tmpMediaId = null;
          } else {
            _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
          }
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final String _tmpShortDescription;
          if (_cursor.isNull(_cursorIndexOfShortDescription)) {
            _tmpShortDescription = null;
          } else {
            _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
          }
          final String _tmpLongDescription;
          if (_cursor.isNull(_cursorIndexOfLongDescription)) {
            _tmpLongDescription = null;
          } else {
            _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
          }
          final String _tmp_6;
          if (_cursor.isNull(_cursorIndexOfStudyQuestions)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getString(_cursorIndexOfStudyQuestions);
          }
          final List<String> _tmpStudyQuestions;
          // Study questions decode with stringToArray, the same format as mediaComponentLinks.
          _tmpStudyQuestions = __stringArrayConverter.stringToArray(_tmp_6);
          final String _tmpMetadataLanguageTag;
          if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
            _tmpMetadataLanguageTag = null;
          } else {
            _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
          }
          _tmpMediaMetadata = new MediaMetadata(_tmpMediaId,_tmpTitle,_tmpShortDescription,_tmpLongDescription,_tmpStudyQuestions,_tmpMetadataLanguageTag);
        }  else  {
          _tmpMediaMetadata = null;
        }
        // One MediaComponent per joined row; a media row with text in the requested language
        // appears once per matching metadata row.
        final MediaComponent _item = new MediaComponent(_tmpMediaData,_tmpMediaMetadata);
        _result.add(_item);
      }
      // Never null: no matching rows gives an empty list.
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking read of media_data rows whose containsCount is above zero; rows with 0 or a negative
  // count are left out, and no metadata is joined.
  @Override
  public List<MediaData> getAllContainers() {
    final String _sql = "SELECT * from media_data WHERE containsCount>0";
    // Zero argument slots, since the filter is a literal in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Guard against use from a thread outside an active suspending transaction; reads check this
    // too.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfComponentType = CursorUtil.getColumnIndexOrThrow(_cursor, "componentType");
      final int _cursorIndexOfPrimaryMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageId");
      final int _cursorIndexOfPrimaryMediaLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageName");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfLengthInMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthInMilliseconds");
      final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadable");
      final int _cursorIndexOfLanguageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCount");
      final int _cursorIndexOfContainsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "containsCount");
      final int _cursorIndexOfApproximateDownloadLowFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadLowFileSizeInBytes");
      final int _cursorIndexOfApproximateDownloadHighFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadHighFileSizeInBytes");
      final int _cursorIndexOfBibleCitations = CursorUtil.getColumnIndexOrThrow(_cursor, "bibleCitations");
      final int _cursorIndexOfMediaComponentLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentLinks");
      final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
      // List sized from the row count; an empty table gives an empty list.
      final List<MediaData> _result = new ArrayList<MediaData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaData _item;
        final String _tmpMediaComponentId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpMediaComponentId = null;
        } else {
          _tmpMediaComponentId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmp;
        // Read without a null check, so NULL becomes 0 before conversion, as in the joined reads.
        _tmp = _cursor.getInt(_cursorIndexOfComponentType);
        final DratevanCacheDatabase.MediaComponents.ComponentType _tmpComponentType;
        _tmpComponentType = __componentTypeConverter.intToComponentType(_tmp);
        final String _tmpPrimaryMediaLanguageId;
        if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId)) {
          _tmpPrimaryMediaLanguageId = null;
        } else {
          _tmpPrimaryMediaLanguageId = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageId);
        }
        final String _tmpPrimaryMediaLanguageName;
        if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName)) {
          _tmpPrimaryMediaLanguageName = null;
        } else {
          _tmpPrimaryMediaLanguageName = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageName);
        }
        final String _tmpSubType;
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _tmpSubType = null;
        } else {
          _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfContentType);
        final DratevanCacheDatabase.MediaComponents.ContentType _tmpContentType;
        _tmpContentType = __contentTypeConverter.intToContentType(_tmp_1);
        final long _tmpLengthInMilliseconds;
        _tmpLengthInMilliseconds = _cursor.getLong(_cursorIndexOfLengthInMilliseconds);
        final boolean _tmpIsDownloadable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
        // Non-zero means downloadable.
        _tmpIsDownloadable = _tmp_2 != 0;
        final int _tmpLanguageCount;
        _tmpLanguageCount = _cursor.getInt(_cursorIndexOfLanguageCount);
        final int _tmpContainsCount;
        _tmpContainsCount = _cursor.getInt(_cursorIndexOfContainsCount);
        final long _tmpApproximateDownloadLowFileSizeInBytes;
        _tmpApproximateDownloadLowFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadLowFileSizeInBytes);
        final long _tmpApproximateDownloadHighFileSizeInBytes;
        _tmpApproximateDownloadHighFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadHighFileSizeInBytes);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBibleCitations)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfBibleCitations);
        }
        final List<BibleCitations> _tmpBibleCitations;
        _tmpBibleCitations = __bibleCitationsConverter.stringToBibleCitationsList(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfMediaComponentLinks)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfMediaComponentLinks);
        }
        final List<String> _tmpMediaComponentLinks;
        // Links decoded with the shared string-array converter.
        _tmpMediaComponentLinks = __stringArrayConverter.stringToArray(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfImageUrls)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfImageUrls);
        }
        final ImageUrls _tmpImageUrls;
        _tmpImageUrls = __imageUrlsConverter.stringToImageUrls(_tmp_5);
        // Unlike the joined reads there is no all-null test: every cursor row becomes a MediaData.
        _item = new MediaData(_tmpMediaComponentId,_tmpComponentType,_tmpPrimaryMediaLanguageId,_tmpPrimaryMediaLanguageName,_tmpSubType,_tmpContentType,_tmpLengthInMilliseconds,_tmpIsDownloadable,_tmpLanguageCount,_tmpContainsCount,_tmpApproximateDownloadLowFileSizeInBytes,_tmpApproximateDownloadHighFileSizeInBytes,_tmpBibleCitations,_tmpMediaComponentLinks,_tmpImageUrls);
        _result.add(_item);
      }
      // Rows come back in the order SQLite returns them; the SQL has no ORDER BY.
      return _result;
    } finally {
      // Cursor closed, then the pooled query object returned; nothing from this call is reused.
      _cursor.close();
      _statement.release();
    }
  }

  // Same joined query as getAllComponents, but as LiveData that re-runs while observed. The
  // language is bound once here, so every re-run uses the value given at call time.
  @Override
  public LiveData<List<MediaComponent>> searchComponents(final String metadataLanguage) {
    final String _sql = "SELECT a.*, b.* from media_data AS a INNER JOIN media_metadata as b ON a.id=b.mediaId WHERE b.metadataLanguageTag=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (metadataLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguage);
    }
    // The table list decides which commits trigger a re-run; a change to either media_data or
    // media_metadata re-queries. The false argument runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_data","media_metadata"}, false, new Callable<List<MediaComponent>>() {
      @Override
      public List<MediaComponent> call() throws Exception {
        // Runs on Room's background query executor each time the LiveData becomes active and after
        // each relevant invalidation, reusing the one bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfComponentType = CursorUtil.getColumnIndexOrThrow(_cursor, "componentType");
          final int _cursorIndexOfPrimaryMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageId");
          final int _cursorIndexOfPrimaryMediaLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageName");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfLengthInMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthInMilliseconds");
          final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadable");
          final int _cursorIndexOfLanguageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCount");
          final int _cursorIndexOfContainsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "containsCount");
          final int _cursorIndexOfApproximateDownloadLowFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadLowFileSizeInBytes");
          final int _cursorIndexOfApproximateDownloadHighFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadHighFileSizeInBytes");
          final int _cursorIndexOfBibleCitations = CursorUtil.getColumnIndexOrThrow(_cursor, "bibleCitations");
          final int _cursorIndexOfMediaComponentLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentLinks");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
          final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescription");
          final int _cursorIndexOfStudyQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "studyQuestions");
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          // Sized from the cursor's count; each re-run builds a fresh list, so earlier emissions
          // are not modified.
          final List<MediaComponent> _result = new ArrayList<MediaComponent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MediaData _tmpMediaData;
            // Same fifteen-column null test as getAllComponents; the join guarantees a non-null
            // id, so a MediaData is always built.
            if (!((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfComponentType) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfLengthInMilliseconds) && _cursor.isNull(_cursorIndexOfIsDownloadable) && _cursor.isNull(_cursorIndexOfLanguageCount) && _cursor.isNull(_cursorIndexOfContainsCount) && _cursor.isNull(_cursorIndexOfApproximateDownloadLowFileSizeInBytes) && _cursor.isNull(_cursorIndexOfApproximateDownloadHighFileSizeInBytes) && _cursor.isNull(_cursorIndexOfBibleCitations) && _cursor.isNull(_cursorIndexOfMediaComponentLinks) && _cursor.isNull(_cursorIndexOfImageUrls)))) {
              final String _tmpMediaComponentId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpMediaComponentId = null;
              } else {
                _tmpMediaComponentId = _cursor.getString(_cursorIndexOfId);
              }
              final int _tmp;
              // NULL componentType reads as 0 here too.
              _tmp = _cursor.getInt(_cursorIndexOfComponentType);
              final DratevanCacheDatabase.MediaComponents.ComponentType _tmpComponentType;
              _tmpComponentType = __componentTypeConverter.intToComponentType(_tmp);
              final String _tmpPrimaryMediaLanguageId;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId)) {
                _tmpPrimaryMediaLanguageId = null;
              } else {
                _tmpPrimaryMediaLanguageId = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageId);
              }
              final String _tmpPrimaryMediaLanguageName;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName)) {
                _tmpPrimaryMediaLanguageName = null;
              } else {
                _tmpPrimaryMediaLanguageName = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageName);
              }
              final String _tmpSubType;
              if (_cursor.isNull(_cursorIndexOfSubType)) {
                _tmpSubType = null;
              } else {
                _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfContentType);
              final DratevanCacheDatabase.MediaComponents.ContentType _tmpContentType;
              _tmpContentType = __contentTypeConverter.intToContentType(_tmp_1);
              final long _tmpLengthInMilliseconds;
              _tmpLengthInMilliseconds = _cursor.getLong(_cursorIndexOfLengthInMilliseconds);
              final boolean _tmpIsDownloadable;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
              // Any non-zero value reads as true.
              _tmpIsDownloadable = _tmp_2 != 0;
              final int _tmpLanguageCount;
              _tmpLanguageCount = _cursor.getInt(_cursorIndexOfLanguageCount);
              final int _tmpContainsCount;
              _tmpContainsCount = _cursor.getInt(_cursorIndexOfContainsCount);
              final long _tmpApproximateDownloadLowFileSizeInBytes;
              _tmpApproximateDownloadLowFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadLowFileSizeInBytes);
              final long _tmpApproximateDownloadHighFileSizeInBytes;
              _tmpApproximateDownloadHighFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadHighFileSizeInBytes);
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfBibleCitations)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfBibleCitations);
              }
              final List<BibleCitations> _tmpBibleCitations;
              _tmpBibleCitations = __bibleCitationsConverter.stringToBibleCitationsList(_tmp_3);
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfMediaComponentLinks)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfMediaComponentLinks);
              }
              final List<String> _tmpMediaComponentLinks;
              _tmpMediaComponentLinks = __stringArrayConverter.stringToArray(_tmp_4);
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfImageUrls)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfImageUrls);
              }
              final ImageUrls _tmpImageUrls;
              _tmpImageUrls = __imageUrlsConverter.stringToImageUrls(_tmp_5);
              _tmpMediaData = new MediaData(_tmpMediaComponentId,_tmpComponentType,_tmpPrimaryMediaLanguageId,_tmpPrimaryMediaLanguageName,_tmpSubType,_tmpContentType,_tmpLengthInMilliseconds,_tmpIsDownloadable,_tmpLanguageCount,_tmpContainsCount,_tmpApproximateDownloadLowFileSizeInBytes,_tmpApproximateDownloadHighFileSizeInBytes,_tmpBibleCitations,_tmpMediaComponentLinks,_tmpImageUrls);
            }  else  {
              _tmpMediaData = null;
            }
            final MediaMetadata _tmpMediaMetadata;
            // Metadata half uses the same six-column null test as the blocking version.
            if (!((_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfShortDescription) && _cursor.isNull(_cursorIndexOfLongDescription) && _cursor.isNull(_cursorIndexOfStudyQuestions) && _cursor.isNull(_cursorIndexOfMetadataLanguageTag)))) {
              final String _tmpMediaId;
              if (_cursor.isNull(_cursorIndexOfMediaId)) {
                _tmpMediaId = null;
              } else {
                _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpShortDescription;
              if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                _tmpShortDescription = null;
              } else {
                _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
              }
              final String _tmpLongDescription;
              if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                _tmpLongDescription = null;
              } else {
                _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
              }
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfStudyQuestions)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfStudyQuestions);
              }
              final List<String> _tmpStudyQuestions;
              _tmpStudyQuestions = __stringArrayConverter.stringToArray(_tmp_6);
              final String _tmpMetadataLanguageTag;
              if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
                _tmpMetadataLanguageTag = null;
              } else {
                _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
              }
              _tmpMediaMetadata = new MediaMetadata(_tmpMediaId,_tmpTitle,_tmpShortDescription,_tmpLongDescription,_tmpStudyQuestions,_tmpMetadataLanguageTag);
            }  else  {
              _tmpMediaMetadata = null;
            }
            // Pairs the two halves from the same row.
            final MediaComponent _item = new MediaComponent(_tmpMediaData,_tmpMediaMetadata);
            _result.add(_item);
          }
          // An empty list, not null, when no component has text in the language.
          return _result;
        } finally {
          // Only the cursor is closed; the statement stays bound because later invalidations run
          // this callable again.
          _cursor.close();
        }
      }

      // Releases the pooled statement when the callable object is garbage-collected, since call
      // may run any number of times and so cannot release it itself.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspending lookup of one component in one language, by exact id. Returns null when the media
  // row is missing or has no text in that language, even if the other table has a row.
  @Override
  public Object getMediaComponent(final String mediaComponentId, final String metadataLanguage,
      final Continuation<? super MediaComponent> continuation) {
    // Exact equality on both id and language; unlike the LIKE queries there are no wildcards and
    // letter case must match.
    final String _sql = "SELECT a.*, b.* from media_data AS a INNER JOIN media_metadata AS b ON a.id=b.mediaId WHERE a.id=? AND b.metadataLanguageTag=?";
    // Two argument slots: 1 is the id, 2 is the language tag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    _argIndex = 2;
    if (metadataLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguage);
    }
    // Signal passed to CoroutinesRoom.execute along with the callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // CoroutinesRoom.execute runs the callable off the caller's thread and resumes the
    // continuation with its result; the returned Object is either that result or the suspension
    // marker.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MediaComponent>() {
      @Override
      public MediaComponent call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfComponentType = CursorUtil.getColumnIndexOrThrow(_cursor, "componentType");
          final int _cursorIndexOfPrimaryMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageId");
          final int _cursorIndexOfPrimaryMediaLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageName");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfLengthInMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthInMilliseconds");
          final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadable");
          final int _cursorIndexOfLanguageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCount");
          final int _cursorIndexOfContainsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "containsCount");
          final int _cursorIndexOfApproximateDownloadLowFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadLowFileSizeInBytes");
          final int _cursorIndexOfApproximateDownloadHighFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadHighFileSizeInBytes");
          final int _cursorIndexOfBibleCitations = CursorUtil.getColumnIndexOrThrow(_cursor, "bibleCitations");
          final int _cursorIndexOfMediaComponentLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentLinks");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
          final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescription");
          final int _cursorIndexOfStudyQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "studyQuestions");
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          final MediaComponent _result;
          // Only the first row is used; if several rows match, which one comes first is not fixed
          // by the SQL.
          if (_cursor.moveToFirst()) {
            final MediaData _tmpMediaData;
            // With the join on a.id=b.mediaId, id is never NULL here, so the MediaData half is
            // always built when a row exists.
            if (!((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfComponentType) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfLengthInMilliseconds) && _cursor.isNull(_cursorIndexOfIsDownloadable) && _cursor.isNull(_cursorIndexOfLanguageCount) && _cursor.isNull(_cursorIndexOfContainsCount) && _cursor.isNull(_cursorIndexOfApproximateDownloadLowFileSizeInBytes) && _cursor.isNull(_cursorIndexOfApproximateDownloadHighFileSizeInBytes) && _cursor.isNull(_cursorIndexOfBibleCitations) && _cursor.isNull(_cursorIndexOfMediaComponentLinks) && _cursor.isNull(_cursorIndexOfImageUrls)))) {
              final String _tmpMediaComponentId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpMediaComponentId = null;
              } else {
                _tmpMediaComponentId = _cursor.getString(_cursorIndexOfId);
              }
              final int _tmp;
              // No null check before getInt, as in the other media_data reads.
              _tmp = _cursor.getInt(_cursorIndexOfComponentType);
              final DratevanCacheDatabase.MediaComponents.ComponentType _tmpComponentType;
              _tmpComponentType = __componentTypeConverter.intToComponentType(_tmp);
              final String _tmpPrimaryMediaLanguageId;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId)) {
                _tmpPrimaryMediaLanguageId = null;
              } else {
                _tmpPrimaryMediaLanguageId = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageId);
              }
              final String _tmpPrimaryMediaLanguageName;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName)) {
                _tmpPrimaryMediaLanguageName = null;
              } else {
                _tmpPrimaryMediaLanguageName = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageName);
              }
              final String _tmpSubType;
              if (_cursor.isNull(_cursorIndexOfSubType)) {
                _tmpSubType = null;
              } else {
                _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfContentType);
              final DratevanCacheDatabase.MediaComponents.ContentType _tmpContentType;
              _tmpContentType = __contentTypeConverter.intToContentType(_tmp_1);
              final long _tmpLengthInMilliseconds;
              _tmpLengthInMilliseconds = _cursor.getLong(_cursorIndexOfLengthInMilliseconds);
              final boolean _tmpIsDownloadable;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
              // 1 or any other non-zero value means downloadable.
              _tmpIsDownloadable = _tmp_2 != 0;
              final int _tmpLanguageCount;
              _tmpLanguageCount = _cursor.getInt(_cursorIndexOfLanguageCount);
              final int _tmpContainsCount;
              _tmpContainsCount = _cursor.getInt(_cursorIndexOfContainsCount);
              final long _tmpApproximateDownloadLowFileSizeInBytes;
              _tmpApproximateDownloadLowFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadLowFileSizeInBytes);
              final long _tmpApproximateDownloadHighFileSizeInBytes;
              _tmpApproximateDownloadHighFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadHighFileSizeInBytes);
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfBibleCitations)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfBibleCitations);
              }
              final List<BibleCitations> _tmpBibleCitations;
              _tmpBibleCitations = __bibleCitationsConverter.stringToBibleCitationsList(_tmp_3);
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfMediaComponentLinks)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfMediaComponentLinks);
              }
              final List<String> _tmpMediaComponentLinks;
              _tmpMediaComponentLinks = __stringArrayConverter.stringToArray(_tmp_4);
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfImageUrls)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfImageUrls);
              }
              final ImageUrls _tmpImageUrls;
              _tmpImageUrls = __imageUrlsConverter.stringToImageUrls(_tmp_5);
              _tmpMediaData = new MediaData(_tmpMediaComponentId,_tmpComponentType,_tmpPrimaryMediaLanguageId,_tmpPrimaryMediaLanguageName,_tmpSubType,_tmpContentType,_tmpLengthInMilliseconds,_tmpIsDownloadable,_tmpLanguageCount,_tmpContainsCount,_tmpApproximateDownloadLowFileSizeInBytes,_tmpApproximateDownloadHighFileSizeInBytes,_tmpBibleCitations,_tmpMediaComponentLinks,_tmpImageUrls);
            }  else  {
              _tmpMediaData = null;
            }
            final MediaMetadata _tmpMediaMetadata;
            // Metadata half follows the same six-column null test.
            if (!((_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfShortDescription) && _cursor.isNull(_cursorIndexOfLongDescription) && _cursor.isNull(_cursorIndexOfStudyQuestions) && _cursor.isNull(_cursorIndexOfMetadataLanguageTag)))) {
              final String _tmpMediaId;
              if (_cursor.isNull(_cursorIndexOfMediaId)) {
                _tmpMediaId = null;
              } else {
                _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpShortDescription;
              if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                _tmpShortDescription = null;
              } else {
                _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
              }
              final String _tmpLongDescription;
              if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                _tmpLongDescription = null;
              } else {
                _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
              }
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfStudyQuestions)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfStudyQuestions);
              }
              final List<String> _tmpStudyQuestions;
              _tmpStudyQuestions = __stringArrayConverter.stringToArray(_tmp_6);
              final String _tmpMetadataLanguageTag;
              if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
                _tmpMetadataLanguageTag = null;
              } else {
                _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
              }
              _tmpMediaMetadata = new MediaMetadata(_tmpMediaId,_tmpTitle,_tmpShortDescription,_tmpLongDescription,_tmpStudyQuestions,_tmpMetadataLanguageTag);
            }  else  {
              _tmpMediaMetadata = null;
            }
            // Built from the first row only.
            _result = new MediaComponent(_tmpMediaData,_tmpMediaMetadata);
          } else {
            // No matching row gives null rather than an empty component.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the single run, since this callable is not re-run.
          _statement.release();
        }
      }
    }, continuation);
  }

  // LiveData of one component whose text prefers the requested language and falls back to 'en'.
  // Returns null when the id matches nothing or neither language has text for it.
  @Override
  public LiveData<MediaComponent> getMediaComponentLiveData(final String mediaComponentId,
      final String metadataLanguage) {
    // Rows are limited to the requested tag or 'en' and sorted by priority: for metadataLanguage
    // "fr" with "fr" and "en" rows, "fr" gets 0 and "en" gets 1, so "fr" comes first; with only an
    // "en" row that row is used. A null language matches nothing in CASE or WHERE, so only 'en'
    // rows remain.
    final String _sql = "\n"
            + "            SELECT a.*, b.*,\n"
            + "            CASE\n"
            + "                WHEN b.metadataLanguageTag=? THEN 0\n"
            + "                WHEN b.metadataLanguageTag='en' THEN 1\n"
            + "                ELSE 2\n"
            + "            END AS priority\n"
            + "            from media_data AS a INNER JOIN media_metadata AS b ON a.id=b.mediaId WHERE a.id LIKE ? AND (b.metadataLanguageTag=? OR b.metadataLanguageTag='en')\n"
            + "            ORDER BY priority ASC\n"
            + "        ";
    // Three argument slots because the language appears twice in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Slot 1 is the CASE comparison, the first ? in the text.
    int _argIndex = 1;
    if (metadataLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguage);
    }
    // Slot 2 is the id pattern for LIKE, so % and _ in the id act as wildcards and ASCII case is
    // ignored.
    _argIndex = 2;
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    // Slot 3 is the WHERE comparison and gets the same language value as slot 1.
    _argIndex = 3;
    if (metadataLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguage);
    }
    // Re-runs when either table changes, so adding the preferred-language text later replaces an
    // 'en' fallback in the emitted value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_data","media_metadata"}, false, new Callable<MediaComponent>() {
      @Override
      public MediaComponent call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfComponentType = CursorUtil.getColumnIndexOrThrow(_cursor, "componentType");
          final int _cursorIndexOfPrimaryMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageId");
          final int _cursorIndexOfPrimaryMediaLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageName");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfLengthInMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthInMilliseconds");
          final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadable");
          final int _cursorIndexOfLanguageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCount");
          final int _cursorIndexOfContainsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "containsCount");
          final int _cursorIndexOfApproximateDownloadLowFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadLowFileSizeInBytes");
          final int _cursorIndexOfApproximateDownloadHighFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadHighFileSizeInBytes");
          final int _cursorIndexOfBibleCitations = CursorUtil.getColumnIndexOrThrow(_cursor, "bibleCitations");
          final int _cursorIndexOfMediaComponentLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentLinks");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
          final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescription");
          final int _cursorIndexOfStudyQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "studyQuestions");
          // The priority column is in the cursor but never read; it only orders the rows.
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          final MediaComponent _result;
          // The first row has the lowest priority, so the preferred language wins when present;
          // ties, such as several ids matched by LIKE, come back in no fixed order.
          if (_cursor.moveToFirst()) {
            final MediaData _tmpMediaData;
            // Join on a.id=b.mediaId keeps id non-null, so the MediaData half is always built for
            // an existing row.
            if (!((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfComponentType) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfLengthInMilliseconds) && _cursor.isNull(_cursorIndexOfIsDownloadable) && _cursor.isNull(_cursorIndexOfLanguageCount) && _cursor.isNull(_cursorIndexOfContainsCount) && _cursor.isNull(_cursorIndexOfApproximateDownloadLowFileSizeInBytes) && _cursor.isNull(_cursorIndexOfApproximateDownloadHighFileSizeInBytes) && _cursor.isNull(_cursorIndexOfBibleCitations) && _cursor.isNull(_cursorIndexOfMediaComponentLinks) && _cursor.isNull(_cursorIndexOfImageUrls)))) {
              final String _tmpMediaComponentId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpMediaComponentId = null;
              } else {
                _tmpMediaComponentId = _cursor.getString(_cursorIndexOfId);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfComponentType);
              final DratevanCacheDatabase.MediaComponents.ComponentType _tmpComponentType;
              _tmpComponentType = __componentTypeConverter.intToComponentType(_tmp);
              final String _tmpPrimaryMediaLanguageId;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId)) {
                _tmpPrimaryMediaLanguageId = null;
              } else {
                _tmpPrimaryMediaLanguageId = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageId);
              }
              final String _tmpPrimaryMediaLanguageName;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName)) {
                _tmpPrimaryMediaLanguageName = null;
              } else {
                _tmpPrimaryMediaLanguageName = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageName);
              }
              final String _tmpSubType;
              if (_cursor.isNull(_cursorIndexOfSubType)) {
                _tmpSubType = null;
              } else {
                _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfContentType);
              final DratevanCacheDatabase.MediaComponents.ContentType _tmpContentType;
              _tmpContentType = __contentTypeConverter.intToContentType(_tmp_1);
              final long _tmpLengthInMilliseconds;
              _tmpLengthInMilliseconds = _cursor.getLong(_cursorIndexOfLengthInMilliseconds);
              final boolean _tmpIsDownloadable;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
              // Non-zero stored flag means true.
              _tmpIsDownloadable = _tmp_2 != 0;
              final int _tmpLanguageCount;
              _tmpLanguageCount = _cursor.getInt(_cursorIndexOfLanguageCount);
              final int _tmpContainsCount;
              _tmpContainsCount = _cursor.getInt(_cursorIndexOfContainsCount);
              final long _tmpApproximateDownloadLowFileSizeInBytes;
              _tmpApproximateDownloadLowFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadLowFileSizeInBytes);
              final long _tmpApproximateDownloadHighFileSizeInBytes;
              _tmpApproximateDownloadHighFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadHighFileSizeInBytes);
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfBibleCitations)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfBibleCitations);
              }
              final List<BibleCitations> _tmpBibleCitations;
              _tmpBibleCitations = __bibleCitationsConverter.stringToBibleCitationsList(_tmp_3);
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfMediaComponentLinks)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfMediaComponentLinks);
              }
              final List<String> _tmpMediaComponentLinks;
              _tmpMediaComponentLinks = __stringArrayConverter.stringToArray(_tmp_4);
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfImageUrls)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfImageUrls);
              }
              final ImageUrls _tmpImageUrls;
              _tmpImageUrls = __imageUrlsConverter.stringToImageUrls(_tmp_5);
              _tmpMediaData = new MediaData(_tmpMediaComponentId,_tmpComponentType,_tmpPrimaryMediaLanguageId,_tmpPrimaryMediaLanguageName,_tmpSubType,_tmpContentType,_tmpLengthInMilliseconds,_tmpIsDownloadable,_tmpLanguageCount,_tmpContainsCount,_tmpApproximateDownloadLowFileSizeInBytes,_tmpApproximateDownloadHighFileSizeInBytes,_tmpBibleCitations,_tmpMediaComponentLinks,_tmpImageUrls);
            }  else  {
              _tmpMediaData = null;
            }
            final MediaMetadata _tmpMediaMetadata;
            // Same six-column null test for the metadata half.
            if (!((_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfShortDescription) && _cursor.isNull(_cursorIndexOfLongDescription) && _cursor.isNull(_cursorIndexOfStudyQuestions) && _cursor.isNull(_cursorIndexOfMetadataLanguageTag)))) {
              final String _tmpMediaId;
              if (_cursor.isNull(_cursorIndexOfMediaId)) {
                _tmpMediaId = null;
              } else {
                _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpShortDescription;
              if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                _tmpShortDescription = null;
              } else {
                _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
              }
              final String _tmpLongDescription;
              if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                _tmpLongDescription = null;
              } else {
                _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
              }
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfStudyQuestions)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfStudyQuestions);
              }
              final List<String> _tmpStudyQuestions;
              _tmpStudyQuestions = __stringArrayConverter.stringToArray(_tmp_6);
              final String _tmpMetadataLanguageTag;
              if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
                _tmpMetadataLanguageTag = null;
              } else {
                _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
              }
              _tmpMediaMetadata = new MediaMetadata(_tmpMediaId,_tmpTitle,_tmpShortDescription,_tmpLongDescription,_tmpStudyQuestions,_tmpMetadataLanguageTag);
            }  else  {
              _tmpMediaMetadata = null;
            }
            // Pairs the first row's media data with whichever language's text ranked first.
            _result = new MediaComponent(_tmpMediaData,_tmpMediaMetadata);
          } else {
            // Null result makes the LiveData emit null.
            _result = null;
          }
          return _result;
        } finally {
          // Cursor closed each run; the statement stays for later runs.
          _cursor.close();
        }
      }

      // Statement returned to the pool only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of components for a list of ids in one language. The ids are bound now, so later
  // changes to the passed list do not affect the query.
  @Override
  public LiveData<List<MediaComponent>> getMediaComponentsLiveData(final List<String> mediaComponentIds,
      final String metadataLanguage) {
    // SQL is built per call because the number of placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT a.*, b.* from media_data AS a INNER JOIN media_metadata AS b ON a.id=b.mediaId WHERE a.id IN (");
    // A null list throws NullPointerException here, before any SQL is built.
    final int _inputSize = mediaComponentIds.size();
    // Writes one ? per id, comma-separated; for three ids the text becomes "IN (?,?,?) AND
    // b.metadataLanguageTag=?". An empty list gives "IN ()", which SQLite accepts and which
    // matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND b.metadataLanguageTag=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One slot per id plus one for the language; three ids give 4 slots.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids fill slots 1 to n in list order; a repeated id does not repeat result rows, since IN
    // tests membership.
    for (String _item : mediaComponentIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The language goes in the last slot, n+1; for three ids that is slot 4.
    _argIndex = 1 + _inputSize;
    if (metadataLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguage);
    }
    // Re-runs when either joined table changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_data","media_metadata"}, false, new Callable<List<MediaComponent>>() {
      @Override
      public List<MediaComponent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfComponentType = CursorUtil.getColumnIndexOrThrow(_cursor, "componentType");
          final int _cursorIndexOfPrimaryMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageId");
          final int _cursorIndexOfPrimaryMediaLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageName");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfLengthInMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthInMilliseconds");
          final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadable");
          final int _cursorIndexOfLanguageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCount");
          final int _cursorIndexOfContainsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "containsCount");
          final int _cursorIndexOfApproximateDownloadLowFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadLowFileSizeInBytes");
          final int _cursorIndexOfApproximateDownloadHighFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadHighFileSizeInBytes");
          final int _cursorIndexOfBibleCitations = CursorUtil.getColumnIndexOrThrow(_cursor, "bibleCitations");
          final int _cursorIndexOfMediaComponentLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentLinks");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
          final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescription");
          final int _cursorIndexOfStudyQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "studyQuestions");
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          // Result order follows SQLite's row order, not the order of the input ids, since there
          // is no ORDER BY.
          final List<MediaComponent> _result = new ArrayList<MediaComponent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MediaData _tmpMediaData;
            // Join keeps id non-null, so every row builds a MediaData.
            if (!((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfComponentType) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfLengthInMilliseconds) && _cursor.isNull(_cursorIndexOfIsDownloadable) && _cursor.isNull(_cursorIndexOfLanguageCount) && _cursor.isNull(_cursorIndexOfContainsCount) && _cursor.isNull(_cursorIndexOfApproximateDownloadLowFileSizeInBytes) && _cursor.isNull(_cursorIndexOfApproximateDownloadHighFileSizeInBytes) && _cursor.isNull(_cursorIndexOfBibleCitations) && _cursor.isNull(_cursorIndexOfMediaComponentLinks) && _cursor.isNull(_cursorIndexOfImageUrls)))) {
              final String _tmpMediaComponentId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpMediaComponentId = null;
              } else {
                _tmpMediaComponentId = _cursor.getString(_cursorIndexOfId);
              }
              final int _tmp;
              // getInt without a null check, so NULL becomes 0.
              _tmp = _cursor.getInt(_cursorIndexOfComponentType);
              final DratevanCacheDatabase.MediaComponents.ComponentType _tmpComponentType;
              _tmpComponentType = __componentTypeConverter.intToComponentType(_tmp);
              final String _tmpPrimaryMediaLanguageId;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId)) {
                _tmpPrimaryMediaLanguageId = null;
              } else {
                _tmpPrimaryMediaLanguageId = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageId);
              }
              final String _tmpPrimaryMediaLanguageName;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName)) {
                _tmpPrimaryMediaLanguageName = null;
              } else {
                _tmpPrimaryMediaLanguageName = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageName);
              }
              final String _tmpSubType;
              if (_cursor.isNull(_cursorIndexOfSubType)) {
                _tmpSubType = null;
              } else {
                _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfContentType);
              final DratevanCacheDatabase.MediaComponents.ContentType _tmpContentType;
              _tmpContentType = __contentTypeConverter.intToContentType(_tmp_1);
              final long _tmpLengthInMilliseconds;
              _tmpLengthInMilliseconds = _cursor.getLong(_cursorIndexOfLengthInMilliseconds);
              final boolean _tmpIsDownloadable;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
              // Non-zero reads as true.
              _tmpIsDownloadable = _tmp_2 != 0;
              final int _tmpLanguageCount;
              _tmpLanguageCount = _cursor.getInt(_cursorIndexOfLanguageCount);
              final int _tmpContainsCount;
              _tmpContainsCount = _cursor.getInt(_cursorIndexOfContainsCount);
              final long _tmpApproximateDownloadLowFileSizeInBytes;
              _tmpApproximateDownloadLowFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadLowFileSizeInBytes);
              final long _tmpApproximateDownloadHighFileSizeInBytes;
              _tmpApproximateDownloadHighFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadHighFileSizeInBytes);
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfBibleCitations)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfBibleCitations);
              }
              final List<BibleCitations> _tmpBibleCitations;
              _tmpBibleCitations = __bibleCitationsConverter.stringToBibleCitationsList(_tmp_3);
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfMediaComponentLinks)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfMediaComponentLinks);
              }
              final List<String> _tmpMediaComponentLinks;
              _tmpMediaComponentLinks = __stringArrayConverter.stringToArray(_tmp_4);
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfImageUrls)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfImageUrls);
              }
              final ImageUrls _tmpImageUrls;
              _tmpImageUrls = __imageUrlsConverter.stringToImageUrls(_tmp_5);
              _tmpMediaData = new MediaData(_tmpMediaComponentId,_tmpComponentType,_tmpPrimaryMediaLanguageId,_tmpPrimaryMediaLanguageName,_tmpSubType,_tmpContentType,_tmpLengthInMilliseconds,_tmpIsDownloadable,_tmpLanguageCount,_tmpContainsCount,_tmpApproximateDownloadLowFileSizeInBytes,_tmpApproximateDownloadHighFileSizeInBytes,_tmpBibleCitations,_tmpMediaComponentLinks,_tmpImageUrls);
            }  else  {
              _tmpMediaData = null;
            }
            final MediaMetadata _tmpMediaMetadata;
            // Metadata half uses the same null test as the other joined reads.
            if (!((_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfShortDescription) && _cursor.isNull(_cursorIndexOfLongDescription) && _cursor.isNull(_cursorIndexOfStudyQuestions) && _cursor.isNull(_cursorIndexOfMetadataLanguageTag)))) {
              final String _tmpMediaId;
              if (_cursor.isNull(_cursorIndexOfMediaId)) {
                _tmpMediaId = null;
              } else {
                _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpShortDescription;
              if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                _tmpShortDescription = null;
              } else {
                _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
              }
              final String _tmpLongDescription;
              if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                _tmpLongDescription = null;
              } else {
                _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
              }
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfStudyQuestions)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfStudyQuestions);
              }
              final List<String> _tmpStudyQuestions;
              _tmpStudyQuestions = __stringArrayConverter.stringToArray(_tmp_6);
              final String _tmpMetadataLanguageTag;
              if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
                _tmpMetadataLanguageTag = null;
              } else {
                _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
              }
              _tmpMediaMetadata = new MediaMetadata(_tmpMediaId,_tmpTitle,_tmpShortDescription,_tmpLongDescription,_tmpStudyQuestions,_tmpMetadataLanguageTag);
            }  else  {
              _tmpMediaMetadata = null;
            }
            // One component per joined row.
            final MediaComponent _item_1 = new MediaComponent(_tmpMediaData,_tmpMediaMetadata);
            _result.add(_item_1);
          }
          // Empty list when no id has text in the language.
          return _result;
        } finally {
          // Only the cursor is closed; the statement lives on for re-runs.
          _cursor.close();
        }
      }

      // Pooled statement is released when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspending form of getMediaComponentsLiveData: same SQL and binding, run once through
  // CoroutinesRoom.execute.
  @Override
  public Object getMediaComponents(final List<String> mediaComponentIds,
      final String metadataLanguage, final Continuation<? super List<MediaComponent>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT a.*, b.* from media_data AS a INNER JOIN media_metadata AS b ON a.id=b.mediaId WHERE a.id IN (");
    // A null list throws NullPointerException before the coroutine is started.
    final int _inputSize = mediaComponentIds.size();
    // One placeholder per id; an empty list yields "IN ()" and an empty result.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND b.metadataLanguageTag=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Slots: ids at 1 to n, language at n+1.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bound in list order before the query is handed to the executor.
    for (String _item : mediaComponentIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    if (metadataLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguage);
    }
    // Signal handed to CoroutinesRoom.execute with the callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MediaComponent>>() {
      @Override
      public List<MediaComponent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfComponentType = CursorUtil.getColumnIndexOrThrow(_cursor, "componentType");
          final int _cursorIndexOfPrimaryMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageId");
          final int _cursorIndexOfPrimaryMediaLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageName");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfLengthInMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthInMilliseconds");
          final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadable");
          final int _cursorIndexOfLanguageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCount");
          final int _cursorIndexOfContainsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "containsCount");
          final int _cursorIndexOfApproximateDownloadLowFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadLowFileSizeInBytes");
          final int _cursorIndexOfApproximateDownloadHighFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadHighFileSizeInBytes");
          final int _cursorIndexOfBibleCitations = CursorUtil.getColumnIndexOrThrow(_cursor, "bibleCitations");
          final int _cursorIndexOfMediaComponentLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentLinks");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
          final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescription");
          final int _cursorIndexOfStudyQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "studyQuestions");
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          // Sized from the row count; the list is built fresh for this single run.
          final List<MediaComponent> _result = new ArrayList<MediaComponent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MediaData _tmpMediaData;
            // Join keeps id non-null, so this branch always builds the MediaData.
            if (!((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfComponentType) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfLengthInMilliseconds) && _cursor.isNull(_cursorIndexOfIsDownloadable) && _cursor.isNull(_cursorIndexOfLanguageCount) && _cursor.isNull(_cursorIndexOfContainsCount) && _cursor.isNull(_cursorIndexOfApproximateDownloadLowFileSizeInBytes) && _cursor.isNull(_cursorIndexOfApproximateDownloadHighFileSizeInBytes) && _cursor.isNull(_cursorIndexOfBibleCitations) && _cursor.isNull(_cursorIndexOfMediaComponentLinks) && _cursor.isNull(_cursorIndexOfImageUrls)))) {
              final String _tmpMediaComponentId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpMediaComponentId = null;
              } else {
                _tmpMediaComponentId = _cursor.getString(_cursorIndexOfId);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfComponentType);
              final DratevanCacheDatabase.MediaComponents.ComponentType _tmpComponentType;
              _tmpComponentType = __componentTypeConverter.intToComponentType(_tmp);
              final String _tmpPrimaryMediaLanguageId;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId)) {
                _tmpPrimaryMediaLanguageId = null;
              } else {
                _tmpPrimaryMediaLanguageId = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageId);
              }
              final String _tmpPrimaryMediaLanguageName;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName)) {
                _tmpPrimaryMediaLanguageName = null;
              } else {
                _tmpPrimaryMediaLanguageName = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageName);
              }
              final String _tmpSubType;
              if (_cursor.isNull(_cursorIndexOfSubType)) {
                _tmpSubType = null;
              } else {
                _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfContentType);
              final DratevanCacheDatabase.MediaComponents.ContentType _tmpContentType;
              _tmpContentType = __contentTypeConverter.intToContentType(_tmp_1);
              final long _tmpLengthInMilliseconds;
              _tmpLengthInMilliseconds = _cursor.getLong(_cursorIndexOfLengthInMilliseconds);
              final boolean _tmpIsDownloadable;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
              // Non-zero stored value means downloadable.
              _tmpIsDownloadable = _tmp_2 != 0;
              final int _tmpLanguageCount;
              _tmpLanguageCount = _cursor.getInt(_cursorIndexOfLanguageCount);
              final int _tmpContainsCount;
              _tmpContainsCount = _cursor.getInt(_cursorIndexOfContainsCount);
              final long _tmpApproximateDownloadLowFileSizeInBytes;
              _tmpApproximateDownloadLowFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadLowFileSizeInBytes);
              final long _tmpApproximateDownloadHighFileSizeInBytes;
              _tmpApproximateDownloadHighFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadHighFileSizeInBytes);
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfBibleCitations)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfBibleCitations);
              }
              final List<BibleCitations> _tmpBibleCitations;
              _tmpBibleCitations = __bibleCitationsConverter.stringToBibleCitationsList(_tmp_3);
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfMediaComponentLinks)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfMediaComponentLinks);
              }
              final List<String> _tmpMediaComponentLinks;
              _tmpMediaComponentLinks = __stringArrayConverter.stringToArray(_tmp_4);
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfImageUrls)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfImageUrls);
              }
              final ImageUrls _tmpImageUrls;
              _tmpImageUrls = __imageUrlsConverter.stringToImageUrls(_tmp_5);
              _tmpMediaData = new MediaData(_tmpMediaComponentId,_tmpComponentType,_tmpPrimaryMediaLanguageId,_tmpPrimaryMediaLanguageName,_tmpSubType,_tmpContentType,_tmpLengthInMilliseconds,_tmpIsDownloadable,_tmpLanguageCount,_tmpContainsCount,_tmpApproximateDownloadLowFileSizeInBytes,_tmpApproximateDownloadHighFileSizeInBytes,_tmpBibleCitations,_tmpMediaComponentLinks,_tmpImageUrls);
            }  else  {
              _tmpMediaData = null;
            }
            final MediaMetadata _tmpMediaMetadata;
            // Same six-column null test for metadata.
            if (!((_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfShortDescription) && _cursor.isNull(_cursorIndexOfLongDescription) && _cursor.isNull(_cursorIndexOfStudyQuestions) && _cursor.isNull(_cursorIndexOfMetadataLanguageTag)))) {
              final String _tmpMediaId;
              if (_cursor.isNull(_cursorIndexOfMediaId)) {
                _tmpMediaId = null;
              } else {
                _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpShortDescription;
              if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                _tmpShortDescription = null;
              } else {
                _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
              }
              final String _tmpLongDescription;
              if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                _tmpLongDescription = null;
              } else {
                _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
              }
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfStudyQuestions)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfStudyQuestions);
              }
              final List<String> _tmpStudyQuestions;
              _tmpStudyQuestions = __stringArrayConverter.stringToArray(_tmp_6);
              final String _tmpMetadataLanguageTag;
              if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
                _tmpMetadataLanguageTag = null;
              } else {
                _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
              }
              _tmpMediaMetadata = new MediaMetadata(_tmpMediaId,_tmpTitle,_tmpShortDescription,_tmpLongDescription,_tmpStudyQuestions,_tmpMetadataLanguageTag);
            }  else  {
              _tmpMediaMetadata = null;
            }
            final MediaComponent _item_1 = new MediaComponent(_tmpMediaData,_tmpMediaMetadata);
            _result.add(_item_1);
          }
          // Order is SQLite's, not the input order.
          return _result;
        } finally {
          _cursor.close();
          // Released after the single run.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Suspending read of components from the id list that have a language link to mediaLanguageId
  // and text in metadataLanguage; one result row per matching link row.
  @Override
  public Object getMediaComponentsForLanguage(final List<String> mediaComponentIds,
      final String mediaLanguageId, final String metadataLanguage,
      final Continuation<? super List<MediaComponent>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The WHERE test on c.languageId drops rows where the LEFT JOIN found no link, so only
    // components linked to that language are returned. Only a.* and b.* are selected, so c's
    // mediaComponentId does not clash with the name lookups.
    _stringBuilder.append("SELECT a.*, b.* from media_data AS a INNER JOIN media_metadata AS b ON a.id=b.mediaId LEFT JOIN media_language_links AS c ON a.id=c.mediaComponentId WHERE c.languageId=");
    _stringBuilder.append("?");
    // The language-link value comes before the id list, which fixes the slot order below.
    _stringBuilder.append(" AND a.id IN (");
    final int _inputSize = mediaComponentIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND b.metadataLanguageTag=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Two fixed slots plus one per id: for two ids the text has four ?, filled as language id, id,
    // id, metadata language.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Slot 1 is the media language id; null binds NULL, which `=` never matches, so the result is
    // then empty.
    int _argIndex = 1;
    if (mediaLanguageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaLanguageId);
    }
    // Ids start at slot 2, right after the language id.
    _argIndex = 2;
    for (String _item : mediaComponentIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The metadata language takes the last slot, 2+n.
    _argIndex = 2 + _inputSize;
    if (metadataLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, metadataLanguage);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Run once on Room's coroutine executor; the continuation receives the list.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MediaComponent>>() {
      @Override
      public List<MediaComponent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfComponentType = CursorUtil.getColumnIndexOrThrow(_cursor, "componentType");
          final int _cursorIndexOfPrimaryMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageId");
          final int _cursorIndexOfPrimaryMediaLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageName");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfLengthInMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthInMilliseconds");
          final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadable");
          final int _cursorIndexOfLanguageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCount");
          final int _cursorIndexOfContainsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "containsCount");
          final int _cursorIndexOfApproximateDownloadLowFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadLowFileSizeInBytes");
          final int _cursorIndexOfApproximateDownloadHighFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadHighFileSizeInBytes");
          final int _cursorIndexOfBibleCitations = CursorUtil.getColumnIndexOrThrow(_cursor, "bibleCitations");
          final int _cursorIndexOfMediaComponentLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentLinks");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
          final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescription");
          final int _cursorIndexOfStudyQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "studyQuestions");
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          // Empty list when nothing matches all three conditions.
          final List<MediaComponent> _result = new ArrayList<MediaComponent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MediaData _tmpMediaData;
            // Join on a.id=b.mediaId keeps id non-null, so a MediaData is always built.
            if (!((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfComponentType) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId) && _cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfLengthInMilliseconds) && _cursor.isNull(_cursorIndexOfIsDownloadable) && _cursor.isNull(_cursorIndexOfLanguageCount) && _cursor.isNull(_cursorIndexOfContainsCount) && _cursor.isNull(_cursorIndexOfApproximateDownloadLowFileSizeInBytes) && _cursor.isNull(_cursorIndexOfApproximateDownloadHighFileSizeInBytes) && _cursor.isNull(_cursorIndexOfBibleCitations) && _cursor.isNull(_cursorIndexOfMediaComponentLinks) && _cursor.isNull(_cursorIndexOfImageUrls)))) {
              final String _tmpMediaComponentId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpMediaComponentId = null;
              } else {
                _tmpMediaComponentId = _cursor.getString(_cursorIndexOfId);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfComponentType);
              final DratevanCacheDatabase.MediaComponents.ComponentType _tmpComponentType;
              _tmpComponentType = __componentTypeConverter.intToComponentType(_tmp);
              final String _tmpPrimaryMediaLanguageId;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId)) {
                _tmpPrimaryMediaLanguageId = null;
              } else {
                _tmpPrimaryMediaLanguageId = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageId);
              }
              final String _tmpPrimaryMediaLanguageName;
              if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName)) {
                _tmpPrimaryMediaLanguageName = null;
              } else {
                _tmpPrimaryMediaLanguageName = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageName);
              }
              final String _tmpSubType;
              if (_cursor.isNull(_cursorIndexOfSubType)) {
                _tmpSubType = null;
              } else {
                _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
              }
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfContentType);
              final DratevanCacheDatabase.MediaComponents.ContentType _tmpContentType;
              _tmpContentType = __contentTypeConverter.intToContentType(_tmp_1);
              final long _tmpLengthInMilliseconds;
              _tmpLengthInMilliseconds = _cursor.getLong(_cursorIndexOfLengthInMilliseconds);
              final boolean _tmpIsDownloadable;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloadable);
              // Non-zero means true.
              _tmpIsDownloadable = _tmp_2 != 0;
              final int _tmpLanguageCount;
              _tmpLanguageCount = _cursor.getInt(_cursorIndexOfLanguageCount);
              final int _tmpContainsCount;
              _tmpContainsCount = _cursor.getInt(_cursorIndexOfContainsCount);
              final long _tmpApproximateDownloadLowFileSizeInBytes;
              _tmpApproximateDownloadLowFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadLowFileSizeInBytes);
              final long _tmpApproximateDownloadHighFileSizeInBytes;
              _tmpApproximateDownloadHighFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadHighFileSizeInBytes);
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfBibleCitations)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfBibleCitations);
              }
              final List<BibleCitations> _tmpBibleCitations;
              _tmpBibleCitations = __bibleCitationsConverter.stringToBibleCitationsList(_tmp_3);
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfMediaComponentLinks)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfMediaComponentLinks);
              }
              final List<String> _tmpMediaComponentLinks;
              _tmpMediaComponentLinks = __stringArrayConverter.stringToArray(_tmp_4);
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfImageUrls)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfImageUrls);
              }
              final ImageUrls _tmpImageUrls;
              _tmpImageUrls = __imageUrlsConverter.stringToImageUrls(_tmp_5);
              _tmpMediaData = new MediaData(_tmpMediaComponentId,_tmpComponentType,_tmpPrimaryMediaLanguageId,_tmpPrimaryMediaLanguageName,_tmpSubType,_tmpContentType,_tmpLengthInMilliseconds,_tmpIsDownloadable,_tmpLanguageCount,_tmpContainsCount,_tmpApproximateDownloadLowFileSizeInBytes,_tmpApproximateDownloadHighFileSizeInBytes,_tmpBibleCitations,_tmpMediaComponentLinks,_tmpImageUrls);
            }  else  {
              _tmpMediaData = null;
            }
            final MediaMetadata _tmpMediaMetadata;
            // Metadata half uses the same null test as elsewhere.
            if (!((_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfShortDescription) && _cursor.isNull(_cursorIndexOfLongDescription) && _cursor.isNull(_cursorIndexOfStudyQuestions) && _cursor.isNull(_cursorIndexOfMetadataLanguageTag)))) {
              final String _tmpMediaId;
              if (_cursor.isNull(_cursorIndexOfMediaId)) {
                _tmpMediaId = null;
              } else {
                _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpShortDescription;
              if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                _tmpShortDescription = null;
              } else {
                _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
              }
              final String _tmpLongDescription;
              if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                _tmpLongDescription = null;
              } else {
                _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
              }
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfStudyQuestions)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfStudyQuestions);
              }
              final List<String> _tmpStudyQuestions;
              _tmpStudyQuestions = __stringArrayConverter.stringToArray(_tmp_6);
              final String _tmpMetadataLanguageTag;
              if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
                _tmpMetadataLanguageTag = null;
              } else {
                _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
              }
              _tmpMediaMetadata = new MediaMetadata(_tmpMediaId,_tmpTitle,_tmpShortDescription,_tmpLongDescription,_tmpStudyQuestions,_tmpMetadataLanguageTag);
            }  else  {
              _tmpMediaMetadata = null;
            }
            // A duplicate link row for the same id and language would yield a second, identical
            // component.
            final MediaComponent _item_1 = new MediaComponent(_tmpMediaData,_tmpMediaMetadata);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          // Statement released after the single run.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Suspending read of every media_language_links row for one component, by exact id; an unknown
  // or null id gives an empty list.
  @Override
  public Object getSupportedLanguagesForMedia(final String mediaComponentId,
      final Continuation<? super List<MediaLanguageLink>> continuation) {
    // Plain equality, so unlike getMediaItem there are no wildcards and letter case must match.
    final String _sql = "SELECT * FROM media_language_links WHERE mediaComponentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MediaLanguageLink>>() {
      @Override
      public List<MediaLanguageLink> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only two columns are read; any other columns in the table are ignored.
          final int _cursorIndexOfMediaComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentId");
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final List<MediaLanguageLink> _result = new ArrayList<MediaLanguageLink>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MediaLanguageLink _item;
            final String _tmpMediaComponentId;
            // Each column may be NULL and becomes a null field in the link.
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
            // One link object per stored row, in SQLite's order.
            _item = new MediaLanguageLink(_tmpMediaComponentId,_tmpLanguageId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after use, as in the other suspending reads.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Suspending read of one component's links whose languageId is in the given list.
  @Override
  public Object getSupportedLanguagesForMediaWithFilter(final String mediaComponentId,
      final List<String> languageIds,
      final Continuation<? super List<MediaLanguageLink>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The component id is the first placeholder and the language list follows, which fixes the
    // slot numbering.
    _stringBuilder.append("SELECT * FROM media_language_links WHERE mediaComponentId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and languageId in (");
    // A null list throws NullPointerException; an empty list gives "in ()" and an empty result.
    final int _inputSize = languageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // For three language ids there are four slots: the component id in 1 and the languages in 2 to
    // 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    _argIndex = 2;
    // Languages fill slots from 2 upward in list order; repeats do not repeat result rows.
    for (String _item : languageIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MediaLanguageLink>>() {
      @Override
      public List<MediaLanguageLink> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMediaComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentId");
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final List<MediaLanguageLink> _result = new ArrayList<MediaLanguageLink>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MediaLanguageLink _item;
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
            // Builds one link per row that passed both filters.
            _item = new MediaLanguageLink(_tmpMediaComponentId,_tmpLanguageId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the single run.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Suspending read of one media row's primaryMediaLanguageId by exact id.
  @Override
  public Object getPrimaryLanguageForMedia(final String mediaComponentId,
      final Continuation<? super String> continuation) {
    final String _sql = "SELECT primaryMediaLanguageId FROM media_data WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // The query selects one column, so it is read by position 0 rather than by name.
          if(_cursor.moveToFirst()) {
            // A stored NULL gives null, the same value as a missing row, so callers cannot tell
            // the two apart.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            // No row for the id also gives null.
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

  // LiveData of one media_data row found by LIKE; the first matching row is used, and null is
  // emitted when none matches.
  @Override
  public LiveData<MediaData> getMediaItem(final String mediaComponentId) {
    // LIKE ignores ASCII case and treats % and _ in the id as wildcards, so several rows can
    // match.
    final String _sql = "SELECT * from media_data WHERE id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    // Observes only media_data, so metadata changes do not re-run this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_data"}, false, new Callable<MediaData>() {
      @Override
      public MediaData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfComponentType = CursorUtil.getColumnIndexOrThrow(_cursor, "componentType");
          final int _cursorIndexOfPrimaryMediaLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageId");
          final int _cursorIndexOfPrimaryMediaLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryMediaLanguageName");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfLengthInMilliseconds = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthInMilliseconds");
          final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadable");
          final int _cursorIndexOfLanguageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCount");
          final int _cursorIndexOfContainsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "containsCount");
          final int _cursorIndexOfApproximateDownloadLowFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadLowFileSizeInBytes");
          final int _cursorIndexOfApproximateDownloadHighFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "approximateDownloadHighFileSizeInBytes");
          final int _cursorIndexOfBibleCitations = CursorUtil.getColumnIndexOrThrow(_cursor, "bibleCitations");
          final int _cursorIndexOfMediaComponentLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaComponentLinks");
          final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrls");
          final MediaData _result;
          // Only the first row is decoded; with several LIKE matches, which row comes first is not
          // fixed by the SQL.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmpComponentType;
            // Read as int with no null check, so NULL becomes 0, then converted in the next step.
            _tmpComponentType = _cursor.getInt(_cursorIndexOfComponentType);
            final DratevanCacheDatabase.MediaComponents.ComponentType _tmpComponentType_1;
            _tmpComponentType_1 = __componentTypeConverter.intToComponentType(_tmpComponentType);
            final String _tmpPrimaryMediaLanguageId;
            if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageId)) {
              _tmpPrimaryMediaLanguageId = null;
            } else {
              _tmpPrimaryMediaLanguageId = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageId);
            }
            final String _tmpPrimaryMediaLanguageName;
            if (_cursor.isNull(_cursorIndexOfPrimaryMediaLanguageName)) {
              _tmpPrimaryMediaLanguageName = null;
            } else {
              _tmpPrimaryMediaLanguageName = _cursor.getString(_cursorIndexOfPrimaryMediaLanguageName);
            }
            final String _tmpSubType;
            if (_cursor.isNull(_cursorIndexOfSubType)) {
              _tmpSubType = null;
            } else {
              _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
            }
            final int _tmpContentType;
            _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
            final DratevanCacheDatabase.MediaComponents.ContentType _tmpContentType_1;
            _tmpContentType_1 = __contentTypeConverter.intToContentType(_tmpContentType);
            final long _tmpLengthInMilliseconds;
            _tmpLengthInMilliseconds = _cursor.getLong(_cursorIndexOfLengthInMilliseconds);
            final boolean _tmpIsDownloadable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDownloadable);
            // Non-zero means downloadable.
            _tmpIsDownloadable = _tmp != 0;
            final int _tmpLanguageCount;
            _tmpLanguageCount = _cursor.getInt(_cursorIndexOfLanguageCount);
            final int _tmpContainsCount;
            _tmpContainsCount = _cursor.getInt(_cursorIndexOfContainsCount);
            final long _tmpApproximateDownloadLowFileSizeInBytes;
            _tmpApproximateDownloadLowFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadLowFileSizeInBytes);
            final long _tmpApproximateDownloadHighFileSizeInBytes;
            _tmpApproximateDownloadHighFileSizeInBytes = _cursor.getLong(_cursorIndexOfApproximateDownloadHighFileSizeInBytes);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBibleCitations)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBibleCitations);
            }
            final List<BibleCitations> _tmpBibleCitations;
            // Null column passes null to the citation converter.
            _tmpBibleCitations = __bibleCitationsConverter.stringToBibleCitationsList(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMediaComponentLinks)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfMediaComponentLinks);
            }
            final List<String> _tmpMediaComponentLinks;
            _tmpMediaComponentLinks = __stringArrayConverter.stringToArray(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfImageUrls)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfImageUrls);
            }
            final ImageUrls _tmpImageUrls;
            _tmpImageUrls = __imageUrlsConverter.stringToImageUrls(_tmp_3);
            // Built in the same argument order as the other media_data reads.
            _result = new MediaData(_tmpId,_tmpComponentType_1,_tmpPrimaryMediaLanguageId,_tmpPrimaryMediaLanguageName,_tmpSubType,_tmpContentType_1,_tmpLengthInMilliseconds,_tmpIsDownloadable,_tmpLanguageCount,_tmpContainsCount,_tmpApproximateDownloadLowFileSizeInBytes,_tmpApproximateDownloadHighFileSizeInBytes,_tmpBibleCitations,_tmpMediaComponentLinks,_tmpImageUrls);
          } else {
            // No row gives a null emission.
            _result = null;
          }
          return _result;
        } finally {
          // Cursor closed; the statement is kept for the next invalidation.
          _cursor.close();
        }
      }

      // Pooled statement released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of one media_metadata row matched by LIKE on both id and language tag; for example
  // "EN" also matches a row tagged "en".
  @Override
  public LiveData<MediaMetadata> getMediaMetadata(final String mediaComponentId,
      final String languageTag) {
    // Both comparisons use LIKE, so % and _ act as wildcards in either argument and ASCII case is
    // ignored.
    final String _sql = "SELECT * from media_metadata WHERE mediaId LIKE ? AND metadataLanguageTag LIKE ?";
    // Two slots: 1 for the id pattern, 2 for the tag pattern.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    _argIndex = 2;
    if (languageTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageTag);
    }
    // Observes only media_metadata; changes to media_data do not re-run it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"media_metadata"}, false, new Callable<MediaMetadata>() {
      @Override
      public MediaMetadata call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
          final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescription");
          final int _cursorIndexOfStudyQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "studyQuestions");
          final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
          final MediaMetadata _result;
          // First matching row only; null is emitted when none matches.
          if(_cursor.moveToFirst()) {
            final String _tmpMediaId;
            if (_cursor.isNull(_cursorIndexOfMediaId)) {
              _tmpMediaId = null;
            } else {
              _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpShortDescription;
            if (_cursor.isNull(_cursorIndexOfShortDescription)) {
              _tmpShortDescription = null;
            } else {
              _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
            }
            final String _tmpLongDescription;
            if (_cursor.isNull(_cursorIndexOfLongDescription)) {
              _tmpLongDescription = null;
            } else {
              _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStudyQuestions)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStudyQuestions);
            }
            final List<String> _tmpStudyQuestions;
            // Study questions decode with the shared string-array converter.
            _tmpStudyQuestions = __stringArrayConverter.stringToArray(_tmp);
            final String _tmpMetadataLanguageTag;
            if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
              _tmpMetadataLanguageTag = null;
            } else {
              _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
            }
            // One MediaMetadata from the first row.
            _result = new MediaMetadata(_tmpMediaId,_tmpTitle,_tmpShortDescription,_tmpLongDescription,_tmpStudyQuestions,_tmpMetadataLanguageTag);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor closes here; the statement is reused for re-runs.
          _cursor.close();
        }
      }

      // Statement released when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read of every language's text for ids matching the LIKE pattern; an empty list when
  // none match.
  @Override
  public List<MediaMetadata> getMediaMetadatas(final String mediaComponentId) {
    // LIKE allows wildcards and ignores ASCII case, so rows for several ids can be returned
    // together.
    final String _sql = "SELECT * from media_metadata WHERE mediaId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaComponentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaComponentId);
    }
    // Same thread guard as the other blocking reads; Room also rejects the query on the main
    // thread unless allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
      final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescription");
      final int _cursorIndexOfStudyQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "studyQuestions");
      final int _cursorIndexOfMetadataLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataLanguageTag");
      // One list entry per metadata row, sized from the row count.
      final List<MediaMetadata> _result = new ArrayList<MediaMetadata>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaMetadata _item;
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpShortDescription;
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null;
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        }
        final String _tmpLongDescription;
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null;
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStudyQuestions)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStudyQuestions);
        }
        final List<String> _tmpStudyQuestions;
        // Study questions decoded with the shared converter; NULL is passed through to it as null.
        _tmpStudyQuestions = __stringArrayConverter.stringToArray(_tmp);
        final String _tmpMetadataLanguageTag;
        if (_cursor.isNull(_cursorIndexOfMetadataLanguageTag)) {
          _tmpMetadataLanguageTag = null;
        } else {
          _tmpMetadataLanguageTag = _cursor.getString(_cursorIndexOfMetadataLanguageTag);
        }
        // No all-null test here: every row becomes a MediaMetadata.
        _item = new MediaMetadata(_tmpMediaId,_tmpTitle,_tmpShortDescription,_tmpLongDescription,_tmpStudyQuestions,_tmpMetadataLanguageTag);
        _result.add(_item);
      }
      // Empty list, not null, when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      // Cursor closed, then the pooled statement returned, as in the other blocking reads.
      _statement.release();
    }
  }

  // Room asks this for type converters that must be supplied when the database is built; the list
  // is empty because every converter here is created directly in the field initialisers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
