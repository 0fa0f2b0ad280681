/*
 * Backs FolderDao with SQL over the folders table, built from the DaoSupport helpers. bindFolder
 * and readAll map a FolderEntity to the ten columns of COLUMNS and back, by position. Inserts use
 * INSERT OR REPLACE, updates use UPDATE OR ABORT keyed on id, and each write runs in its own
 * transaction. getFoldersFlow re-runs its query whenever Room reports that folders changed; the
 * suspend reads run once.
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

import com.zalsavo.kuaitutu.data.local.database.entity.FolderEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/** Room implementation of {@link FolderDao}, written by hand. */
public final class FolderDao_Impl implements FolderDao {
  /**
   * This order fixes the placeholders in bindFolder and the cursor indexes in readAll. The
   * UPDATE's SET list repeats it by hand, so all of them must change together.
   */
  private static final String COLUMNS = "`id`,`name`,`parentId`,`createdAt`,`updatedAt`,`documentCount`,`isSystemFolder`,`isSynced`,`cloudUpdatedAt`,`color`";
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<FolderEntity> __insertionAdapterOfFolderEntity;
  private final EntityDeletionOrUpdateAdapter<FolderEntity> __updateAdapterOfFolderEntity;

  public FolderDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderEntity = inserter(__db, "INSERT OR REPLACE INTO `folders` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?)", FolderDao_Impl::bindFolder);
    // Positions 1 to 10 take the new values, id included, and position 11 takes the current id
    // that selects the row. Under OR ABORT, a constraint failure undoes this statement and throws.
    this.__updateAdapterOfFolderEntity = updater(__db, "UPDATE OR ABORT `folders` SET `id` = ?,`name` = ?,`parentId` = ?,`createdAt` = ?,`updatedAt` = ?,`documentCount` = ?,`isSystemFolder` = ?,`isSynced` = ?,`cloudUpdatedAt` = ?,`color` = ? WHERE `id` = ?",
        (s, e) -> { bindFolder(s, e); s.bindString(11, e.getId()); });
  }

  static void bindFolder(final SupportSQLiteStatement s, final FolderEntity e) {
    s.bindString(1, e.getId());
    s.bindString(2, e.getName());
    str(s, 3, e.getParentId());
    s.bindLong(4, e.getCreatedAt());
    s.bindLong(5, e.getUpdatedAt());
    s.bindLong(6, e.getDocumentCount());
    // Booleans are stored as 1 or 0, and readAll treats any nonzero value as true.
    s.bindLong(7, e.isSystemFolder() ? 1 : 0);
    s.bindLong(8, e.isSynced() ? 1 : 0);
    // Position 9, the cloudUpdatedAt column, takes getSyncedAt and may be NULL; readAll reads it
    // back with longOrNull.
    num(s, 9, e.getSyncedAt());
    s.bindString(10, e.getColor());
  }

  static List<FolderEntity> readAll(final Cursor c) {
    final List<FolderEntity> result = new ArrayList<FolderEntity>(c.getCount());
    while (c.moveToNext()) {
      result.add(new FolderEntity(c.getString(0), c.getString(1), strOrNull(c, 2), c.getLong(3), c.getLong(4), c.getInt(5),
          c.getInt(6) != 0, c.getInt(7) != 0, longOrNull(c, 8), c.getString(9)));
    }
    return result;
  }

  @Override
  public Flow<List<FolderEntity>> getFoldersFlow() {
    // The array names the tables whose changes make the flow run its query again. false means the
    // read runs without a surrounding transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"folders"},
        () -> read(__db, query("SELECT " + COLUMNS + " FROM folders ORDER BY createdAt ASC"), FolderDao_Impl::readAll, true));
  }

  @Override
  public Object getAllFoldersOnce(final Continuation<? super List<FolderEntity>> $completion) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> read(__db, query("SELECT " + COLUMNS + " FROM folders ORDER BY createdAt ASC"), FolderDao_Impl::readAll, true), $completion);
  }

  @Override
  public Object getFolderById(final String id, final Continuation<? super FolderEntity> $completion) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> first(read(__db, query("SELECT " + COLUMNS + " FROM folders WHERE id = ?", id), FolderDao_Impl::readAll, true)), $completion);
  }

  @Override
  public Object insertFolder(final FolderEntity folder, final Continuation<? super Unit> $completion) {
    // A single entity takes the single-row branch of DaoSupport.insert, while insertFolders passes
    // a List and takes the Iterable branch.
    return CoroutinesRoom.execute(__db, true, () -> insert(__db, __insertionAdapterOfFolderEntity, folder), $completion);
  }

  @Override
  public Object insertFolders(final List<FolderEntity> folders, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> insert(__db, __insertionAdapterOfFolderEntity, folders), $completion);
  }

  @Override
  public Object updateFolder(final FolderEntity folder, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> handle(__db, __updateAdapterOfFolderEntity, folder), $completion);
  }

  @Override
  public Object deleteFolderById(final String id, final Continuation<? super Unit> $completion) {
    // An id with no matching row deletes nothing and raises no error.
    return CoroutinesRoom.execute(__db, true, () -> write(__db, "DELETE FROM folders WHERE id = ?", id), $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> write(__db, "DELETE FROM folders"), $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because every field is bound as a string or a long and needs no type converter.
    return Collections.emptyList();
  }
}
