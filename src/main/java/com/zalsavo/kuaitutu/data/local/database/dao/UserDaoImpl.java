/*
 * Reads and writes the `users` table for UserDao, each suspend call running as a
 * CoroutinesRoom.execute on the shared database. Whole-row writes use two adapters built once in
 * the constructor and filled by bindEntity; field updates and deletes send raw SQL with positional
 * arguments through the private update helper. Lookups add a WHERE or ORDER BY tail to SELECT and
 * map rows with readAll. Each field update also sets updated_at, which decides what getCurrentUser
 * returns.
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

import com.zalsavo.kuaitutu.data.local.database.entity.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Room implementation of {@link UserDao}, written by hand. */
public final class UserDaoImpl implements UserDao {
  /**
   * The order here fixes positions elsewhere: bindEntity binds parameters 1 to 13 and readAll
   * reads cursor indices 0 to 12 in this order, so a column change must touch all three.
   */
  private static final String COLUMNS = "`id`,`phone`,`nickname`,`avatar`,`vip_level`,`vip_expire_at`,`invite_code`,`storage_used`,`storage_total`,`created_at`,`updated_at`,`upload_key`,`upload_key_expires`";
  private static final String SELECT = "SELECT " + COLUMNS + " FROM users";
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<UserEntity> __insertionAdapter;
  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapter;

  public UserDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE overwrites a row whose id already exists instead of failing.
    this.__insertionAdapter = inserter(__db, "INSERT OR REPLACE INTO `users` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", UserDaoImpl::bindEntity);
    // Parameters 1 to 13 come from bindEntity and 14 is the id again for the WHERE; for user 42
    // both are 42, so the key is left as it was.
    this.__updateAdapter = updater(__db, "UPDATE OR ABORT `users` SET `id` = ?,`phone` = ?,`nickname` = ?,`avatar` = ?,`vip_level` = ?,`vip_expire_at` = ?,`invite_code` = ?,`storage_used` = ?,`storage_total` = ?,`created_at` = ?,`updated_at` = ?,`upload_key` = ?,`upload_key_expires` = ? WHERE `id` = ?",
        (s, e) -> { bindEntity(s, e); s.bindLong(14, e.getId()); });
  }

  /**
   * Each index is the column's position in COLUMNS plus one; nullable strings go through str, the
   * nullable upload_key_expires through num, and cachedAt fills updated_at.
   */
  static void bindEntity(final SupportSQLiteStatement s, final UserEntity e) {
    s.bindLong(1, e.getId());
    str(s, 2, e.getPhone());
    str(s, 3, e.getNickname());
    str(s, 4, e.getAvatar());
    s.bindLong(5, e.getVipLevel());
    str(s, 6, e.getVipExpireAt());
    str(s, 7, e.getInviteCode());
    s.bindLong(8, e.getStorageUsed());
    s.bindLong(9, e.getStorageTotal());
    str(s, 10, e.getCreatedAt());
    s.bindLong(11, e.getCachedAt());
    str(s, 12, e.getUploadKey());
    num(s, 13, e.getUploadKeyExpires());
  }

  /**
   * Indices only line up when the query selects COLUMNS in order, as SELECT does.
   */
  static List<UserEntity> readAll(final Cursor c) {
    final List<UserEntity> result = new ArrayList<UserEntity>(c.getCount());
    while (c.moveToNext()) {
      result.add(new UserEntity(c.getLong(0), strOrNull(c, 1), strOrNull(c, 2), strOrNull(c, 3), c.getInt(4), strOrNull(c, 5),
          strOrNull(c, 6), c.getLong(7), c.getLong(8), strOrNull(c, 9), c.getLong(10), strOrNull(c, 11), longOrNull(c, 12)));
    }
    return result;
  }

  /**
   * Reads run outside a transaction with a cancellation signal tied to the coroutine; every tail
   * passed in ends in LIMIT 1, so at most one row reaches first.
   */
  private Object one(final String where, final Continuation<? super UserEntity> $completion, final Object... args) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> first(read(__db, query(SELECT + where, args), UserDaoImpl::readAll, true)), $completion);
  }

  /**
   * Writes run in a transaction, binding args to the placeholders in the order given.
   */
  private Object update(final Continuation<? super Unit> $completion, final String sql, final Object... args) {
    return CoroutinesRoom.execute(__db, true, () -> write(__db, sql, args), $completion);
  }

  @Override
  public Object getUserById(final long userId, final Continuation<? super UserEntity> $completion) {
    return one(" WHERE id = ? LIMIT 1", $completion, userId);
  }

  @Override
  public Object getCurrentUser(final Continuation<? super UserEntity> $completion) {
    // The newest updated_at counts as current, so the user written or edited last is returned.
    return one(" ORDER BY updated_at DESC LIMIT 1", $completion);
  }

  @Override
  public Object insertOrUpdate(final UserEntity user, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> insert(__db, __insertionAdapter, user), $completion);
  }

  @Override
  public Object update(final UserEntity user, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> handle(__db, __updateAdapter, user), $completion);
  }

  @Override
  public Object updateNickname(final long userId, final String nickname, final long timestamp, final Continuation<? super Unit> $completion) {
    // Arguments match the placeholders: nickname, timestamp for updated_at, then userId; an
    // unknown id updates nothing.
    return update($completion, "UPDATE users SET nickname = ?, updated_at = ? WHERE id = ?", nickname, timestamp, userId);
  }

  @Override
  public Object updateAvatar(final long userId, final String avatar, final long timestamp, final Continuation<? super Unit> $completion) {
    return update($completion, "UPDATE users SET avatar = ?, updated_at = ? WHERE id = ?", avatar, timestamp, userId);
  }

  @Override
  public Object updateVipInfo(final long userId, final int vipLevel, final String vipExpireAt, final long timestamp, final Continuation<? super Unit> $completion) {
    return update($completion, "UPDATE users SET vip_level = ?, vip_expire_at = ?, updated_at = ? WHERE id = ?", vipLevel, vipExpireAt, timestamp, userId);
  }

  @Override
  public Object updateStorage(final long userId, final long used, final long total, final long timestamp, final Continuation<? super Unit> $completion) {
    return update($completion, "UPDATE users SET storage_used = ?, storage_total = ?, updated_at = ? WHERE id = ?", used, total, timestamp, userId);
  }

  @Override
  public Object updatePhone(final long userId, final String phone, final long timestamp, final Continuation<? super Unit> $completion) {
    return update($completion, "UPDATE users SET phone = ?, updated_at = ? WHERE id = ?", phone, timestamp, userId);
  }

  @Override
  public Object deleteUser(final long userId, final Continuation<? super Unit> $completion) {
    return update($completion, "DELETE FROM users WHERE id = ?", userId);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return update($completion, "DELETE FROM users");
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column binds as a plain string or number, so Room needs no type converters.
    return Collections.emptyList();
  }
}
