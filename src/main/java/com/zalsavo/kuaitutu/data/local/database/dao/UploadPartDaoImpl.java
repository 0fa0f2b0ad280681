/*
 * Persists and reads the upload parts of a task in the upload_parts table, turning each row into
 * an UploadPartEntity and back. The reads (getByTaskId, getPendingParts, countCompletedParts) take
 * a pooled RoomSQLiteQuery, bind the task id and hand a Callable to CoroutinesRoom.execute with a
 * cancellation signal, so they suspend the calling coroutine. The writes run their statement
 * inside an explicit transaction on db. The two entity adapters and the two shared statements are
 * built once in the constructor and reused by every call, so each acquire must be paired with a
 * release.
 */
package com.zalsavo.kuaitutu.data.local.database.dao;

import androidx.annotation.NonNull;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.UploadPartEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadPartDaoImpl implements UploadPartDao {
  // Every query and transaction in this class runs on this database.
  public final RoomDatabase db;

  // Used only by insertAll, which passes it the whole list at once.
  public final androidx.room.EntityInsertionAdapter<UploadPartEntity> insertionAdapter;

  // Matches rows by id, so a part whose id has no row changes nothing and raises no error.
  public final androidx.room.EntityDeletionOrUpdateAdapter<UploadPartEntity> updateAdapter;

  // Shared between calls of resetUploadingToPending; the statement taken from acquire must go back
  // through release.
  public final SharedSQLiteStatement resetUploadingStatement;

  // Shared between calls of deleteByTaskId under the same acquire and release pairing.
  public final SharedSQLiteStatement deleteStatement;

  // Only builds the adapters and statements; no SQL runs until a DAO method is called.
  public UploadPartDaoImpl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<UploadPartEntity>(__db) {
      // OR REPLACE means an incoming part whose id, or other unique key, already exists overwrites
      // that row instead of failing the insert.
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign the id when the entity id is 0
        return "INSERT OR REPLACE INTO `upload_parts` (`id`,`task_id`,`part_index`,`start_offset`,`end_offset`,`part_size`,`part_etag`,`part_status`,`retry_count`,`next_retry_at`,`error_message`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UploadPartEntity entity) {
        // Positions 1 to 12 follow the column list in createQuery, so a column added or moved
        // there must be bound at the matching position here.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTaskId());
        statement.bindLong(3, entity.getPartIndex());
        statement.bindLong(4, entity.getStartOffset());
        statement.bindLong(5, entity.getEndOffset());
        statement.bindLong(6, entity.getPartSize());
        // Etag and error message are the nullable text columns, so they get bindNull. Part status
        // has no null branch and must be non-null.
        if (entity.getPartEtag() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPartEtag());
        }
        statement.bindString(8, entity.getPartStatus());
        statement.bindLong(9, entity.getRetryCount());
        statement.bindLong(10, entity.getNextRetryAt());
        if (entity.getErrorMessage() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getErrorMessage());
        }
        statement.bindLong(12, entity.getUpdatedAt());
      }
    };
    // OR ABORT makes a constraint conflict throw, and update's transaction then rolls back.
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<UploadPartEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `upload_parts` SET `id` = ?,`task_id` = ?,`part_index` = ?,`start_offset` = ?,`end_offset` = ?,`part_size` = ?,`part_etag` = ?,`part_status` = ?,`retry_count` = ?,`next_retry_at` = ?,`error_message` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UploadPartEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTaskId());
        statement.bindLong(3, entity.getPartIndex());
        statement.bindLong(4, entity.getStartOffset());
        statement.bindLong(5, entity.getEndOffset());
        statement.bindLong(6, entity.getPartSize());
        if (entity.getPartEtag() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPartEtag());
        }
        statement.bindString(8, entity.getPartStatus());
        statement.bindLong(9, entity.getRetryCount());
        statement.bindLong(10, entity.getNextRetryAt());
        if (entity.getErrorMessage() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getErrorMessage());
        }
        statement.bindLong(12, entity.getUpdatedAt());
        // Position 13 fills the WHERE clause with the same id that position 1 writes, so the row
        // keeps its key.
        statement.bindLong(13, entity.getId());
      }
    };
    // Placeholder 1 is updated_at and placeholder 2 is task_id, which fixes the bind order used in
    // resetUploadingToPending.
    this.resetUploadingStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE upload_parts SET part_status = 'pending', updated_at = ? WHERE task_id = ? AND part_status = 'uploading'";
        return _query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM upload_parts WHERE task_id = ?";
        return _query;
      }
    };
  }

  // Empty because every column maps straight to a long, int or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns every part of the task, completed ones included, sorted by part_index. A task with no
  // rows yields an empty list, not null.
  @Override
  public Object getByTaskId(final long taskId,
      final Continuation<? super List<UploadPartEntity>> $completion) {
    final String _sql = "SELECT * FROM upload_parts WHERE task_id = ? ORDER BY part_index ASC";
    // The query is borrowed from a pool with one argument slot and goes back in the finally block
    // below, after which it must not be touched.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    // Lets cancelling the calling coroutine interrupt the running query.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // false means the read runs without a wrapping transaction.
    return androidx.room.CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<UploadPartEntity>>() {
      @Override
      @NonNull
      public List<UploadPartEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, so the column order of
          // SELECT * does not matter. A missing column throws here.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTaskId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
          final int _cursorIndexOfPartIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "part_index");
          final int _cursorIndexOfStartOffset = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_offset");
          final int _cursorIndexOfEndOffset = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_offset");
          final int _cursorIndexOfPartSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "part_size");
          final int _cursorIndexOfPartEtag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "part_etag");
          final int _cursorIndexOfPartStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "part_status");
          final int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfNextRetryAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "next_retry_at");
          final int _cursorIndexOfErrorMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // Presized to the row count so adding rows does not grow the list.
          final List<UploadPartEntity> _result = new ArrayList<UploadPartEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UploadPartEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTaskId;
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
            final int _tmpPartIndex;
            _tmpPartIndex = _cursor.getInt(_cursorIndexOfPartIndex);
            final long _tmpStartOffset;
            _tmpStartOffset = _cursor.getLong(_cursorIndexOfStartOffset);
            final long _tmpEndOffset;
            _tmpEndOffset = _cursor.getLong(_cursorIndexOfEndOffset);
            final long _tmpPartSize;
            _tmpPartSize = _cursor.getLong(_cursorIndexOfPartSize);
            final String _tmpPartEtag;
            // The nullable text columns are checked with isNull so an absent value stays null in
            // the entity.
            if (_cursor.isNull(_cursorIndexOfPartEtag)) {
              _tmpPartEtag = null;
            } else {
              _tmpPartEtag = _cursor.getString(_cursorIndexOfPartEtag);
            }
            final String _tmpPartStatus;
            _tmpPartStatus = _cursor.getString(_cursorIndexOfPartStatus);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpNextRetryAt;
            _tmpNextRetryAt = _cursor.getLong(_cursorIndexOfNextRetryAt);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Arguments must stay in the order of the UploadPartEntity constructor; several
            // neighbours share a type, so a swap would still compile.
            _item = new UploadPartEntity(_tmpId,_tmpTaskId,_tmpPartIndex,_tmpStartOffset,_tmpEndOffset,_tmpPartSize,_tmpPartEtag,_tmpPartStatus,_tmpRetryCount,_tmpNextRetryAt,_tmpErrorMessage,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even when mapping throws, so the cursor is closed and the pooled query is
          // returned on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Removes all part rows of the task. When none match, the delete changes nothing and still
  // completes normally.
  @Override
  public Object deleteByTaskId(final long taskId,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is bound before the transaction opens. The outer finally releases it even
        // when the transaction fails.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, taskId);
        try {
          // The delete commits only if setTransactionSuccessful is reached; an exception skips it,
          // and endTransaction then rolls back.
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          deleteStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Overwrites every column of the row whose id equals part's id, inside its own transaction.
  @Override
  public Object update(final UploadPartEntity part,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          updateAdapter.handle(part);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // The whole list goes in as one transaction, so either every part is stored or none is. An empty
  // list writes nothing.
  @Override
  public Object insertAll(final List<UploadPartEntity> parts,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Each part goes through the OR REPLACE insert, so listing the same id twice leaves only
          // the later part stored.
          insertionAdapter.insert(parts);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Moves the task's parts marked uploading back to pending and stamps them with updatedAt. Rows
  // in any other status are left as they are. For example, statuses uploading, completed,
  // uploading become pending, completed, pending.
  @Override
  public Object resetUploadingToPending(final long taskId, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = resetUploadingStatement.acquire();
        int _argIndex = 1;
        // The order follows the placeholders in the shared statement: first updatedAt, then
        // taskId.
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, taskId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          resetUploadingStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Counts the task's rows whose status is exactly completed. For example, five parts with three
  // completed yield 3, and a task with no rows yields 0.
  @Override
  public Object countCompletedParts(final long taskId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM upload_parts WHERE task_id = ? AND part_status = 'completed'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT returns one row even when nothing matches, so the else branch only guards
          // against an empty cursor.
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

  // Returns every part of the task not marked completed, in part_index order, including parts
  // still marked uploading. For example, parts 0 completed, 1 uploading and 2 pending give parts 1
  // and 2.
  @Override
  public Object getPendingParts(final long taskId,
      final Continuation<? super List<UploadPartEntity>> $completion) {
    // The != test also matches any status other than completed, so the result is not limited to
    // pending rows.
    final String _sql = "SELECT * FROM upload_parts WHERE task_id = ? AND part_status != 'completed' ORDER BY part_index ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<UploadPartEntity>>() {
      @Override
      @NonNull
      public List<UploadPartEntity> call() throws Exception {
        // The statement bound above is run here; its column positions are resolved by name below,
        // as in getByTaskId.
        final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTaskId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
          final int _cursorIndexOfPartIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "part_index");
          final int _cursorIndexOfStartOffset = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_offset");
          final int _cursorIndexOfEndOffset = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_offset");
          final int _cursorIndexOfPartSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "part_size");
          final int _cursorIndexOfPartEtag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "part_etag");
          final int _cursorIndexOfPartStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "part_status");
          final int _cursorIndexOfRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfNextRetryAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "next_retry_at");
          final int _cursorIndexOfErrorMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          // The list holds only rows that passed the status filter, in the order the query sorted
          // them.
          final List<UploadPartEntity> _result = new ArrayList<UploadPartEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UploadPartEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTaskId;
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
            final int _tmpPartIndex;
            _tmpPartIndex = _cursor.getInt(_cursorIndexOfPartIndex);
            final long _tmpStartOffset;
            _tmpStartOffset = _cursor.getLong(_cursorIndexOfStartOffset);
            final long _tmpEndOffset;
            _tmpEndOffset = _cursor.getLong(_cursorIndexOfEndOffset);
            final long _tmpPartSize;
            _tmpPartSize = _cursor.getLong(_cursorIndexOfPartSize);
            final String _tmpPartEtag;
            if (_cursor.isNull(_cursorIndexOfPartEtag)) {
              _tmpPartEtag = null;
            } else {
              _tmpPartEtag = _cursor.getString(_cursorIndexOfPartEtag);
            }
            final String _tmpPartStatus;
            _tmpPartStatus = _cursor.getString(_cursorIndexOfPartStatus);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpNextRetryAt;
            _tmpNextRetryAt = _cursor.getLong(_cursorIndexOfNextRetryAt);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Built with the same argument order as in getByTaskId, so a change to the entity
            // constructor must be made in both places.
            _item = new UploadPartEntity(_tmpId,_tmpTaskId,_tmpPartIndex,_tmpStartOffset,_tmpEndOffset,_tmpPartSize,_tmpPartEtag,_tmpPartStatus,_tmpRetryCount,_tmpNextRetryAt,_tmpErrorMessage,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor and returns the pooled query whether mapping succeeds or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
