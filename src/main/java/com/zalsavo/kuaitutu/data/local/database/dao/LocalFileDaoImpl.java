/*
 * Implements LocalFileDao on a Room database, mapping LocalFileEntity objects to rows of the
 * local_files table. Each row records a file's local path, remote URL, type, size, MIME type,
 * upload status and progress, error text, optional owning document id and two timestamps.
 * Whole-entity insert, update and delete go through Room entity adapters built once in the
 * constructor. Narrower column updates and bulk deletes reuse SharedSQLiteStatement instances,
 * each acquired, bound, run and released per call. Every method returns through
 * CoroutinesRoom.execute, so callers suspend: writes run inside an explicit transaction that
 * commits only if setTransactionSuccessful is reached, and reads take a pooled RoomSQLiteQuery,
 * fill its parameters, and turn the cursor into entities or a count. All adapters and statements
 * hold the same RoomDatabase, and that database is the only state the methods share.
 */
package com.zalsavo.kuaitutu.data.local.database.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.LocalFileEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Suppresses the unchecked and deprecation warnings raised by the raw Room adapter and utility
 * calls in this class; it has no effect at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalFileDaoImpl implements LocalFileDao {
  // The one database that every adapter, shared statement, transaction and query in this class
  // works against; it is passed in by the caller and never replaced.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement used by insert and insertAll, so both methods
  // share one column order and one id rule.
  private final androidx.room.EntityInsertionAdapter<LocalFileEntity> __insertionAdapterOfLocalFileEntity;

  // Deletes a single row matched only on the entity's id; no other field of the entity is read.
  private final androidx.room.EntityDeletionOrUpdateAdapter<LocalFileEntity> __deletionAdapterOfLocalFileEntity;

  // Rewrites every column of the row whose id matches the entity's id; used by update.
  private final androidx.room.EntityDeletionOrUpdateAdapter<LocalFileEntity> __updateAdapterOfLocalFileEntity;

  // Reusable statement that sets status, progress and updated_at together; backs
  // updateUploadStatus.
  private final SharedSQLiteStatement __updateStatusStatement;

  // Reusable statement that stores the remote URL and forces the row to the completed state; backs
  // updateOssUrl.
  private final SharedSQLiteStatement __markCompletedStatement;

  // Reusable statement that stores an error message and forces the row to the failed state; backs
  // updateError.
  private final SharedSQLiteStatement __markFailedStatement;

  // Reusable statement that attaches a row to a document id; backs linkToDocument.
  private final SharedSQLiteStatement __updateDocumentIdStatement;

  // Reusable statement that removes every row tied to one document id; backs deleteByDocumentId.
  private final SharedSQLiteStatement __deleteByDocumentIdStatement;

  // Reusable statement that prunes completed rows older than a cutoff; backs cleanupOldRecords.
  private final SharedSQLiteStatement __deleteCompletedStatement;

  // Creates every adapter and shared statement up front against the given database, so no SQL text
  // is built again in the methods; each statement's query string is supplied through createQuery
  // when Room compiles it.
  public LocalFileDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalFileEntity = new androidx.room.EntityInsertionAdapter<LocalFileEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite assign a fresh rowid, so a
        // new entity with id 0 is stored as, say, row 7 and 7 is returned. A non-zero id that
        // already exists instead hits OR REPLACE, and that row is replaced by the new values under
        // the same id.
        return "INSERT OR REPLACE INTO `local_files` (`id`,`local_path`,`oss_url`,`file_type`,`file_size`,`mime_type`,`upload_status`,`upload_progress`,`error_message`,`document_id`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocalFileEntity entity) {
        // Parameter positions 1 to 12 follow the column list of the INSERT text exactly; adding or
        // reordering a column means changing both the SQL and these bind calls together.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getLocalPath());
        // oss_url, error_message and document_id are the only columns that get a null branch here,
        // because the entity can leave them unset; a null value is written as SQL NULL.
        if (entity.getOssUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOssUrl());
        }
        // file_type, mime_type, upload_status, local_path and the numeric columns are bound with
        // no null check, so the entity is expected to always carry values for them.
        statement.bindString(4, entity.getFileType());
        statement.bindLong(5, entity.getFileSize());
        statement.bindString(6, entity.getMimeType());
        statement.bindString(7, entity.getUploadStatus());
        statement.bindLong(8, entity.getUploadProgress());
        if (entity.getErrorMessage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getErrorMessage());
        }
        if (entity.getDocumentId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getDocumentId());
        }
        statement.bindLong(11, entity.getCreatedAt());
        statement.bindLong(12, entity.getUpdatedAt());
      }
    };
    this.__deletionAdapterOfLocalFileEntity = new androidx.room.EntityDeletionOrUpdateAdapter<LocalFileEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on id alone, so deleting an entity whose id is not in the table changes nothing
        // and raises no error.
        return "DELETE FROM `local_files` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocalFileEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfLocalFileEntity = new androidx.room.EntityDeletionOrUpdateAdapter<LocalFileEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and throws on a constraint failure, and because
        // update never reaches setTransactionSuccessful in that case, its transaction rolls back.
        // The id column is both set and matched, so the row keeps its id.
        return "UPDATE OR ABORT `local_files` SET `id` = ?,`local_path` = ?,`oss_url` = ?,`file_type` = ?,`file_size` = ?,`mime_type` = ?,`upload_status` = ?,`upload_progress` = ?,`error_message` = ?,`document_id` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocalFileEntity entity) {
        // Positions 1 to 12 mirror the insert binding; the same id is bound again at position 13
        // for the WHERE clause.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getLocalPath());
        if (entity.getOssUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOssUrl());
        }
        statement.bindString(4, entity.getFileType());
        statement.bindLong(5, entity.getFileSize());
        statement.bindString(6, entity.getMimeType());
        statement.bindString(7, entity.getUploadStatus());
        statement.bindLong(8, entity.getUploadProgress());
        if (entity.getErrorMessage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getErrorMessage());
        }
        if (entity.getDocumentId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getDocumentId());
        }
        statement.bindLong(11, entity.getCreatedAt());
        statement.bindLong(12, entity.getUpdatedAt());
        // Binding the entity's id into the WHERE slot means an entity whose id has no row updates
        // nothing and reports no error.
        statement.bindLong(13, entity.getId());
      }
    };
    this.__updateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Binding order is status, progress, updated_at, then the row id; updateUploadStatus must
        // keep that order. Other columns, including oss_url and error_message, are left as they
        // are.
        final String _query = "UPDATE local_files SET upload_status = ?, upload_progress = ?, updated_at = ? WHERE id = ?";
        return _query;
      }
    };
    this.__markCompletedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Besides the URL, this fixes upload_status to 'completed' and upload_progress to 100, so
        // any caller of updateOssUrl also marks the upload finished.
        final String _query = "UPDATE local_files SET oss_url = ?, upload_status = 'completed', upload_progress = 100, updated_at = ? WHERE id = ?";
        return _query;
      }
    };
    this.__markFailedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets upload_status to 'failed' and stores the message, but leaves upload_progress
        // untouched, so a failed row keeps whatever progress it last had.
        final String _query = "UPDATE local_files SET error_message = ?, upload_status = 'failed', updated_at = ? WHERE id = ?";
        return _query;
      }
    };
    this.__updateDocumentIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only document_id and updated_at change; status, progress and the file's other fields
        // stay as they are.
        final String _query = "UPDATE local_files SET document_id = ?, updated_at = ? WHERE id = ?";
        return _query;
      }
    };
    this.__deleteByDocumentIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row with this document id, whatever its upload status; rows with a NULL
        // document_id are never matched.
        final String _query = "DELETE FROM local_files WHERE document_id = ?";
        return _query;
      }
    };
    this.__deleteCompletedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only rows in the 'completed' state are eligible, and the comparison is strict: with a
        // cutoff of 1000, a row updated at 999 is deleted and one updated at exactly 1000 is kept.
        // Failed or in-progress rows are never removed here.
        final String _query = "DELETE FROM local_files WHERE upload_status = 'completed' AND updated_at < ?";
        return _query;
      }
    };
  }

  // Stores one entity and resumes with the row id SQLite ended up using, which is the new rowid
  // when the entity's id was 0.
  @Override
  public Object insert(final LocalFileEntity file, final Continuation<? super Long> $completion) {
    // The true flag asks CoroutinesRoom to run the callable as a transactional write, so it runs
    // off the caller's thread and suspends the caller until it finishes.
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The explicit transaction commits only if setTransactionSuccessful runs; an exception
        // from the insert skips it, and endTransaction in the finally block then rolls back.
        __db.beginTransaction();
        try {
          // insertAndReturnId gives back the rowid of the inserted or replacing row.
          final Long _result = __insertionAdapterOfLocalFileEntity.insertAndReturnId(file);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the row sharing this entity's id and resumes with Unit; how many rows were removed is
  // not reported.
  @Override
  public Object delete(final LocalFileEntity file, final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the affected row count, which is dropped here, so callers cannot tell a
          // delete that matched nothing from one that removed a row.
          __deletionAdapterOfLocalFileEntity.handle(file);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Replaces every stored column of the matching row with the entity's values, so fields the
  // caller did not mean to change must still hold their current values.
  @Override
  public Object update(final LocalFileEntity file, final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // As with delete, the affected-row count from handle is discarded, so an update for an
          // unknown id succeeds silently.
          __updateAdapterOfLocalFileEntity.handle(file);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes status, progress and timestamp for one row in a single statement; the caller chooses
  // both the status string and the progress value, and nothing here limits the range.
  @Override
  public Object updateUploadStatus(final long id, final String status, final int progress,
      final long updatedAt, final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement (or a fresh one if it is already in
        // use), so it must be matched by the release in the outer finally.
        final SupportSQLiteStatement _stmt = __updateStatusStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, progress);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, id);
        // Parameters are bound before the transaction starts; the transaction only wraps
        // executeUpdateDelete, and a failure there rolls back through the inner finally.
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
          // Releasing in an outer finally returns the statement for reuse even when the update or
          // the transaction throws.
          __updateStatusStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Marks one row failed with the given message and timestamp, through the markFailed statement;
  // parameters bind as message, updated_at, then id.
  @Override
  public Object updateError(final long id, final String errorMessage, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __markFailedStatement.acquire();
        int _argIndex = 1;
        // The message is bound as a string with no null branch, unlike the entity adapters, so a
        // message must be supplied.
        _stmt.bindString(_argIndex, errorMessage);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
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
          __markFailedStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Despite its name this does more than store the URL: through the markCompleted statement it
  // also sets the row to 'completed' with progress 100, so it should only be called once the
  // upload has finished.
  @Override
  public Object updateOssUrl(final long id, final String ossUrl, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __markCompletedStatement.acquire();
        int _argIndex = 1;
        // Binding order is URL, updated_at, then id, matching the three placeholders of the
        // markCompleted statement.
        _stmt.bindString(_argIndex, ossUrl);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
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
          __markCompletedStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Ties one file row to a document by writing its document_id and refreshing updated_at; linking
  // again with another id simply overwrites the earlier value.
  @Override
  public Object linkToDocument(final long id, final long documentId, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateDocumentIdStatement.acquire();
        int _argIndex = 1;
        // document_id is nullable in the table, but this path always binds a number, so it cannot
        // be used to unlink a file.
        _stmt.bindLong(_argIndex, documentId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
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
          __updateDocumentIdStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Looks up one row by primary key and resumes with a new entity, or with null when no row has
  // that id.
  @Override
  public Object getById(final long id, final Continuation<? super LocalFileEntity> $completion) {
    final String _sql = "SELECT * FROM local_files WHERE id = ?";
    // RoomSQLiteQuery.acquire takes a query object from Room's pool sized for one argument; the
    // release in the finally block returns it, so it must not be used after the callable ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The cancellation signal lets Room abort the running query if the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // The false flag marks this as a read that needs no transaction.
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalFileEntity>() {
      @Override
      @Nullable
      public LocalFileEntity call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name rather than assumed, since SELECT * returns the
          // table's columns in schema order.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "local_path");
          final int _cursorIndexOfOssUrl = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "oss_url");
          final int _cursorIndexOfFileType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "file_type");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "file_size");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "mime_type");
          final int _cursorIndexOfUploadStatus = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "upload_status");
          final int _cursorIndexOfUploadProgress = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "upload_progress");
          final int _cursorIndexOfErrorMessage = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "error_message");
          final int _cursorIndexOfDocumentId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "document_id");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "updated_at");
          final LocalFileEntity _result;
          // moveToFirst is false on an empty result, which leads to the null branch below.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpOssUrl;
            // Each nullable column is checked with isNull first so an absent value becomes Java
            // null rather than an empty string or zero.
            if (_cursor.isNull(_cursorIndexOfOssUrl)) {
              _tmpOssUrl = null;
            } else {
              _tmpOssUrl = _cursor.getString(_cursorIndexOfOssUrl);
            }
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpUploadStatus;
            _tmpUploadStatus = _cursor.getString(_cursorIndexOfUploadStatus);
            final int _tmpUploadProgress;
            _tmpUploadProgress = _cursor.getInt(_cursorIndexOfUploadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            // document_id is read into a boxed Long so an unlinked file can be represented as
            // null.
            final Long _tmpDocumentId;
            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
              _tmpDocumentId = null;
            } else {
              _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Constructor arguments follow the entity's field order, the same order used by the
            // insert binding.
            _result = new LocalFileEntity(_tmpId,_tmpLocalPath,_tmpOssUrl,_tmpFileType,_tmpFileSize,_tmpMimeType,_tmpUploadStatus,_tmpUploadProgress,_tmpErrorMessage,_tmpDocumentId,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            // An id with no row yields null, not an exception, so callers must check the result.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query returned in finally, so both happen even
          // when reading a column throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Finds a file by its exact local path string; the same cursor mapping as getById produces the
  // entity.
  @Override
  public Object getByLocalPath(final String localPath,
      final Continuation<? super LocalFileEntity> $completion) {
    // LIMIT 1 with no ORDER BY means that if several rows share a path, which one comes back is
    // not fixed by the query.
    final String _sql = "SELECT * FROM local_files WHERE local_path = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The path is compared exactly as given; a path that differs only in form (for example a
    // trailing slash) will not match.
    _statement.bindString(_argIndex, localPath);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalFileEntity>() {
      @Override
      @Nullable
      public LocalFileEntity call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "local_path");
          final int _cursorIndexOfOssUrl = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "oss_url");
          final int _cursorIndexOfFileType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "file_type");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "file_size");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "mime_type");
          final int _cursorIndexOfUploadStatus = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "upload_status");
          final int _cursorIndexOfUploadProgress = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "upload_progress");
          final int _cursorIndexOfErrorMessage = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "error_message");
          final int _cursorIndexOfDocumentId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "document_id");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "updated_at");
          final LocalFileEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpOssUrl;
            if (_cursor.isNull(_cursorIndexOfOssUrl)) {
              _tmpOssUrl = null;
            } else {
              _tmpOssUrl = _cursor.getString(_cursorIndexOfOssUrl);
            }
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpUploadStatus;
            _tmpUploadStatus = _cursor.getString(_cursorIndexOfUploadStatus);
            final int _tmpUploadProgress;
            _tmpUploadProgress = _cursor.getInt(_cursorIndexOfUploadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final Long _tmpDocumentId;
            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
              _tmpDocumentId = null;
            } else {
              _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result = new LocalFileEntity(_tmpId,_tmpLocalPath,_tmpOssUrl,_tmpFileType,_tmpFileSize,_tmpMimeType,_tmpUploadStatus,_tmpUploadProgress,_tmpErrorMessage,_tmpDocumentId,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Finds a file by its stored remote URL; rows whose oss_url is NULL are never matched.
  @Override
  public Object getByOssUrl(final String ossUrl,
      final Continuation<? super LocalFileEntity> $completion) {
    // As with the path lookup, LIMIT 1 without ORDER BY leaves unspecified which row is returned
    // when URLs repeat.
    final String _sql = "SELECT * FROM local_files WHERE oss_url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ossUrl);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalFileEntity>() {
      @Override
      @Nullable
      public LocalFileEntity call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "local_path");
          final int _cursorIndexOfOssUrl = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "oss_url");
          final int _cursorIndexOfFileType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "file_type");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "file_size");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "mime_type");
          final int _cursorIndexOfUploadStatus = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "upload_status");
          final int _cursorIndexOfUploadProgress = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "upload_progress");
          final int _cursorIndexOfErrorMessage = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "error_message");
          final int _cursorIndexOfDocumentId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "document_id");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "updated_at");
          final LocalFileEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpOssUrl;
            if (_cursor.isNull(_cursorIndexOfOssUrl)) {
              _tmpOssUrl = null;
            } else {
              _tmpOssUrl = _cursor.getString(_cursorIndexOfOssUrl);
            }
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpUploadStatus;
            _tmpUploadStatus = _cursor.getString(_cursorIndexOfUploadStatus);
            final int _tmpUploadProgress;
            _tmpUploadProgress = _cursor.getInt(_cursorIndexOfUploadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final Long _tmpDocumentId;
            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
              _tmpDocumentId = null;
            } else {
              _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result = new LocalFileEntity(_tmpId,_tmpLocalPath,_tmpOssUrl,_tmpFileType,_tmpFileSize,_tmpMimeType,_tmpUploadStatus,_tmpUploadProgress,_tmpErrorMessage,_tmpDocumentId,_tmpCreatedAt,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every file linked to one document, oldest first by created_at; a document with no
  // files gives an empty list, never null.
  @Override
  public Object getFilesByDocumentId(final long documentId,
      final Continuation<? super List<LocalFileEntity>> $completion) {
    // Rows with equal created_at have no further sort key, so their relative order is not fixed.
    final String _sql = "SELECT * FROM local_files WHERE document_id = ? ORDER BY created_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, documentId);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalFileEntity>>() {
      @Override
      @NonNull
      public List<LocalFileEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "local_path");
          final int _cursorIndexOfOssUrl = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "oss_url");
          final int _cursorIndexOfFileType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "file_type");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "file_size");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "mime_type");
          final int _cursorIndexOfUploadStatus = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "upload_status");
          final int _cursorIndexOfUploadProgress = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "upload_progress");
          final int _cursorIndexOfErrorMessage = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "error_message");
          final int _cursorIndexOfDocumentId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "document_id");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "updated_at");
          // The list is presized to the cursor's row count to avoid growing it while the loop adds
          // items.
          final List<LocalFileEntity> _result = new ArrayList<LocalFileEntity>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext both advances and ends the
          // loop when rows run out; zero rows means the loop never runs.
          while (_cursor.moveToNext()) {
            final LocalFileEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpOssUrl;
            if (_cursor.isNull(_cursorIndexOfOssUrl)) {
              _tmpOssUrl = null;
            } else {
              _tmpOssUrl = _cursor.getString(_cursorIndexOfOssUrl);
            }
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpUploadStatus;
            _tmpUploadStatus = _cursor.getString(_cursorIndexOfUploadStatus);
            final int _tmpUploadProgress;
            _tmpUploadProgress = _cursor.getInt(_cursorIndexOfUploadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final Long _tmpDocumentId;
            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
              _tmpDocumentId = null;
            } else {
              _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new LocalFileEntity(_tmpId,_tmpLocalPath,_tmpOssUrl,_tmpFileType,_tmpFileSize,_tmpMimeType,_tmpUploadStatus,_tmpUploadProgress,_tmpErrorMessage,_tmpDocumentId,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists all files whose upload_status equals the given string exactly, oldest first; the
  // statuses this class writes itself are 'completed' and 'failed', and any other value comes from
  // callers.
  @Override
  public Object getFilesByStatus(final String status,
      final Continuation<? super List<LocalFileEntity>> $completion) {
    final String _sql = "SELECT * FROM local_files WHERE upload_status = ? ORDER BY created_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The status is matched case-sensitively by SQLite's default string comparison, so 'Failed'
    // would not match rows stored as 'failed'.
    _statement.bindString(_argIndex, status);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalFileEntity>>() {
      @Override
      @NonNull
      public List<LocalFileEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfLocalPath = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "local_path");
          final int _cursorIndexOfOssUrl = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "oss_url");
          final int _cursorIndexOfFileType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "file_type");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "file_size");
          final int _cursorIndexOfMimeType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "mime_type");
          final int _cursorIndexOfUploadStatus = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "upload_status");
          final int _cursorIndexOfUploadProgress = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "upload_progress");
          final int _cursorIndexOfErrorMessage = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "error_message");
          final int _cursorIndexOfDocumentId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "document_id");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "updated_at");
          final List<LocalFileEntity> _result = new ArrayList<LocalFileEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalFileEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpOssUrl;
            if (_cursor.isNull(_cursorIndexOfOssUrl)) {
              _tmpOssUrl = null;
            } else {
              _tmpOssUrl = _cursor.getString(_cursorIndexOfOssUrl);
            }
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpUploadStatus;
            _tmpUploadStatus = _cursor.getString(_cursorIndexOfUploadStatus);
            final int _tmpUploadProgress;
            _tmpUploadProgress = _cursor.getInt(_cursorIndexOfUploadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final Long _tmpDocumentId;
            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
              _tmpDocumentId = null;
            } else {
              _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new LocalFileEntity(_tmpId,_tmpLocalPath,_tmpOssUrl,_tmpFileType,_tmpFileSize,_tmpMimeType,_tmpUploadStatus,_tmpUploadProgress,_tmpErrorMessage,_tmpDocumentId,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns all rows in the 'failed' state, most recently updated first, so the latest failures
  // head the list.
  @Override
  public Object getFailedFiles(final Continuation<? super List<LocalFileEntity>> $completion) {
    // Every column is selected by explicit name and alias, which fixes the result column order;
    // the loop below depends on that order.
    final String _sql = "SELECT `local_files`.`id` AS `id`, `local_files`.`local_path` AS `local_path`, `local_files`.`oss_url` AS `oss_url`, `local_files`.`file_type` AS `file_type`, `local_files`.`file_size` AS `file_size`, `local_files`.`mime_type` AS `mime_type`, `local_files`.`upload_status` AS `upload_status`, `local_files`.`upload_progress` AS `upload_progress`, `local_files`.`error_message` AS `error_message`, `local_files`.`document_id` AS `document_id`, `local_files`.`created_at` AS `created_at`, `local_files`.`updated_at` AS `updated_at` FROM local_files WHERE upload_status = 'failed' ORDER BY updated_at DESC";
    // The query has no placeholders, so the pooled query is acquired with zero arguments and
    // nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalFileEntity>>() {
      @Override
      @NonNull
      public List<LocalFileEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final List<LocalFileEntity> _result = new ArrayList<LocalFileEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalFileEntity _item;
            final long _tmpId;
            // Columns are read by position 0 to 11 instead of by looked-up name, so reordering the
            // SELECT list would silently shift every field.
            _tmpId = _cursor.getLong(0);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(1);
            final String _tmpOssUrl;
            if (_cursor.isNull(2)) {
              _tmpOssUrl = null;
            } else {
              _tmpOssUrl = _cursor.getString(2);
            }
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(3);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(4);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(5);
            final String _tmpUploadStatus;
            _tmpUploadStatus = _cursor.getString(6);
            final int _tmpUploadProgress;
            _tmpUploadProgress = _cursor.getInt(7);
            final String _tmpErrorMessage;
            if (_cursor.isNull(8)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(8);
            }
            final Long _tmpDocumentId;
            // Position 9 is document_id; it is null-checked like the other two nullable columns so
            // an unlinked failed file still maps.
            if (_cursor.isNull(9)) {
              _tmpDocumentId = null;
            } else {
              _tmpDocumentId = _cursor.getLong(9);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(10);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(11);
            _item = new LocalFileEntity(_tmpId,_tmpLocalPath,_tmpOssUrl,_tmpFileType,_tmpFileSize,_tmpMimeType,_tmpUploadStatus,_tmpUploadProgress,_tmpErrorMessage,_tmpDocumentId,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts rows with the given status string and resumes with that number; a status with no rows
  // gives 0.
  @Override
  public Object getCountByStatus(final String status,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM local_files WHERE upload_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, status);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields exactly one row, so the else branch defaulting to 0 acts only
          // as a fallback.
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
    }, $completion);
  }

  // Counts every row in the table regardless of status or document, resuming with 0 for an empty
  // table.
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM local_files";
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
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Inserts a list of entities in one transaction, so either every row is written or, if any
  // insert throws, none are.
  @Override
  public Object insertAll(final List<LocalFileEntity> files,
      final Continuation<? super List<Long>> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned ids line up with the input list by position; for example, entities with
          // ids 0, 0 and 9 might yield rows 12, 13 and 9, the last replacing an existing row 9. An
          // empty input gives an empty list.
          final List<Long> _result = __insertionAdapterOfLocalFileEntity.insertAndReturnIdsList(files);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes all files belonging to one document and resumes with Unit; a document with no files is
  // a no-op.
  @Override
  public Object deleteByDocumentId(final long documentId,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByDocumentIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, documentId);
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
    }, $completion);
  }

  // Prunes completed records last updated before the cutoff; the caller picks the cutoff, for
  // example the current time minus a retention window.
  @Override
  public Object cleanupOldRecords(final long updatedBefore,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteCompletedStatement.acquire();
        int _argIndex = 1;
        // The cutoff is compared against updated_at in the same units the callers store there;
        // nothing here converts between time units.
        _stmt.bindLong(_argIndex, updatedBefore);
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
          __deleteCompletedStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns an empty list because every column maps directly to a String, long, int or Long, so
  // this DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
