/*
 * Implements SyncLogDao on Room, storing SyncLogEntity rows in the sync_logs table. The
 * constructor builds one insertion adapter and one shared delete statement per DAO, and both are
 * reused across calls. insert and deleteAll each run on Room's coroutine executor inside an
 * explicit transaction. observeAll returns a Flow that re-reads the whole table, newest start time
 * first, whenever sync_logs changes. The static getters give the anonymous callables access to the
 * database and the two statements.
 */
package com.zalsavo.kuaitutu.data.local.database.dao;

import androidx.annotation.NonNull;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.SyncLogEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.DBUtil;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SyncLogDao_Impl implements SyncLogDao {
    public final RoomDatabase __db;
    /**
     * Binds an entity into the nine-placeholder INSERT below; placeholder order must match the
     * column list in createQuery.
     */
    public final EntityInsertionAdapter<SyncLogEntity> __insertionAdapterOfSyncLogEntity;
    /**
     * Compiled once and handed out through acquire and release, so it must always be released
     * after use.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SyncLogDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfSyncLogEntity = new EntityInsertionAdapter<SyncLogEntity>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SyncLogEntity entity) {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid: id 0
                // inserts a fresh row, while id 5 replaces row 5 under OR REPLACE.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getSyncType());
                statement.bindString(3, entity.getDirection());
                statement.bindLong(4, entity.getStartedAt());
                // completedAt and errorMessage are the only nullable columns, so they bind NULL
                // explicitly; the other strings are bound as non-null.
                if (entity.getCompletedAt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getCompletedAt());
                }
                statement.bindString(6, entity.getStatus());
                statement.bindLong(7, entity.getDocumentCount());
                statement.bindLong(8, entity.getPageCount());
                if (entity.getErrorMessage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getErrorMessage());
                }
            }

            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `sync_logs` (`id`,`syncType`,`direction`,`startedAt`,`completedAt`,`status`,`documentCount`,`pageCount`,`errorMessage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        __preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM sync_logs";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column maps to a long, int or String.
        return Collections.emptyList();
    }

    public static SharedSQLiteStatement getDeleteAllStatement(SyncLogDao_Impl dao) {
        return dao.__preparedStmtOfDeleteAll;
    }

    public static RoomDatabase getDatabase(SyncLogDao_Impl dao) {
        return dao.__db;
    }

    public static EntityInsertionAdapter getInsertionAdapter(SyncLogDao_Impl dao) {
        return dao.__insertionAdapterOfSyncLogEntity;
    }

    @Override
    public Object insert(final SyncLogEntity log, final Continuation<? super Long> $completion) {
        // The true flag runs the callable in a transaction context off the calling thread, and the
        // suspend result arrives through $completion.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            @NonNull
            public Long call() throws Exception {
                SyncLogDao_Impl.getDatabase(SyncLogDao_Impl.this).beginTransaction();
                Long rowId;
                try {
                    // Returns the rowid SQLite assigned, or the given id when it was non-zero.
                    rowId = SyncLogDao_Impl.getInsertionAdapter(SyncLogDao_Impl.this).insertAndReturnId(log);
                    SyncLogDao_Impl.getDatabase(SyncLogDao_Impl.this).setTransactionSuccessful();
                } finally {
                    // Runs in finally so an exception before setTransactionSuccessful rolls the
                    // insert back instead of committing it.
                    SyncLogDao_Impl.getDatabase(SyncLogDao_Impl.this).endTransaction();
                }
                return rowId;
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // Acquired before the transaction begins and released in the outer finally, so the
                // statement goes back to the shared pool even if the delete or commit throws.
                SupportSQLiteStatement statement = SyncLogDao_Impl.getDeleteAllStatement(SyncLogDao_Impl.this).acquire();
                Unit result;
                try {
                    SyncLogDao_Impl.getDatabase(SyncLogDao_Impl.this).beginTransaction();
                    try {
                        // Has no WHERE clause, so every sync log row is removed; the deleted-row
                        // count is discarded and the caller gets Unit.
                        statement.executeUpdateDelete();
                        SyncLogDao_Impl.getDatabase(SyncLogDao_Impl.this).setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        SyncLogDao_Impl.getDatabase(SyncLogDao_Impl.this).endTransaction();
                    }
                } finally {
                    SyncLogDao_Impl.getDeleteAllStatement(SyncLogDao_Impl.this).release(statement);
                }
                return result;
            }
        }, $completion);
    }

    @Override
    public Flow<List<SyncLogEntity>> observeAll() {
        // The query takes 0 bound arguments; its column aliases fix the cursor indices 0 to 8 read
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `sync_logs`.`id` AS `id`, `sync_logs`.`syncType` AS `syncType`, `sync_logs`.`direction` AS `direction`, `sync_logs`.`startedAt` AS `startedAt`, `sync_logs`.`completedAt` AS `completedAt`, `sync_logs`.`status` AS `status`, `sync_logs`.`documentCount` AS `documentCount`, `sync_logs`.`pageCount` AS `pageCount`, `sync_logs`.`errorMessage` AS `errorMessage` FROM sync_logs ORDER BY startedAt DESC",
                0);
        // Watches only the sync_logs table; each write there makes Room call the callable again
        // and emit a new list.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"sync_logs"},
                new Callable<List<SyncLogEntity>>() {
            @Override
            @NonNull
            public List<SyncLogEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(SyncLogDao_Impl.getDatabase(SyncLogDao_Impl.this), _statement, false, null);
                List<SyncLogEntity> list;
                try {
                    // Sizing the list from the cursor count avoids growing the ArrayList while
                    // rows are read.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Indices follow the SELECT order: 0 id, 1 syncType, 2 direction, 3
                        // startedAt, 4 completedAt, 5 status, 6 documentCount, 7 pageCount, 8
                        // errorMessage.
                        long id = cursor.getLong(0);
                        String syncType = cursor.getString(1);
                        String direction = cursor.getString(2);
                        long startedAt = cursor.getLong(3);
                        // isNull is checked first because getLong on a NULL column would give 0
                        // rather than null.
                        Long completedAt = cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4));
                        String status = cursor.getString(5);
                        int documentCount = cursor.getInt(6);
                        int pageCount = cursor.getInt(7);
                        String errorMessage = cursor.isNull(8) ? null : cursor.getString(8);
                        list.add(new SyncLogEntity(id, syncType, direction, startedAt, completedAt, status, documentCount, pageCount, errorMessage));
                    }
                } finally {
                    // Closed in finally so a failure while building an entity does not leak the
                    // cursor.
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                // The query object is reused by every emission, so it is released only when the
                // callable itself is finalized, not after each call.
                _statement.release();
            }
        });
    }
}
