/*
 * Keeps file-conversion task rows in `convert_tasks`, with every SQL string and column binding
 * written out here. bindEntity writes an entity into statement positions 1 to 19 in COLUMNS order,
 * and readAll reads cursor columns 0 to 18 in that same order, so both must change together with
 * COLUMNS. The only write is upsert, which runs the INSERT and the UPDATE built in the
 * constructor. The reads run through DaoSupport.read with a cancellation signal.
 */
package com.zalsavo.kuaitutu.data.local.database.dao;

import static com.zalsavo.kuaitutu.data.local.database.dao.DaoSupport.*;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityUpsertionAdapter;

import com.zalsavo.kuaitutu.data.local.database.entity.ConvertTaskEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Room implementation of {@link ConvertTaskDao}, written by hand. */
public final class ConvertTaskDao_Impl implements ConvertTaskDao {
  /**
   * This order fixes the INSERT, the UPDATE's SET list, every SELECT and the indexes in bindEntity
   * and readAll. Adding a column needs another INSERT placeholder and moves the task_id bind in
   * the UPDATE past position 20.
   */
  private static final String COLUMNS = "`task_id`,`source_tag`,`target_format`,`status`,`source_document_id`,`source_url`,`progress`,`poll_count`,`retry_count`,`max_retry`,`next_poll_at`,`result_url`,`local_path`,`error_code`,`error_message`,`expire_at`,`notification_sent`,`created_at`,`updated_at`";
  private final RoomDatabase __db;
  private final EntityUpsertionAdapter<ConvertTaskEntity> __upsertionAdapter;

  public ConvertTaskDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    final EntityInsertionAdapter<ConvertTaskEntity> insert = inserter(__db, "INSERT INTO `convert_tasks` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", ConvertTaskDao_Impl::bindEntity);
    // The replace turns each "`col`," into "`col` = ?," and the appended " = ?" completes the last
    // column, so "`a`,`b`" becomes "`a` = ?,`b` = ?". Positions 1 to 19 take the new values and
    // position 20 takes the task_id that selects the row.
    final EntityDeletionOrUpdateAdapter<ConvertTaskEntity> update = updater(__db, "UPDATE `convert_tasks` SET " + COLUMNS.replace("`,", "` = ?,") + " = ? WHERE `task_id` = ?",
        (s, e) -> { bindEntity(s, e); s.bindString(20, e.getTaskId()); });
    // Room's upsertion adapter runs the plain INSERT first. When that INSERT fails on a unique-key
    // conflict over task_id, it runs the UPDATE for the same entity instead.
    this.__upsertionAdapter = new EntityUpsertionAdapter<ConvertTaskEntity>(insert, update);
  }

  static void bindEntity(final SupportSQLiteStatement s, final ConvertTaskEntity e) {
    s.bindString(1, e.getTaskId());
    s.bindString(2, e.getSourceTag());
    s.bindString(3, e.getTargetFormat());
    s.bindString(4, e.getStatus());
    str(s, 5, e.getSourceDocumentId());
    str(s, 6, e.getSourceUrl());
    s.bindLong(7, e.getProgress());
    s.bindLong(8, e.getPollCount());
    s.bindLong(9, e.getRetryCount());
    s.bindLong(10, e.getMaxRetry());
    s.bindLong(11, e.getNextPollAt());
    str(s, 12, e.getResultUrl());
    str(s, 13, e.getLocalPath());
    str(s, 14, e.getErrorCode());
    str(s, 15, e.getErrorMessage());
    s.bindLong(16, e.getExpireAt());
    // The flag is stored as 1 or 0, and readAll maps any nonzero value back to true.
    s.bindLong(17, e.getNotificationSent() ? 1 : 0);
    s.bindLong(18, e.getCreatedAt());
    s.bindLong(19, e.getUpdatedAt());
  }

  static List<ConvertTaskEntity> readAll(final Cursor c) {
    final List<ConvertTaskEntity> result = new ArrayList<ConvertTaskEntity>(c.getCount());
    while (c.moveToNext()) {
      result.add(new ConvertTaskEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3), strOrNull(c, 4), strOrNull(c, 5),
          c.getInt(6), c.getInt(7), c.getInt(8), c.getInt(9), c.getLong(10), strOrNull(c, 11), strOrNull(c, 12), strOrNull(c, 13),
          strOrNull(c, 14), c.getLong(15), c.getInt(16) != 0, c.getLong(17), c.getLong(18)));
    }
    return result;
  }

  @Override
  public Object getTaskById(final String taskId, final Continuation<? super ConvertTaskEntity> $completion) {
    // Returns the first matching row, or null when none match. Passing true makes read release the
    // pooled query once the cursor is closed.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> first(read(__db, query("SELECT " + COLUMNS + " FROM convert_tasks WHERE task_id = ?", taskId), ConvertTaskDao_Impl::readAll, true)), $completion);
  }

  @Override
  public Object getOpenTasks(final Continuation<? super List<ConvertTaskEntity>> $completion) {
    // A task counts as open when its status is outside the five terminal values listed, so any
    // other status, including one this list has never seen, is returned.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> read(__db, query("SELECT " + COLUMNS + " FROM convert_tasks WHERE status NOT IN ('completed', 'success', 'failed', 'cancelled', 'failed_timeout')"), ConvertTaskDao_Impl::readAll, true), $completion);
  }

  @Override
  public Object upsert(final ConvertTaskEntity task, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      // If the upsert throws, endTransaction runs without setTransactionSuccessful and rolls back,
      // so a failed insert-or-update leaves no partial row.
      __db.beginTransaction();
      try {
        __upsertionAdapter.upsert(task);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every field is bound as a string or a long.
    return Collections.emptyList();
  }
}
