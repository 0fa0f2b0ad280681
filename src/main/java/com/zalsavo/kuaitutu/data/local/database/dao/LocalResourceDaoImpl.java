/*
 * Keeps the local_resources table, where each row links a cloud URL to a local file path and also
 * holds status, download progress, retry count, error text, file size, hash and several
 * timestamps. Writes use three entity adapters (insert-or-replace, delete by id, full-row update)
 * plus reusable single-statement updates and deletes. Each write is a suspending call that runs
 * inside its own transaction. Reads bind a fresh pooled query on every call, map each column of
 * each row into a LocalResourceEntity by column name, then close the cursor and release the query.
 * The three observe methods instead return Flows that re-run one bound query whenever
 * local_resources changes, and they release that query only when the Flow's callable is finalized.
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

import com.zalsavo.kuaitutu.data.local.database.entity.LocalResourceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements LocalResourceDao. Every field is final and is set once in the constructor, so all
 * calls share the same adapters and statement holders. No method stores per-call state in a field;
 * bound arguments live in the statement acquired for that call or in a query object created for
 * it.
 */
public final class LocalResourceDaoImpl implements LocalResourceDao {
  /**
   * The database that every adapter and statement is compiled against. Each method passes it to
   * CoroutinesRoom so the work runs on the database's executors rather than the caller's thread.
   * Write methods also use its beginTransaction and endTransaction so that changes commit as a
   * unit and observers of local_resources learn about them.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE. A row whose id already exists is deleted and
   * replaced by the new values instead of failing on the key conflict. Only insert and insertAll
   * use it, so both behave as upserts.
   */
  public final EntityInsertionAdapter<LocalResourceEntity> __insertionAdapterOfLocalResourceEntity;

  /**
   * Deletes a row matched by id alone. Only delete uses this adapter.
   */
  public final EntityDeletionOrUpdateAdapter<LocalResourceEntity> __deletionAdapterOfLocalResourceEntity;

  /**
   * Rewrites all eighteen columns of the row whose id matches. Only update uses this adapter.
   */
  public final EntityDeletionOrUpdateAdapter<LocalResourceEntity> __updateAdapterOfLocalResourceEntity;

  /**
   * Holds the compiled statement that sets status and download_progress for one id. Only
   * updateStatus uses it.
   */
  public final SharedSQLiteStatement __updateStatusAndProgressStatement;

  /**
   * Holds the statement that sets status and error text and adds one to retry_count for one id.
   * Only updateError uses it.
   */
  public final SharedSQLiteStatement __updateErrorAndRetryStatement;

  /**
   * Holds the statement that sets status to 'ready' and records the download time, size and hash.
   * Only markReady uses it.
   */
  public final SharedSQLiteStatement __setReadyStatement;

  /**
   * Holds the single-column update of last_accessed_at. Only updateLastAccessed uses it.
   */
  public final SharedSQLiteStatement __updateLastAccessedStatement;

  /**
   * Holds the single-column update of last_validated_at. Only updateLastValidated uses it.
   */
  public final SharedSQLiteStatement __updateLastValidatedStatement;

  /**
   * Holds the statement that replaces cloud_updated_at and cloud_etag together. Only
   * updateCloudInfo uses it.
   */
  public final SharedSQLiteStatement __updateCloudMetadataStatement;

  /**
   * Holds a delete by id that takes a bare string rather than an entity. Only deleteById uses it.
   */
  public final SharedSQLiteStatement __deleteByIdStatement;

  /**
   * Holds a delete by exact cloud_url. This can remove several rows in one call.
   */
  public final SharedSQLiteStatement __deleteByCloudUrlStatement;

  /**
   * Holds a delete of every row tied to one document id. Only deleteByDocumentId uses it.
   */
  public final SharedSQLiteStatement __deleteByDocumentIdStatement;

  /**
   * Holds a delete of every row tied to one page id. Only deleteByPageId uses it.
   */
  public final SharedSQLiteStatement __deleteByPageIdStatement;

  /**
   * Holds a delete of every row of one resource_type. Only deleteByType uses it.
   */
  public final SharedSQLiteStatement __deleteByResourceTypeStatement;

