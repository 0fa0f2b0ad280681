/*
 * Stores, reads and expires cached per-document format records in the document_formats_cache table
 * through Room. The constructor builds an insert adapter, an update adapter and five reusable SQL
 * statements, all bound to the one RoomDatabase held in __db. Each suspending write runs one of
 * them inside its own transaction on Room's coroutine executor. Each read binds its arguments into
 * a pooled RoomSQLiteQuery, maps the first cursor row column by column into a
 * DocumentFormatsEntity, and then releases the query. Expiry is only a comparison of
 * cache_expires_at against a time the caller passes in, so the caller chooses both the clock and
 * its unit.
 */
package com.zalsavo.kuaitutu.data.local.database.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentFormatsEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements the DocumentFormatsDao interface. Every member shares __db, so all reads and writes
 * here go through the same database and its transaction state.
 */
public final class DocumentFormatsDaoImpl implements DocumentFormatsDao {
  /**
   * Every adapter and statement below is bound to this database. Each method also uses it directly
   * to begin and end transactions and to run queries.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE. A row that would break a uniqueness constraint
   * is deleted and replaced instead of raising an error, so inserting an existing record
   * overwrites it.
   */
  public final androidx.room.EntityInsertionAdapter<DocumentFormatsEntity> __insertionAdapterOfDocumentFormatsEntity;

  /**
   * Writes a whole entity over the row whose id matches. When no row has that id, nothing changes
   * and no error is raised. A constraint violation aborts the statement and throws.
   */
  public final androidx.room.EntityDeletionOrUpdateAdapter<DocumentFormatsEntity> __updateAdapterOfDocumentFormatsEntity;

  /**
   * Each SharedSQLiteStatement keeps one compiled statement for reuse. Every acquire must be
   * paired with a release, which the methods below do in a finally block.
   */
  public final SharedSQLiteStatement __deleteByDocumentIdStatement;

  /**
   * Used by deleteExpired. Together with getValidCache, it defines the boundary between expired
   * rows and live rows.
   */
  public final SharedSQLiteStatement __deleteExpiredStatement;

  public final SharedSQLiteStatement __deleteAllStatement;

  /**
   * Used by refreshExpiration. It also stamps updated_at, so an expiry refresh counts as an
   * update.
   */
  public final SharedSQLiteStatement __updateExpiryStatement;

  public final SharedSQLiteStatement __updateTitleStatement;

