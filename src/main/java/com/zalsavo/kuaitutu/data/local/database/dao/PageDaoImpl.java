/*
 * Stores, updates and reads page rows in the pages table through Room, and checks rows of the
 * documents table by id. The constructor builds an insertion adapter, a deletion adapter, an
 * update adapter and three reusable statements over one shared RoomDatabase, and the anonymous
 * Callables reach them through the static accessors below. Suspending methods hand a Callable to
 * CoroutinesRoom, which runs it on Room's executors and completes the Continuation with its
 * result. Writes wrap their work in beginTransaction, setTransactionSuccessful and endTransaction,
 * so an exception before the success mark rolls the change back. insertPage, insertPages and
 * replacePagesByDocument run the interface's own default bodies inside
 * RoomDatabaseKt.withTransaction, and getPagesByDocument returns a Flow that re-reads whenever the
 * pages table changes.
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
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class PageDaoImpl implements PageDao {
    /**
     * Shared database handle. Every adapter and statement below is built on it, and the Callables
     * reach it through dbOf rather than reading the field directly.
     */
    public final RoomDatabase __db;
    /**
     * Writes all fifteen columns with INSERT OR REPLACE. Used by insertPagesInternal for lists and
     * by insertPageInternal for single entities.
     */
    public final EntityInsertionAdapter<PageEntity> __insertionAdapterOfPageEntity;
    /**
     * Deletes one row, matched only by the entity's id. Used by deletePage.
     */
    public final EntityDeletionOrUpdateAdapter<PageEntity> __deletionAdapterOfPageEntity;
    /**
     * Rewrites every column of the row whose id matches the entity's id. Used by updatePage.
     */
    public final EntityDeletionOrUpdateAdapter<PageEntity> __updateAdapterOfPageEntity;
    /**
     * Reusable compiled statements. Each call acquires one, binds its arguments, runs it and
     * releases it in a finally block so it can be reused even after a failure.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeletePageById;
    public final SharedSQLiteStatement __preparedStmtOfDeletePagesByDocument;
    public final SharedSQLiteStatement __preparedStmtOfUpdateSyncStatus;

    /**
     * Builds each adapter and statement over the same database. Each pairs a SQL string from
     * createQuery with a bind method, and the placeholder numbers used in bind must follow that
     * SQL's column order exactly.
     */
    public PageDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfPageEntity = new EntityInsertionAdapter<PageEntity>(__db) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PageEntity entity) {
                // Placeholder n takes the nth column of the INSERT list, so adding or moving a
                // column means changing the list and these indexes together. id, documentId,
                // imagePath, filterMode and syncStatus are bound without a null branch, so the
                // entity is expected to supply non-null values for them.
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getDocumentId());
                statement.bindString(3, entity.getImagePath());
                // Nullable values go through bindNull rather than bindString, so an absent
                // thumbnail is stored as SQL NULL. The readers turn it back into null through
                // isNull.
                if (entity.getThumbPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getThumbPath());
                }
                // The int order is widened to long for binding. Reading uses getInt, so stored
                // values stay within int range.
                statement.bindLong(5, entity.getOrder());
                statement.bindString(6, entity.getFilterMode());
                if (entity.getPolygon() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPolygon());
                }
                // cloudId is a boxed Long, so the null check must come before unboxing. Otherwise
                // bindLong would throw on an absent id.
                if (entity.getCloudId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getCloudId());
                }
                if (entity.getOssUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getOssUrl());
                }
                if (entity.getOssThumbnailUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getOssThumbnailUrl());
                }
                // Booleans are stored as 1 or 0. For example, isDownloaded true binds 1, and the
                // readers map it back with getInt != 0, so any non-zero value reads as true.
                statement.bindLong(11, (long) (entity.isDownloaded() ? 1 : 0));
                statement.bindString(12, entity.getSyncStatus());
                statement.bindLong(13, (long) (entity.isDirty() ? 1 : 0));
                if (entity.getCloudUpdatedAt() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getCloudUpdatedAt());
                }
                if (entity.getOriginalImagePath() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getOriginalImagePath());
                }
            }

            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE makes SQLite delete a row that conflicts on a unique key and write
                // the new one in its place. Inserting a page whose key already exists therefore
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `pages` (`id`,`documentId`,`imagePath`,`thumbPath`,`order`,`filterMode`,`polygon`,`cloudId`,`ossUrl`,`ossThumbnailUrl`,`isDownloaded`,`syncStatus`,`isDirty`,`cloudUpdatedAt`,`originalImagePath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        __deletionAdapterOfPageEntity = new EntityDeletionOrUpdateAdapter<PageEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Only the id takes part in the match, so every other field of the passed entity
                // is ignored.
                return "DELETE FROM `pages` WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PageEntity entity) {
                // The single placeholder is the id in the WHERE clause.
                statement.bindString(1, entity.getId());
            }
        };
        __updateAdapterOfPageEntity = new EntityDeletionOrUpdateAdapter<PageEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // OR ABORT makes a constraint failure throw and undo this statement's changes. The
                // row is found by id, and id is also set to the same value in the SET list.
                return "UPDATE OR ABORT `pages` SET `id` = ?,`documentId` = ?,`imagePath` = ?,`thumbPath` = ?,`order` = ?,`filterMode` = ?,`polygon` = ?,`cloudId` = ?,`ossUrl` = ?,`ossThumbnailUrl` = ?,`isDownloaded` = ?,`syncStatus` = ?,`isDirty` = ?,`cloudUpdatedAt` = ?,`originalImagePath` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PageEntity entity) {
                // Positions 1 to 15 repeat the insert bindings in the same order. Position 16
                // binds the id again for the WHERE clause.
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getDocumentId());
                statement.bindString(3, entity.getImagePath());
                if (entity.getThumbPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getThumbPath());
                }
                // Same int-to-long widening as in the insert binding.
                statement.bindLong(5, entity.getOrder());
                statement.bindString(6, entity.getFilterMode());
                if (entity.getPolygon() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPolygon());
                }
                if (entity.getCloudId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getCloudId());
                }
                if (entity.getOssUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getOssUrl());
                }
                if (entity.getOssThumbnailUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getOssThumbnailUrl());
                }
                statement.bindLong(11, (long) (entity.isDownloaded() ? 1 : 0));
                statement.bindString(12, entity.getSyncStatus());
                statement.bindLong(13, (long) (entity.isDirty() ? 1 : 0));
                if (entity.getCloudUpdatedAt() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getCloudUpdatedAt());
                }
                if (entity.getOriginalImagePath() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getOriginalImagePath());
                }
                // WHERE `id` = ?
                statement.bindString(16, entity.getId());
            }
        };
        __preparedStmtOfDeletePageById = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes at most the rows with this id. An id with no row deletes nothing and
                // raises no error.
                return "DELETE FROM pages WHERE id = ?";
            }
        };
        __preparedStmtOfDeletePagesByDocument = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes every page belonging to one document. Used by both deletePagesByDocument
                // and deletePagesByDocumentIdSync, which share this one statement object.
                return "DELETE FROM pages WHERE documentId = ?";
            }
        };
        __preparedStmtOfUpdateSyncStatus = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Changes only the two sync columns and leaves paths, order and cloud fields as
                // they are. isDirty is passed as 1 or 0.
                return "UPDATE pages SET syncStatus = ?, isDirty = ? WHERE id = ?";
            }
        };
    }

    /**
     * Static accessors give the anonymous Callables the instance's fields through
     * PageDaoImpl.xOf(PageDaoImpl.this). This one returns the id-based deletion adapter used by
     * deletePage.
     */
    public static EntityDeletionOrUpdateAdapter deletionAdapterOf(PageDaoImpl dao) {
        return dao.__deletionAdapterOfPageEntity;
    }

    /**
     * Returns the shared database. Every Callable in this class opens its transactions and cursors
     * through it.
     */
    public static RoomDatabase dbOf(PageDaoImpl dao) {
        return dao.__db;
    }

    /**
     * Returns the OR REPLACE insertion adapter used by both internal insert methods.
     */
    public static EntityInsertionAdapter insertionAdapterOf(PageDaoImpl dao) {
        return dao.__insertionAdapterOfPageEntity;
    }

    /**
     * Runs the body that PageDao itself declares for insertPages. insertPages calls it from inside
     * withTransaction, so every write that body makes commits or rolls back as one unit.
     */
    private Object callDefaultInsertPages(List pages, Continuation continuation) {
        return PageDao.super.insertPages(pages, continuation);
    }

    /**
     * Runs PageDao's own replacePagesByDocument body. The caller wraps it in withTransaction, and
     * the Boolean it produces is passed back unchanged.
     */
    private Object callDefaultReplacePagesByDocument(String documentId, List newPages, Continuation continuation) {
        return PageDao.super.replacePagesByDocument(documentId, newPages, continuation);
    }

    /**
     * Returns the shared statement that deletes by documentId. The suspending and blocking delete
     * methods both acquire and release it.
     */
    public static SharedSQLiteStatement deletePagesByDocumentStatementOf(PageDaoImpl dao) {
        return dao.__preparedStmtOfDeletePagesByDocument;
    }

    /**
     * Returns the id-matched update adapter used by updatePage.
     */
    public static EntityDeletionOrUpdateAdapter updateAdapterOf(PageDaoImpl dao) {
        return dao.__updateAdapterOfPageEntity;
    }

    /**
     * Returns the shared statement that deletes one page by id. deletePageById uses it.
     */
    public static SharedSQLiteStatement deletePageByIdStatementOf(PageDaoImpl dao) {
        return dao.__preparedStmtOfDeletePageById;
    }

    /**
     * Runs PageDao's own insertPage body, called by insertPage inside withTransaction.
     */
    private Object callDefaultInsertPage(PageEntity page, Continuation continuation) {
        return PageDao.super.insertPage(page, continuation);
    }

    /**
     * Returns the shared statement that sets syncStatus and isDirty, used by updateSyncStatus.
     */
    public static SharedSQLiteStatement updateSyncStatusStatementOf(PageDaoImpl dao) {
        return dao.__preparedStmtOfUpdateSyncStatus;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns which of the given ids have a row in the documents table, in whatever order SQLite
     * yields them. Ids with no document are simply missing from the result. An id repeated in the
     * input gets its own placeholder, but IN matches each row once, so that document appears once.
     */
    @Override
    public Object getExistingDocumentIds(final List<String> documentIds,
            final Continuation<? super List<String>> $completion) {
        StringBuilder builder = StringUtil.newStringBuilder();
        // The SQL is built per call because the number of placeholders equals the list size. For
        // ids [a, b, c] it becomes SELECT id FROM documents WHERE id IN (?,?,?).
        builder.append("SELECT id FROM documents WHERE id IN (");
        int size = documentIds.size();
        StringUtil.appendPlaceholders(builder, size);
        // The query is acquired with exactly one argument slot per id. An empty list therefore
        // produces a query with no bound arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 0);
        // Binding starts at 1 because SQLite placeholders are 1-based. In the [a, b, c] example, a
        // goes to 1, b to 2 and c to 3.
        int index = 1;
        for (String documentId : documentIds) {
            query.bindString(index, documentId);
            index++;
        }
        // The signal lets the running cursor query be cancelled when the calling coroutine is
        // cancelled.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // The false flag marks this as a plain read that needs no transaction.
        return CoroutinesRoom.execute(__db, false, signal, new Callable<List<String>>() {
            @Override
            @NonNull
            public List<String> call() throws Exception {
                Cursor cursor = DBUtil.query(PageDaoImpl.dbOf(PageDaoImpl.this), query, false, null);
                List<String> result;
                try {
                    // Capacity is preset to the row count, so the list does not grow while rows
                    // are read.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // id is the only selected column, so it is always at index 0.
                        result.add(cursor.getString(0));
                    }
                } finally {
                    // Closing the cursor and returning the query to Room's pool happen in finally,
                    // so a failed read still frees both. The query object must not be touched
                    // after release.
                    cursor.close();
                    query.release();
                }
                return result;
            }
        }, $completion);
    }

    /**
     * Writes every entity through the OR REPLACE adapter inside one transaction, so either all
     * rows land or, if any insert throws, none do. An empty list inserts nothing.
     */
    @Override
    public Object insertPagesInternal(final List<PageEntity> pages, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                PageDaoImpl.dbOf(PageDaoImpl.this).beginTransaction();
                try {
                    PageDaoImpl.insertionAdapterOf(PageDaoImpl.this).insert(pages);
                    // Marking success before endTransaction is what makes endTransaction commit.
                    // Without it, the batch would be rolled back even when every insert succeeded.
                    PageDaoImpl.dbOf(PageDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PageDaoImpl.dbOf(PageDaoImpl.this).endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Sets only syncStatus and isDirty on the page with this id. An id that matches no row changes
     * nothing and raises no error.
     */
    @Override
    public Object updateSyncStatus(final String id, final String syncStatus, final boolean isDirty,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The shared statement is acquired and bound before the try. The outer finally
                // then returns it to the pool whether or not the transaction succeeds.
                SupportSQLiteStatement stmt = PageDaoImpl.updateSyncStatusStatementOf(PageDaoImpl.this).acquire();
                stmt.bindString(1, syncStatus);
                // isDirty false binds 0. Such a row is still picked up by getPendingPages unless
                // syncStatus is exactly 'synced'.
                stmt.bindLong(2, (long) (isDirty ? 1 : 0));
                stmt.bindString(3, id);
                Unit result;
                try {
                    PageDaoImpl.dbOf(PageDaoImpl.this).beginTransaction();
                    try {
                        // The affected-row count returned here is discarded, so callers cannot
                        // tell whether the id existed.
                        stmt.executeUpdateDelete();
                        PageDaoImpl.dbOf(PageDaoImpl.this).setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        PageDaoImpl.dbOf(PageDaoImpl.this).endTransaction();
                    }
                } finally {
                    // Release happens after endTransaction, so the statement is freed only once
                    // the transaction has finished.
                    PageDaoImpl.updateSyncStatusStatementOf(PageDaoImpl.this).release(stmt);
                }
                return result;
            }
        }, $completion);
    }

    /**
     * Lists pages that still need syncing: a row qualifies when isDirty is 1 or syncStatus differs
     * from 'synced'. For example, (isDirty 0, 'synced') is left out, while (isDirty 1, 'synced')
     * and (isDirty 0, any other status) are returned. There is no ORDER BY, so the order is
     * whatever SQLite yields.
     */
    @Override
    public Object getPendingPages(final Continuation<? super List<PageEntity>> $completion) {
        // Every column is aliased explicitly so that its position in the result is fixed from 0 to
        // 14. The query takes no arguments, hence 0 slots.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `pages`.`id` AS `id`, `pages`.`documentId` AS `documentId`, `pages`.`imagePath` AS `imagePath`, `pages`.`thumbPath` AS `thumbPath`, `pages`.`order` AS `order`, `pages`.`filterMode` AS `filterMode`, `pages`.`polygon` AS `polygon`, `pages`.`cloudId` AS `cloudId`, `pages`.`ossUrl` AS `ossUrl`, `pages`.`ossThumbnailUrl` AS `ossThumbnailUrl`, `pages`.`isDownloaded` AS `isDownloaded`, `pages`.`syncStatus` AS `syncStatus`, `pages`.`isDirty` AS `isDirty`, `pages`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `pages`.`originalImagePath` AS `originalImagePath` FROM pages WHERE isDirty = 1 OR syncStatus != 'synced'",
                0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<List<PageEntity>>() {
            @Override
            @NonNull
            public List<PageEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(PageDaoImpl.dbOf(PageDaoImpl.this), query, false, null);
                List<PageEntity> result;
                try {
                    result = new ArrayList<>(cursor.getCount());
                    // Columns are read by their fixed position in the SELECT list
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(0);
                        String documentId = cursor.getString(1);
                        String imagePath = cursor.getString(2);
                        // Nullable text columns are tested with isNull first so that an absent
                        // value becomes null rather than whatever getString returns for NULL.
                        String thumbPath = cursor.isNull(3) ? null : cursor.getString(3);
                        int order = cursor.getInt(4);
                        String filterMode = cursor.getString(5);
                        String polygon = cursor.isNull(6) ? null : cursor.getString(6);
                        // The isNull check matters for numbers: a NULL read with getLong comes
                        // back as 0, which could not be told apart from a stored 0.
                        Long cloudId = cursor.isNull(7) ? null : Long.valueOf(cursor.getLong(7));
                        String ossUrl = cursor.isNull(8) ? null : cursor.getString(8);
                        String ossThumbnailUrl = cursor.isNull(9) ? null : cursor.getString(9);
                        // The stored 0 or 1 is turned back into a boolean, and any non-zero value
                        // reads as true.
                        boolean isDownloaded = cursor.getInt(10) != 0;
                        String syncStatus = cursor.getString(11);
                        boolean isDirty = cursor.getInt(12) != 0;
                        Long cloudUpdatedAt = cursor.isNull(13) ? null : Long.valueOf(cursor.getLong(13));
                        String originalImagePath = cursor.isNull(14) ? null : cursor.getString(14);
                        // Constructor arguments follow the same fifteen-column order as the SELECT
                        // list.
                        result.add(new PageEntity(id, documentId, imagePath, thumbPath, order, filterMode, polygon,
                                cloudId, ossUrl, ossThumbnailUrl, isDownloaded, syncStatus, isDirty,
                                cloudUpdatedAt, originalImagePath));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return result;
            }
        }, $completion);
    }

    /**
     * Runs PageDao's default insertPage body inside withTransaction, so any DAO calls that body
     * makes share one transaction with it and roll back together if it throws.
     */
    @Override
    public Object insertPage(final PageEntity page, final Continuation<? super Unit> $completion) {
        PageDaoImpl dao = this;
        return RoomDatabaseKt.withTransaction(__db, continuation -> dao.callDefaultInsertPage(page, continuation),
                $completion);
    }

    /**
     * Deletes every page whose id is in the list, in one statement. Ids with no row are ignored.
     * For ids [x, y] the SQL becomes DELETE FROM pages WHERE id IN (?,?), and an empty list binds
     * nothing.
     */
    @Override
    public Object deletePagesByIds(final List<String> ids, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM pages WHERE id IN (");
                StringUtil.appendPlaceholders(builder, ids.size());
                String sql = builder.append(")").toString();
                // A fresh statement is compiled on each call because the placeholder count changes
                // with the list size, so the fixed shared statements cannot be reused here.
                SupportSQLiteStatement stmt = PageDaoImpl.dbOf(PageDaoImpl.this).compileStatement(sql);
                int index = 1;
                for (String id : ids) {
                    stmt.bindString(index, id);
                    index++;
                }
                // Arguments are bound before the transaction opens, and only the execution runs
                // inside it.
                PageDaoImpl.dbOf(PageDaoImpl.this).beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    PageDaoImpl.dbOf(PageDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PageDaoImpl.dbOf(PageDaoImpl.this).endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes the row whose id equals the entity's id, inside a transaction. A page that is not
     * stored deletes nothing.
     */
    @Override
    public Object deletePage(final PageEntity page, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                PageDaoImpl.dbOf(PageDaoImpl.this).beginTransaction();
                try {
                    // handle runs the adapter's DELETE for this one entity. Its affected-row count
                    // is not passed back to the caller.
                    PageDaoImpl.deletionAdapterOf(PageDaoImpl.this).handle(page);
                    PageDaoImpl.dbOf(PageDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PageDaoImpl.dbOf(PageDaoImpl.this).endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns a Flow of one document's pages sorted by ascending order. Because pages is the
     * watched table, any write to it re-runs the Callable and emits a fresh list, including writes
     * that touch only other documents' pages.
     */
    @Override
    public Flow<List<PageEntity>> getPagesByDocument(final String documentId) {
        // The query is bound once when the Flow is created and reused for every emission, so the
        // same documentId applies for the Flow's whole life.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pages WHERE documentId = ? ORDER BY `order` ASC", 1);
        query.bindString(1, documentId);
        // false marks the read as non-transactional. The string array names the tables whose
        // changes trigger a new emission.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"pages"}, new Callable<List<PageEntity>>() {
            @Override
            @NonNull
            public List<PageEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(PageDaoImpl.dbOf(PageDaoImpl.this), query, false, null);
                List<PageEntity> result;
                try {
                    // SELECT * leaves column positions up to the table, so each index is looked up
                    // by name. getColumnIndexOrThrow fails loudly if a column is missing, instead
                    // of reading the wrong one.
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfDocumentId = CursorUtil.getColumnIndexOrThrow(cursor, "documentId");
                    int indexOfImagePath = CursorUtil.getColumnIndexOrThrow(cursor, "imagePath");
                    int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int indexOfOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int indexOfFilterMode = CursorUtil.getColumnIndexOrThrow(cursor, "filterMode");
                    int indexOfPolygon = CursorUtil.getColumnIndexOrThrow(cursor, "polygon");
                    int indexOfCloudId = CursorUtil.getColumnIndexOrThrow(cursor, "cloudId");
                    int indexOfOssUrl = CursorUtil.getColumnIndexOrThrow(cursor, "ossUrl");
                    int indexOfOssThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "ossThumbnailUrl");
                    int indexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "isDownloaded");
                    int indexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(cursor, "syncStatus");
                    int indexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "isDirty");
                    int indexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cloudUpdatedAt");
                    int indexOfOriginalImagePath = CursorUtil.getColumnIndexOrThrow(cursor, "originalImagePath");
                    // One entity is built per row, and the sort from ORDER BY is kept in list
                    // order.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(indexOfId);
                        String pageDocumentId = cursor.getString(indexOfDocumentId);
                        String imagePath = cursor.getString(indexOfImagePath);
                        String thumbPath = cursor.isNull(indexOfThumbPath) ? null : cursor.getString(indexOfThumbPath);
                        int order = cursor.getInt(indexOfOrder);
                        String filterMode = cursor.getString(indexOfFilterMode);
                        String polygon = cursor.isNull(indexOfPolygon) ? null : cursor.getString(indexOfPolygon);
                        Long cloudId = cursor.isNull(indexOfCloudId) ? null : Long.valueOf(cursor.getLong(indexOfCloudId));
                        String ossUrl = cursor.isNull(indexOfOssUrl) ? null : cursor.getString(indexOfOssUrl);
                        String ossThumbnailUrl = cursor.isNull(indexOfOssThumbnailUrl) ? null
                                : cursor.getString(indexOfOssThumbnailUrl);
                        boolean isDownloaded = cursor.getInt(indexOfIsDownloaded) != 0;
                        String syncStatus = cursor.getString(indexOfSyncStatus);
                        boolean isDirty;
                        // The same 0/1-to-boolean rule as in getPendingPages, written as an if.
                        if (cursor.getInt(indexOfIsDirty) != 0) {
                            isDirty = true;
                        } else {
                            isDirty = false;
                        }
                        Long cloudUpdatedAt = cursor.isNull(indexOfCloudUpdatedAt) ? null
                                : Long.valueOf(cursor.getLong(indexOfCloudUpdatedAt));
                        String originalImagePath;
                        // A NULL original image path stays null, matching how the insert binding
                        // stored it.
                        if (cursor.isNull(indexOfOriginalImagePath)) {
                            originalImagePath = null;
                        } else {
                            originalImagePath = cursor.getString(indexOfOriginalImagePath);
                        }
                        result.add(new PageEntity(id, pageDocumentId, imagePath, thumbPath, order, filterMode, polygon,
                                cloudId, ossUrl, ossThumbnailUrl, isDownloaded, syncStatus, isDirty, cloudUpdatedAt,
                                originalImagePath));
                    }
                } finally {
                    // Only the cursor is closed here. The query stays alive for the next emission.
                    cursor.close();
                }
                return result;
            }

            // The query is re-run on every emission, so it is released only when the callable goes away
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Runs PageDao's default replacePagesByDocument body inside withTransaction, so all its writes
     * commit together or, if it throws, roll back together. The Boolean it produces is returned
     * unchanged.
     */
    @Override
    public Object replacePagesByDocument(final String documentId, final List<PageEntity> newPages,
            final Continuation<? super Boolean> $completion) {
        PageDaoImpl dao = this;
        return RoomDatabaseKt.withTransaction(__db,
                continuation -> dao.callDefaultReplacePagesByDocument(documentId, newPages, continuation), $completion);
    }

    /**
     * Removes every page of one document through the shared statement, inside a transaction. An
     * unknown documentId deletes nothing.
     */
    @Override
    public Object deletePagesByDocument(final String documentId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = PageDaoImpl.deletePagesByDocumentStatementOf(PageDaoImpl.this).acquire();
                // The single argument is the documentId in the WHERE clause.
                stmt.bindString(1, documentId);
                Unit result;
                try {
                    PageDaoImpl.dbOf(PageDaoImpl.this).beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        PageDaoImpl.dbOf(PageDaoImpl.this).setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        PageDaoImpl.dbOf(PageDaoImpl.this).endTransaction();
                    }
                } finally {
                    PageDaoImpl.deletePagesByDocumentStatementOf(PageDaoImpl.this).release(stmt);
                }
                return result;
            }
        }, $completion);
    }

    /**
     * Blocking form of deletePagesByDocument that runs on the caller's thread. It shares the same
     * prepared statement, acquired and released around the call.
     */
    @Override
    public void deletePagesByDocumentIdSync(final String documentId) {
        // Room's check that this blocking call is not being made from inside a suspending
        // transaction block.
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __preparedStmtOfDeletePagesByDocument.acquire();
        stmt.bindString(1, documentId);
        try {
            // The transaction sits inside the release try, so the statement returns to the pool
            // even when execution or commit throws.
            __db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeletePagesByDocument.release(stmt);
        }
    }

    /**
     * Deletes one page by id without needing the whole entity. It uses the shared statement rather
     * than the deletion adapter.
     */
    @Override
    public Object deletePageById(final String id, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = PageDaoImpl.deletePageByIdStatementOf(PageDaoImpl.this).acquire();
                // The id fills the only placeholder.
                stmt.bindString(1, id);
                Unit result;
                try {
                    PageDaoImpl.dbOf(PageDaoImpl.this).beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        PageDaoImpl.dbOf(PageDaoImpl.this).setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        PageDaoImpl.dbOf(PageDaoImpl.this).endTransaction();
                    }
                } finally {
                    PageDaoImpl.deletePageByIdStatementOf(PageDaoImpl.this).release(stmt);
                }
                return result;
            }
        }, $completion);
    }

    /**
     * Tells whether a documents row with this id exists. EXISTS always yields one row holding 0 or
     * 1, so a present id reads 1 and returns TRUE.
     */
    @Override
    public Object documentExists(final String documentId, final Continuation<? super Boolean> $completion) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM documents WHERE id = ?)", 1);
        query.bindString(1, documentId);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<Boolean>() {
            @Override
            @NonNull
            public Boolean call() throws Exception {
                Cursor cursor = DBUtil.query(PageDaoImpl.dbOf(PageDaoImpl.this), query, false, null);
                try {
                    // The FALSE branch covers a cursor with no row, even though EXISTS should
                    // always produce one.
                    return cursor.moveToFirst() ? Boolean.valueOf(cursor.getInt(0) != 0) : Boolean.FALSE;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, $completion);
    }

    /**
     * Rewrites every column of the stored row with the same id. An unmatched id updates zero rows
     * without error, and a constraint failure throws through OR ABORT and rolls the transaction
     * back.
     */
    @Override
    public Object updatePage(final PageEntity page, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                PageDaoImpl.dbOf(PageDaoImpl.this).beginTransaction();
                try {
                    // handle binds all sixteen placeholders of the update adapter for this entity
                    // and runs the statement.
                    PageDaoImpl.updateAdapterOf(PageDaoImpl.this).handle(page);
                    PageDaoImpl.dbOf(PageDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PageDaoImpl.dbOf(PageDaoImpl.this).endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns the page with this id, or null when no row matches.
     */
    @Override
    public Object getPageById(final String id, final Continuation<? super PageEntity> $completion) {
        // One argument slot for the id. The column positions for SELECT * are resolved by name
        // below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pages WHERE id = ?", 1);
        query.bindString(1, id);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<PageEntity>() {
            @Override
            @Nullable
            public PageEntity call() throws Exception {
                Cursor cursor = DBUtil.query(PageDaoImpl.dbOf(PageDaoImpl.this), query, false, null);
                PageEntity result;
                try {
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfDocumentId = CursorUtil.getColumnIndexOrThrow(cursor, "documentId");
                    int indexOfImagePath = CursorUtil.getColumnIndexOrThrow(cursor, "imagePath");
                    int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int indexOfOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int indexOfFilterMode = CursorUtil.getColumnIndexOrThrow(cursor, "filterMode");
                    int indexOfPolygon = CursorUtil.getColumnIndexOrThrow(cursor, "polygon");
                    int indexOfCloudId = CursorUtil.getColumnIndexOrThrow(cursor, "cloudId");
                    int indexOfOssUrl = CursorUtil.getColumnIndexOrThrow(cursor, "ossUrl");
                    int indexOfOssThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "ossThumbnailUrl");
                    int indexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "isDownloaded");
                    int indexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(cursor, "syncStatus");
                    int indexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "isDirty");
                    int indexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cloudUpdatedAt");
                    int indexOfOriginalImagePath = CursorUtil.getColumnIndexOrThrow(cursor, "originalImagePath");
                    // Only the first row is read. Any further matching rows are ignored.
                    if (cursor.moveToFirst()) {
                        String pageId = cursor.getString(indexOfId);
                        String documentId = cursor.getString(indexOfDocumentId);
                        String imagePath = cursor.getString(indexOfImagePath);
                        String thumbPath = cursor.isNull(indexOfThumbPath) ? null : cursor.getString(indexOfThumbPath);
                        int order = cursor.getInt(indexOfOrder);
                        String filterMode = cursor.getString(indexOfFilterMode);
                        String polygon = cursor.isNull(indexOfPolygon) ? null : cursor.getString(indexOfPolygon);
                        Long cloudId = cursor.isNull(indexOfCloudId) ? null : Long.valueOf(cursor.getLong(indexOfCloudId));
                        String ossUrl = cursor.isNull(indexOfOssUrl) ? null : cursor.getString(indexOfOssUrl);
                        String ossThumbnailUrl = cursor.isNull(indexOfOssThumbnailUrl) ? null
                                : cursor.getString(indexOfOssThumbnailUrl);
                        boolean isDownloaded = cursor.getInt(indexOfIsDownloaded) != 0;
                        String syncStatus = cursor.getString(indexOfSyncStatus);
                        boolean isDirty = cursor.getInt(indexOfIsDirty) != 0;
                        Long cloudUpdatedAt = cursor.isNull(indexOfCloudUpdatedAt) ? null
                                : Long.valueOf(cursor.getLong(indexOfCloudUpdatedAt));
                        String originalImagePath = cursor.isNull(indexOfOriginalImagePath) ? null
                                : cursor.getString(indexOfOriginalImagePath);
                        result = new PageEntity(pageId, documentId, imagePath, thumbPath, order, filterMode, polygon,
                                cloudId, ossUrl, ossThumbnailUrl, isDownloaded, syncStatus, isDirty, cloudUpdatedAt,
                                originalImagePath);
                    } else {
                        // A missing page yields null, which the @Nullable return type allows.
                        result = null;
                    }
                } finally {
                    cursor.close();
                    // Both the cursor and the query are released here, because this is a one-shot
                    // read.
                    query.release();
                }
                return result;
            }
        }, $completion);
    }

    /**
     * Single-entity form of insertPagesInternal. It uses OR REPLACE inside its own transaction, so
     * an existing row with the same key is overwritten.
     */
    @Override
    public Object insertPageInternal(final PageEntity page, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                PageDaoImpl.dbOf(PageDaoImpl.this).beginTransaction();
                try {
                    PageDaoImpl.insertionAdapterOf(PageDaoImpl.this).insert(page);
                    PageDaoImpl.dbOf(PageDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PageDaoImpl.dbOf(PageDaoImpl.this).endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * One-shot twin of getPagesByDocument. It uses the same SQL, order and mapping, but reads once
     * and does not watch for changes.
     */
    @Override
    public Object getPagesByDocumentOnce(final String documentId,
            final Continuation<? super List<PageEntity>> $completion) {
        // The documentId is bound at acquire time, before the Callable runs.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pages WHERE documentId = ? ORDER BY `order` ASC", 1);
        query.bindString(1, documentId);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<List<PageEntity>>() {
            @Override
            @NonNull
            public List<PageEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(PageDaoImpl.dbOf(PageDaoImpl.this), query, false, null);
                List<PageEntity> result;
                try {
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfDocumentId = CursorUtil.getColumnIndexOrThrow(cursor, "documentId");
                    int indexOfImagePath = CursorUtil.getColumnIndexOrThrow(cursor, "imagePath");
                    int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int indexOfOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int indexOfFilterMode = CursorUtil.getColumnIndexOrThrow(cursor, "filterMode");
                    int indexOfPolygon = CursorUtil.getColumnIndexOrThrow(cursor, "polygon");
                    int indexOfCloudId = CursorUtil.getColumnIndexOrThrow(cursor, "cloudId");
                    int indexOfOssUrl = CursorUtil.getColumnIndexOrThrow(cursor, "ossUrl");
                    int indexOfOssThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "ossThumbnailUrl");
                    int indexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "isDownloaded");
                    int indexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(cursor, "syncStatus");
                    int indexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "isDirty");
                    int indexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cloudUpdatedAt");
                    int indexOfOriginalImagePath = CursorUtil.getColumnIndexOrThrow(cursor, "originalImagePath");
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(indexOfId);
                        String pageDocumentId = cursor.getString(indexOfDocumentId);
                        String imagePath = cursor.getString(indexOfImagePath);
                        String thumbPath = cursor.isNull(indexOfThumbPath) ? null : cursor.getString(indexOfThumbPath);
                        int order = cursor.getInt(indexOfOrder);
                        String filterMode = cursor.getString(indexOfFilterMode);
                        String polygon = cursor.isNull(indexOfPolygon) ? null : cursor.getString(indexOfPolygon);
                        Long cloudId = cursor.isNull(indexOfCloudId) ? null : Long.valueOf(cursor.getLong(indexOfCloudId));
                        String ossUrl = cursor.isNull(indexOfOssUrl) ? null : cursor.getString(indexOfOssUrl);
                        String ossThumbnailUrl = cursor.isNull(indexOfOssThumbnailUrl) ? null
                                : cursor.getString(indexOfOssThumbnailUrl);
                        boolean isDownloaded = cursor.getInt(indexOfIsDownloaded) != 0;
                        String syncStatus = cursor.getString(indexOfSyncStatus);
                        boolean isDirty;
                        // The same 0/1-to-boolean rule as the other readers.
                        if (cursor.getInt(indexOfIsDirty) != 0) {
                            isDirty = true;
                        } else {
                            isDirty = false;
                        }
                        Long cloudUpdatedAt = cursor.isNull(indexOfCloudUpdatedAt) ? null
                                : Long.valueOf(cursor.getLong(indexOfCloudUpdatedAt));
                        String originalImagePath;
                        if (cursor.isNull(indexOfOriginalImagePath)) {
                            originalImagePath = null;
                        } else {
                            originalImagePath = cursor.getString(indexOfOriginalImagePath);
                        }
                        result.add(new PageEntity(id, pageDocumentId, imagePath, thumbPath, order, filterMode, polygon,
                                cloudId, ossUrl, ossThumbnailUrl, isDownloaded, syncStatus, isDirty, cloudUpdatedAt,
                                originalImagePath));
                    }
                } finally {
                    cursor.close();
                    // Unlike the Flow version, the query is released after its single read.
                    query.release();
                }
                return result;
            }
        }, $completion);
    }

    /**
     * Runs PageDao's default insertPages body inside withTransaction, so a failure part-way
     * through leaves none of its writes behind.
     */
    @Override
    public Object insertPages(final List<PageEntity> pages, final Continuation<? super Unit> $completion) {
        PageDaoImpl dao = this;
        return RoomDatabaseKt.withTransaction(__db, continuation -> dao.callDefaultInsertPages(pages, continuation),
                $completion);
    }
}
