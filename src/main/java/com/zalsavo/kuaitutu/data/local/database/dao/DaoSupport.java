/*
 * Holds the steps the DAO implementations share: building bound queries, turning cursors into
 * entity lists or counts, and running writes inside a transaction. Each DAO supplies a Reader that
 * maps a cursor to entities and a Binder that fills statement placeholders. inserter and updater
 * wrap a Binder in Room's adapters, while read, count, write, insert and handle do the cursor and
 * transaction work around them. Placeholders are numbered from 1 in argument order everywhere.
 */
package com.zalsavo.kuaitutu.data.local.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import kotlin.Unit;

/** Shared steps of the hand-written DAO implementations (the Room annotation processor does not run). */
final class DaoSupport {
  /**
   * Reads every row of a cursor that starts before its first row; read closes the cursor
   * afterwards.
   */
  interface Reader<T> { List<T> read(Cursor cursor); }
  interface Binder<T> { void bind(SupportSQLiteStatement statement, T entity); }

  private DaoSupport() {}

  /** A query bound with the given arguments (String, Long, Integer, Boolean or null). */
  static RoomSQLiteQuery query(final String sql, final Object... args) {
    // acquire takes a query from Room's pool, sized for args.length placeholders. The query goes
    // back to the pool through release, which read and count call.
    final RoomSQLiteQuery q = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      // Accepts null, String, Boolean or any Number; an argument of any other type fails the
      // Number cast. A Boolean is bound as 1 or 0, and an Integer limit such as 5 is bound as the
      // long 5.
      final Object a = args[i];
      if (a == null) q.bindNull(i + 1);
      else if (a instanceof String) q.bindString(i + 1, (String) a);
      else if (a instanceof Boolean) q.bindLong(i + 1, ((Boolean) a) ? 1 : 0);
      else q.bindLong(i + 1, ((Number) a).longValue());
    }
    return q;
  }

  static <T> List<T> read(final RoomDatabase db, final RoomSQLiteQuery q, final Reader<T> reader, final boolean release) {
    final Cursor cursor = DBUtil.query(db, q, false, null);
    try {
      return reader.read(cursor);
    } finally {
      cursor.close();
      // When release is false, the caller keeps the query and must release it itself; every caller
      // in these files passes true.
      if (release) q.release();
    }
  }

  static <T> T first(final List<T> rows) {
    // An empty result gives null, which the getById-style methods return for a missing row.
    return rows.isEmpty() ? null : rows.get(0);
  }

  static int count(final RoomDatabase db, final RoomSQLiteQuery q) {
    final Cursor cursor = DBUtil.query(db, q, false, null);
    try {
      // An empty cursor counts as 0. Otherwise the result is the first column of the first row,
      // which is what a COUNT(*) query yields.
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    } finally {
      cursor.close();
      q.release();
    }
  }

  /** Runs an UPDATE or DELETE with its arguments in a transaction. */
  static Unit write(final RoomDatabase db, final String sql, final Object... args) {
    // Binding follows the same rules as query, except that Boolean has no branch, so only String,
    // Number or null may be passed.
    final SupportSQLiteStatement stmt = db.compileStatement(sql);
    for (int i = 0; i < args.length; i++) {
      final Object a = args[i];
      if (a == null) stmt.bindNull(i + 1);
      else if (a instanceof String) stmt.bindString(i + 1, (String) a);
      else stmt.bindLong(i + 1, ((Number) a).longValue());
    }
    // If the statement throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // change back.
    db.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return Unit.INSTANCE;
  }

  /** `DELETE ... WHERE id IN (...)` with one placeholder per id. */
  static Unit deleteIn(final RoomDatabase db, final String table, final List<String> ids) {
    final StringBuilder sb = new StringBuilder("DELETE FROM " + table + " WHERE id IN (");
    // Adds one placeholder per id. For three ids the SQL ends in "id IN (?,?,?)", and write binds
    // the ids to positions 1 to 3.
    for (int i = 0; i < ids.size(); i++) sb.append(i == 0 ? "?" : ",?");
    return write(db, sb.append(")").toString(), ids.toArray());
  }

  static <T> Unit insert(final RoomDatabase db, final EntityInsertionAdapter<T> adapter, final Object entityOrList) {
    db.beginTransaction();
    try {
      // A List arrives as an Iterable and its rows are inserted one by one inside this single
      // transaction, so either all of them land or none do.
      if (entityOrList instanceof Iterable) adapter.insert((Iterable<T>) entityOrList);
      else adapter.insert((T) entityOrList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return Unit.INSTANCE;
  }

  static <T> Unit handle(final RoomDatabase db, final EntityDeletionOrUpdateAdapter<T> adapter, final T entity) {
    db.beginTransaction();
    try {
      // The adapter runs the UPDATE or DELETE it was built with; an entity whose key matches no
      // row changes nothing and raises no error.
      adapter.handle(entity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return Unit.INSTANCE;
  }

  static <T> EntityInsertionAdapter<T> inserter(final RoomDatabase db, final String sql, final Binder<T> binder) {
    // Room's adapter compiles the SQL from createQuery once, reuses the statement, and calls bind
    // before each execution.
    return new EntityInsertionAdapter<T>(db) {
      @Override public String createQuery() { return sql; }
      @Override public void bind(SupportSQLiteStatement s, T e) { binder.bind(s, e); }
    };
  }

  static <T> EntityDeletionOrUpdateAdapter<T> updater(final RoomDatabase db, final String sql, final Binder<T> binder) {
    return new EntityDeletionOrUpdateAdapter<T>(db) {
      @Override public String createQuery() { return sql; }
      @Override public void bind(SupportSQLiteStatement s, T e) { binder.bind(s, e); }
    };
  }

  static void str(final SupportSQLiteStatement s, final int i, final String v) {
    // Maps a null to SQL NULL, since bindString cannot take null.
    if (v == null) s.bindNull(i); else s.bindString(i, v);
  }

  static void num(final SupportSQLiteStatement s, final int i, final Number v) {
    if (v == null) s.bindNull(i); else s.bindLong(i, v.longValue());
  }

  static Long longOrNull(final Cursor c, final int i) {
    // Checks isNull first, so a NULL column comes back as null rather than as a number.
    return c.isNull(i) ? null : c.getLong(i);
  }

  static String strOrNull(final Cursor c, final int i) {
    return c.isNull(i) ? null : c.getString(i);
  }
}
