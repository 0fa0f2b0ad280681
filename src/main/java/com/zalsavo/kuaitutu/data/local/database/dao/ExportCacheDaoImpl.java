/*
 * Stores and queries rows of the export_cache table through Room, where each row records an
 * exported file with its document, format, path, source hash, size, page count and timestamps.
 * Writes run inside a transaction. Entity inserts and deletes use adapters built once in the
 * constructor, while the fixed updates and deletes reuse shared prepared statements that are
 * acquired, bound, executed and released on each call. Reads bind a pooled query, run it on Room's
 * executor, map each cursor row back into an ExportCacheEntity, and then close the cursor and
 * return the query to the pool. Two observers instead return Flows that re-run their query
 * whenever export_cache is written.
 */
package com.zalsavo.kuaitutu.data.local.database.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.ExportCacheEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * All members share the one database handle passed to the constructor. The adapters and statements
 * are created eagerly but compile their SQL only when first acquired, so constructing the DAO does
 * no database work. Each method that takes a Continuation returns Object, which lets Kotlin
 * callers use it as a suspending function.
 */
public final class ExportCacheDaoImpl implements ExportCacheDao {
  /**
   * Database behind every query, transaction and table-invalidation notice; each adapter and
   * shared statement below is bound to this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE; insert uses it for one entity and insertAll for
   * a list.
   */
  private final EntityInsertionAdapter<ExportCacheEntity> __insertionAdapterOfExportCacheEntity;

  /**
   * Deletes by the entity's id only; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ExportCacheEntity> __deletionAdapterOfExportCacheEntity;

  /**
   * Cached UPDATE of last_accessed_at. A SharedSQLiteStatement hands out its compiled statement to
   * one user at a time, so each acquire must be matched by a release or later calls fall back to
   * compiling a fresh one.
   */
  private final SharedSQLiteStatement __updateLastAccessedStatement;

  /**
   * Cached UPDATE of source_hash for one id, used only by updateSourceHash.
   */
  private final SharedSQLiteStatement __updateSourceHashStatement;

  /**
   * Cached DELETE by id, used by deleteById as an alternative to the entity-based delete adapter.
   */
  private final SharedSQLiteStatement __deleteByIdStatement;

  /**
   * Cached DELETE of every row belonging to one document_id.
   */
  private final SharedSQLiteStatement __deleteByDocumentIdStatement;

  /**
   * Cached DELETE narrowed to one document_id and format pair.
   */
  private final SharedSQLiteStatement __deleteByDocumentIdAndFormatStatement;

  /**
   * Backs deleteExpired. It uses the same filter that getExpiredCache reads, so the two agree on
   * which rows count as stale for a given cutoff.
   */
  private final SharedSQLiteStatement __deleteStaleStatement;

  /**
   * Cached DELETE with no filter, used by deleteAll.
   */
  private final SharedSQLiteStatement __deleteAllStatement;

  /**
   * Cached DELETE that compares against the documents table, used by deleteOrphanedCaches.
   */
  private final SharedSQLiteStatement __deleteOrphanedStatement;

