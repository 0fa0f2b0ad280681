/*
 * Persists upload task records in the upload_tasks table and reads them back, either once through
 * suspend calls or continuously through a Flow. The suspend operations hand their work to Room's
 * coroutine executor together with a continuation. The write operations wrap their statement in a
 * begin, mark-successful, end transaction, so a thrown exception rolls the change back. Writes
 * share two entity adapters and two prepared statements built once in the constructor. Each read
 * acquires its own query, binds its arguments and maps cursor rows into entities, counts or batch
 * ids. One-shot reads release the query when done, while the Flow keeps it for its re-runs.
 */
package com.zalsavo.kuaitutu.data.local.database.dao;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements the DAO interface on top of one RoomDatabase; the class has no mutable fields of its
 * own, and all state lives in the database and in the reusable statements created in the
 * constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadTaskDaoImpl implements UploadTaskDao {
  // The database that every query, flow and transaction below runs against; the adapters and
  // shared statements are all bound to this same instance.
  public final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE; insert uses it and also reads back the row id it
  // reports.
  public final EntityInsertionAdapter<UploadTaskEntity> __insertionAdapterOfUploadTaskEntity;

  // Rewrites every column of the row whose id matches the entity's id; update uses it.
  public final EntityDeletionOrUpdateAdapter<UploadTaskEntity> __updateAdapterOfUploadTaskEntity;

  // Reusable compiled statement for resetUploadingToPending, acquired and released around each
  // call so that one compiled statement is shared across calls.
  public final SharedSQLiteStatement __preparedStmtOfResetUploadingToPending;

  // Reusable compiled statement for updateProgress, following the same acquire, bind, execute,
  // release cycle as the reset statement.
  public final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  // Builds the adapters and shared statements once; each method below reuses them rather than
  // creating its own.
  public UploadTaskDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL and bind fills the placeholders for one entity each time the
    // adapter writes it.
    this.__insertionAdapterOfUploadTaskEntity = new EntityInsertionAdapter<UploadTaskEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes the bind positions used in bind below: id is position 1 and
        // updated_at is position 23. nullif(?, 0) turns an id of 0 into NULL, which for an integer
        // primary key lets SQLite assign a fresh id. A nonzero id targets that row, and OR REPLACE
        // overwrites any row it conflicts with. Example: id 0 inserts a new row, while id 7
        // replaces row 7 if it exists.
        return "INSERT OR REPLACE INTO `upload_tasks` (`id`,`batch_id`,`local_file_id`,`local_path`,`file_name`,`file_size`,`mime_type`,`file_type`,`is_multipart`,`part_size`,`total_parts`,`completed_parts`,`upload_id`,`upload_status`,`upload_progress`,`retry_count`,`max_retry`,`next_retry_at`,`oss_url`,`error_code`,`error_message`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one entity's fields to the placeholders in column order; a position mix-up would put
      // a value into the wrong column whenever the types happen to be compatible.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UploadTaskEntity entity) {
        // Position 1 feeds nullif, so a 0 here means that the database picks the id.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getBatchId());
        // local_file_id is optional, so a null reference is bound as SQL NULL, since it cannot be
        // unboxed for bindLong.
        if (entity.getLocalFileId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getLocalFileId());
        }
        statement.bindString(4, entity.getLocalPath());
        statement.bindString(5, entity.getFileName());
        statement.bindLong(6, entity.getFileSize());
        statement.bindString(7, entity.getMimeType());
        statement.bindString(8, entity.getFileType());
        // SQLite has no boolean type, so is_multipart is stored as 1 for true and 0 for false; the
        // readers below treat any nonzero value as true.
        final int _tmp = entity.isMultipart() ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.getPartSize());
        statement.bindLong(11, entity.getTotalParts());
        statement.bindLong(12, entity.getCompletedParts());
        // upload_id, oss_url, error_code and error_message follow the same pattern: null becomes
        // SQL NULL and anything else is bound as text.
        if (entity.getUploadId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getUploadId());
        }
        // The status is bound as plain text, and the literal strings 'pending', 'uploading' and
        // 'retry_waiting' in the queries below only match rows stored with exactly that spelling.
        statement.bindString(14, entity.getUploadStatus());
        statement.bindLong(15, entity.getUploadProgress());
        statement.bindLong(16, entity.getRetryCount());
        statement.bindLong(17, entity.getMaxRetry());
        // next_retry_at, created_at and updated_at are stored as plain longs with no conversion,
        // so the readers return exactly the number written here.
        statement.bindLong(18, entity.getNextRetryAt());
        if (entity.getOssUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getOssUrl());
        }
        if (entity.getErrorCode() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getErrorCode());
        }
        if (entity.getErrorMessage() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getErrorMessage());
        }
        statement.bindLong(22, entity.getCreatedAt());
        statement.bindLong(23, entity.getUpdatedAt());
      }
    };
    // Uses the same column bindings as the insert adapter for positions 1 to 23 and adds position
    // 24 for the WHERE clause.
    this.__updateAdapterOfUploadTaskEntity = new EntityDeletionOrUpdateAdapter<UploadTaskEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation stop the statement and surface as an
        // exception instead of replacing other rows. Because of WHERE id = ?, an entity whose id
        // has no row updates nothing and raises no error.
        return "UPDATE OR ABORT `upload_tasks` SET `id` = ?,`batch_id` = ?,`local_file_id` = ?,`local_path` = ?,`file_name` = ?,`file_size` = ?,`mime_type` = ?,`file_type` = ?,`is_multipart` = ?,`part_size` = ?,`total_parts` = ?,`completed_parts` = ?,`upload_id` = ?,`upload_status` = ?,`upload_progress` = ?,`retry_count` = ?,`max_retry` = ?,`next_retry_at` = ?,`oss_url` = ?,`error_code` = ?,`error_message` = ?,`created_at` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UploadTaskEntity entity) {
        // Positions 1 to 23 match the insert binding exactly; only the trailing WHERE argument
        // differs.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getBatchId());
        if (entity.getLocalFileId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getLocalFileId());
        }
        statement.bindString(4, entity.getLocalPath());
        statement.bindString(5, entity.getFileName());
        statement.bindLong(6, entity.getFileSize());
        statement.bindString(7, entity.getMimeType());
        statement.bindString(8, entity.getFileType());
        // Uses the same 1/0 encoding as the insert path, so rows written by either adapter read
        // back identically.
        final int _tmp = entity.isMultipart() ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.getPartSize());
        statement.bindLong(11, entity.getTotalParts());
        statement.bindLong(12, entity.getCompletedParts());
        if (entity.getUploadId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getUploadId());
        }
        statement.bindString(14, entity.getUploadStatus());
        statement.bindLong(15, entity.getUploadProgress());
        statement.bindLong(16, entity.getRetryCount());
        statement.bindLong(17, entity.getMaxRetry());
        statement.bindLong(18, entity.getNextRetryAt());
        if (entity.getOssUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getOssUrl());
        }
        if (entity.getErrorCode() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getErrorCode());
        }
        if (entity.getErrorMessage() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getErrorMessage());
        }
        statement.bindLong(22, entity.getCreatedAt());
        statement.bindLong(23, entity.getUpdatedAt());
        // Position 24 is the WHERE key and takes the same id as position 1, so an update never
        // moves a row to a different id.
        statement.bindLong(24, entity.getId());
      }
    };
    // Statement for resetUploadingToPending; its two placeholders are updated_at first and
    // batch_id second, in that order.
    this.__preparedStmtOfResetUploadingToPending = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Moves every task of one batch that is marked 'uploading' back to 'pending' and stamps
        // updated_at on each changed row. Tasks in any other status, and tasks of other batches,
        // are left untouched. Example: a batch with rows in uploading, uploading and retry_waiting
        // ends with pending, pending and retry_waiting.
        final String _query = "UPDATE upload_tasks SET upload_status = 'pending', updated_at = ? WHERE batch_id = ? AND upload_status = 'uploading'";
        return _query;
      }
    };
    // Statement for updateProgress; its placeholders are progress, updated_at and then id.
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Touches only upload_progress and updated_at, so it can run between full updates without
        // overwriting the status, retry or error columns.
        final String _query = "UPDATE upload_tasks SET upload_progress = ?, updated_at = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one task and completes with the row id the database reports for the
  // written row, which is the newly assigned id when the entity's id was 0.
  @Override
  public Object insert(final UploadTaskEntity task,
      final Continuation<? super Long> $completion) {
    // The true flag asks Room to run the callable on its transaction dispatcher; the explicit
    // transaction below then makes the insert a single unit.
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The transaction opens before the adapter call, so any exception from the insert reaches
        // endTransaction without setTransactionSuccessful, and the write is rolled back.
        __db.beginTransaction();
        try {
          // insertAndReturnId binds the entity, executes the statement and returns the row id as a
          // Long.
          final Long _result = __insertionAdapterOfUploadTaskEntity.insertAndReturnId(task);
          // The transaction is marked successful only after the insert returns, so the
          // endTransaction in finally then commits it.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // This is always reached, so the transaction is closed whether the insert succeeded or
          // threw.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rewrites all columns of the existing row that has the entity's id. It completes with Unit
  // whether or not a row matched, since the affected-row count from handle is not returned.
  @Override
  public Object update(final UploadTaskEntity task,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity through the update adapter and executes the statement once.
          __updateAdapterOfUploadTaskEntity.handle(task);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Puts the interrupted uploads of one batch back into the pending state and stamps updatedAt on
  // each row it changes.
  @Override
  public Object resetUploadingToPending(final String batchId, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Takes the shared compiled statement; the outer finally hands it back once execution
        // finishes or throws, so the next call can acquire it again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetUploadingToPending.acquire();
        int _argIndex = 1;
        // The bind positions follow the SQL text: updated_at is the first placeholder and batch_id
        // the second.
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 2;
        _stmt.bindString(_argIndex, batchId);
        // The transaction opens only after the arguments are bound; the inner finally closes the
        // transaction and the outer one returns the statement.
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows changed, which is discarded here;
            // zero matching rows is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the statement to the shared slot, so later calls reuse it rather than
          // compiling a new one.
          __preparedStmtOfResetUploadingToPending.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits the batch's tasks ordered by id, then queries and emits again whenever Room reports a
  // write to upload_tasks. Any write to the table triggers a fresh query, including writes that
  // only touch other batches. An unknown batch id emits an empty list.
  @Override
  public kotlinx.coroutines.flow.Flow<List<UploadTaskEntity>> observeByBatchId(
      final String batchId) {
    final String _sql = "SELECT * FROM upload_tasks WHERE batch_id = ? ORDER BY id ASC";
    // The query is acquired and bound once for the life of the Flow, outside the callable, so
    // every re-run reuses the same bound batch id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, batchId);
    // false means the read is not wrapped in a transaction, and the table name array is what Room
    // watches for invalidation.
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"upload_tasks"},
        new Callable<List<UploadTaskEntity>>() {
      @Override
      @NonNull
      public List<UploadTaskEntity> call() throws Exception {
        // Runs the same query again on each emission; unlike the statement, the cursor is closed
        // after every run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column position is looked up by name once per query rather than once per row. A
          // missing column throws here, so renaming a column in the table breaks every reader in
          // this class.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfLocalFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_id");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final int _cursorIndexOfIsMultipart = CursorUtil.getColumnIndexOrThrow(_cursor, "is_multipart");
          final int _cursorIndexOfPartSize = CursorUtil.getColumnIndexOrThrow(_cursor, "part_size");
          final int _cursorIndexOfTotalParts = CursorUtil.getColumnIndexOrThrow(_cursor, "total_parts");
          final int _cursorIndexOfCompletedParts = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_parts");
          final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_id");
          final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
          final int _cursorIndexOfUploadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_progress");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfMaxRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "max_retry");
          final int _cursorIndexOfNextRetryAt = CursorUtil.getColumnIndexOrThrow(_cursor, "next_retry_at");
          final int _cursorIndexOfOssUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "oss_url");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // getCount sizes the list to the number of result rows up front.
          final List<UploadTaskEntity> _result = new ArrayList<UploadTaskEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UploadTaskEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBatchId;
            _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
            final Long _tmpLocalFileId;
            // Nullable columns are checked with isNull first, so a stored NULL reaches the entity
            // as null; getLong itself cannot return null.
            if (_cursor.isNull(_cursorIndexOfLocalFileId)) {
              _tmpLocalFileId = null;
            } else {
              _tmpLocalFileId = _cursor.getLong(_cursorIndexOfLocalFileId);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final boolean _tmpIsMultipart;
            final int _tmp;
            // Reverses the 1/0 encoding from bind: any nonzero integer reads as true.
            _tmp = _cursor.getInt(_cursorIndexOfIsMultipart);
            _tmpIsMultipart = _tmp != 0;
            final long _tmpPartSize;
            _tmpPartSize = _cursor.getLong(_cursorIndexOfPartSize);
            final int _tmpTotalParts;
            _tmpTotalParts = _cursor.getInt(_cursorIndexOfTotalParts);
            final int _tmpCompletedParts;
            _tmpCompletedParts = _cursor.getInt(_cursorIndexOfCompletedParts);
            final String _tmpUploadId;
            if (_cursor.isNull(_cursorIndexOfUploadId)) {
              _tmpUploadId = null;
            } else {
              _tmpUploadId = _cursor.getString(_cursorIndexOfUploadId);
            }
            final String _tmpUploadStatus;
            _tmpUploadStatus = _cursor.getString(_cursorIndexOfUploadStatus);
            final int _tmpUploadProgress;
            _tmpUploadProgress = _cursor.getInt(_cursorIndexOfUploadProgress);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final int _tmpMaxRetry;
            _tmpMaxRetry = _cursor.getInt(_cursorIndexOfMaxRetry);
            final long _tmpNextRetryAt;
            _tmpNextRetryAt = _cursor.getLong(_cursorIndexOfNextRetryAt);
            final String _tmpOssUrl;
            if (_cursor.isNull(_cursorIndexOfOssUrl)) {
              _tmpOssUrl = null;
            } else {
              _tmpOssUrl = _cursor.getString(_cursorIndexOfOssUrl);
            }
            final String _tmpErrorCode;
            if (_cursor.isNull(_cursorIndexOfErrorCode)) {
              _tmpErrorCode = null;
            } else {
              _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
            }
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // The constructor arguments are passed in table column order, 23 values from id to
            // updated_at, and the entity constructor must accept them in exactly this order.
            _item = new UploadTaskEntity(_tmpId,_tmpBatchId,_tmpLocalFileId,_tmpLocalPath,_tmpFileName,_tmpFileSize,_tmpMimeType,_tmpFileType,_tmpIsMultipart,_tmpPartSize,_tmpTotalParts,_tmpCompletedParts,_tmpUploadId,_tmpUploadStatus,_tmpUploadProgress,_tmpRetryCount,_tmpMaxRetry,_tmpNextRetryAt,_tmpOssUrl,_tmpErrorCode,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement must stay alive for the next
          // emission and so is not released in this finally.
          _cursor.close();
        }
      }

      // finalize runs when the callable is garbage collected, and that is where the Flow's
      // long-lived query is returned to Room.
      @Override
      public void finalize() {
        // Releasing here instead of inside call keeps the bound query valid for every re-run of
        // the Flow.
        _statement.release();
      }
    });
  }

  // One-shot read of the same batch listing as observeByBatchId; it completes with the tasks in
  // ascending id order, or an empty list when the batch has no tasks.
  @Override
  public Object getByBatchId(final String batchId,
      final Continuation<? super List<UploadTaskEntity>> $completion) {
    final String _sql = "SELECT * FROM upload_tasks WHERE batch_id = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, batchId);
    // The cancellation signal lets Room abort the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false keeps this read outside a transaction; the read methods pass a cancellation signal,
    // while the write methods above do not.
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UploadTaskEntity>>() {
      @Override
      @NonNull
      public List<UploadTaskEntity> call() throws Exception {
        // The query is used only once here, so, unlike the Flow version, the statement is released
        // in the same finally as the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfLocalFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_id");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final int _cursorIndexOfIsMultipart = CursorUtil.getColumnIndexOrThrow(_cursor, "is_multipart");
          final int _cursorIndexOfPartSize = CursorUtil.getColumnIndexOrThrow(_cursor, "part_size");
          final int _cursorIndexOfTotalParts = CursorUtil.getColumnIndexOrThrow(_cursor, "total_parts");
          final int _cursorIndexOfCompletedParts = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_parts");
          final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_id");
          final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
          final int _cursorIndexOfUploadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_progress");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfMaxRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "max_retry");
          final int _cursorIndexOfNextRetryAt = CursorUtil.getColumnIndexOrThrow(_cursor, "next_retry_at");
          final int _cursorIndexOfOssUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "oss_url");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<UploadTaskEntity> _result = new ArrayList<UploadTaskEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UploadTaskEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBatchId;
            _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
            final Long _tmpLocalFileId;
            if (_cursor.isNull(_cursorIndexOfLocalFileId)) {
              _tmpLocalFileId = null;
            } else {
              _tmpLocalFileId = _cursor.getLong(_cursorIndexOfLocalFileId);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final boolean _tmpIsMultipart;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMultipart);
            // Reads is_multipart with the same nonzero-is-true rule as the Flow mapping.
            _tmpIsMultipart = _tmp != 0;
            final long _tmpPartSize;
            _tmpPartSize = _cursor.getLong(_cursorIndexOfPartSize);
            final int _tmpTotalParts;
            _tmpTotalParts = _cursor.getInt(_cursorIndexOfTotalParts);
            final int _tmpCompletedParts;
            _tmpCompletedParts = _cursor.getInt(_cursorIndexOfCompletedParts);
            final String _tmpUploadId;
            if (_cursor.isNull(_cursorIndexOfUploadId)) {
              _tmpUploadId = null;
            } else {
              _tmpUploadId = _cursor.getString(_cursorIndexOfUploadId);
            }
            final String _tmpUploadStatus;
            _tmpUploadStatus = _cursor.getString(_cursorIndexOfUploadStatus);
            final int _tmpUploadProgress;
            _tmpUploadProgress = _cursor.getInt(_cursorIndexOfUploadProgress);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final int _tmpMaxRetry;
            _tmpMaxRetry = _cursor.getInt(_cursorIndexOfMaxRetry);
            final long _tmpNextRetryAt;
            _tmpNextRetryAt = _cursor.getLong(_cursorIndexOfNextRetryAt);
            final String _tmpOssUrl;
            if (_cursor.isNull(_cursorIndexOfOssUrl)) {
              _tmpOssUrl = null;
            } else {
              _tmpOssUrl = _cursor.getString(_cursorIndexOfOssUrl);
            }
            final String _tmpErrorCode;
            if (_cursor.isNull(_cursorIndexOfErrorCode)) {
              _tmpErrorCode = null;
            } else {
              _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
            }
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Uses the same 23-argument column order as the other readers; a column change must be
            // applied to all four entity mappings in this class.
            _item = new UploadTaskEntity(_tmpId,_tmpBatchId,_tmpLocalFileId,_tmpLocalPath,_tmpFileName,_tmpFileSize,_tmpMimeType,_tmpFileType,_tmpIsMultipart,_tmpPartSize,_tmpTotalParts,_tmpCompletedParts,_tmpUploadId,_tmpUploadStatus,_tmpUploadProgress,_tmpRetryCount,_tmpMaxRetry,_tmpNextRetryAt,_tmpOssUrl,_tmpErrorCode,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing the statement returns it to Room's shared query pool, so it must not be
          // touched after this.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the tasks of a batch that still have work to do, meaning those in 'pending',
  // 'uploading' or 'retry_waiting', ordered by id; rows in any other status are left out. The
  // filter does not look at next_retry_at, so retry_waiting rows are returned whatever their
  // scheduled time.
  @Override
  public Object getRunnableTasksByBatchId(final String batchId,
      final Continuation<? super List<UploadTaskEntity>> $completion) {
    // The leading newline and indentation are part of the SQL text but are only whitespace to
    // SQLite. The status list is the same one getActiveBatchIds uses.
    final String _sql = "\n"
            + "        SELECT * FROM upload_tasks\n"
            + "        WHERE batch_id = ?\n"
            + "          AND upload_status IN ('pending', 'uploading', 'retry_waiting')\n"
            + "        ORDER BY id ASC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, batchId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UploadTaskEntity>>() {
      @Override
      @NonNull
      public List<UploadTaskEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfLocalFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_id");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final int _cursorIndexOfIsMultipart = CursorUtil.getColumnIndexOrThrow(_cursor, "is_multipart");
          final int _cursorIndexOfPartSize = CursorUtil.getColumnIndexOrThrow(_cursor, "part_size");
          final int _cursorIndexOfTotalParts = CursorUtil.getColumnIndexOrThrow(_cursor, "total_parts");
          final int _cursorIndexOfCompletedParts = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_parts");
          final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_id");
          final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
          final int _cursorIndexOfUploadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_progress");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfMaxRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "max_retry");
          final int _cursorIndexOfNextRetryAt = CursorUtil.getColumnIndexOrThrow(_cursor, "next_retry_at");
          final int _cursorIndexOfOssUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "oss_url");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final List<UploadTaskEntity> _result = new ArrayList<UploadTaskEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UploadTaskEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBatchId;
            _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
            final Long _tmpLocalFileId;
            if (_cursor.isNull(_cursorIndexOfLocalFileId)) {
              _tmpLocalFileId = null;
            } else {
              _tmpLocalFileId = _cursor.getLong(_cursorIndexOfLocalFileId);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final boolean _tmpIsMultipart;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMultipart);
            _tmpIsMultipart = _tmp != 0;
            final long _tmpPartSize;
            _tmpPartSize = _cursor.getLong(_cursorIndexOfPartSize);
            final int _tmpTotalParts;
            _tmpTotalParts = _cursor.getInt(_cursorIndexOfTotalParts);
            final int _tmpCompletedParts;
            _tmpCompletedParts = _cursor.getInt(_cursorIndexOfCompletedParts);
            final String _tmpUploadId;
            if (_cursor.isNull(_cursorIndexOfUploadId)) {
              _tmpUploadId = null;
            } else {
              _tmpUploadId = _cursor.getString(_cursorIndexOfUploadId);
            }
            final String _tmpUploadStatus;
            _tmpUploadStatus = _cursor.getString(_cursorIndexOfUploadStatus);
            final int _tmpUploadProgress;
            _tmpUploadProgress = _cursor.getInt(_cursorIndexOfUploadProgress);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final int _tmpMaxRetry;
            _tmpMaxRetry = _cursor.getInt(_cursorIndexOfMaxRetry);
            final long _tmpNextRetryAt;
            _tmpNextRetryAt = _cursor.getLong(_cursorIndexOfNextRetryAt);
            final String _tmpOssUrl;
            if (_cursor.isNull(_cursorIndexOfOssUrl)) {
              _tmpOssUrl = null;
            } else {
              _tmpOssUrl = _cursor.getString(_cursorIndexOfOssUrl);
            }
            final String _tmpErrorCode;
            if (_cursor.isNull(_cursorIndexOfErrorCode)) {
              _tmpErrorCode = null;
            } else {
              _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
            }
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new UploadTaskEntity(_tmpId,_tmpBatchId,_tmpLocalFileId,_tmpLocalPath,_tmpFileName,_tmpFileSize,_tmpMimeType,_tmpFileType,_tmpIsMultipart,_tmpPartSize,_tmpTotalParts,_tmpCompletedParts,_tmpUploadId,_tmpUploadStatus,_tmpUploadProgress,_tmpRetryCount,_tmpMaxRetry,_tmpNextRetryAt,_tmpOssUrl,_tmpErrorCode,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the cursor is closed, whether the mapping finished or threw.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up one task by id and completes with null when no row has that id.
  @Override
  public Object getById(final long id,
      final Continuation<? super UploadTaskEntity> $completion) {
    // LIMIT 1 means at most one row is read, even if more rows matched.
    final String _sql = "SELECT * FROM upload_tasks WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UploadTaskEntity>() {
      @Override
      @Nullable
      public UploadTaskEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_id");
          final int _cursorIndexOfLocalFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_id");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final int _cursorIndexOfIsMultipart = CursorUtil.getColumnIndexOrThrow(_cursor, "is_multipart");
          final int _cursorIndexOfPartSize = CursorUtil.getColumnIndexOrThrow(_cursor, "part_size");
          final int _cursorIndexOfTotalParts = CursorUtil.getColumnIndexOrThrow(_cursor, "total_parts");
          final int _cursorIndexOfCompletedParts = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_parts");
          final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_id");
          final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
          final int _cursorIndexOfUploadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_progress");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfMaxRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "max_retry");
          final int _cursorIndexOfNextRetryAt = CursorUtil.getColumnIndexOrThrow(_cursor, "next_retry_at");
          final int _cursorIndexOfOssUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "oss_url");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final UploadTaskEntity _result;
          // moveToFirst is false on an empty result, and that is the only path to the null result.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBatchId;
            _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
            final Long _tmpLocalFileId;
            if (_cursor.isNull(_cursorIndexOfLocalFileId)) {
              _tmpLocalFileId = null;
            } else {
              _tmpLocalFileId = _cursor.getLong(_cursorIndexOfLocalFileId);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final boolean _tmpIsMultipart;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMultipart);
            _tmpIsMultipart = _tmp != 0;
            final long _tmpPartSize;
            _tmpPartSize = _cursor.getLong(_cursorIndexOfPartSize);
            final int _tmpTotalParts;
            _tmpTotalParts = _cursor.getInt(_cursorIndexOfTotalParts);
            final int _tmpCompletedParts;
            _tmpCompletedParts = _cursor.getInt(_cursorIndexOfCompletedParts);
            final String _tmpUploadId;
            if (_cursor.isNull(_cursorIndexOfUploadId)) {
              _tmpUploadId = null;
            } else {
              _tmpUploadId = _cursor.getString(_cursorIndexOfUploadId);
            }
            final String _tmpUploadStatus;
            _tmpUploadStatus = _cursor.getString(_cursorIndexOfUploadStatus);
            final int _tmpUploadProgress;
            _tmpUploadProgress = _cursor.getInt(_cursorIndexOfUploadProgress);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final int _tmpMaxRetry;
            _tmpMaxRetry = _cursor.getInt(_cursorIndexOfMaxRetry);
            final long _tmpNextRetryAt;
            _tmpNextRetryAt = _cursor.getLong(_cursorIndexOfNextRetryAt);
            final String _tmpOssUrl;
            if (_cursor.isNull(_cursorIndexOfOssUrl)) {
              _tmpOssUrl = null;
            } else {
              _tmpOssUrl = _cursor.getString(_cursorIndexOfOssUrl);
            }
            final String _tmpErrorCode;
            if (_cursor.isNull(_cursorIndexOfErrorCode)) {
              _tmpErrorCode = null;
            } else {
              _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
            }
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Builds the entity from the same column order as the list readers.
            _result = new UploadTaskEntity(_tmpId,_tmpBatchId,_tmpLocalFileId,_tmpLocalPath,_tmpFileName,_tmpFileSize,_tmpMimeType,_tmpFileType,_tmpIsMultipart,_tmpPartSize,_tmpTotalParts,_tmpCompletedParts,_tmpUploadId,_tmpUploadStatus,_tmpUploadProgress,_tmpRetryCount,_tmpMaxRetry,_tmpNextRetryAt,_tmpOssUrl,_tmpErrorCode,_tmpErrorMessage,_tmpCreatedAt,_tmpUpdatedAt);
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

  // Counts every task in a batch regardless of status; an unknown batch id gives 0.
  @Override
  public Object countByBatch(final String batchId, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM upload_tasks WHERE batch_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, batchId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns exactly one row even when nothing matches, so the else branch is only
          // a fallback that also yields 0.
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

  // Counts the tasks of one batch whose upload_status equals the given string exactly; with
  // SQLite's default collation the comparison is case-sensitive.
  @Override
  public Object countByBatchAndStatus(final String batchId, final String status,
      final Continuation<? super Integer> $completion) {
    // The query has two placeholders, so it is acquired with room for two arguments.
    final String _sql = "SELECT COUNT(*) FROM upload_tasks WHERE batch_id = ? AND upload_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, batchId);
    _argIndex = 2;
    // status is bound as the second placeholder, after batch_id, matching the order in the SQL.
    _statement.bindString(_argIndex, status);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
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
    }, $completion);
  }

  // Lists each batch id that has at least one task in 'pending', 'uploading' or 'retry_waiting',
  // once per batch because of DISTINCT. The SQL has no ORDER BY, so callers cannot rely on the
  // order. The list is empty when nothing is active.
  @Override
  public Object getActiveBatchIds(final Continuation<? super List<String>> $completion) {
    final String _sql = "\n"
            + "        SELECT DISTINCT batch_id FROM upload_tasks\n"
            + "        WHERE upload_status IN ('pending', 'uploading', 'retry_waiting')\n"
            + "        ";
    // The query has no placeholders, so it is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the cursor's row count, and DISTINCT has already removed
          // duplicate batch ids.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Column 0 is the only selected column, batch_id.
            _item = _cursor.getString(0);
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

  // Writes a new progress value and timestamp to one task by id and leaves the other columns
  // alone; an unknown id changes nothing and raises no error.
  @Override
  public Object updateProgress(final long id, final int progress, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Shares one compiled statement across calls, like resetUploadingToPending.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
        int _argIndex = 1;
        // progress is an int widened to long for binding; no range check happens here, so any int
        // value is stored as given.
        _stmt.bindLong(_argIndex, progress);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 3;
        // id goes last because it sits in the WHERE clause after the two SET placeholders.
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Executes inside the explicit transaction; a throw skips setTransactionSuccessful,
            // and endTransaction then rolls the change back.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returned in the outer finally, so the statement is available again after either
          // success or failure.
          __preparedStmtOfUpdateProgress.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reports the type converters this DAO needs. The list is empty because every column maps
  // directly to a long, int, boolean or String in the bindings and readers above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
