/*
 * Backs IdCardDao with SQL over id_cards. bindEntity and readAll map the eleven columns of COLUMNS
 * to IdCardEntity by position, and every select starts from SELECT with a suffix appended. The
 * private list and flow helpers cover the one-shot and observing reads that return whole rows.
 * Writes go through DaoSupport, each in its own transaction.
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

import com.zalsavo.kuaitutu.data.local.database.entity.IdCardEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/** Room implementation of {@link IdCardDao}, written by hand. */
public final class IdCardDaoImpl implements IdCardDao {
  private static final String COLUMNS = "`id`,`title`,`imagePaths`,`thumbPaths`,`pageCount`,`fileSize`,`createdAt`,`updatedAt`,`cardType`,`remoteId`,`syncStatus`";
  /**
   * Every suffix appended to this must begin with a space, as in " WHERE id = ?".
   */
  private static final String SELECT = "SELECT " + COLUMNS + " FROM id_cards";
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<IdCardEntity> __insertionAdapter;
  private final EntityDeletionOrUpdateAdapter<IdCardEntity> __updateAdapter;

  public IdCardDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = inserter(__db, "INSERT OR REPLACE INTO `id_cards` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?)", IdCardDaoImpl::bindEntity);
    // Positions 1 to 11 take the new values, and position 12 binds the current id for the WHERE
    // clause.
    this.__updateAdapter = updater(__db, "UPDATE OR ABORT `id_cards` SET `id` = ?,`title` = ?,`imagePaths` = ?,`thumbPaths` = ?,`pageCount` = ?,`fileSize` = ?,`createdAt` = ?,`updatedAt` = ?,`cardType` = ?,`remoteId` = ?,`syncStatus` = ? WHERE `id` = ?",
        (s, e) -> { bindEntity(s, e); s.bindString(12, e.getId()); });
  }

  static void bindEntity(final SupportSQLiteStatement s, final IdCardEntity e) {
    s.bindString(1, e.getId());
    s.bindString(2, e.getTitle());
    s.bindString(3, e.getImagePaths());
    str(s, 4, e.getThumbnailPaths());
    s.bindLong(5, e.getPageCount());
    s.bindLong(6, e.getFileSize());
    s.bindLong(7, e.getCreatedAt());
    s.bindLong(8, e.getUpdatedAt());
    s.bindString(9, e.getCardType());
    // remoteId is a nullable number; it is bound with num and read back with longOrNull.
    num(s, 10, e.getRemoteId());
    s.bindString(11, e.getSyncStatus());
  }

  static List<IdCardEntity> readAll(final Cursor c) {
    final List<IdCardEntity> result = new ArrayList<IdCardEntity>(c.getCount());
    while (c.moveToNext()) {
      result.add(new IdCardEntity(c.getString(0), c.getString(1), c.getString(2), strOrNull(c, 3), c.getInt(4), c.getLong(5),
          c.getLong(6), c.getLong(7), c.getString(8), longOrNull(c, 9), c.getString(10)));
    }
    return result;
  }

  /**
   * Runs SELECT plus the suffix once, with args bound in order. The Continuation comes before the
   * varargs because Java requires varargs to be the last parameter.
   */
  private Object list(final String where, final Continuation<? super List<IdCardEntity>> $completion, final Object... args) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> read(__db, query(SELECT + where, args), IdCardDaoImpl::readAll, true), $completion);
  }

  /**
   * Like list, but returns a Flow that runs the query again whenever Room marks id_cards as
   * changed.
   */
  private Flow<List<IdCardEntity>> flow(final String where, final Object... args) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"id_cards"},
        () -> read(__db, query(SELECT + where, args), IdCardDaoImpl::readAll, true));
  }

  @Override
  public Object insert(final IdCardEntity entity, final Continuation<? super Unit> $completion) {
    // Qualified because this class's own insert method would otherwise hide the statically
    // imported helper of the same name.
    return CoroutinesRoom.execute(__db, true, () -> DaoSupport.insert(__db, __insertionAdapter, entity), $completion);
  }

  @Override
  public Object update(final IdCardEntity entity, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> handle(__db, __updateAdapter, entity), $completion);
  }

  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> write(__db, "DELETE FROM id_cards WHERE id = ?", id), $completion);
  }

  @Override
  public Object deleteByIds(final List<String> ids, final Continuation<? super Unit> $completion) {
    // deleteIn builds one placeholder per id, so three ids run a single DELETE with IN (?,?,?) in
    // one transaction.
    return CoroutinesRoom.execute(__db, true, () -> deleteIn(__db, "id_cards", ids), $completion);
  }

  @Override
  public Object getById(final String id, final Continuation<? super IdCardEntity> $completion) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> first(read(__db, query(SELECT + " WHERE id = ?", id), IdCardDaoImpl::readAll, true)), $completion);
  }

  @Override
  public Flow<List<IdCardEntity>> getAll() {
    return flow(" ORDER BY updatedAt DESC");
  }

  @Override
  public Object getAllOnce(final Continuation<? super List<IdCardEntity>> $completion) {
    return list(" ORDER BY updatedAt DESC", $completion);
  }

  @Override
  public Object getByCardType(final String cardType, final Continuation<? super List<IdCardEntity>> $completion) {
    return list(" WHERE cardType = ? ORDER BY updatedAt DESC", $completion, cardType);
  }

  @Override
  public Object countByCardType(final String cardType, final Continuation<? super Integer> $completion) {
    // count returns 0 if the cursor has no row.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> count(__db, query("SELECT COUNT(*) FROM id_cards WHERE cardType = ?", cardType)), $completion);
  }

  @Override
  public Flow<List<IdCardEntity>> search(final String query) {
    // query binds to the single ? between the two '%' literals, so a search for "ID" matches
    // titles containing ID anywhere.
    return flow(" WHERE title LIKE '%' || ? || '%' ORDER BY updatedAt DESC", query);
  }

  @Override
  public Object getRecent(final int limit, final Continuation<? super List<IdCardEntity>> $completion) {
    // The int limit is boxed to an Integer, and DaoSupport.query binds it as a long.
    return list(" ORDER BY updatedAt DESC LIMIT ?", $completion, limit);
  }

  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> count(__db, query("SELECT COUNT(*) FROM id_cards")), $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because all eleven fields are bound as strings or longs.
    return Collections.emptyList();
  }
}