  /**
   * Only supplies SQL text and bind logic; the ? placeholders are filled later by each calling
   * method, in the order the marks appear in the SQL.
   */
  public ExportCacheDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs the INSERT text with a bind method that reads the nine entity
    // fields.
    this.__insertionAdapterOfExportCacheEntity = new EntityInsertionAdapter<ExportCacheEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE removes any existing row that would break a uniqueness constraint and
        // then writes the new one, so re-inserting an entity with an existing key overwrites it
        // instead of failing. The nine columns are bound by position in bind below, so this column
        // list and the bind indexes must stay in step.
        return "INSERT OR REPLACE INTO `export_cache` (`id`,`document_id`,`format`,`local_path`,`source_hash`,`file_size`,`page_count`,`created_at`,`last_accessed_at`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement __statement,
          @NonNull final ExportCacheEntity entity) {
        // Indexes 1 to 9 follow the column order in createQuery; reordering either side would
        // silently write values into the wrong columns.
        __statement.bindString(1, entity.getId());
        __statement.bindString(2, entity.getDocumentId());
        __statement.bindString(3, entity.getFormat());
        __statement.bindString(4, entity.getLocalPath());
        __statement.bindString(5, entity.getSourceHash());
        // File size, page count and creation time are bound as integers with no null case, unlike
        // the last column.
        __statement.bindLong(6, entity.getFileSize());
        __statement.bindLong(7, entity.getPageCount());
        __statement.bindLong(8, entity.getCreatedAt());
        // last_accessed_at is the only nullable column. A null Long is written as SQL NULL, and
        // both stale-row queries skip such rows because they test IS NOT NULL first.
        if (entity.getLastAccessedAt() == null) {
          __statement.bindNull(9);
        } else {
          __statement.bindLong(9, entity.getLastAccessedAt());
        }
      }
    };
    // The deletion adapter binds only the id, so a partly filled entity with the right id is
    // enough to delete the row.
    this.__deletionAdapterOfExportCacheEntity = new EntityDeletionOrUpdateAdapter<ExportCacheEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on id alone, so an entity whose id has no row deletes nothing and raises no
        // error.
        return "DELETE FROM `export_cache` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement __statement,
          @NonNull final ExportCacheEntity entity) {
        __statement.bindString(1, entity.getId());
      }
    };
    // Each shared statement below holds fixed SQL; the values are bound per call by the matching
    // DAO method.
    this.__updateLastAccessedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameter 1 is the new timestamp and parameter 2 the row id; updateLastAccessed binds
        // them in that order.
        final String _query = "UPDATE export_cache SET last_accessed_at = ? WHERE id = ?";
        return _query;
      }
    };
    this.__updateSourceHashStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameter 1 is the new hash and parameter 2 the row id, matching the bind order in
        // updateSourceHash.
        final String _query = "UPDATE export_cache SET source_hash = ? WHERE id = ?";
        return _query;
      }
    };
    this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same effect as the entity deletion adapter, but it needs only the id string.
        final String _query = "DELETE FROM export_cache WHERE id = ?";
        return _query;
      }
    };
    this.__deleteByDocumentIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every format cached for one document in a single statement.
        final String _query = "DELETE FROM export_cache WHERE document_id = ?";
        return _query;
      }
    };
    this.__deleteByDocumentIdAndFormatStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both conditions must match, so other formats of the same document are kept.
        final String _query = "DELETE FROM export_cache WHERE document_id = ? AND format = ?";
        return _query;
      }
    };
    this.__deleteStaleStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rows never accessed, with NULL last_accessed_at, are kept. With a cutoff of 1000, a row
        // at 999 is deleted and a row at 1000 is kept, because the comparison is strict.
        final String _query = "DELETE FROM export_cache WHERE last_accessed_at IS NOT NULL AND last_accessed_at < ?";
        return _query;
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so the whole table is cleared; the query touches only rows, not the
        // files named in local_path.
        final String _query = "DELETE FROM export_cache";
        return _query;
      }
    };
    this.__deleteOrphanedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Keeps a row only when its document_id appears as an id in the documents table. The
        // surrounding newlines and spaces are plain whitespace to SQLite.
        final String _query = "\n"
                + "        DELETE FROM export_cache\n"
                + "        WHERE document_id NOT IN (SELECT id FROM documents)\n"
                + "    ";
        return _query;
      }
    };
  }

  /**
   * The true flag sends the work to Room's transaction path. The single insert is also wrapped in
   * an explicit transaction, so a failure in binding or executing rolls back before endTransaction
   * runs.
   */
  @Override
  public Object insert(final ExportCacheEntity cache,
      final Continuation<? super Unit> arg1) {
    // CoroutinesRoom.execute runs the callable off the caller's thread and resumes the
    // continuation with its result or its exception.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // beginTransaction is always paired with endTransaction in finally.
        // setTransactionSuccessful is reached only when insert returns normally, so any exception
        // makes endTransaction roll back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfExportCacheEntity.insert(cache);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Inserts the entities one statement at a time inside one transaction, so either every row is
   * written or, on failure, none are. Duplicate keys within the list follow INSERT OR REPLACE, so
   * the entity that comes later in the list wins. An empty list commits an empty transaction.
   */
  @Override
  public Object insertAll(final List<ExportCacheEntity> caches,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter reuses one compiled statement for all entities, rebinding it for each one.
          __insertionAdapterOfExportCacheEntity.insert(caches);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Deletes the row with the entity's id inside a transaction; a missing row is not an error.
   */
  @Override
  public Object delete(final ExportCacheEntity cache,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id and executes the DELETE; the number of affected rows is discarded,
          // so the caller cannot tell whether a row existed.
          __deletionAdapterOfExportCacheEntity.handle(cache);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Binds the document id into a pooled query before the work moves to another thread, then reads
   * outside a transaction (the false flag). The cancellation signal is created here so that it can
   * be cancelled if the coroutine is. Returns an empty list, never null, when no row matches.
   */
  @Override
  public Object getByDocumentId(final String documentId,
      final Continuation<? super List<ExportCacheEntity>> arg1) {
    final String _sql = "SELECT * FROM export_cache WHERE document_id = ?";
    // acquire takes a query object from Room's shared pool, sized for one argument; it must be
    // released exactly once, which the finally block below does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExportCacheEntity>>() {
      @Override
      @NonNull
      public List<ExportCacheEntity> call() throws Exception {
        // The false argument reads the cursor directly rather than copying it into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, because SELECT * does
          // not fix an order the code can rely on. A missing column throws here instead of reading
          // the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfSourceHash = CursorUtil.getColumnIndexOrThrow(_cursor, "source_hash");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          // The row count only presizes the list; the loop below adds one entity per row.
          final List<ExportCacheEntity> _result = new ArrayList<ExportCacheEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ExportCacheEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpFormat;
            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpSourceHash;
            _tmpSourceHash = _cursor.getString(_cursorIndexOfSourceHash);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastAccessedAt;
            // Tests for NULL before reading, so a never-accessed row keeps a null timestamp
            // instead of becoming a number.
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            // Constructor arguments follow the column order of the table: id, document_id, format,
            // local_path, source_hash, file_size, page_count, created_at, last_accessed_at.
            _item = new ExportCacheEntity(_tmpId,_tmpDocumentId,_tmpFormat,_tmpLocalPath,_tmpSourceHash,_tmpFileSize,_tmpPageCount,_tmpCreatedAt,_tmpLastAccessedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query goes back to the pool. Both steps run even when
          // mapping throws, for example on a missing column.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Returns the entity for the document and format pair, or null when none matches. If several
   * rows match, only the first row the cursor yields is mapped, and this query sets no order that
   * decides which one that is.
   */
  @Override
  public Object getByDocumentAndFormat(final String documentId, final String format,
      final Continuation<? super ExportCacheEntity> arg2) {
    final String _sql = "SELECT * FROM export_cache WHERE document_id = ? AND format = ?";
    // The pooled query is sized for two arguments, bound in the order they appear in the WHERE
    // clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, format);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ExportCacheEntity>() {
      @Override
      @Nullable
      public ExportCacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfSourceHash = CursorUtil.getColumnIndexOrThrow(_cursor, "source_hash");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final ExportCacheEntity _result;
          // moveToFirst is false on an empty result, which leads to the null branch below.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpFormat;
            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpSourceHash;
            _tmpSourceHash = _cursor.getString(_cursorIndexOfSourceHash);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _result = new ExportCacheEntity(_tmpId,_tmpDocumentId,_tmpFormat,_tmpLocalPath,_tmpSourceHash,_tmpFileSize,_tmpPageCount,_tmpCreatedAt,_tmpLastAccessedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  /**
   * Lists the stored path of every cached export with no filter. An empty table gives an empty
   * list.
   */
  @Override
  public Object getAllLocalPaths(final Continuation<? super List<String>> arg1) {
    final String _sql = "SELECT local_path FROM export_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Column 0 is local_path, the only selected column, so the path is read by position
            // instead of by name.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Returns every row for one format across all documents, in no fixed order; an unknown format
   * gives an empty list.
   */
  @Override
  public Object getByFormat(final String format,
      final Continuation<? super List<ExportCacheEntity>> arg1) {
    final String _sql = "SELECT * FROM export_cache WHERE format = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, format);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExportCacheEntity>>() {
      @Override
      @NonNull
      public List<ExportCacheEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfSourceHash = CursorUtil.getColumnIndexOrThrow(_cursor, "source_hash");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final List<ExportCacheEntity> _result = new ArrayList<ExportCacheEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ExportCacheEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpFormat;
            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpSourceHash;
            _tmpSourceHash = _cursor.getString(_cursorIndexOfSourceHash);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _item = new ExportCacheEntity(_tmpId,_tmpDocumentId,_tmpFormat,_tmpLocalPath,_tmpSourceHash,_tmpFileSize,_tmpPageCount,_tmpCreatedAt,_tmpLastAccessedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * COUNT(*) always produces exactly one row, so an unknown document id returns 0. The zero
   * fallback only guards a cursor that comes back with no rows.
   */
  @Override
  public Object countByDocumentId(final String documentId, final Continuation<? super Integer> arg1) {
    final String _sql = "SELECT COUNT(*) FROM export_cache WHERE document_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // The count sits in column 0 of the single result row.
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
    }, arg1);
  }

  /**
   * Counts rows for one format across all documents; it reads the result the same way as
   * countByDocumentId.
   */
  @Override
  public Object countByFormat(final String format, final Continuation<? super Integer> arg1) {
    final String _sql = "SELECT COUNT(*) FROM export_cache WHERE format = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, format);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Looks up one row by id and resumes with null when the id is absent.
   */
  @Override
  public Object getById(final String id, final Continuation<? super ExportCacheEntity> arg1) {
    final String _sql = "SELECT * FROM export_cache WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ExportCacheEntity>() {
      @Override
      @Nullable
      public ExportCacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfSourceHash = CursorUtil.getColumnIndexOrThrow(_cursor, "source_hash");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final ExportCacheEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpFormat;
            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpSourceHash;
            _tmpSourceHash = _cursor.getString(_cursorIndexOfSourceHash);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _result = new ExportCacheEntity(_tmpId,_tmpDocumentId,_tmpFormat,_tmpLocalPath,_tmpSourceHash,_tmpFileSize,_tmpPageCount,_tmpCreatedAt,_tmpLastAccessedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Sets the access time of one row. An id with no row updates nothing, and the affected-row count
   * from executeUpdateDelete is discarded, so the caller cannot tell the two cases apart.
   */
  @Override
  public Object updateLastAccessed(final String id, final long lastAccessedAt,
      final Continuation<? super Unit> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction opens. The outer
        // finally releases it even if beginTransaction or execution throws, so it is never left
        // marked as in use.
        final SupportSQLiteStatement _stmt = __updateLastAccessedStatement.acquire();
        int _argIndex = 1;
        // Bind order follows the SQL: the timestamp fills the SET placeholder and the id fills the
        // WHERE placeholder.
        _stmt.bindLong(_argIndex, lastAccessedAt);
        _argIndex = 2;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __updateLastAccessedStatement.release(_stmt);
        }
      }
    }, arg2);
  }

  /**
   * Replaces the stored source hash of one row, which getBySourceHashAndFormat later matches on;
   * all other columns, including both timestamps, are left unchanged.
   */
  @Override
  public Object updateSourceHash(final String id, final String sourceHash,
      final Continuation<? super Unit> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateSourceHashStatement.acquire();
        int _argIndex = 1;
        // The hash goes to index 1 and the id to index 2; swapping them would match no row and
        // silently change nothing.
        _stmt.bindString(_argIndex, sourceHash);
        _argIndex = 2;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __updateSourceHashStatement.release(_stmt);
        }
      }
    }, arg2);
  }

  /**
   * Deletes by id without needing an entity; a missing id deletes nothing.
   */
  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteByIdStatement.release(_stmt);
        }
      }
    }, arg1);
  }

  /**
   * Removes every cached format of one document in one statement; a document with no rows leaves
   * the table unchanged.
   */
  @Override
  public Object deleteByDocumentId(final String documentId,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByDocumentIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, documentId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteByDocumentIdStatement.release(_stmt);
        }
      }
    }, arg1);
  }

  /**
   * Deletes only the row or rows for this document and format pair; other formats of the same
   * document stay.
   */
  @Override
  public Object deleteByDocumentAndFormat(final String documentId, final String format,
      final Continuation<? super Unit> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByDocumentIdAndFormatStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, documentId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, format);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteByDocumentIdAndFormatStatement.release(_stmt);
        }
      }
    }, arg2);
  }

  /**
   * Deletes every row last accessed before timestamp. Rows with NULL last_accessed_at survive
   * however old their created_at is. getExpiredCache selects the same rows for the same cutoff, so
   * a caller can read their paths before deleting them.
   */
  @Override
  public Object deleteExpired(final long timestamp,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteStaleStatement.acquire();
        int _argIndex = 1;
        // The cutoff is compared directly with the stored numbers, so it must use the same unit as
        // the values written to last_accessed_at.
        _stmt.bindLong(_argIndex, timestamp);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteStaleStatement.release(_stmt);
        }
      }
    }, arg1);
  }

  /**
   * Empties the table in one transaction; any open Flow observers re-run and emit empty results.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteAllStatement.release(_stmt);
        }
      }
    }, arg0);
  }

  /**
   * Removes cache rows whose document no longer exists in documents. It runs as one statement
   * inside a transaction, and with no orphans it changes nothing. The observers watch only
   * export_cache, so they are notified by this delete but not by changes to documents alone.
   */
  @Override
  public Object deleteOrphanedCaches(final Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteOrphanedStatement.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteOrphanedStatement.release(_stmt);
        }
      }
    }, arg0);
  }

  /**
   * Sums file_size over all rows. An empty table gives null rather than 0, because SQL SUM over no
   * rows yields NULL; for example, rows with sizes 100 and 250 give 350.
   */
  @Override
  public Object getTotalSize(final Continuation<? super Long> arg0) {
    final String _sql = "SELECT SUM(file_size) FROM export_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            // This NULL check is what turns an empty table into a null result; callers that want a
            // number have to map null to zero themselves.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  /**
   * Same as getTotalSize but limited to one format; a format with no rows gives null, not 0.
   */
  @Override
  public Object getTotalSizeByFormat(final String format,
      final Continuation<? super Long> arg1) {
    final String _sql = "SELECT SUM(file_size) FROM export_cache WHERE format = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, format);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Returns up to limit rows by created_at, oldest first; for example, limit 3 over five rows
   * returns the three earliest. Rows with equal created_at come back in an order the query does
   * not fix. In SQLite a negative limit removes the bound, so every row is returned.
   */
  @Override
  public Object getOldest(final int limit, final Continuation<? super List<ExportCacheEntity>> arg1) {
    final String _sql = "SELECT * FROM export_cache ORDER BY created_at ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // LIMIT takes a bound parameter, so the int is bound as a long instead of being pasted into
    // the SQL text.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExportCacheEntity>>() {
      @Override
      @NonNull
      public List<ExportCacheEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfSourceHash = CursorUtil.getColumnIndexOrThrow(_cursor, "source_hash");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final List<ExportCacheEntity> _result = new ArrayList<ExportCacheEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ExportCacheEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpFormat;
            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpSourceHash;
            _tmpSourceHash = _cursor.getString(_cursorIndexOfSourceHash);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _item = new ExportCacheEntity(_tmpId,_tmpDocumentId,_tmpFormat,_tmpLocalPath,_tmpSourceHash,_tmpFileSize,_tmpPageCount,_tmpCreatedAt,_tmpLastAccessedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Returns up to limit rows, most recently accessed first. SQLite sorts NULL below any number, so
   * with DESC the never-accessed rows come last and fill the result only when there are fewer
   * accessed rows than limit.
   */
  @Override
  public Object getRecentlyUsed(final int limit,
      final Continuation<? super List<ExportCacheEntity>> arg1) {
    final String _sql = "SELECT * FROM export_cache ORDER BY last_accessed_at DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExportCacheEntity>>() {
      @Override
      @NonNull
      public List<ExportCacheEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfSourceHash = CursorUtil.getColumnIndexOrThrow(_cursor, "source_hash");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final List<ExportCacheEntity> _result = new ArrayList<ExportCacheEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ExportCacheEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpFormat;
            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpSourceHash;
            _tmpSourceHash = _cursor.getString(_cursorIndexOfSourceHash);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _item = new ExportCacheEntity(_tmpId,_tmpDocumentId,_tmpFormat,_tmpLocalPath,_tmpSourceHash,_tmpFileSize,_tmpPageCount,_tmpCreatedAt,_tmpLastAccessedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Reads the rows that deleteExpired would remove for the same cutoff: those whose
   * last_accessed_at is non-null and strictly below beforeTimestamp. A cutoff of 1000 includes 999
   * and excludes both 1000 and NULL.
   */
  @Override
  public Object getExpiredCache(final long beforeTimestamp,
      final Continuation<? super List<ExportCacheEntity>> arg1) {
    final String _sql = "SELECT * FROM export_cache WHERE last_accessed_at IS NOT NULL AND last_accessed_at < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, beforeTimestamp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ExportCacheEntity>>() {
      @Override
      @NonNull
      public List<ExportCacheEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfSourceHash = CursorUtil.getColumnIndexOrThrow(_cursor, "source_hash");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final List<ExportCacheEntity> _result = new ArrayList<ExportCacheEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ExportCacheEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpFormat;
            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpSourceHash;
            _tmpSourceHash = _cursor.getString(_cursorIndexOfSourceHash);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _item = new ExportCacheEntity(_tmpId,_tmpDocumentId,_tmpFormat,_tmpLocalPath,_tmpSourceHash,_tmpFileSize,_tmpPageCount,_tmpCreatedAt,_tmpLastAccessedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  /**
   * Finds a cached export by source hash and format regardless of document, resuming with null
   * when none matches. If several documents share the hash, the query does not fix which row the
   * cursor yields first.
   */
  @Override
  public Object getBySourceHashAndFormat(final String sourceHash, final String format,
      final Continuation<? super ExportCacheEntity> arg2) {
    final String _sql = "SELECT * FROM export_cache WHERE source_hash = ? AND format = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The hash is bound at index 1 and the format at index 2, matching their order in the WHERE
    // clause.
    _statement.bindString(_argIndex, sourceHash);
    _argIndex = 2;
    _statement.bindString(_argIndex, format);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ExportCacheEntity>() {
      @Override
      @Nullable
      public ExportCacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfSourceHash = CursorUtil.getColumnIndexOrThrow(_cursor, "source_hash");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final ExportCacheEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpFormat;
            _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpSourceHash;
            _tmpSourceHash = _cursor.getString(_cursorIndexOfSourceHash);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _result = new ExportCacheEntity(_tmpId,_tmpDocumentId,_tmpFormat,_tmpLocalPath,_tmpSourceHash,_tmpFileSize,_tmpPageCount,_tmpCreatedAt,_tmpLastAccessedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  /**
   * Counts every row; an empty table returns 0.
   */
  @Override
  public Object count(final Continuation<? super Integer> arg0) {
    final String _sql = "SELECT COUNT(*) FROM export_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  /**
   * Returns a Flow that runs the query when collected and again each time Room reports a write to
   * export_cache. Any write to the table starts a re-run, even one for another document, so a list
   * equal to the previous one can be emitted.
   */
  @Override
  public Flow<List<ExportCacheEntity>> observeByDocumentId(
      final String documentId) {
    // The argument is bound once here and reused by every re-run, so the Flow keeps filtering on
    // the document id it was created with.
    final String _sql = "SELECT * FROM export_cache WHERE document_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    // The false flag runs each re-query outside a transaction. The table list names only
    // export_cache, so a change to documents alone does not start a re-run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"export_cache"},
        new Callable<List<ExportCacheEntity>>() {
          @Override
          @NonNull
          public List<ExportCacheEntity> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
              final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
              final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
              final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
              final int _cursorIndexOfSourceHash = CursorUtil.getColumnIndexOrThrow(_cursor, "source_hash");
              final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
              final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
              final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
              final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
              final List<ExportCacheEntity> _result = new ArrayList<ExportCacheEntity>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final ExportCacheEntity _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpDocumentId;
                _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
                final String _tmpFormat;
                _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                final String _tmpLocalPath;
                _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                final String _tmpSourceHash;
                _tmpSourceHash = _cursor.getString(_cursorIndexOfSourceHash);
                final long _tmpFileSize;
                _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                final int _tmpPageCount;
                _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final Long _tmpLastAccessedAt;
                if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
                  _tmpLastAccessedAt = null;
                } else {
                  _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
                }
                _item = new ExportCacheEntity(_tmpId,_tmpDocumentId,_tmpFormat,_tmpLocalPath,_tmpSourceHash,_tmpFileSize,_tmpPageCount,_tmpCreatedAt,_tmpLastAccessedAt);
                _result.add(_item);
              }
              return _result;
            } finally {
              // Only the cursor is closed on each run, because the query object is needed again
              // for the next re-run.
              _cursor.close();
            }
          }

          // The query is re-run on every change, so it is only released once the callable is collected.
          @Override
          public void finalize() {
            _statement.release();
          }
        });
  }

  /**
   * Emits the matching entity, or null while no row matches, once collection starts and again
   * after each write to export_cache; a later insert for the pair moves the emitted value from
   * null to the entity.
   */
  @Override
  public Flow<ExportCacheEntity> observeByDocumentAndFormat(
      final String documentId, final String format) {
    final String _sql = "SELECT * FROM export_cache WHERE document_id = ? AND format = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, format);
    // Watches export_cache only; the two bound arguments stay fixed for the lifetime of the Flow.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"export_cache"},
        new Callable<ExportCacheEntity>() {
          @Override
          @Nullable
          public ExportCacheEntity call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
              final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
              final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
              final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
              final int _cursorIndexOfSourceHash = CursorUtil.getColumnIndexOrThrow(_cursor, "source_hash");
              final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
              final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
              final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
              final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
              final ExportCacheEntity _result;
              // An empty result emits null instead of ending the Flow, so collectors keep
              // receiving updates.
              if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpDocumentId;
                _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
                final String _tmpFormat;
                _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                final String _tmpLocalPath;
                _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                final String _tmpSourceHash;
                _tmpSourceHash = _cursor.getString(_cursorIndexOfSourceHash);
                final long _tmpFileSize;
                _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                final int _tmpPageCount;
                _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final Long _tmpLastAccessedAt;
                if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
                  _tmpLastAccessedAt = null;
                } else {
                  _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
                }
                _result = new ExportCacheEntity(_tmpId,_tmpDocumentId,_tmpFormat,_tmpLocalPath,_tmpSourceHash,_tmpFileSize,_tmpPageCount,_tmpCreatedAt,_tmpLastAccessedAt);
              } else {
                _result = null;
              }
              return _result;
            } finally {
              // Closing the cursor here ends one run; the pooled query stays bound for the next
              // one.
              _cursor.close();
            }
          }

          // The query is re-run on every change, so it is only released once the callable is collected.
          @Override
          public void finalize() {
            _statement.release();
          }
        });
  }

  /**
   * Returns an empty list because every column maps directly to String, long, int or Long, with no
   * type converter involved.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
