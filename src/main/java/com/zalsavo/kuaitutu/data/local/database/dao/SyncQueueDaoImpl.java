/*
 * Supplies the constructor and the converter list Room expects for SyncQueueDao, which declares no
 * methods; the class only holds the database.
 */
package com.zalsavo.kuaitutu.data.local.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/** Room implementation of {@link SyncQueueDao}, written by hand; the DAO declares no query yet. */
public final class SyncQueueDaoImpl implements SyncQueueDao {
  private final RoomDatabase __db;

  public SyncQueueDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