  /**
   * Builds every adapter and statement from the same database. The SQL text of each one is fixed
   * here, and the methods supply only the bound values.
   */
  public DocumentFormatsDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentFormatsEntity = new androidx.room.EntityInsertionAdapter<DocumentFormatsEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The bind method below fills these 18 columns by position. Adding, removing or reordering
        // a column means changing this list and every bind index together.
        return "INSERT OR REPLACE INTO `document_formats_cache` (`id`,`document_id`,`title`,`doc_type`,`page_count`,`original_file_url`,`pdf_url`,`pdf_status`,`pdf_file_size`,`word_url`,`word_status`,`word_file_size`,`excel_url`,`excel_status`,`excel_file_size`,`pages_json`,`updated_at`,`cache_expires_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DocumentFormatsEntity entity) {
        // The id and document id are bound with no null branch, unlike the optional columns below.
        // This entity therefore expects both to be present, since a null here is not turned into
        // SQL NULL.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDocumentId());
        // Optional text columns follow the same pattern: a null getter result becomes SQL NULL,
        // and any other value is bound as text.
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getDocType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDocType());
        }
        // The page count is a primitive int, so it is always bound. It is widened to long for
        // bindLong.
        statement.bindLong(5, entity.getPageCount());
        if (entity.getOriginalFileUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOriginalFileUrl());
        }
        if (entity.getPdfUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPdfUrl());
        }
        if (entity.getPdfStatus() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPdfStatus());
        }
        // File sizes are boxed Long values. Null is stored as SQL NULL and is kept separate from a
        // real size of 0. Any other value is unboxed and bound as an integer.
        if (entity.getPdfFileSize() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getPdfFileSize());
        }
        if (entity.getWordUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getWordUrl());
        }
        if (entity.getWordStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getWordStatus());
        }
        if (entity.getWordFileSize() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getWordFileSize());
        }
        if (entity.getExcelUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getExcelUrl());
        }
        if (entity.getExcelStatus() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getExcelStatus());
        }
        if (entity.getExcelFileSize() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getExcelFileSize());
        }
        if (entity.getPagesJson() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPagesJson());
        }
        // Both timestamps are primitive and always bound. cache_expires_at is the column compared
        // by deleteExpired, getValidCache and getValidCount.
        statement.bindLong(17, entity.getUpdatedAt());
        statement.bindLong(18, entity.getCacheExpiresAt());
      }
    };
    this.__updateAdapterOfDocumentFormatsEntity = new androidx.room.EntityDeletionOrUpdateAdapter<DocumentFormatsEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There are 19 placeholders. The first 18 mirror the insert column order, and the 19th is
        // the id in the WHERE clause. The id column is also rewritten with the same value, so the
        // row key does not change.
        return "UPDATE OR ABORT `document_formats_cache` SET `id` = ?,`document_id` = ?,`title` = ?,`doc_type` = ?,`page_count` = ?,`original_file_url` = ?,`pdf_url` = ?,`pdf_status` = ?,`pdf_file_size` = ?,`word_url` = ?,`word_status` = ?,`word_file_size` = ?,`excel_url` = ?,`excel_status` = ?,`excel_file_size` = ?,`pages_json` = ?,`updated_at` = ?,`cache_expires_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DocumentFormatsEntity entity) {
        // Positions 1 to 18 are bound exactly as in the insert adapter, so any change to the
        // column list must be made in both bind methods.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getDocumentId());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getDocType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDocType());
        }
        statement.bindLong(5, entity.getPageCount());
        if (entity.getOriginalFileUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOriginalFileUrl());
        }
        if (entity.getPdfUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPdfUrl());
        }
        if (entity.getPdfStatus() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPdfStatus());
        }
        if (entity.getPdfFileSize() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getPdfFileSize());
        }
        if (entity.getWordUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getWordUrl());
        }
        if (entity.getWordStatus() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getWordStatus());
        }
        if (entity.getWordFileSize() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getWordFileSize());
        }
        if (entity.getExcelUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getExcelUrl());
        }
        if (entity.getExcelStatus() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getExcelStatus());
        }
        if (entity.getExcelFileSize() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getExcelFileSize());
        }
        if (entity.getPagesJson() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPagesJson());
        }
        statement.bindLong(17, entity.getUpdatedAt());
        statement.bindLong(18, entity.getCacheExpiresAt());
        // The extra 19th position selects the row to update. It reads the same getId value as
        // position 1, so an entity can only update the row that already carries its id.
        statement.bindString(19, entity.getId());
      }
    };
    this.__deleteByDocumentIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row with this document id, whether that is zero rows or several.
        return "DELETE FROM document_formats_cache WHERE document_id = ?";
      }
    };
    this.__deleteExpiredStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The comparison is strictly less-than. For example, with expiry 1000 and time 1000, the
        // row is not deleted, and getValidCache's strict greater-than also treats it as not valid.
        return "DELETE FROM document_formats_cache WHERE cache_expires_at < ?";
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table.
        return "DELETE FROM document_formats_cache";
      }
    };
    this.__updateExpiryStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Bind order is new expiry, then the time now, then the document id. refreshExpiration
        // binds positions 1 to 3 in that order.
        return "UPDATE document_formats_cache SET cache_expires_at = ?, updated_at = ? WHERE document_id = ?";
      }
    };
    this.__updateTitleStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Bind order is new title, then the time now, then the document id, matching positions 1
        // to 3 in updateTitle.
        return "UPDATE document_formats_cache SET title = ?, updated_at = ? WHERE document_id = ?";
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a text or integer value, so no
   * type converter is needed.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * A Kotlin suspend function seen from Java takes a Continuation and returns Object.
   * CoroutinesRoom.execute runs the Callable on Room's executor, and the true argument marks the
   * work as transactional.
   */
  @Override
  public Object insert(final DocumentFormatsEntity entity,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction commits only if setTransactionSuccessful is reached. If the
        // insert throws, endTransaction in finally rolls the work back and the exception reaches
        // the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDocumentFormatsEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Overwrites the row that matches entity.getId. The count of affected rows returned by handle is
   * ignored, so updating an id that is not stored finishes with no change and no signal to the
   * caller.
   */
  @Override
  public Object update(final DocumentFormatsEntity entity,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDocumentFormatsEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes every cached row for one document. The statement is acquired and bound before the try
   * blocks, and it is released in the outer finally whether or not the delete succeeds.
   */
  @Override
  public Object deleteByDocumentId(final String documentId,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Takes the shared compiled statement for this query. The release in the outer finally
        // lets later calls reuse it.
        final SupportSQLiteStatement _stmt = __deleteByDocumentIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, documentId);
        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows is discarded, so the caller cannot tell whether anything
            // was removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          }
          finally {
            __db.endTransaction();
          }
        }
        finally {
          __deleteByDocumentIdStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Purges rows whose expiry is strictly below currentTime. For example, rows expiring at 100, 200
   * and 300 with currentTime 200 leave the 200 and 300 rows in place.
   */
  @Override
  public Object deleteExpired(final long currentTime, final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteExpiredStatement.acquire();
        int _argIndex = 1;
        // currentTime must use the same clock and unit as the values stored in cache_expires_at,
        // because the comparison is a plain integer comparison.
        _stmt.bindLong(_argIndex, currentTime);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          }
          finally {
            __db.endTransaction();
          }
        }
        finally {
          __deleteExpiredStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Clears the whole table in one transaction. Nothing is bound, because the statement has no
   * placeholders.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Even with no arguments, the shared statement must still be released in the outer finally
        // so that later calls can reuse it.
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          }
          finally {
            __db.endTransaction();
          }
        }
        finally {
          __deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Sets a new title and stamps updated_at on every row whose document_id matches. It leaves the
   * expiry and all format columns untouched.
   */
  @Override
  public Object updateTitle(final String documentId, final String newTitle, final long now,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateTitleStatement.acquire();
        int _argIndex = 1;
        // Unlike the entity adapters, there is no null branch here, so newTitle is expected to be
        // non-null. This method cannot clear a title to NULL.
        _stmt.bindString(_argIndex, newTitle);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 3;
        // The document id goes into the third placeholder because the WHERE clause comes after the
        // two SET values.
        _stmt.bindString(_argIndex, documentId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          }
          finally {
            __db.endTransaction();
          }
        }
        finally {
          __updateTitleStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Moves the expiry of every row for this document to newExpiry and stamps updated_at with now.
   * No other column changes, so stale format data can be kept alive by repeated refreshes.
   */
  @Override
  public Object refreshExpiration(final String documentId, final long newExpiry, final long now,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateExpiryStatement.acquire();
        int _argIndex = 1;
        // The new expiry fills the first placeholder and the time now fills the second, matching
        // the SET order in the statement's SQL.
        _stmt.bindLong(_argIndex, newExpiry);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 3;
        _stmt.bindString(_argIndex, documentId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          }
          finally {
            __db.endTransaction();
          }
        }
        finally {
          __updateExpiryStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns the row for this document without checking expiry, or null when there is none. If
   * several rows match, only the first one the cursor returns is used. The false argument runs the
   * work without a transaction.
   */
  @Override
  public Object getByDocumentId(final String documentId,
      final Continuation<? super DocumentFormatsEntity> $completion) {
    final String _sql = "SELECT * FROM document_formats_cache WHERE document_id = ?";
    // Takes a pooled query sized for one argument. It is released in the Callable's finally after
    // the cursor closes, so it must not be touched after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    // The signal is handed to Room's execute, which ties the query to the cancellation of the
    // calling coroutine.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DocumentFormatsEntity>() {
      @Override
      @Nullable
      public DocumentFormatsEntity call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the read does not depend on the table's
          // column order. A missing column throws instead of returning wrong data.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDocType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_type");
          final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfOriginalFileUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "original_file_url");
          final int _cursorIndexOfPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_url");
          final int _cursorIndexOfPdfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_status");
          final int _cursorIndexOfPdfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_size");
          final int _cursorIndexOfWordUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_url");
          final int _cursorIndexOfWordStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_status");
          final int _cursorIndexOfWordFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_file_size");
          final int _cursorIndexOfExcelUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excel_url");
          final int _cursorIndexOfExcelStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excel_status");
          final int _cursorIndexOfExcelFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excel_file_size");
          final int _cursorIndexOfPagesJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pages_json");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCacheExpiresAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cache_expires_at");
          final DocumentFormatsEntity _result;
          // On an empty result moveToFirst is false, which takes the else branch and yields null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            // The id and document id are read with no null check, in line with their unconditional
            // binding on insert.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDocType;
            if (_cursor.isNull(_cursorIndexOfDocType)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            }
            final int _tmpPageCount;
            // The page count is read as an int, matching the int it was bound from.
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
            }
            final String _tmpPdfStatus;
            if (_cursor.isNull(_cursorIndexOfPdfStatus)) {
              _tmpPdfStatus = null;
            } else {
              _tmpPdfStatus = _cursor.getString(_cursorIndexOfPdfStatus);
            }
            // File sizes are read into a boxed Long, so a stored NULL comes back as null rather
            // than 0.
            final Long _tmpPdfFileSize;
            if (_cursor.isNull(_cursorIndexOfPdfFileSize)) {
              _tmpPdfFileSize = null;
            } else {
              _tmpPdfFileSize = _cursor.getLong(_cursorIndexOfPdfFileSize);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(_cursorIndexOfWordUrl)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
            }
            final String _tmpWordStatus;
            if (_cursor.isNull(_cursorIndexOfWordStatus)) {
              _tmpWordStatus = null;
            } else {
              _tmpWordStatus = _cursor.getString(_cursorIndexOfWordStatus);
            }
            final Long _tmpWordFileSize;
            if (_cursor.isNull(_cursorIndexOfWordFileSize)) {
              _tmpWordFileSize = null;
            } else {
              _tmpWordFileSize = _cursor.getLong(_cursorIndexOfWordFileSize);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
            }
            final String _tmpExcelStatus;
            if (_cursor.isNull(_cursorIndexOfExcelStatus)) {
              _tmpExcelStatus = null;
            } else {
              _tmpExcelStatus = _cursor.getString(_cursorIndexOfExcelStatus);
            }
            final Long _tmpExcelFileSize;
            if (_cursor.isNull(_cursorIndexOfExcelFileSize)) {
              _tmpExcelFileSize = null;
            } else {
              _tmpExcelFileSize = _cursor.getLong(_cursorIndexOfExcelFileSize);
            }
            final String _tmpPagesJson;
            if (_cursor.isNull(_cursorIndexOfPagesJson)) {
              _tmpPagesJson = null;
            } else {
              _tmpPagesJson = _cursor.getString(_cursorIndexOfPagesJson);
            }
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpCacheExpiresAt;
            _tmpCacheExpiresAt = _cursor.getLong(_cursorIndexOfCacheExpiresAt);
            // The arguments follow the same 18-field order used by the adapters. Reordering the
            // entity constructor's parameters would silently swap values of the same type.
            _result = new DocumentFormatsEntity(_tmpId,_tmpDocumentId,_tmpTitle,_tmpDocType,_tmpPageCount,_tmpOriginalFileUrl,_tmpPdfUrl,_tmpPdfStatus,_tmpPdfFileSize,_tmpWordUrl,_tmpWordStatus,_tmpWordFileSize,_tmpExcelUrl,_tmpExcelStatus,_tmpExcelFileSize,_tmpPagesJson,_tmpUpdatedAt,_tmpCacheExpiresAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query is released even when mapping throws. A
          // later call acquires a fresh query.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Same row mapping as getByDocumentId, but a row counts only while its expiry is strictly after
   * currentTime. For example, with expiry 5000, a currentTime of 4999 returns the row and a
   * currentTime of 5000 returns null.
   */
  @Override
  public Object getValidCache(final String documentId, final long currentTime,
      final Continuation<? super DocumentFormatsEntity> $completion) {
    final String _sql = "SELECT * FROM document_formats_cache WHERE document_id = ? AND cache_expires_at > ?";
    // Sized for two arguments: the document id in position 1 and the current time in position 2,
    // in the order of the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DocumentFormatsEntity>() {
      @Override
      @Nullable
      public DocumentFormatsEntity call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDocType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_type");
          final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfOriginalFileUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "original_file_url");
          final int _cursorIndexOfPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_url");
          final int _cursorIndexOfPdfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_status");
          final int _cursorIndexOfPdfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_size");
          final int _cursorIndexOfWordUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_url");
          final int _cursorIndexOfWordStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_status");
          final int _cursorIndexOfWordFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_file_size");
          final int _cursorIndexOfExcelUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excel_url");
          final int _cursorIndexOfExcelStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excel_status");
          final int _cursorIndexOfExcelFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excel_file_size");
          final int _cursorIndexOfPagesJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pages_json");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCacheExpiresAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cache_expires_at");
          final DocumentFormatsEntity _result;
          // When no row is live for this document, including a row that exists but has expired,
          // the result is null. The caller cannot tell "missing" apart from "expired" with this
          // method alone.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDocType;
            if (_cursor.isNull(_cursorIndexOfDocType)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            }
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
            }
            final String _tmpPdfStatus;
            if (_cursor.isNull(_cursorIndexOfPdfStatus)) {
              _tmpPdfStatus = null;
            } else {
              _tmpPdfStatus = _cursor.getString(_cursorIndexOfPdfStatus);
            }
            final Long _tmpPdfFileSize;
            if (_cursor.isNull(_cursorIndexOfPdfFileSize)) {
              _tmpPdfFileSize = null;
            } else {
              _tmpPdfFileSize = _cursor.getLong(_cursorIndexOfPdfFileSize);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(_cursorIndexOfWordUrl)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
            }
            final String _tmpWordStatus;
            if (_cursor.isNull(_cursorIndexOfWordStatus)) {
              _tmpWordStatus = null;
            } else {
              _tmpWordStatus = _cursor.getString(_cursorIndexOfWordStatus);
            }
            final Long _tmpWordFileSize;
            if (_cursor.isNull(_cursorIndexOfWordFileSize)) {
              _tmpWordFileSize = null;
            } else {
              _tmpWordFileSize = _cursor.getLong(_cursorIndexOfWordFileSize);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
            }
            final String _tmpExcelStatus;
            if (_cursor.isNull(_cursorIndexOfExcelStatus)) {
              _tmpExcelStatus = null;
            } else {
              _tmpExcelStatus = _cursor.getString(_cursorIndexOfExcelStatus);
            }
            final Long _tmpExcelFileSize;
            if (_cursor.isNull(_cursorIndexOfExcelFileSize)) {
              _tmpExcelFileSize = null;
            } else {
              _tmpExcelFileSize = _cursor.getLong(_cursorIndexOfExcelFileSize);
            }
            final String _tmpPagesJson;
            if (_cursor.isNull(_cursorIndexOfPagesJson)) {
              _tmpPagesJson = null;
            } else {
              _tmpPagesJson = _cursor.getString(_cursorIndexOfPagesJson);
            }
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpCacheExpiresAt;
            _tmpCacheExpiresAt = _cursor.getLong(_cursorIndexOfCacheExpiresAt);
            // Built the same way as in getByDocumentId, so both methods return identical entities
            // for the same stored row.
            _result = new DocumentFormatsEntity(_tmpId,_tmpDocumentId,_tmpTitle,_tmpDocType,_tmpPageCount,_tmpOriginalFileUrl,_tmpPdfUrl,_tmpPdfStatus,_tmpPdfFileSize,_tmpWordUrl,_tmpWordStatus,_tmpWordFileSize,_tmpExcelUrl,_tmpExcelStatus,_tmpExcelFileSize,_tmpPagesJson,_tmpUpdatedAt,_tmpCacheExpiresAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Each suspending read owns its query for one execution only, so it is released here.
          // This differs from the observing flow below.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns a cold Flow instead of suspending. Room re-runs the Callable whenever
   * document_formats_cache is invalidated and emits the current first row for this document, or
   * null once it is gone.
   */
  @Override
  public kotlinx.coroutines.flow.Flow<DocumentFormatsEntity> observeByDocumentId(
      final String documentId) {
    final String _sql = "SELECT * FROM document_formats_cache WHERE document_id = ?";
    // The query is acquired and bound once, outside the Callable, and is then reused for every
    // emission. It therefore cannot be released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    // Invalidation is tracked per table, so a write to any row of this table triggers a new query,
    // even a write for another document.
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"document_formats_cache"}, new Callable<DocumentFormatsEntity>() {
      @Override
      @Nullable
      public DocumentFormatsEntity call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDocType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "doc_type");
          final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfOriginalFileUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "original_file_url");
          final int _cursorIndexOfPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_url");
          final int _cursorIndexOfPdfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_status");
          final int _cursorIndexOfPdfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_file_size");
          final int _cursorIndexOfWordUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_url");
          final int _cursorIndexOfWordStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_status");
          final int _cursorIndexOfWordFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_file_size");
          final int _cursorIndexOfExcelUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excel_url");
          final int _cursorIndexOfExcelStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excel_status");
          final int _cursorIndexOfExcelFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excel_file_size");
          final int _cursorIndexOfPagesJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pages_json");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCacheExpiresAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cache_expires_at");
          final DocumentFormatsEntity _result;
          // Each emission repeats the full column mapping. A row deleted between emissions makes
          // the next value null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDocType;
            if (_cursor.isNull(_cursorIndexOfDocType)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            }
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
            }
            final String _tmpPdfStatus;
            if (_cursor.isNull(_cursorIndexOfPdfStatus)) {
              _tmpPdfStatus = null;
            } else {
              _tmpPdfStatus = _cursor.getString(_cursorIndexOfPdfStatus);
            }
            final Long _tmpPdfFileSize;
            if (_cursor.isNull(_cursorIndexOfPdfFileSize)) {
              _tmpPdfFileSize = null;
            } else {
              _tmpPdfFileSize = _cursor.getLong(_cursorIndexOfPdfFileSize);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(_cursorIndexOfWordUrl)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
            }
            final String _tmpWordStatus;
            if (_cursor.isNull(_cursorIndexOfWordStatus)) {
              _tmpWordStatus = null;
            } else {
              _tmpWordStatus = _cursor.getString(_cursorIndexOfWordStatus);
            }
            final Long _tmpWordFileSize;
            if (_cursor.isNull(_cursorIndexOfWordFileSize)) {
              _tmpWordFileSize = null;
            } else {
              _tmpWordFileSize = _cursor.getLong(_cursorIndexOfWordFileSize);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
            }
            final String _tmpExcelStatus;
            if (_cursor.isNull(_cursorIndexOfExcelStatus)) {
              _tmpExcelStatus = null;
            } else {
              _tmpExcelStatus = _cursor.getString(_cursorIndexOfExcelStatus);
            }
            final Long _tmpExcelFileSize;
            if (_cursor.isNull(_cursorIndexOfExcelFileSize)) {
              _tmpExcelFileSize = null;
            } else {
              _tmpExcelFileSize = _cursor.getLong(_cursorIndexOfExcelFileSize);
            }
            final String _tmpPagesJson;
            if (_cursor.isNull(_cursorIndexOfPagesJson)) {
              _tmpPagesJson = null;
            } else {
              _tmpPagesJson = _cursor.getString(_cursorIndexOfPagesJson);
            }
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpCacheExpiresAt;
            _tmpCacheExpiresAt = _cursor.getLong(_cursorIndexOfCacheExpiresAt);
            // Uses the same constructor argument order as the two suspending reads.
            _result = new DocumentFormatsEntity(_tmpId,_tmpDocumentId,_tmpTitle,_tmpDocType,_tmpPageCount,_tmpOriginalFileUrl,_tmpPdfUrl,_tmpPdfStatus,_tmpPdfFileSize,_tmpWordUrl,_tmpWordStatus,_tmpWordFileSize,_tmpExcelUrl,_tmpExcelStatus,_tmpExcelFileSize,_tmpPagesJson,_tmpUpdatedAt,_tmpCacheExpiresAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each emission. The bound query stays alive for the
          // next re-run.
          _cursor.close();
        }
      }

      // The flow re-runs the query, so the statement is released only when the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts rows whose expiry is strictly after currentTime. For example, rows expiring at 100, 200
   * and 300 with currentTime 200 give a count of 1.
   */
  @Override
  public Object getValidCount(final long currentTime, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM document_formats_cache WHERE cache_expires_at > ?";
    // Sized for one argument, the current time in position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields exactly one row, so the branch that returns 0 is only a guard
          // against an empty cursor.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Index 0 is used because the result has one unnamed column, so there is no name
            // lookup as in the entity reads.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts every row, expired ones included. Subtracting getValidCount for the same time gives
   * rows whose expiry is at or before that time. With the example above, 3 minus 1 is 2.
   */
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM document_formats_cache";
    // Sized for zero arguments because the statement has no placeholders, though it is still
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          // The cursor and the pooled query are released in this order on both the success and the
          // exception paths.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