  /**
   * Holds the time-based delete that deleteExpired runs. It never touches rows whose
   * last_accessed_at is NULL.
   */
  public final SharedSQLiteStatement __deleteAccessedBeforeStatement;

  /**
   * Holds the delete of error rows whose retry count has reached a threshold. Only
   * deleteFailedResources uses it.
   */
  public final SharedSQLiteStatement __deleteExhaustedErrorsStatement;

  /**
   * Holds the unconditional delete that empties the table. Only deleteAll uses it.
   */
  public final SharedSQLiteStatement __deleteAllStatement;

  /**
   * Holds the update that moves rows from 'downloading' back to 'pending'. Only
   * resetDownloadingStatus uses it.
   */
  public final SharedSQLiteStatement __resetDownloadingStatement;

  /**
   * Holds the delete that checks local_resources against the documents table. Only
   * deleteOrphanedResources uses it.
   */
  public final SharedSQLiteStatement __deleteOrphanedStatement;

  /**
   * Builds every adapter and statement holder up front against the given database. Each anonymous
   * class only supplies SQL text and, for the adapters, how an entity's fields fill the
   * placeholders. Compiling and reusing the statements is left to the library's
   * SharedSQLiteStatement and adapter classes. Nothing runs against the database in this
   * constructor.
   */
  public LocalResourceDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalResourceEntity = new EntityInsertionAdapter<LocalResourceEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes the placeholder positions that bind must follow: id is 1,
        // cloud_url 2, cloud_etag 3, and so on up to last_validated_at at 18. Adding or reordering
        // a column means changing this list, every index in bind, the update adapter's list and
        // indices, and every reader's constructor call.
        return "INSERT OR REPLACE INTO `local_resources` (`id`,`cloud_url`,`cloud_etag`,`cloud_updated_at`,`local_path`,`file_size`,`local_hash`,`resource_type`,`related_document_id`,`related_page_id`,`status`,`download_progress`,`error_message`,`retry_count`,`created_at`,`downloaded_at`,`last_accessed_at`,`last_validated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocalResourceEntity entity) {
        // Columns bound here with bindString or bindLong and no null test are id, cloud_url,
        // local_path, file_size, resource_type, status, download_progress, retry_count and
        // created_at. These are treated as always present. The other nine test for null and store
        // SQL NULL, and the readers turn that back into a Java null.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getCloudUrl());
        // A null etag is stored as SQL NULL instead of a string, so readers can tell "no etag
        // known" apart from any real value.
        if (entity.getCloudEtag() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCloudEtag());
        }
        // cloud_updated_at is tested for null before bindLong because the boxed Long is unboxed in
        // that call. Unboxing a null would throw before the statement ran.
        if (entity.getCloudUpdatedAt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getCloudUpdatedAt());
        }
        statement.bindString(5, entity.getLocalPath());
        // file_size is bound as a plain long. markReady later overwrites it with the size it is
        // given, so the value stored here at insert time can be a placeholder until the row
        // becomes ready.
        statement.bindLong(6, entity.getFileSize());
        if (entity.getLocalHash() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLocalHash());
        }
        // resource_type is compared by equality in getByType, deleteByType, getByDocumentIdAndType
        // and getTotalSizeByType. Those queries only match this value when they pass the same
        // spelling.
        statement.bindString(8, entity.getResourceType());
        // A null related_document_id is stored as NULL. Such a row never matches getByDocumentId,
        // countByDocumentId or deleteByDocumentId, and deleteOrphanedResources always keeps it.
        if (entity.getRelatedDocumentId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getRelatedDocumentId());
        }
        if (entity.getRelatedPageId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getRelatedPageId());
        }
        // status is free text. Other SQL in this class compares it with 'pending', 'downloading',
        // 'ready' and 'error', so a status written here only reaches those queries if it uses the
        // same spelling.
        statement.bindString(11, entity.getStatus());
        statement.bindLong(12, entity.getDownloadProgress());
        if (entity.getErrorMessage() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getErrorMessage());
        }
        // retry_count is written as given. updateError later increments it in SQL, so an upsert
        // through insert resets the count to whatever the entity holds.
        statement.bindLong(14, entity.getRetryCount());
        // created_at is the sort key for getPendingDownloads and getRetryableDownloads; the
        // smallest values come first.
        statement.bindLong(15, entity.getCreatedAt());
        if (entity.getDownloadedAt() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getDownloadedAt());
        }
        // last_accessed_at may be left NULL here. deleteExpired then never removes the row until
        // updateLastAccessed gives it a value.
        if (entity.getLastAccessedAt() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getLastAccessedAt());
        }
        if (entity.getLastValidatedAt() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getLastValidatedAt());
        }
      }
    };
    // Deletes by primary key only; every other field of the passed entity is ignored. A stale copy
    // of an entity therefore still deletes whatever row currently has that id.
    this.__deletionAdapterOfLocalResourceEntity = new EntityDeletionOrUpdateAdapter<LocalResourceEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `local_resources` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocalResourceEntity entity) {
        statement.bindString(1, entity.getId());
      }
    };
    // UPDATE OR ABORT rewrites every column of the row whose id matches. If the write breaks a
    // constraint, the statement aborts, the exception leaves update before
    // setTransactionSuccessful, and the transaction rolls back. If no row has the id, nothing
    // changes and no error is raised.
    this.__updateAdapterOfLocalResourceEntity = new EntityDeletionOrUpdateAdapter<LocalResourceEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `local_resources` SET `id` = ?,`cloud_url` = ?,`cloud_etag` = ?,`cloud_updated_at` = ?,`local_path` = ?,`file_size` = ?,`local_hash` = ?,`resource_type` = ?,`related_document_id` = ?,`related_page_id` = ?,`status` = ?,`download_progress` = ?,`error_message` = ?,`retry_count` = ?,`created_at` = ?,`downloaded_at` = ?,`last_accessed_at` = ?,`last_validated_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocalResourceEntity entity) {
        // Positions 1 to 18 follow the same column order and null handling as the insertion
        // adapter's bind, because the SET list below names the columns in that same order.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getCloudUrl());
        if (entity.getCloudEtag() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCloudEtag());
        }
        if (entity.getCloudUpdatedAt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getCloudUpdatedAt());
        }
        statement.bindString(5, entity.getLocalPath());
        statement.bindLong(6, entity.getFileSize());
        if (entity.getLocalHash() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLocalHash());
        }
        statement.bindString(8, entity.getResourceType());
        if (entity.getRelatedDocumentId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getRelatedDocumentId());
        }
        if (entity.getRelatedPageId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getRelatedPageId());
        }
        statement.bindString(11, entity.getStatus());
        statement.bindLong(12, entity.getDownloadProgress());
        if (entity.getErrorMessage() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getErrorMessage());
        }
        statement.bindLong(14, entity.getRetryCount());
        statement.bindLong(15, entity.getCreatedAt());
        if (entity.getDownloadedAt() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getDownloadedAt());
        }
        if (entity.getLastAccessedAt() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getLastAccessedAt());
        }
        if (entity.getLastValidatedAt() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getLastValidatedAt());
        }
        // Position 19 fills the WHERE id and comes from the same getter as position 1, so this
        // adapter can never move a row to a new id. Changing an id takes a delete followed by an
        // insert.
        statement.bindString(19, entity.getId());
      }
    };
    this.__updateStatusAndProgressStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Binding order is status, then progress, then id, and updateStatus binds in exactly that
        // order. All other columns keep their values, including error_message and retry_count.
        final String query = "UPDATE local_resources SET status = ?, download_progress = ? WHERE id = ?";
        return query;
      }
    };
    this.__updateErrorAndRetryStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // retry_count is incremented by the database itself. A row at 2 becomes 3 whatever value
        // the caller last read, and two calls on the same id raise it by two. The status comes
        // from the caller and is not fixed to 'error' here.
        final String query = "UPDATE local_resources SET status = ?, error_message = ?, retry_count = retry_count + 1 WHERE id = ?";
        return query;
      }
    };
    this.__setReadyStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Status becomes the literal 'ready', which is the only status that getTotalSize and
        // getTotalSizeByType sum over. download_progress, error_message and retry_count are not
        // touched, so they keep whatever earlier calls wrote.
        final String query = "UPDATE local_resources SET status = 'ready', downloaded_at = ?, file_size = ?, local_hash = ? WHERE id = ?";
        return query;
      }
    };
    this.__updateLastAccessedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // last_accessed_at is the column deleteExpired compares against. A row whose value is
        // still NULL is never removed by that method.
        final String query = "UPDATE local_resources SET last_accessed_at = ? WHERE id = ?";
        return query;
      }
    };
    this.__updateLastValidatedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Replaces last_validated_at for one id and leaves every other column as it was.
        final String query = "UPDATE local_resources SET last_validated_at = ? WHERE id = ?";
        return query;
      }
    };
    this.__updateCloudMetadataStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both values are replaced together, and either may be NULL. Passing null for one clears
        // it even when only the other was meant to change. Bind order is cloud_updated_at, then
        // cloud_etag, then id.
        final String query = "UPDATE local_resources SET cloud_updated_at = ?, cloud_etag = ? WHERE id = ?";
        return query;
      }
    };
    this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has the same effect as the deletion adapter, but the caller only needs the id string,
        // not a whole entity.
        final String query = "DELETE FROM local_resources WHERE id = ?";
        return query;
      }
    };
    this.__deleteByCloudUrlStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // cloud_url is matched exactly. Every matching row is deleted, not just the first one that
        // getByCloudUrl would return.
        final String query = "DELETE FROM local_resources WHERE cloud_url = ?";
        return query;
      }
    };
    this.__deleteByDocumentIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Equality never matches NULL, so rows without a related document survive this delete
        // whatever id is bound.
        final String query = "DELETE FROM local_resources WHERE related_document_id = ?";
        return query;
      }
    };
    this.__deleteByPageIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Like the document delete, this only reaches rows whose related_page_id equals the bound
        // value. Rows with NULL are never matched.
        final String query = "DELETE FROM local_resources WHERE related_page_id = ?";
        return query;
      }
    };
    this.__deleteByResourceTypeStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row of the given type, whatever its status, including rows that are still
        // 'downloading'.
        final String query = "DELETE FROM local_resources WHERE resource_type = ?";
        return query;
      }
    };
    this.__deleteAccessedBeforeStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes rows last accessed strictly before the bound time. With 1000 bound, a row at 999
        // goes, a row at exactly 1000 stays, and a row with NULL stays because the IS NOT NULL
        // test fails first.
        final String query = "DELETE FROM local_resources WHERE last_accessed_at IS NOT NULL AND last_accessed_at < ?";
        return query;
      }
    };
    this.__deleteExhaustedErrorsStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The threshold is inclusive. With 3 bound, an 'error' row with retry_count 3 or 5 is
        // deleted, while one with 2 stays, as do rows in any other status. getRetryableDownloads
        // uses retry_count < ?, so for the same number the two methods split the error rows
        // between them with no overlap.
        final String query = "DELETE FROM local_resources WHERE status = 'error' AND retry_count >= ?";
        return query;
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no WHERE clause, every row is removed, whatever its status.
        final String query = "DELETE FROM local_resources";
        return query;
      }
    };
    this.__resetDownloadingStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only rows in 'downloading' move to 'pending', the status that getPendingDownloads
        // selects. download_progress keeps its old value and retry_count does not change. Rows in
        // any other status are untouched.
        final String query = "UPDATE local_resources SET status = 'pending' WHERE status = 'downloading'";
        return query;
      }
    };
    this.__deleteOrphanedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes rows whose related_document_id is not among the ids in the documents table. Rows
        // with NULL related_document_id are kept. If the documents table is empty, every row that
        // has a document id is deleted. The leading and trailing whitespace and newlines in the
        // text do not change what SQLite runs.
        final String query = "\n"
                + "        DELETE FROM local_resources\n"
                + "        WHERE related_document_id IS NOT NULL\n"
                + "        AND related_document_id NOT IN (SELECT id FROM documents)\n"
                + "    ";
        return query;
      }
    };
  }

  /**
   * The true flag sends the work to the database's transaction executor, and the single insert is
   * wrapped in a transaction. endTransaction in finally commits only when setTransactionSuccessful
   * was reached. An exception from the insert therefore rolls back and is delivered to the
   * suspended caller.
   */
  @Override
  public Object insert(final LocalResourceEntity entity,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalResourceEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts the whole list inside one transaction, so either every entity is stored or, if one
   * fails, none are. An empty list commits a transaction that changes nothing.
   */
  @Override
  public Object insertAll(final List<LocalResourceEntity> entities,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Entities are written in list order with insert-or-replace. If two entities in the list
          // share the id "a", the second replaces the first, and one row remains holding the
          // second entity's values.
          __insertionAdapterOfLocalResourceEntity.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Runs the full-row update in its own transaction on the transaction executor. The caller gets
   * Unit back whether or not a row matched the id.
   */
  @Override
  public Object update(final LocalResourceEntity entity,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, but that number is dropped here. A caller
          // cannot tell an update of an existing row from one that matched nothing.
          __updateAdapterOfLocalResourceEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes the row with the entity's id inside a transaction. Passing an entity whose id matches
   * no row is not an error.
   */
  @Override
  public Object delete(final LocalResourceEntity entity,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // As with update, the affected-row count from handle is discarded.
          __deletionAdapterOfLocalResourceEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Acquires the shared compiled statement, binds status, progress and id, then runs the update
   * inside a transaction. The outer finally hands the statement back whether or not the update
   * succeeded. Without that release, the holder would stay marked as in use, and every later
   * acquire would compile a fresh statement instead of reusing this one.
   */
  @Override
  public Object updateStatus(final String id, final String status, final int progress,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Binding happens before the transaction starts. The values are fixed in the statement
        // first, and only the execute step runs under the transaction.
        final SupportSQLiteStatement _stmt = __updateStatusAndProgressStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        // progress is an int bound through bindLong, and every int fits in a long. A call with
        // ("r1", "downloading", 40) stores status 'downloading' and progress 40 on row r1.
        _stmt.bindLong(_argIndex, progress);
        _argIndex = 3;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the changed row count, which is not used. An unknown id
            // leaves the table as it was and still returns normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __updateStatusAndProgressStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Records a failure: the caller's status and message are written, and the database adds one to
   * retry_count. A row at retry_count 0 that fails three times through this method ends at 3. With
   * a limit of 3, deleteFailedResources would then remove it and getRetryableDownloads would no
   * longer return it.
   */
  @Override
  public Object updateError(final String id, final String status, final String errorMessage,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateErrorAndRetryStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        // errorMessage is bound with bindString and no null test, unlike the optional columns in
        // the entity adapters. Callers therefore pass an actual message here.
        _stmt.bindString(_argIndex, errorMessage);
        _argIndex = 3;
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
          __updateErrorAndRetryStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Marks one row as downloaded by setting status 'ready', downloaded_at, file_size and local_hash
   * in one statement. Other columns, such as download_progress and any earlier error_message, are
   * not reset by this call.
   */
  @Override
  public Object markReady(final String id, final long downloadedAt, final long fileSize,
      final String localHash, final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __setReadyStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, downloadedAt);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, fileSize);
        _argIndex = 3;
        // A null localHash is stored as NULL, so a ready row can exist without a hash. Readers
        // then return null for it.
        if (localHash == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localHash);
        }
        _argIndex = 4;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // The row count is ignored. Marking an id that no longer exists, for example one
            // removed by a delete method in the meantime, just changes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __setReadyStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Stamps one row with a new access time, which is the value deleteExpired later compares.
   * Callers that never invoke this leave the row safe from that delete only while its column stays
   * NULL.
   */
  @Override
  public Object updateLastAccessed(final String id, final long lastAccessed,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateLastAccessedStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastAccessed);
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
    }, continuation);
  }

  /**
   * Writes a new last_validated_at for one id in its own transaction. It follows the same acquire,
   * bind, execute and release sequence as the other single-statement writers.
   */
  @Override
  public Object updateLastValidated(final String id, final long validatedAt,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateLastValidatedStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, validatedAt);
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
          __updateLastValidatedStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Replaces the cloud update time and etag together. Both parameters are nullable, and a null is
   * stored as NULL rather than skipped, so each call sets both columns.
   */
  @Override
  public Object updateCloudInfo(final String id, final Long cloudUpdatedAt, final String cloudEtag,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __updateCloudMetadataStatement.acquire();
        int _argIndex = 1;
        // The Long is tested for null before bindLong because that call unboxes it, and unboxing
        // null would throw before the statement ran.
        if (cloudUpdatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, cloudUpdatedAt);
        }
        _argIndex = 2;
        if (cloudEtag == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cloudEtag);
        }
        _argIndex = 3;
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
          __updateCloudMetadataStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes at most the rows whose id equals the given string, inside a transaction. An unknown id
   * changes nothing and returns normally.
   */
  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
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
    }, continuation);
  }

  /**
   * Removes every row that points at this URL. After it returns, getByCloudUrl and
   * observeByCloudUrl find nothing for the URL until a new row is inserted.
   */
  @Override
  public Object deleteByCloudUrl(final String cloudUrl,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByCloudUrlStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, cloudUrl);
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
          __deleteByCloudUrlStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes all rows tied to one document in one transaction, so observers see them disappear
   * together rather than one by one.
   */
  @Override
  public Object deleteByDocumentId(final String documentId,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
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
    }, continuation);
  }

  /**
   * Removes all rows tied to one page id. Rows of the same document with a different or NULL page
   * id stay.
   */
  @Override
  public Object deleteByPageId(final String pageId, final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByPageIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, pageId);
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
          __deleteByPageIdStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Clears a whole resource type. Afterwards getTotalSizeByType for that type returns null,
   * because no rows are left to sum.
   */
  @Override
  public Object deleteByType(final String resourceType,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByResourceTypeStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, resourceType);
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
          __deleteByResourceTypeStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Takes a cutoff time and deletes rows accessed before it, under the strict and NULL-skipping
   * rule of the SQL above.
   */
  @Override
  public Object deleteExpired(final long beforeTimestamp,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteAccessedBeforeStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, beforeTimestamp);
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
          __deleteAccessedBeforeStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * maxRetryCount is bound as a long and compared with >=. Passing 0 deletes every row in 'error',
   * since no retry count is below zero.
   */
  @Override
  public Object deleteFailedResources(final int maxRetryCount,
      final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteExhaustedErrorsStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, maxRetryCount);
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
          __deleteExhaustedErrorsStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * The statement takes no arguments, so nothing is bound between acquire and execute. The release
   * in finally still returns the statement for reuse.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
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
    }, continuation);
  }

  /**
   * Moves rows stuck in 'downloading' back to 'pending' in one transaction. Calling it while a
   * download is still running would also reset that row, because the SQL looks only at the status.
   */
  @Override
  public Object resetDownloadingStatus(final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __resetDownloadingStatement.acquire();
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
          __resetDownloadingStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Runs the orphan delete inside a transaction on the transaction executor. The result depends on
   * the documents table as it is at that moment, so a document that is inserted later does not
   * bring back rows removed here.
   */
  @Override
  public Object deleteOrphanedResources(final Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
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
    }, continuation);
  }

  /**
   * A pooled query object is acquired and its id bound before the work is scheduled. The query
   * then runs outside a transaction (the false flag) with a cancellation signal, so cancelling the
   * calling coroutine can cancel the running query. The result is null when no row matches.
   */
  @Override
  public Object getById(final String id,
      final Continuation<? super LocalResourceEntity> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalResourceEntity>() {
      @Override
      @Nullable
      public LocalResourceEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query rather than assumed from the
          // order of SELECT *. A missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          final LocalResourceEntity _result;
          // Only the first row is mapped, and any further rows are ignored. An empty result takes
          // the else branch and yields null rather than throwing.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            // Each optional column is checked with isNull before it is read. For Long columns,
            // getLong returns a primitive and cannot be null, so the isNull test is what keeps a
            // stored NULL as a Java null instead of a number.
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            // Values are passed positionally in the table's column order. Reordering columns means
            // checking that they still line up with the entity constructor's parameters, in every
            // reader of this class.
            _result = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released on every path, including when
          // mapping throws. Each call acquires its own query, so nothing from one call is reused
          // after this point.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Uses the same mapping as getById but matches on cloud_url. The query sets no uniqueness and no
   * ORDER BY, so if several rows share the URL, only the first row SQLite returns is mapped, and
   * which one that is is not fixed by the query.
   */
  @Override
  public Object getByCloudUrl(final String cloudUrl,
      final Continuation<? super LocalResourceEntity> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE cloud_url = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, cloudUrl);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalResourceEntity>() {
      @Override
      @Nullable
      public LocalResourceEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          final LocalResourceEntity _result;
          // A missing URL gives null. Callers use that null to tell that no local row exists yet
          // for this cloud resource.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _result = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing happens before the release, so the query is not returned to the pool while its
          // cursor is still open.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Looks a row up by its stored local path. It can be used to map a file on disk back to its row.
   * As with the URL lookup, several matches yield only the first row returned.
   */
  @Override
  public Object getByLocalPath(final String localPath,
      final Continuation<? super LocalResourceEntity> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE local_path = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, localPath);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalResourceEntity>() {
      @Override
      @Nullable
      public LocalResourceEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          final LocalResourceEntity _result;
          // No row for the path yields null. That is how a caller can tell a file on disk that no
          // row refers to.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _result = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
          } else {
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

  /**
   * Returns every row with the given status, in no defined order because there is no ORDER BY. The
   * result is an empty list, never null, when nothing matches.
   */
  @Override
  public Object getByStatus(final String status,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE status = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, status);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @NonNull
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          // The list is sized from the cursor's row count, so the loop adds without resizing. For
          // zero rows it stays an empty list that is still returned.
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          // moveToNext starts from before the first row, so the first call lands on row one, and
          // the loop ends after the last row.
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            // Each row becomes a new entity, so changing one returned object does not affect the
            // others or the stored row.
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns every row of one resource_type in any status. Pending and failed rows are included
   * alongside ready ones.
   */
  @Override
  public Object getByType(final String resourceType,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE resource_type = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, resourceType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @NonNull
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            // The mapping is the same as in getByStatus: the optional columns become null, and the
            // rest are read straight from their columns.
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Lists every row tied to one document. A null-document row never appears, because the equality
   * test cannot match NULL.
   */
  @Override
  public Object getByDocumentId(final String documentId,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE related_document_id = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @NonNull
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            // Rows are appended in the order SQLite returns them. With no ORDER BY clause, that
            // order is not fixed.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Lists every row tied to one page id, matched exactly. It returns an empty list for an id no
   * row carries.
   */
  @Override
  public Object getByPageId(final String pageId,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE related_page_id = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, pageId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @NonNull
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Both conditions must hold, and they are bound in order: documentId at position 1, resourceType
   * at 2. A call for document "d1" and type "thumb" returns only rows that have both values.
   */
  @Override
  public Object getByDocumentIdAndType(final String documentId, final String resourceType,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE related_document_id = ? AND resource_type = ?", 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    // The second placeholder needs its own index. Binding resourceType at 1 would overwrite
    // documentId and leave placeholder 2 unbound.
    _argIndex = 2;
    _statement.bindString(_argIndex, resourceType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @NonNull
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns a cold Flow that re-runs the same bound query each time local_resources is reported
   * changed. Each run emits the first matching row, or null when none matches. Unlike the one-shot
   * reads, no cancellation signal is passed.
   */
  @Override
  public Flow<LocalResourceEntity> observeByCloudUrl(final String cloudUrl) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE cloud_url = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, cloudUrl);
    // Only changes to the tables named in this array trigger a re-run, so writes to other tables
    // never cause a new emission here.
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"local_resources"}, new Callable<LocalResourceEntity>() {
      @Override
      @Nullable
      public LocalResourceEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          final LocalResourceEntity _result;
          // When the URL has no row, the Flow emits null instead of skipping the value. A
          // collector sees a row appear and disappear as inserts and deletes happen.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _result = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The bound query must stay alive because the
          // Flow calls this callable again on the next table change.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable object is finalized. The Flow may run
      // it again at any point before that, so releasing after a single run would let the pool hand
      // the same query to another caller while this Flow still depends on its binding.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the full list of a document's rows on first collection and again after every change to
   * local_resources, even when the change touched rows of other documents.
   */
  @Override
  public Flow<List<LocalResourceEntity>> observeByDocumentId(final String documentId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE related_document_id = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"local_resources"}, new Callable<List<LocalResourceEntity>>() {
      @Override
      @NonNull
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          // A fresh list is built on every run, so each emission is a separate list. An empty list
          // is emitted when the document has no rows.
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // As in the other observers, each run closes only its cursor. The bound query is kept
          // for later runs and released in finalize.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the rows in one status on each change, for example the current set of 'downloading' rows
   * while downloads progress. updateStatus writes on other rows also cause a new emission, because
   * the Flow watches the whole table.
   */
  @Override
  public Flow<List<LocalResourceEntity>> observeByStatus(final String status) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE status = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, status);
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"local_resources"}, new Callable<List<LocalResourceEntity>>() {
      @Override
      @NonNull
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same lifetime rule as the other observers: the query is released only when the callable is
      // finalized, because the Flow can call it again until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the path of every row in every status, duplicates included, in no defined order.
   * Comparing it with files on disk shows which files no row refers to.
   */
  @Override
  public Object getAllLocalPaths(final Continuation<? super List<String>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT local_path FROM local_resources", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // The query selects one column, so index 0 is local_path and no name lookup is needed.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Sums file_size over 'ready' rows only. With ready rows of 100 and 250 and a pending row of
   * 500, the result is 350. With no ready rows, SUM gives NULL and this returns null, not 0.
   */
  @Override
  public Object getTotalSize(final Continuation<? super Long> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT SUM(file_size) FROM local_resources WHERE status = 'ready'", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // An aggregate without GROUP BY yields exactly one row, so the usual null result comes
          // from the isNull branch rather than from moveToFirst failing.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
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

  /**
   * Same as getTotalSize, limited to one resource_type. A type with no ready rows returns null, so
   * callers must handle null rather than expect 0.
   */
  @Override
  public Object getTotalSizeByType(final String resourceType,
      final Continuation<? super Long> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT SUM(file_size) FROM local_resources WHERE resource_type = ? AND status = 'ready'", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, resourceType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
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

  /**
   * COUNT(*) returns 0 for an empty table, not NULL. That differs from the SUM methods. The else
   * branch's 0 only applies if the cursor has no row at all.
   */
  @Override
  public Object count(final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_resources", 0);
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
    }, continuation);
  }

  /**
   * Counts rows in one status. A status spelled differently from what was stored counts 0.
   */
  @Override
  public Object countByStatus(final String status,
      final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_resources WHERE status = ?", 1);
    int _argIndex = 1;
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
    }, continuation);
  }

  /**
   * Counts rows tied to one document. Rows with NULL related_document_id are never counted,
   * whatever id is bound.
   */
  @Override
  public Object countByDocumentId(final String documentId,
      final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_resources WHERE related_document_id = ?", 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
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
    }, continuation);
  }

  /**
   * Returns up to limit 'pending' rows, oldest created_at first. With eight pending rows and a
   * limit of 5, the five oldest come back. Rows with equal created_at have no fixed order among
   * themselves. In SQLite, a limit of 0 returns nothing and a negative limit means no limit.
   */
  @Override
  public Object getPendingDownloads(final int limit,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE status = 'pending' ORDER BY created_at ASC LIMIT ?", 1);
    int _argIndex = 1;
    // The limit is bound as a parameter rather than written into the SQL, so one query text serves
    // every limit value.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @NonNull
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns 'error' rows that still have retries left, oldest first. With maxRetryCount 3 and
   * limit 10, rows at retry_count 0, 1 or 2 qualify and at most ten are returned, while a row at 3
   * is left for deleteFailedResources with the same 3.
   */
  @Override
  public Object getRetryableDownloads(final int maxRetryCount, final int limit,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE status = 'error' AND retry_count < ? ORDER BY created_at ASC LIMIT ?", 2);
    int _argIndex = 1;
    // Bind order follows the placeholders: the retry threshold at position 1 and the row limit at
    // 2. Swapping them would silently filter on the wrong number.
    _statement.bindLong(_argIndex, maxRetryCount);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @NonNull
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCloudUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Every column maps straight to a String, long or int, or to a null-checked Long, so this DAO
   * needs no type converters and reports an empty list.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
