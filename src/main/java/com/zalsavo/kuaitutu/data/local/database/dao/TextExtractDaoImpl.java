/*
 * Backs TextExtractDao with SQL over text_extracts. bindEntity writes the seven columns into
 * placeholders 1 to 7, and readAll reads them from cursor indexes 0 to 6, both in the order SELECT
 * names them. The list helper runs one-shot reads of SELECT plus a suffix. getAll and search build
 * Room Flows that query again when the table changes, and writes run in their own transactions
 * through DaoSupport.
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

import com.zalsavo.kuaitutu.data.local.database.entity.TextExtractEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/** Room implementation of {@link TextExtractDao}, written by hand. */
public final class TextExtractDaoImpl implements TextExtractDao {
  /**
   * Names its columns instead of using *, so readAll's indexes depend only on this order and not
   * on the table's column layout.
   */
  private static final String SELECT = "SELECT `id`,`title`,`imagePath`,`thumbPath`,`ocrContent`,`createdAt`,`updatedAt` FROM text_extracts";
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<TextExtractEntity> __insertionAdapter;
  private final EntityDeletionOrUpdateAdapter<TextExtractEntity> __updateAdapter;

  public TextExtractDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = inserter(__db, "INSERT OR REPLACE INTO `text_extracts` (`id`,`title`,`imagePath`,`thumbPath`,`ocrContent`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?)", TextExtractDaoImpl::bindEntity);
    // Positions 1 to 7 take the new values, and position 8 binds the current id for the WHERE
    // clause.
    this.__updateAdapter = updater(__db, "UPDATE OR ABORT `text_extracts` SET `id` = ?,`title` = ?,`imagePath` = ?,`thumbPath` = ?,`ocrContent` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?",
        (s, e) -> { bindEntity(s, e); s.bindString(8, e.getId()); });
  }

  static void bindEntity(final SupportSQLiteStatement s, final TextExtractEntity e) {
    s.bindString(1, e.getId());
    s.bindString(2, e.getTitle());
    s.bindString(3, e.getImagePath());
    // thumbPath is the only nullable column here; readAll restores it with strOrNull.
    str(s, 4, e.getThumbnailPath());
    s.bindString(5, e.getOcrContent());
    s.bindLong(6, e.getCreatedAt());
    s.bindLong(7, e.getUpdatedAt());
  }

  static List<TextExtractEntity> readAll(final Cursor c) {
    final List<TextExtractEntity> result = new ArrayList<TextExtractEntity>(c.getCount());
    while (c.moveToNext()) {
      result.add(new TextExtractEntity(c.getString(0), c.getString(1), c.getString(2), strOrNull(c, 3), c.getString(4), c.getLong(5), c.getLong(6)));
    }
    return result;
  }

  /**
   * Runs SELECT plus the suffix once, with args bound in order; the suffix must begin with a
   * space.
   */
  private Object list(final String where, final Continuation<? super List<TextExtractEntity>> $completion, final Object... args) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> read(__db, query(SELECT + where, args), TextExtractDaoImpl::readAll, true), $completion);
  }

  @Override
  public Object insert(final TextExtractEntity entity, final Continuation<? super Unit> $completion) {
    // Qualified because this class's own insert method hides the statically imported helper of the
    // same name.
    return CoroutinesRoom.execute(__db, true, () -> DaoSupport.insert(__db, __insertionAdapter, entity), $completion);
  }

  @Override
  public Object update(final TextExtractEntity entity, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> handle(__db, __updateAdapter, entity), $completion);
  }

  @Override
  public Object delete(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> write(__db, "DELETE FROM text_extracts WHERE id = ?", id), $completion);
  }

  @Override
  public Object deleteByIds(final List<String> ids, final Continuation<? super Unit> $completion) {
    // deleteIn removes all the listed ids with one DELETE in one transaction.
    return CoroutinesRoom.execute(__db, true, () -> deleteIn(__db, "text_extracts", ids), $completion);
  }

  @Override
  public Object getById(final String id, final Continuation<? super TextExtractEntity> $completion) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> first(read(__db, query(SELECT + " WHERE id = ?", id), TextExtractDaoImpl::readAll, true)), $completion);
  }

  @Override
  public Flow<List<TextExtractEntity>> getAll() {
    // Re-runs the ordered select each time Room reports a change to text_extracts.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"text_extracts"},
        () -> read(__db, query(SELECT + " ORDER BY updatedAt DESC"), TextExtractDaoImpl::readAll, true));
  }

  @Override
  public Object getAllOnce(final Continuation<? super List<TextExtractEntity>> $completion) {
    return list(" ORDER BY updatedAt DESC", $completion);
  }

  @Override
  public Flow<List<TextExtractEntity>> search(final String query) {
    // The text is passed twice because each LIKE has its own placeholder, so "scan" binds to
    // positions 1 and 2 and matches rows whose title or ocrContent contains scan. The parameter
    // named query does not hide the query method, because Java keeps method and variable names
    // apart.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"text_extracts"},
        () -> read(__db, query(SELECT + " WHERE title LIKE '%' || ? || '%' OR ocrContent LIKE '%' || ? || '%' ORDER BY updatedAt DESC", query, query),
            TextExtractDaoImpl::readAll, true));
  }

  @Override
  public Object getRecent(final int limit, final Continuation<? super List<TextExtractEntity>> $completion) {
    // The int limit is bound as a long through DaoSupport.query.
    return list(" ORDER BY updatedAt DESC LIMIT ?", $completion, limit);
  }

  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    // count returns 0 when the cursor has no row.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(),
        () -> count(__db, query("SELECT COUNT(*) FROM text_extracts")), $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because every field is bound as a string or a long.
    return Collections.emptyList();
  }
}
