package com.zalsavo.kuaitutu.data.local.database.dao;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.room.util.CursorUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity;

import java.util.ArrayList;
import java.util.Set;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class DocumentDaoImpl implements DocumentDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<DocumentEntity> __deletionAdapterOfDocumentEntity;

  public final EntityDeletionOrUpdateAdapter<DocumentEntity> __updateAdapterOfDocumentEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfMarkDeleted;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSyncState;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSyncStatus;

  public final SharedSQLiteStatement __preparedStmtOfMarkSynced;

  public final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

  public final EntityInsertionAdapter<DocumentEntity> __insertionAdapterOfDocumentEntity;

  public final EntityUpsertionAdapter<DocumentEntity> __upsertionAdapterOfDocumentEntity;

  public final SharedSQLiteStatement __preparedStmtOfMarkUpdated;

  public final SharedSQLiteStatement __preparedStmtOfUpdatePdfUrlAndTime;

  public final SharedSQLiteStatement __preparedStmtOfUpdatePdfUrl;

  public final SharedSQLiteStatement __preparedStmtOfUpdateWordUrl;

  public final SharedSQLiteStatement __preparedStmtOfUpdateExcelUrl;

  public final SharedSQLiteStatement __preparedStmtOfClearOfficeUrls;

  public DocumentDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfDocumentEntity = new EntityDeletionOrUpdateAdapter<DocumentEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `documents` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DocumentEntity entity) {
        statement.bindString(1, entity.getId());
      }
    };
    this.__updateAdapterOfDocumentEntity = new EntityDeletionOrUpdateAdapter<DocumentEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation roll back the whole statement instead of skipping
        // or replacing the row.
        return "UPDATE OR ABORT `documents` SET `id` = ?,`title` = ?,`folderId` = ?,`createdAt` = ?,`updatedAt` = ?,`pageCount` = ?,`fileSize` = ?,`thumbnailUrl` = ?,`docType` = ?,`fileFormat` = ?,`assetKind` = ?,`importSource` = ?,`originalFileUrl` = ?,`idPhotoId` = ?,`ocrContent` = ?,`wordUrl` = ?,`excelUrl` = ?,`pdfUrl` = ?,`isCloud` = ?,`cloudId` = ?,`isFavorite` = ?,`localFolderId` = ?,`isSynced` = ?,`syncStatus` = ?,`lastSyncedAt` = ?,`cloudUpdatedAt` = ?,`isDirty` = ?,`isDeleted` = ?,`deletedAt` = ?,`syncError` = ?,`syncRetryCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DocumentEntity entity) {
        // Index order here must match the column order in the query string exactly; the positions
        // are not checked against column names.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        // Nullable columns get an explicit NULL bind, while title, syncStatus and the numeric
        // fields are bound directly and are assumed non-null.
        if (entity.getFolderId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFolderId());
        }
        statement.bindLong(4, entity.getCreatedAt());
        statement.bindLong(5, entity.getUpdatedAt());
        statement.bindLong(6, entity.getPageCount());
        statement.bindLong(7, entity.getFileSize());
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getThumbnailUrl());
        }
        if (entity.getDocType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDocType());
        }
        if (entity.getFileFormat() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFileFormat());
        }
        if (entity.getAssetKind() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAssetKind());
        }
        if (entity.getImportSource() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getImportSource());
        }
        if (entity.getOriginalFileUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOriginalFileUrl());
        }
        if (entity.getIdPhotoId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getIdPhotoId());
        }
        if (entity.getOcrContent() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getOcrContent());
        }
        if (entity.getWordUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getWordUrl());
        }
        if (entity.getExcelUrl() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getExcelUrl());
        }
        if (entity.getPdfUrl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getPdfUrl());
        }
        // Booleans are stored as 0/1 integers, which the raw SQL in this class relies on (isDirty
        // = 1, isDeleted = 0).
        final int _tmp = entity.isCloud() ? 1 : 0;
        statement.bindLong(19, _tmp);
        if (entity.getCloudId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getCloudId());
        }
        final int _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(21, _tmp_1);
        if (entity.getLocalFolderId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getLocalFolderId());
        }
        final int _tmp_2 = entity.isSynced() ? 1 : 0;
        statement.bindLong(23, _tmp_2);
        statement.bindString(24, entity.getSyncStatus());
        if (entity.getLastSyncedAt() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getLastSyncedAt());
        }
        if (entity.getCloudUpdatedAt() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getCloudUpdatedAt());
        }
        final int _tmp_3 = entity.isDirty() ? 1 : 0;
        statement.bindLong(27, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(28, _tmp_4);
        if (entity.getDeletedAt() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getDeletedAt());
        }
        if (entity.getSyncError() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getSyncError());
        }
        // Index 32 is the WHERE id; 31 is the last SET column.
        statement.bindLong(31, entity.getSyncRetryCount());
        statement.bindString(32, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Unlike markDeleted, this removes the row outright and sets no sync flags, so a cloud
        // copy is not told about it by this statement.
        final String _query = "DELETE FROM documents WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletion is soft: the row stays with isDeleted = 1 so the pending sync can carry the
        // removal, and counts elsewhere filter on isDeleted = 0.
        final String _query = "UPDATE documents SET isDeleted = 1, deletedAt = ?, isDirty = 1, syncStatus = 'pending' WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every sync column is overwritten from the bound values, including isDirty, so the caller
        // decides whether the row stays pending.
        final String _query = "UPDATE documents SET syncStatus = ?, lastSyncedAt = ?, isDirty = ?, syncError = ?, syncRetryCount = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Changes only status and error text; lastSyncedAt, isDirty and the retry count are left
        // unchanged.
        final String _query = "UPDATE documents SET syncStatus = ?, syncError = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Marks synced only if the document and its uploaded file are unchanged and all its pages are synced.
        final String _query = "UPDATE documents SET isDirty = 0, syncStatus = 'synced', isSynced = 1, lastSyncedAt = ?, cloudUpdatedAt = ?, syncError = NULL WHERE id = ? AND updatedAt = ? AND ((? = 'pdf' AND pdfUrl = ?) OR (? = 'word' AND wordUrl = ?) OR (? = 'excel' AND excelUrl = ?)) AND NOT EXISTS (SELECT 1 FROM pages WHERE pages.documentId = ? AND (pages.isDirty = 1 OR pages.syncStatus != 'synced'))";
        // The pdf/word/excel branches compare the matching URL column against the bound URL, so a
        // file re-exported after upload makes this update touch zero rows.
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFavorite = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE documents SET isFavorite = ? WHERE id = ?";
        return _query;
      }
    };
    // The upsert tries the INSERT first and falls back to the UPDATE adapter when the id already
    // exists, so an existing row is overwritten field by field and not deleted and re-inserted.
    this.__insertionAdapterOfDocumentEntity = new EntityInsertionAdapter<DocumentEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Thirty-one placeholders, one per column in the listed order; the insert has no trailing
        // WHERE id, unlike the update adapters.
        return "INSERT INTO `documents` (`id`,`title`,`folderId`,`createdAt`,`updatedAt`,`pageCount`,`fileSize`,`thumbnailUrl`,`docType`,`fileFormat`,`assetKind`,`importSource`,`originalFileUrl`,`idPhotoId`,`ocrContent`,`wordUrl`,`excelUrl`,`pdfUrl`,`isCloud`,`cloudId`,`isFavorite`,`localFolderId`,`isSynced`,`syncStatus`,`lastSyncedAt`,`cloudUpdatedAt`,`isDirty`,`isDeleted`,`deletedAt`,`syncError`,`syncRetryCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DocumentEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        if (entity.getFolderId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFolderId());
        }
        statement.bindLong(4, entity.getCreatedAt());
        statement.bindLong(5, entity.getUpdatedAt());
        statement.bindLong(6, entity.getPageCount());
        statement.bindLong(7, entity.getFileSize());
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getThumbnailUrl());
        }
        if (entity.getDocType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDocType());
        }
        if (entity.getFileFormat() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFileFormat());
        }
        if (entity.getAssetKind() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAssetKind());
        }
        if (entity.getImportSource() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getImportSource());
        }
        if (entity.getOriginalFileUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOriginalFileUrl());
        }
        if (entity.getIdPhotoId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getIdPhotoId());
        }
        if (entity.getOcrContent() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getOcrContent());
        }
        if (entity.getWordUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getWordUrl());
        }
        if (entity.getExcelUrl() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getExcelUrl());
        }
        if (entity.getPdfUrl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getPdfUrl());
        }
        final int _tmp = entity.isCloud() ? 1 : 0;
        statement.bindLong(19, _tmp);
        if (entity.getCloudId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getCloudId());
        }
        final int _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(21, _tmp_1);
        if (entity.getLocalFolderId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getLocalFolderId());
        }
        final int _tmp_2 = entity.isSynced() ? 1 : 0;
        statement.bindLong(23, _tmp_2);
        statement.bindString(24, entity.getSyncStatus());
        if (entity.getLastSyncedAt() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getLastSyncedAt());
        }
        if (entity.getCloudUpdatedAt() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getCloudUpdatedAt());
        }
        final int _tmp_3 = entity.isDirty() ? 1 : 0;
        statement.bindLong(27, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(28, _tmp_4);
        if (entity.getDeletedAt() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getDeletedAt());
        }
        if (entity.getSyncError() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getSyncError());
        }
        // The insert binding stops at index 31 because it has no WHERE placeholder.
        statement.bindLong(31, entity.getSyncRetryCount());
      }
    };
    this.__upsertionAdapterOfDocumentEntity = new EntityUpsertionAdapter<DocumentEntity>(__insertionAdapterOfDocumentEntity, new EntityDeletionOrUpdateAdapter<DocumentEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Plain UPDATE without OR ABORT, used only as the upsert's conflict path.
        return "UPDATE `documents` SET `id` = ?,`title` = ?,`folderId` = ?,`createdAt` = ?,`updatedAt` = ?,`pageCount` = ?,`fileSize` = ?,`thumbnailUrl` = ?,`docType` = ?,`fileFormat` = ?,`assetKind` = ?,`importSource` = ?,`originalFileUrl` = ?,`idPhotoId` = ?,`ocrContent` = ?,`wordUrl` = ?,`excelUrl` = ?,`pdfUrl` = ?,`isCloud` = ?,`cloudId` = ?,`isFavorite` = ?,`localFolderId` = ?,`isSynced` = ?,`syncStatus` = ?,`lastSyncedAt` = ?,`cloudUpdatedAt` = ?,`isDirty` = ?,`isDeleted` = ?,`deletedAt` = ?,`syncError` = ?,`syncRetryCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DocumentEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        if (entity.getFolderId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFolderId());
        }
        statement.bindLong(4, entity.getCreatedAt());
        statement.bindLong(5, entity.getUpdatedAt());
        statement.bindLong(6, entity.getPageCount());
        statement.bindLong(7, entity.getFileSize());
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getThumbnailUrl());
        }
        if (entity.getDocType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDocType());
        }
        if (entity.getFileFormat() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFileFormat());
        }
        if (entity.getAssetKind() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAssetKind());
        }
        if (entity.getImportSource() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getImportSource());
        }
        if (entity.getOriginalFileUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOriginalFileUrl());
        }
        if (entity.getIdPhotoId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getIdPhotoId());
        }
        if (entity.getOcrContent() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getOcrContent());
        }
        if (entity.getWordUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getWordUrl());
        }
        if (entity.getExcelUrl() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getExcelUrl());
        }
        if (entity.getPdfUrl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getPdfUrl());
        }
        final int _tmp = entity.isCloud() ? 1 : 0;
        statement.bindLong(19, _tmp);
        if (entity.getCloudId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getCloudId());
        }
        final int _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(21, _tmp_1);
        if (entity.getLocalFolderId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getLocalFolderId());
        }
        final int _tmp_2 = entity.isSynced() ? 1 : 0;
        statement.bindLong(23, _tmp_2);
        statement.bindString(24, entity.getSyncStatus());
        if (entity.getLastSyncedAt() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getLastSyncedAt());
        }
        if (entity.getCloudUpdatedAt() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getCloudUpdatedAt());
        }
        final int _tmp_3 = entity.isDirty() ? 1 : 0;
        statement.bindLong(27, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(28, _tmp_4);
        if (entity.getDeletedAt() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getDeletedAt());
        }
        if (entity.getSyncError() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getSyncError());
        }
        statement.bindLong(31, entity.getSyncRetryCount());
        // Same 32-slot layout as the update adapter above: index 32 repeats the id for the WHERE
        // clause.
        statement.bindString(32, entity.getId());
      }
    });
    this.__preparedStmtOfMarkUpdated = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Any local edit bumps updatedAt and resets the row to dirty/'pending', which also makes a
        // markSynced that is already running against the old updatedAt fail.
        final String _query = "UPDATE documents SET updatedAt = ?, isDirty = 1, syncStatus = 'pending' WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePdfUrlAndTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Setting the PDF URL together with updatedAt and the dirty flag queues a re-sync; the
        // plain updatePdfUrl below changes only the URL and leaves sync state alone.
        final String _query = "UPDATE documents SET pdfUrl = ?, updatedAt = ?, isDirty = 1, syncStatus = 'pending' WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePdfUrl = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Does not touch updatedAt or isDirty, so it suits writing back a URL that is already in
        // sync and would not trigger an upload.
        final String _query = "UPDATE documents SET pdfUrl = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWordUrl = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE documents SET wordUrl = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateExcelUrl = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE documents SET excelUrl = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearOfficeUrls = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Clears all three export URLs in one step; a later markSynced for any format then fails
        // its URL comparison until a new export is stored.
        final String _query = "UPDATE documents SET wordUrl = NULL, excelUrl = NULL, pdfUrl = NULL WHERE id = ?";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to a primitive, String or boxed
    // number.
    return Collections.emptyList();
  }

  // Counts only rows not soft-deleted; a docType with no matches returns 0.
  @Override
  public Object getCountByDocType(final String docType, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM documents WHERE docType = ? AND isDeleted = 0";
    // The acquired query holds one argument slot; it must be released after use, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // docType is bound with bindString, so a null docType is not handled here.
    _statement.bindString(_argIndex, docType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs off the caller's thread as a suspending call; the false argument means it is not
    // wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, so the else branch is only a fallback.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          // The cursor is closed and the statement returned to the pool even when reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }


  @Override
  public Object insertDocument(final DocumentEntity document,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDocumentEntity.insert(document);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  @Override
  public kotlinx.coroutines.flow.Flow<List<DocumentWithPages>> getDocumentsByLocalFolder(
      final String localFolderId) {
    final String _sql = "SELECT * FROM documents WHERE localFolderId = ? AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, localFolderId);
    return androidx.room.CoroutinesRoom.createFlow(__db, true, new String[] {"pages", "documents"}, new Callable<List<DocumentWithPages>>() {
      @Override
      @NonNull
      public List<DocumentWithPages> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfThumbnailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfDocType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
            final int _cursorIndexOfFileFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
            final int _cursorIndexOfAssetKind = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
            final int _cursorIndexOfImportSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
            final int _cursorIndexOfOriginalFileUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
            final int _cursorIndexOfIdPhotoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
            final int _cursorIndexOfOcrContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
            final int _cursorIndexOfWordUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
            final int _cursorIndexOfExcelUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
            final int _cursorIndexOfPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
            final int _cursorIndexOfIsCloud = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
            final int _cursorIndexOfCloudId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
            final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            final int _cursorIndexOfLocalFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
            final int _cursorIndexOfIsSynced = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
            final int _cursorIndexOfSyncStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfLastSyncedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
            final int _cursorIndexOfCloudUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfDeletedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfSyncError = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
            final int _cursorIndexOfSyncRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
            final androidx.collection.ArrayMap<String, ArrayList> _collectionPages = new androidx.collection.ArrayMap<String, ArrayList>();
            // First pass collects the document ids so the related pages are loaded in one go.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (!_collectionPages.containsKey(_tmpKey)) {
                _collectionPages.put(_tmpKey, new ArrayList<>());
              }
            }
            _cursor.moveToPosition(-1);
            attachPages((ArrayMap) _collectionPages);
            final List<DocumentWithPages> _result = new ArrayList<DocumentWithPages>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentWithPages _item;
              final DocumentEntity _tmpDocument;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpFolderId;
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final long _tmpFileSize;
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              }
              final String _tmpDocType;
              if (_cursor.isNull(_cursorIndexOfDocType)) {
                _tmpDocType = null;
              } else {
                _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
              }
              final String _tmpFileFormat;
              if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                _tmpFileFormat = null;
              } else {
                _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
              }
              final String _tmpAssetKind;
              if (_cursor.isNull(_cursorIndexOfAssetKind)) {
                _tmpAssetKind = null;
              } else {
                _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
              }
              final String _tmpImportSource;
              if (_cursor.isNull(_cursorIndexOfImportSource)) {
                _tmpImportSource = null;
              } else {
                _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
              }
              final String _tmpOriginalFileUrl;
              if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
                _tmpOriginalFileUrl = null;
              } else {
                _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
              }
              final Integer _tmpIdPhotoId;
              if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
                _tmpIdPhotoId = null;
              } else {
                _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
              }
              final String _tmpOcrContent;
              if (_cursor.isNull(_cursorIndexOfOcrContent)) {
                _tmpOcrContent = null;
              } else {
                _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
              }
              final String _tmpWordUrl;
              if (_cursor.isNull(_cursorIndexOfWordUrl)) {
                _tmpWordUrl = null;
              } else {
                _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
              }
              final String _tmpExcelUrl;
              if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
                _tmpExcelUrl = null;
              } else {
                _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
              }
              final String _tmpPdfUrl;
              if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
                _tmpPdfUrl = null;
              } else {
                _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
              }
              final boolean _tmpIsCloud;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
              _tmpIsCloud = _tmp != 0;
              final Long _tmpCloudId;
              if (_cursor.isNull(_cursorIndexOfCloudId)) {
                _tmpCloudId = null;
              } else {
                _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
              }
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIsFavorite = _tmp_1 != 0;
              final String _tmpLocalFolderId;
              if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
                _tmpLocalFolderId = null;
              } else {
                _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
              }
              final boolean _tmpIsSynced;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
              _tmpIsSynced = _tmp_2 != 0;
              final String _tmpSyncStatus;
              _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
              final Long _tmpLastSyncedAt;
              if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
                _tmpLastSyncedAt = null;
              } else {
                _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
              }
              final Long _tmpCloudUpdatedAt;
              if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                _tmpCloudUpdatedAt = null;
              } else {
                _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
              }
              final boolean _tmpIsDirty;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
              _tmpIsDirty = _tmp_3 != 0;
              final boolean _tmpIsDeleted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_4 != 0;
              final Long _tmpDeletedAt;
              if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
                _tmpDeletedAt = null;
              } else {
                _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
              }
              final String _tmpSyncError;
              if (_cursor.isNull(_cursorIndexOfSyncError)) {
                _tmpSyncError = null;
              } else {
                _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
              }
              final int _tmpSyncRetryCount;
              _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
              _tmpDocument = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
              final ArrayList _tmpPagesCollection;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              _tmpPagesCollection = _collectionPages.get(_tmpKey_1);
              _item = new DocumentWithPages(_tmpDocument,_tmpPagesCollection);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }


  @Override
  public Object getRecentDocumentsWithPages(final int limit,
      final Continuation<? super List<DocumentWithPages>> $completion) {
    final String _sql = "SELECT * FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<DocumentWithPages>>() {
      @Override
      @NonNull
      public List<DocumentWithPages> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfThumbnailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfDocType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
            final int _cursorIndexOfFileFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
            final int _cursorIndexOfAssetKind = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
            final int _cursorIndexOfImportSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
            final int _cursorIndexOfOriginalFileUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
            final int _cursorIndexOfIdPhotoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
            final int _cursorIndexOfOcrContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
            final int _cursorIndexOfWordUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
            final int _cursorIndexOfExcelUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
            final int _cursorIndexOfPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
            final int _cursorIndexOfIsCloud = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
            final int _cursorIndexOfCloudId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
            final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            final int _cursorIndexOfLocalFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
            final int _cursorIndexOfIsSynced = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
            final int _cursorIndexOfSyncStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfLastSyncedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
            final int _cursorIndexOfCloudUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfDeletedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfSyncError = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
            final int _cursorIndexOfSyncRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
            final androidx.collection.ArrayMap<String, ArrayList> _collectionPages = new androidx.collection.ArrayMap<String, ArrayList>();
            // First pass collects the document ids so the related pages are loaded in one go.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (!_collectionPages.containsKey(_tmpKey)) {
                _collectionPages.put(_tmpKey, new ArrayList<>());
              }
            }
            _cursor.moveToPosition(-1);
            attachPages((ArrayMap) _collectionPages);
            final List<DocumentWithPages> _result = new ArrayList<DocumentWithPages>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentWithPages _item;
              final DocumentEntity _tmpDocument;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpFolderId;
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final long _tmpFileSize;
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              }
              final String _tmpDocType;
              if (_cursor.isNull(_cursorIndexOfDocType)) {
                _tmpDocType = null;
              } else {
                _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
              }
              final String _tmpFileFormat;
              if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                _tmpFileFormat = null;
              } else {
                _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
              }
              final String _tmpAssetKind;
              if (_cursor.isNull(_cursorIndexOfAssetKind)) {
                _tmpAssetKind = null;
              } else {
                _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
              }
              final String _tmpImportSource;
              if (_cursor.isNull(_cursorIndexOfImportSource)) {
                _tmpImportSource = null;
              } else {
                _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
              }
              final String _tmpOriginalFileUrl;
              if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
                _tmpOriginalFileUrl = null;
              } else {
                _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
              }
              final Integer _tmpIdPhotoId;
              if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
                _tmpIdPhotoId = null;
              } else {
                _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
              }
              final String _tmpOcrContent;
              if (_cursor.isNull(_cursorIndexOfOcrContent)) {
                _tmpOcrContent = null;
              } else {
                _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
              }
              final String _tmpWordUrl;
              if (_cursor.isNull(_cursorIndexOfWordUrl)) {
                _tmpWordUrl = null;
              } else {
                _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
              }
              final String _tmpExcelUrl;
              if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
                _tmpExcelUrl = null;
              } else {
                _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
              }
              final String _tmpPdfUrl;
              if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
                _tmpPdfUrl = null;
              } else {
                _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
              }
              final boolean _tmpIsCloud;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
              _tmpIsCloud = _tmp != 0;
              final Long _tmpCloudId;
              if (_cursor.isNull(_cursorIndexOfCloudId)) {
                _tmpCloudId = null;
              } else {
                _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
              }
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIsFavorite = _tmp_1 != 0;
              final String _tmpLocalFolderId;
              if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
                _tmpLocalFolderId = null;
              } else {
                _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
              }
              final boolean _tmpIsSynced;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
              _tmpIsSynced = _tmp_2 != 0;
              final String _tmpSyncStatus;
              _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
              final Long _tmpLastSyncedAt;
              if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
                _tmpLastSyncedAt = null;
              } else {
                _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
              }
              final Long _tmpCloudUpdatedAt;
              if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                _tmpCloudUpdatedAt = null;
              } else {
                _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
              }
              final boolean _tmpIsDirty;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
              _tmpIsDirty = _tmp_3 != 0;
              final boolean _tmpIsDeleted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_4 != 0;
              final Long _tmpDeletedAt;
              if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
                _tmpDeletedAt = null;
              } else {
                _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
              }
              final String _tmpSyncError;
              if (_cursor.isNull(_cursorIndexOfSyncError)) {
                _tmpSyncError = null;
              } else {
                _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
              }
              final int _tmpSyncRetryCount;
              _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
              _tmpDocument = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
              final ArrayList _tmpPagesCollection;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              _tmpPagesCollection = _collectionPages.get(_tmpKey_1);
              _item = new DocumentWithPages(_tmpDocument,_tmpPagesCollection);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  @Override
  public Object moveDocumentsToLocalFolder(final List<String> documentIds,
      final String targetFolderId, final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE documents SET localFolderId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE id IN (");
        final int _inputSize = documentIds.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        if (targetFolderId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, targetFolderId);
        }
        _argIndex = 2;
        for (String _item : documentIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  @Override
  public Object getDocumentByIdPhotoId(final int idPhotoId,
      final Continuation<? super DocumentEntity> $completion) {
    final String _sql = "SELECT * FROM documents WHERE docType = 'id_photo' AND idPhotoId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idPhotoId);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DocumentEntity>() {
      @Override
      @Nullable
      public DocumentEntity call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfThumbnailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfDocType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfFileFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
          final int _cursorIndexOfAssetKind = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
          final int _cursorIndexOfImportSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
          final int _cursorIndexOfOriginalFileUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
          final int _cursorIndexOfIdPhotoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
          final int _cursorIndexOfOcrContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
          final int _cursorIndexOfWordUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
          final int _cursorIndexOfExcelUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
          final int _cursorIndexOfPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
          final int _cursorIndexOfIsCloud = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
          final int _cursorIndexOfCloudId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLocalFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
          final int _cursorIndexOfIsSynced = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfSyncStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfLastSyncedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
          final int _cursorIndexOfCloudUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
          final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDeletedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
          final int _cursorIndexOfSyncError = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
          final int _cursorIndexOfSyncRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
          final DocumentEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final String _tmpDocType;
            if (_cursor.isNull(_cursorIndexOfDocType)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            }
            final String _tmpFileFormat;
            if (_cursor.isNull(_cursorIndexOfFileFormat)) {
              _tmpFileFormat = null;
            } else {
              _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
            }
            final String _tmpAssetKind;
            if (_cursor.isNull(_cursorIndexOfAssetKind)) {
              _tmpAssetKind = null;
            } else {
              _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
            }
            final String _tmpImportSource;
            if (_cursor.isNull(_cursorIndexOfImportSource)) {
              _tmpImportSource = null;
            } else {
              _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
            }
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
            }
            final Integer _tmpIdPhotoId;
            if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
              _tmpIdPhotoId = null;
            } else {
              _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
            }
            final String _tmpOcrContent;
            if (_cursor.isNull(_cursorIndexOfOcrContent)) {
              _tmpOcrContent = null;
            } else {
              _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(_cursorIndexOfWordUrl)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
            }
            final boolean _tmpIsCloud;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
            _tmpIsCloud = _tmp != 0;
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final String _tmpLocalFolderId;
            if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
              _tmpLocalFolderId = null;
            } else {
              _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
            }
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            final String _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
            final Long _tmpLastSyncedAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
              _tmpLastSyncedAt = null;
            } else {
              _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final boolean _tmpIsDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
            _tmpIsDirty = _tmp_3 != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_4 != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final String _tmpSyncError;
            if (_cursor.isNull(_cursorIndexOfSyncError)) {
              _tmpSyncError = null;
            } else {
              _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
            }
            final int _tmpSyncRetryCount;
            _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
            _result = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }


  @Override
  public Object getDocumentsWithPagesByFolderOnce(final String folderId,
      final Continuation<? super java.util.List<DocumentWithPages>> $completion) {
    final String _sql = "SELECT * FROM documents WHERE folderId = ? AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<java.util.List<DocumentWithPages>>() {
      @Override
      @NonNull
      public java.util.List<DocumentWithPages> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfThumbnailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfDocType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
            final int _cursorIndexOfFileFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
            final int _cursorIndexOfAssetKind = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
            final int _cursorIndexOfImportSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
            final int _cursorIndexOfOriginalFileUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
            final int _cursorIndexOfIdPhotoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
            final int _cursorIndexOfOcrContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
            final int _cursorIndexOfWordUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
            final int _cursorIndexOfExcelUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
            final int _cursorIndexOfPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
            final int _cursorIndexOfIsCloud = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
            final int _cursorIndexOfCloudId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
            final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            final int _cursorIndexOfLocalFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
            final int _cursorIndexOfIsSynced = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
            final int _cursorIndexOfSyncStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfLastSyncedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
            final int _cursorIndexOfCloudUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfDeletedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfSyncError = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
            final int _cursorIndexOfSyncRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
            // First pass collects the document ids so their pages can be loaded in one go
            final ArrayMap _collectionChildren = new ArrayMap<>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfId);
              }
              if (!_collectionChildren.containsKey(_tmpKey)) {
                _collectionChildren.put(_tmpKey, new ArrayList<>());
              }
            }
            _cursor.moveToPosition(-1);
            attachPages((ArrayMap) _collectionChildren);
            final java.util.List<DocumentWithPages> _result = new ArrayList<DocumentWithPages>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentEntity _item;
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpFolderId;
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final long _tmpFileSize;
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              }
              final String _tmpDocType;
              if (_cursor.isNull(_cursorIndexOfDocType)) {
                _tmpDocType = null;
              } else {
                _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
              }
              final String _tmpFileFormat;
              if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                _tmpFileFormat = null;
              } else {
                _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
              }
              final String _tmpAssetKind;
              if (_cursor.isNull(_cursorIndexOfAssetKind)) {
                _tmpAssetKind = null;
              } else {
                _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
              }
              final String _tmpImportSource;
              if (_cursor.isNull(_cursorIndexOfImportSource)) {
                _tmpImportSource = null;
              } else {
                _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
              }
              final String _tmpOriginalFileUrl;
              if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
                _tmpOriginalFileUrl = null;
              } else {
                _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
              }
              final Integer _tmpIdPhotoId;
              if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
                _tmpIdPhotoId = null;
              } else {
                _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
              }
              final String _tmpOcrContent;
              if (_cursor.isNull(_cursorIndexOfOcrContent)) {
                _tmpOcrContent = null;
              } else {
                _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
              }
              final String _tmpWordUrl;
              if (_cursor.isNull(_cursorIndexOfWordUrl)) {
                _tmpWordUrl = null;
              } else {
                _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
              }
              final String _tmpExcelUrl;
              if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
                _tmpExcelUrl = null;
              } else {
                _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
              }
              final String _tmpPdfUrl;
              if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
                _tmpPdfUrl = null;
              } else {
                _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
              }
              final boolean _tmpIsCloud;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
              _tmpIsCloud = _tmp != 0;
              final Long _tmpCloudId;
              if (_cursor.isNull(_cursorIndexOfCloudId)) {
                _tmpCloudId = null;
              } else {
                _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
              }
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIsFavorite = _tmp_1 != 0;
              final String _tmpLocalFolderId;
              if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
                _tmpLocalFolderId = null;
              } else {
                _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
              }
              final boolean _tmpIsSynced;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
              _tmpIsSynced = _tmp_2 != 0;
              final String _tmpSyncStatus;
              _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
              final Long _tmpLastSyncedAt;
              if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
                _tmpLastSyncedAt = null;
              } else {
                _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
              }
              final Long _tmpCloudUpdatedAt;
              if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                _tmpCloudUpdatedAt = null;
              } else {
                _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
              }
              final boolean _tmpIsDirty;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
              _tmpIsDirty = _tmp_3 != 0;
              final boolean _tmpIsDeleted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_4 != 0;
              final Long _tmpDeletedAt;
              if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
                _tmpDeletedAt = null;
              } else {
                _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
              }
              final String _tmpSyncError;
              if (_cursor.isNull(_cursorIndexOfSyncError)) {
                _tmpSyncError = null;
              } else {
                _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
              }
              final int _tmpSyncRetryCount;
              _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
              _item = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
              final ArrayList _tmpChildrenCollection;
              final String _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              }
              _tmpChildrenCollection = (ArrayList) _collectionChildren.get(_tmpKey_1);
              final DocumentWithPages _item_1 = new DocumentWithPages(_item,_tmpChildrenCollection);
              _result.add(_item_1);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  @Override
  public kotlinx.coroutines.flow.Flow<java.util.List<DocumentEntity>> getDocumentsByFolder(
      final String folderId) {
    final String _sql = "SELECT * FROM documents WHERE folderId = ? AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[]{"documents"}, new Callable<java.util.List<DocumentEntity>>() {
      @Override
      @NonNull
      public java.util.List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfThumbnailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfDocType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfFileFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
          final int _cursorIndexOfAssetKind = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
          final int _cursorIndexOfImportSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
          final int _cursorIndexOfOriginalFileUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
          final int _cursorIndexOfIdPhotoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
          final int _cursorIndexOfOcrContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
          final int _cursorIndexOfWordUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
          final int _cursorIndexOfExcelUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
          final int _cursorIndexOfPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
          final int _cursorIndexOfIsCloud = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
          final int _cursorIndexOfCloudId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLocalFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
          final int _cursorIndexOfIsSynced = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfSyncStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfLastSyncedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
          final int _cursorIndexOfCloudUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
          final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDeletedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
          final int _cursorIndexOfSyncError = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
          final int _cursorIndexOfSyncRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
          final java.util.List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DocumentEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final String _tmpDocType;
            if (_cursor.isNull(_cursorIndexOfDocType)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            }
            final String _tmpFileFormat;
            if (_cursor.isNull(_cursorIndexOfFileFormat)) {
              _tmpFileFormat = null;
            } else {
              _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
            }
            final String _tmpAssetKind;
            if (_cursor.isNull(_cursorIndexOfAssetKind)) {
              _tmpAssetKind = null;
            } else {
              _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
            }
            final String _tmpImportSource;
            if (_cursor.isNull(_cursorIndexOfImportSource)) {
              _tmpImportSource = null;
            } else {
              _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
            }
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
            }
            final Integer _tmpIdPhotoId;
            if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
              _tmpIdPhotoId = null;
            } else {
              _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
            }
            final String _tmpOcrContent;
            if (_cursor.isNull(_cursorIndexOfOcrContent)) {
              _tmpOcrContent = null;
            } else {
              _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(_cursorIndexOfWordUrl)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
            }
            final boolean _tmpIsCloud;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
            _tmpIsCloud = _tmp != 0;
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final String _tmpLocalFolderId;
            if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
              _tmpLocalFolderId = null;
            } else {
              _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
            }
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            final String _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
            final Long _tmpLastSyncedAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
              _tmpLastSyncedAt = null;
            } else {
              _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final boolean _tmpIsDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
            _tmpIsDirty = _tmp_3 != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_4 != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final String _tmpSyncError;
            if (_cursor.isNull(_cursorIndexOfSyncError)) {
              _tmpSyncError = null;
            } else {
              _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
            }
            final int _tmpSyncRetryCount;
            _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
            _item = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is re-run on every emission, so the statement is only released with the callable
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }


    @Override
    public Object getByDocType(final String docType, final Continuation<? super List<DocumentEntity>> $completion) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE docType = ? AND isDeleted = 0 ORDER BY updatedAt DESC",
                1);
        query.bindString(1, docType);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<List<DocumentEntity>>() {
            @Override
            @NonNull
            public List<DocumentEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                List<DocumentEntity> list;
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int folderIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "folderId");
                    int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    int updatedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    int pageCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pageCount");
                    int fileSizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                    int thumbnailUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
                    int docTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "docType");
                    int fileFormatColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fileFormat");
                    int assetKindColumn = CursorUtil.getColumnIndexOrThrow(cursor, "assetKind");
                    int importSourceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "importSource");
                    int originalFileUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "originalFileUrl");
                    int idPhotoIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "idPhotoId");
                    int ocrContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ocrContent");
                    int wordUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "wordUrl");
                    int excelUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "excelUrl");
                    int pdfUrlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pdfUrl");
                    int isCloudColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isCloud");
                    int cloudIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cloudId");
                    int isFavoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int localFolderIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "localFolderId");
                    int isSyncedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isSynced");
                    int syncStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "syncStatus");
                    int lastSyncedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastSyncedAt");
                    int cloudUpdatedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cloudUpdatedAt");
                    int isDirtyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isDirty");
                    int isDeletedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
                    int deletedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "deletedAt");
                    int syncErrorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "syncError");
                    int syncRetryCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "syncRetryCount");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idColumn);
                        String title = cursor.getString(titleColumn);
                        String folderId = cursor.isNull(folderIdColumn) ? null : cursor.getString(folderIdColumn);
                        long createdAt = cursor.getLong(createdAtColumn);
                        long updatedAt = cursor.getLong(updatedAtColumn);
                        int pageCount = cursor.getInt(pageCountColumn);
                        long fileSize = cursor.getLong(fileSizeColumn);
                        String thumbnailUrl = cursor.isNull(thumbnailUrlColumn) ? null : cursor.getString(thumbnailUrlColumn);
                        String type = cursor.isNull(docTypeColumn) ? null : cursor.getString(docTypeColumn);
                        String fileFormat = cursor.isNull(fileFormatColumn) ? null : cursor.getString(fileFormatColumn);
                        String assetKind = cursor.isNull(assetKindColumn) ? null : cursor.getString(assetKindColumn);
                        String importSource = cursor.isNull(importSourceColumn) ? null : cursor.getString(importSourceColumn);
                        String originalFileUrl;
                        if (cursor.isNull(originalFileUrlColumn)) {
                            originalFileUrl = null;
                        } else {
                            originalFileUrl = cursor.getString(originalFileUrlColumn);
                        }
                        Integer idPhotoId = cursor.isNull(idPhotoIdColumn) ? null : Integer.valueOf(cursor.getInt(idPhotoIdColumn));
                        String ocrContent = cursor.isNull(ocrContentColumn) ? null : cursor.getString(ocrContentColumn);
                        String wordUrl = cursor.isNull(wordUrlColumn) ? null : cursor.getString(wordUrlColumn);
                        String excelUrl = cursor.isNull(excelUrlColumn) ? null : cursor.getString(excelUrlColumn);
                        String pdfUrl = cursor.isNull(pdfUrlColumn) ? null : cursor.getString(pdfUrlColumn);
                        boolean isCloud = cursor.getInt(isCloudColumn) != 0;
                        Long cloudId = cursor.isNull(cloudIdColumn) ? null : Long.valueOf(cursor.getLong(cloudIdColumn));
                        boolean isFavorite = cursor.getInt(isFavoriteColumn) != 0;
                        String localFolderId = cursor.isNull(localFolderIdColumn) ? null : cursor.getString(localFolderIdColumn);
                        boolean isSynced = cursor.getInt(isSyncedColumn) != 0;
                        String syncStatus = cursor.getString(syncStatusColumn);
                        Long lastSyncedAt;
                        if (cursor.isNull(lastSyncedAtColumn)) {
                            lastSyncedAt = null;
                        } else {
                            lastSyncedAt = cursor.getLong(lastSyncedAtColumn);
                        }
                        Long cloudUpdatedAt;
                        if (cursor.isNull(cloudUpdatedAtColumn)) {
                            cloudUpdatedAt = null;
                        } else {
                            cloudUpdatedAt = cursor.getLong(cloudUpdatedAtColumn);
                        }
                        boolean isDirty;
                        if (cursor.getInt(isDirtyColumn) != 0) {
                            isDirty = true;
                        } else {
                            isDirty = false;
                        }
                        boolean isDeleted;
                        if (cursor.getInt(isDeletedColumn) != 0) {
                            isDeleted = true;
                        } else {
                            isDeleted = false;
                        }
                        Long deletedAt;
                        if (cursor.isNull(deletedAtColumn)) {
                            deletedAt = null;
                        } else {
                            deletedAt = cursor.getLong(deletedAtColumn);
                        }
                        String syncError;
                        if (cursor.isNull(syncErrorColumn)) {
                            syncError = null;
                        } else {
                            syncError = cursor.getString(syncErrorColumn);
                        }
                        int syncRetryCount = cursor.getInt(syncRetryCountColumn);
                        list.add(new DocumentEntity(id, title, folderId, createdAt, updatedAt, pageCount, fileSize,
                                thumbnailUrl, type, fileFormat, assetKind, importSource, originalFileUrl, idPhotoId,
                                ocrContent, wordUrl, excelUrl, pdfUrl, isCloud, cloudId, isFavorite, localFolderId,
                                isSynced, syncStatus, lastSyncedAt, cloudUpdatedAt, isDirty, isDeleted, deletedAt,
                                syncError, syncRetryCount));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
        }, $completion);
    }


    @Override
    public Object updateExcelUrl(final String documentId, final String fileUrl, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = __preparedStmtOfUpdateExcelUrl.acquire();
                String url = fileUrl;
                if (url == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, url);
                }
                stmt.bindString(2, documentId);
                Unit result;
                try {
                    __db.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateExcelUrl.release(stmt);
                }
                return result;
            }
        }, $completion);
    }


    @Override
    public Flow<List<DocumentWithPages>> getDocumentsByLocalFolderNull() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE localFolderId IS NULL AND isDeleted = 0 ORDER BY updatedAt DESC",
                0);
        return CoroutinesRoom.createFlow(__db, true, new String[]{"pages", "documents"},
                new Callable<List<DocumentWithPages>>() {
            @Override
            @NonNull
            public List<DocumentWithPages> call() throws Exception {
                __db.beginTransaction();
                List<DocumentWithPages> list;
                try {
                    Cursor cursor = DBUtil.query(__db, query, true, null);
                    try {
                        // 第一遍收集文档 id，批量预取子页后再回到起点逐行组装
                        ArrayMap pagesByDocumentId = new ArrayMap<>();
                        while (cursor.moveToNext()) {
                            String documentId = cursor.getString(0);
                            if (!pagesByDocumentId.containsKey(documentId)) {
                                pagesByDocumentId.put(documentId, new ArrayList<>());
                            }
                        }
                        cursor.moveToPosition(-1);
                        attachPages((ArrayMap) pagesByDocumentId);
                        list = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String id = cursor.getString(0);
                            String title = cursor.getString(1);
                            String folderId = cursor.isNull(2) ? null : cursor.getString(2);
                            long createdAt = cursor.getLong(3);
                            long updatedAt = cursor.getLong(4);
                            int pageCount = cursor.getInt(5);
                            long fileSize = cursor.getLong(6);
                            String thumbnailUrl = cursor.isNull(7) ? null : cursor.getString(7);
                            String docType = cursor.isNull(8) ? null : cursor.getString(8);
                            String fileFormat = cursor.isNull(9) ? null : cursor.getString(9);
                            String assetKind = cursor.isNull(10) ? null : cursor.getString(10);
                            String importSource = cursor.isNull(11) ? null : cursor.getString(11);
                            String originalFileUrl = cursor.isNull(12) ? null : cursor.getString(12);
                            Integer idPhotoId = cursor.isNull(13) ? null : Integer.valueOf(cursor.getInt(13));
                            String ocrContent = cursor.isNull(14) ? null : cursor.getString(14);
                            String wordUrl = cursor.isNull(15) ? null : cursor.getString(15);
                            String excelUrl = cursor.isNull(16) ? null : cursor.getString(16);
                            String pdfUrl = cursor.isNull(17) ? null : cursor.getString(17);
                            boolean isCloud = cursor.getInt(18) != 0;
                            Long cloudId = cursor.isNull(19) ? null : Long.valueOf(cursor.getLong(19));
                            boolean isFavorite = cursor.getInt(20) != 0;
                            String localFolderId = cursor.isNull(21) ? null : cursor.getString(21);
                            boolean isSynced = cursor.getInt(22) != 0;
                            String syncStatus = cursor.getString(23);
                            Long lastSyncedAt = cursor.isNull(24) ? null : Long.valueOf(cursor.getLong(24));
                            Long cloudUpdatedAt = cursor.isNull(25) ? null : Long.valueOf(cursor.getLong(25));
                            boolean isDirty = cursor.getInt(26) != 0;
                            boolean isDeleted = cursor.getInt(27) != 0;
                            Long deletedAt = cursor.isNull(28) ? null : Long.valueOf(cursor.getLong(28));
                            String syncError = cursor.isNull(29) ? null : cursor.getString(29);
                            int syncRetryCount = cursor.getInt(30);
                            DocumentEntity entity = new DocumentEntity(id, title, folderId, createdAt, updatedAt,
                                    pageCount, fileSize, thumbnailUrl, docType, fileFormat, assetKind, importSource,
                                    originalFileUrl, idPhotoId, ocrContent, wordUrl, excelUrl, pdfUrl, isCloud, cloudId,
                                    isFavorite, localFolderId, isSynced, syncStatus, lastSyncedAt, cloudUpdatedAt,
                                    isDirty, isDeleted, deletedAt, syncError, syncRetryCount);
                            ArrayList pages = (ArrayList) pagesByDocumentId.get(cursor.getString(0));
                            list.add(new DocumentWithPages(entity, pages));
                        }
                        __db.setTransactionSuccessful();
                    } finally {
                        cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
                return list;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }


    @Override
    public Object markEditedFormatSynced(final String documentId, final String primaryValue, final String secondaryValue,
            final long timestamp, final long now, final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                SupportSQLiteStatement stmt = __preparedStmtOfMarkSynced.acquire();
                stmt.bindLong(1, now);
                stmt.bindLong(2, now);
                stmt.bindString(3, documentId);
                stmt.bindLong(4, timestamp);
                stmt.bindString(5, primaryValue);
                stmt.bindString(6, secondaryValue);
                stmt.bindString(7, primaryValue);
                stmt.bindString(8, secondaryValue);
                stmt.bindString(9, primaryValue);
                stmt.bindString(10, secondaryValue);
                stmt.bindString(11, documentId);
                Integer updatedRows;
                try {
                    __db.beginTransaction();
                    try {
                        updatedRows = stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfMarkSynced.release(stmt);
                }
                return updatedRows;
            }
        }, $completion);
    }


  @Override
  public Flow<List<DocumentWithPages>> getDocumentsWithPagesByFolder(final String folderId) {
    final String _sql = "SELECT * FROM documents WHERE folderId = ? AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    return androidx.room.CoroutinesRoom.createFlow(this.__db, true, new String[]{"pages", "documents"}, new Callable<List<DocumentWithPages>>() {
      @Override
      @NonNull
      public List<DocumentWithPages> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfThumbnailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfDocType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
            final int _cursorIndexOfFileFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
            final int _cursorIndexOfAssetKind = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
            final int _cursorIndexOfImportSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
            final int _cursorIndexOfOriginalFileUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
            final int _cursorIndexOfIdPhotoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
            final int _cursorIndexOfOcrContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
            final int _cursorIndexOfWordUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
            final int _cursorIndexOfExcelUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
            final int _cursorIndexOfPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
            final int _cursorIndexOfIsCloud = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
            final int _cursorIndexOfCloudId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
            final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            final int _cursorIndexOfLocalFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
            final int _cursorIndexOfIsSynced = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
            final int _cursorIndexOfSyncStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfLastSyncedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
            final int _cursorIndexOfCloudUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfDeletedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfSyncError = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
            final int _cursorIndexOfSyncRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
            final ArrayMap _collectionPages = new ArrayMap<>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (!_collectionPages.containsKey(_tmpKey)) {
                _collectionPages.put(_tmpKey, new ArrayList<>());
              }
            }
            _cursor.moveToPosition(-1);
            attachPages((ArrayMap) _collectionPages);
            final List<DocumentWithPages> _result = new ArrayList<DocumentWithPages>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentEntity _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpFolderId;
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final long _tmpFileSize;
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              }
              final String _tmpDocType;
              if (_cursor.isNull(_cursorIndexOfDocType)) {
                _tmpDocType = null;
              } else {
                _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
              }
              final String _tmpFileFormat;
              if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                _tmpFileFormat = null;
              } else {
                _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
              }
              final String _tmpAssetKind;
              if (_cursor.isNull(_cursorIndexOfAssetKind)) {
                _tmpAssetKind = null;
              } else {
                _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
              }
              final String _tmpImportSource;
              if (_cursor.isNull(_cursorIndexOfImportSource)) {
                _tmpImportSource = null;
              } else {
                _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
              }
              final String _tmpOriginalFileUrl;
              if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
                _tmpOriginalFileUrl = null;
              } else {
                _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
              }
              final Integer _tmpIdPhotoId;
              if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
                _tmpIdPhotoId = null;
              } else {
                _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
              }
              final String _tmpOcrContent;
              if (_cursor.isNull(_cursorIndexOfOcrContent)) {
                _tmpOcrContent = null;
              } else {
                _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
              }
              final String _tmpWordUrl;
              if (_cursor.isNull(_cursorIndexOfWordUrl)) {
                _tmpWordUrl = null;
              } else {
                _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
              }
              final String _tmpExcelUrl;
              if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
                _tmpExcelUrl = null;
              } else {
                _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
              }
              final String _tmpPdfUrl;
              if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
                _tmpPdfUrl = null;
              } else {
                _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
              }
              final boolean _tmpIsCloud;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
              _tmpIsCloud = _tmp != 0;
              final Long _tmpCloudId;
              if (_cursor.isNull(_cursorIndexOfCloudId)) {
                _tmpCloudId = null;
              } else {
                _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
              }
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIsFavorite = _tmp_1 != 0;
              final String _tmpLocalFolderId;
              if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
                _tmpLocalFolderId = null;
              } else {
                _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
              }
              final boolean _tmpIsSynced;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
              _tmpIsSynced = _tmp_2 != 0;
              final String _tmpSyncStatus;
              _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
              final Long _tmpLastSyncedAt;
              if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
                _tmpLastSyncedAt = null;
              } else {
                _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
              }
              final Long _tmpCloudUpdatedAt;
              if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                _tmpCloudUpdatedAt = null;
              } else {
                _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
              }
              final boolean _tmpIsDirty;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
              _tmpIsDirty = _tmp_3 != 0;
              final boolean _tmpIsDeleted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_4 != 0;
              final Long _tmpDeletedAt;
              if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
                _tmpDeletedAt = null;
              } else {
                _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
              }
              final String _tmpSyncError;
              if (_cursor.isNull(_cursorIndexOfSyncError)) {
                _tmpSyncError = null;
              } else {
                _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
              }
              final int _tmpSyncRetryCount;
              _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
              _item = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
              final ArrayList _tmpPagesCollection;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              _tmpPagesCollection = (ArrayList) _collectionPages.get(_tmpKey_1);
              _result.add(new DocumentWithPages(_item,_tmpPagesCollection));
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }


  @Override
  public Object markDocumentContentUpdated(final String id, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUpdated.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, updatedAt);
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
          __preparedStmtOfMarkUpdated.release(_stmt);
        }
      }
    }, $completion);
  }


  @Override
  public Object getDocumentsByCloudFolderOnce(final String folderId,
      final Continuation<? super List<DocumentWithPages>> $completion) {
    final String _sql = "SELECT * FROM documents WHERE folderId = ? AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(this.__db, true, _cancellationSignal, new Callable<List<DocumentWithPages>>() {
      @Override
      @NonNull
      public List<DocumentWithPages> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfThumbnailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfDocType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
            final int _cursorIndexOfFileFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
            final int _cursorIndexOfAssetKind = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
            final int _cursorIndexOfImportSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
            final int _cursorIndexOfOriginalFileUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
            final int _cursorIndexOfIdPhotoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
            final int _cursorIndexOfOcrContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
            final int _cursorIndexOfWordUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
            final int _cursorIndexOfExcelUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
            final int _cursorIndexOfPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
            final int _cursorIndexOfIsCloud = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
            final int _cursorIndexOfCloudId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
            final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            final int _cursorIndexOfLocalFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
            final int _cursorIndexOfIsSynced = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
            final int _cursorIndexOfSyncStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfLastSyncedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
            final int _cursorIndexOfCloudUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
            final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfDeletedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfSyncError = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
            final int _cursorIndexOfSyncRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
            final ArrayMap _collectionPages = new ArrayMap<>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (!_collectionPages.containsKey(_tmpKey)) {
                _collectionPages.put(_tmpKey, new ArrayList<>());
              }
            }
            _cursor.moveToPosition(-1);
            attachPages((ArrayMap) _collectionPages);
            final List<DocumentWithPages> _result = new ArrayList<DocumentWithPages>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentEntity _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpFolderId;
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final long _tmpFileSize;
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              }
              final String _tmpDocType;
              if (_cursor.isNull(_cursorIndexOfDocType)) {
                _tmpDocType = null;
              } else {
                _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
              }
              final String _tmpFileFormat;
              if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                _tmpFileFormat = null;
              } else {
                _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
              }
              final String _tmpAssetKind;
              if (_cursor.isNull(_cursorIndexOfAssetKind)) {
                _tmpAssetKind = null;
              } else {
                _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
              }
              final String _tmpImportSource;
              if (_cursor.isNull(_cursorIndexOfImportSource)) {
                _tmpImportSource = null;
              } else {
                _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
              }
              final String _tmpOriginalFileUrl;
              if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
                _tmpOriginalFileUrl = null;
              } else {
                _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
              }
              final Integer _tmpIdPhotoId;
              if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
                _tmpIdPhotoId = null;
              } else {
                _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
              }
              final String _tmpOcrContent;
              if (_cursor.isNull(_cursorIndexOfOcrContent)) {
                _tmpOcrContent = null;
              } else {
                _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
              }
              final String _tmpWordUrl;
              if (_cursor.isNull(_cursorIndexOfWordUrl)) {
                _tmpWordUrl = null;
              } else {
                _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
              }
              final String _tmpExcelUrl;
              if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
                _tmpExcelUrl = null;
              } else {
                _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
              }
              final String _tmpPdfUrl;
              if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
                _tmpPdfUrl = null;
              } else {
                _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
              }
              final boolean _tmpIsCloud;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
              _tmpIsCloud = _tmp != 0;
              final Long _tmpCloudId;
              if (_cursor.isNull(_cursorIndexOfCloudId)) {
                _tmpCloudId = null;
              } else {
                _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
              }
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIsFavorite = _tmp_1 != 0;
              final String _tmpLocalFolderId;
              if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
                _tmpLocalFolderId = null;
              } else {
                _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
              }
              final boolean _tmpIsSynced;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
              _tmpIsSynced = _tmp_2 != 0;
              final String _tmpSyncStatus;
              _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
              final Long _tmpLastSyncedAt;
              if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
                _tmpLastSyncedAt = null;
              } else {
                _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
              }
              final Long _tmpCloudUpdatedAt;
              if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                _tmpCloudUpdatedAt = null;
              } else {
                _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
              }
              final boolean _tmpIsDirty;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
              _tmpIsDirty = _tmp_3 != 0;
              final boolean _tmpIsDeleted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_4 != 0;
              final Long _tmpDeletedAt;
              if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
                _tmpDeletedAt = null;
              } else {
                _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
              }
              final String _tmpSyncError;
              if (_cursor.isNull(_cursorIndexOfSyncError)) {
                _tmpSyncError = null;
              } else {
                _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
              }
              final int _tmpSyncRetryCount;
              _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
              _item = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
              final ArrayList _tmpPagesCollection;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              _tmpPagesCollection = (ArrayList) _collectionPages.get(_tmpKey_1);
              _result.add(new DocumentWithPages(_item,_tmpPagesCollection));
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  @Override
  public Object getDocumentsByIdPhotoId(final int idPhotoId,
      final Continuation<? super List<DocumentEntity>> $completion) {
    final String _sql = "SELECT * FROM documents WHERE docType = 'id_photo' AND idPhotoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idPhotoId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
      @Override
      @NonNull
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
          final int _cursorIndexOfAssetKind = CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
          final int _cursorIndexOfImportSource = CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
          final int _cursorIndexOfOriginalFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
          final int _cursorIndexOfIdPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
          final int _cursorIndexOfOcrContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
          final int _cursorIndexOfWordUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
          final int _cursorIndexOfExcelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
          final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
          final int _cursorIndexOfIsCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLocalFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfLastSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
          final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
          final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
          final int _cursorIndexOfSyncRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
          final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DocumentEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final String _tmpDocType;
            if (_cursor.isNull(_cursorIndexOfDocType)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            }
            final String _tmpFileFormat;
            if (_cursor.isNull(_cursorIndexOfFileFormat)) {
              _tmpFileFormat = null;
            } else {
              _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
            }
            final String _tmpAssetKind;
            if (_cursor.isNull(_cursorIndexOfAssetKind)) {
              _tmpAssetKind = null;
            } else {
              _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
            }
            final String _tmpImportSource;
            if (_cursor.isNull(_cursorIndexOfImportSource)) {
              _tmpImportSource = null;
            } else {
              _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
            }
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
            }
            final Integer _tmpIdPhotoId;
            if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
              _tmpIdPhotoId = null;
            } else {
              _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
            }
            final String _tmpOcrContent;
            if (_cursor.isNull(_cursorIndexOfOcrContent)) {
              _tmpOcrContent = null;
            } else {
              _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(_cursorIndexOfWordUrl)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
            }
            final boolean _tmpIsCloud;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
            _tmpIsCloud = _tmp != 0;
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final String _tmpLocalFolderId;
            if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
              _tmpLocalFolderId = null;
            } else {
              _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
            }
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            final String _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
            final Long _tmpLastSyncedAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
              _tmpLastSyncedAt = null;
            } else {
              _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final boolean _tmpIsDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
            _tmpIsDirty = _tmp_3 != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_4 != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final String _tmpSyncError;
            if (_cursor.isNull(_cursorIndexOfSyncError)) {
              _tmpSyncError = null;
            } else {
              _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
            }
            final int _tmpSyncRetryCount;
            _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
            _item = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }


  @Override
  public Object deleteDocumentById(final String id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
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
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }


  @Override
  public Object getDocumentsByLocalFolderNullOnce(
      final Continuation<? super List<DocumentWithPages>> $completion) {
    final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE localFolderId IS NULL AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<DocumentWithPages>>() {
      @Override
      @NonNull
      public List<DocumentWithPages> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfTitle = 1;
            final int _cursorIndexOfFolderId = 2;
            final int _cursorIndexOfCreatedAt = 3;
            final int _cursorIndexOfUpdatedAt = 4;
            final int _cursorIndexOfPageCount = 5;
            final int _cursorIndexOfFileSize = 6;
            final int _cursorIndexOfThumbnailUrl = 7;
            final int _cursorIndexOfDocType = 8;
            final int _cursorIndexOfFileFormat = 9;
            final int _cursorIndexOfAssetKind = 10;
            final int _cursorIndexOfImportSource = 11;
            final int _cursorIndexOfOriginalFileUrl = 12;
            final int _cursorIndexOfIdPhotoId = 13;
            final int _cursorIndexOfOcrContent = 14;
            final int _cursorIndexOfWordUrl = 15;
            final int _cursorIndexOfExcelUrl = 16;
            final int _cursorIndexOfPdfUrl = 17;
            final int _cursorIndexOfIsCloud = 18;
            final int _cursorIndexOfCloudId = 19;
            final int _cursorIndexOfIsFavorite = 20;
            final int _cursorIndexOfLocalFolderId = 21;
            final int _cursorIndexOfIsSynced = 22;
            final int _cursorIndexOfSyncStatus = 23;
            final int _cursorIndexOfLastSyncedAt = 24;
            final int _cursorIndexOfCloudUpdatedAt = 25;
            final int _cursorIndexOfIsDirty = 26;
            final int _cursorIndexOfIsDeleted = 27;
            final int _cursorIndexOfDeletedAt = 28;
            final int _cursorIndexOfSyncError = 29;
            final int _cursorIndexOfSyncRetryCount = 30;
            final ArrayMap _collectionPages = new ArrayMap<>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (!_collectionPages.containsKey(_tmpKey)) {
                _collectionPages.put(_tmpKey, new ArrayList<>());
              }
            }
            _cursor.moveToPosition(-1);
            attachPages((ArrayMap) _collectionPages);
            final List<DocumentWithPages> _result = new ArrayList<DocumentWithPages>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentWithPages _item;
              final DocumentEntity _tmpDocument;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpFolderId;
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final long _tmpFileSize;
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              }
              final String _tmpDocType;
              if (_cursor.isNull(_cursorIndexOfDocType)) {
                _tmpDocType = null;
              } else {
                _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
              }
              final String _tmpFileFormat;
              if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                _tmpFileFormat = null;
              } else {
                _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
              }
              final String _tmpAssetKind;
              if (_cursor.isNull(_cursorIndexOfAssetKind)) {
                _tmpAssetKind = null;
              } else {
                _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
              }
              final String _tmpImportSource;
              if (_cursor.isNull(_cursorIndexOfImportSource)) {
                _tmpImportSource = null;
              } else {
                _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
              }
              final String _tmpOriginalFileUrl;
              if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
                _tmpOriginalFileUrl = null;
              } else {
                _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
              }
              final Integer _tmpIdPhotoId;
              if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
                _tmpIdPhotoId = null;
              } else {
                _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
              }
              final String _tmpOcrContent;
              if (_cursor.isNull(_cursorIndexOfOcrContent)) {
                _tmpOcrContent = null;
              } else {
                _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
              }
              final String _tmpWordUrl;
              if (_cursor.isNull(_cursorIndexOfWordUrl)) {
                _tmpWordUrl = null;
              } else {
                _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
              }
              final String _tmpExcelUrl;
              if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
                _tmpExcelUrl = null;
              } else {
                _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
              }
              final String _tmpPdfUrl;
              if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
                _tmpPdfUrl = null;
              } else {
                _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
              }
              final boolean _tmpIsCloud;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
              _tmpIsCloud = _tmp != 0;
              final Long _tmpCloudId;
              if (_cursor.isNull(_cursorIndexOfCloudId)) {
                _tmpCloudId = null;
              } else {
                _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
              }
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIsFavorite = _tmp_1 != 0;
              final String _tmpLocalFolderId;
              if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
                _tmpLocalFolderId = null;
              } else {
                _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
              }
              final boolean _tmpIsSynced;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
              _tmpIsSynced = _tmp_2 != 0;
              final String _tmpSyncStatus;
              _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
              final Long _tmpLastSyncedAt;
              if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
                _tmpLastSyncedAt = null;
              } else {
                _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
              }
              final Long _tmpCloudUpdatedAt;
              if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                _tmpCloudUpdatedAt = null;
              } else {
                _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
              }
              final boolean _tmpIsDirty;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
              _tmpIsDirty = _tmp_3 != 0;
              final boolean _tmpIsDeleted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_4 != 0;
              final Long _tmpDeletedAt;
              if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
                _tmpDeletedAt = null;
              } else {
                _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
              }
              final String _tmpSyncError;
              if (_cursor.isNull(_cursorIndexOfSyncError)) {
                _tmpSyncError = null;
              } else {
                _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
              }
              final int _tmpSyncRetryCount;
              _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
              _tmpDocument = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
              final ArrayList _tmpPagesCollection;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              _tmpPagesCollection = (ArrayList) _collectionPages.get(_tmpKey_1);
              _item = new DocumentWithPages(_tmpDocument,_tmpPagesCollection);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  @Override
  public Object updateWordUrl(final String id, final String wordUrl,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWordUrl.acquire();
        int _argIndex = 1;
        if (wordUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, wordUrl);
        }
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
          __preparedStmtOfUpdateWordUrl.release(_stmt);
        }
      }
    }, $completion);
  }


  @Override
  public Flow<List<DocumentEntity>> getFavoriteDocuments() {
    final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE isFavorite = 1 AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"documents"}, new Callable<List<DocumentEntity>>() {
      @Override
      @NonNull
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfTitle = 1;
          final int _cursorIndexOfFolderId = 2;
          final int _cursorIndexOfCreatedAt = 3;
          final int _cursorIndexOfUpdatedAt = 4;
          final int _cursorIndexOfPageCount = 5;
          final int _cursorIndexOfFileSize = 6;
          final int _cursorIndexOfThumbnailUrl = 7;
          final int _cursorIndexOfDocType = 8;
          final int _cursorIndexOfFileFormat = 9;
          final int _cursorIndexOfAssetKind = 10;
          final int _cursorIndexOfImportSource = 11;
          final int _cursorIndexOfOriginalFileUrl = 12;
          final int _cursorIndexOfIdPhotoId = 13;
          final int _cursorIndexOfOcrContent = 14;
          final int _cursorIndexOfWordUrl = 15;
          final int _cursorIndexOfExcelUrl = 16;
          final int _cursorIndexOfPdfUrl = 17;
          final int _cursorIndexOfIsCloud = 18;
          final int _cursorIndexOfCloudId = 19;
          final int _cursorIndexOfIsFavorite = 20;
          final int _cursorIndexOfLocalFolderId = 21;
          final int _cursorIndexOfIsSynced = 22;
          final int _cursorIndexOfSyncStatus = 23;
          final int _cursorIndexOfLastSyncedAt = 24;
          final int _cursorIndexOfCloudUpdatedAt = 25;
          final int _cursorIndexOfIsDirty = 26;
          final int _cursorIndexOfIsDeleted = 27;
          final int _cursorIndexOfDeletedAt = 28;
          final int _cursorIndexOfSyncError = 29;
          final int _cursorIndexOfSyncRetryCount = 30;
          final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DocumentEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final String _tmpDocType;
            if (_cursor.isNull(_cursorIndexOfDocType)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            }
            final String _tmpFileFormat;
            if (_cursor.isNull(_cursorIndexOfFileFormat)) {
              _tmpFileFormat = null;
            } else {
              _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
            }
            final String _tmpAssetKind;
            if (_cursor.isNull(_cursorIndexOfAssetKind)) {
              _tmpAssetKind = null;
            } else {
              _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
            }
            final String _tmpImportSource;
            if (_cursor.isNull(_cursorIndexOfImportSource)) {
              _tmpImportSource = null;
            } else {
              _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
            }
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
            }
            final Integer _tmpIdPhotoId;
            if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
              _tmpIdPhotoId = null;
            } else {
              _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
            }
            final String _tmpOcrContent;
            if (_cursor.isNull(_cursorIndexOfOcrContent)) {
              _tmpOcrContent = null;
            } else {
              _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(_cursorIndexOfWordUrl)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
            }
            final boolean _tmpIsCloud;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
            _tmpIsCloud = _tmp != 0;
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final String _tmpLocalFolderId;
            if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
              _tmpLocalFolderId = null;
            } else {
              _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
            }
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            final String _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
            final Long _tmpLastSyncedAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
              _tmpLastSyncedAt = null;
            } else {
              _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final boolean _tmpIsDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
            _tmpIsDirty = _tmp_3 != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_4 != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final String _tmpSyncError;
            if (_cursor.isNull(_cursorIndexOfSyncError)) {
              _tmpSyncError = null;
            } else {
              _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
            }
            final int _tmpSyncRetryCount;
            _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
            _item = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }


  @Override
  public Flow<Integer> getDocumentCount() {
    final String _sql = "SELECT COUNT(*) FROM documents WHERE isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"documents"}, new Callable<Integer>() {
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
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }


  @Override
  public Flow<Integer> getFavoriteCount() {
    final String _sql = "SELECT COUNT(*) FROM documents WHERE isFavorite = 1 AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"documents"}, new Callable<Integer>() {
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
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }


  public final void attachPages(@NonNull final ArrayMap<String, ArrayList<PageEntity>> _map) {
    final Set<String> _mapKeySet = _map.keySet();
    if (_mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      final DocumentDaoImpl self = this;
      RelationUtil.recursiveFetchArrayMap(_map, true, chunk -> { self.attachPages(chunk); return Unit.INSTANCE; });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`documentId`,`imagePath`,`thumbPath`,`order`,`filterMode`,`polygon`,`cloudId`,`ossUrl`,`ossThumbnailUrl`,`isDownloaded`,`syncStatus`,`isDirty`,`cloudUpdatedAt`,`originalImagePath` FROM `pages` WHERE `documentId` IN (");
    final int _inputSize = _mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : _mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "documentId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final ArrayList<PageEntity> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final PageEntity _item;
          final String _tmpId;
          _tmpId = _cursor.getString(0);
          final String _tmpDocumentId;
          _tmpDocumentId = _cursor.getString(1);
          final String _tmpImagePath;
          _tmpImagePath = _cursor.getString(2);
          final String _tmpThumbPath;
          if (_cursor.isNull(3)) {
            _tmpThumbPath = null;
          } else {
            _tmpThumbPath = _cursor.getString(3);
          }
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(4);
          final String _tmpFilterMode;
          _tmpFilterMode = _cursor.getString(5);
          final String _tmpPolygon;
          if (_cursor.isNull(6)) {
            _tmpPolygon = null;
          } else {
            _tmpPolygon = _cursor.getString(6);
          }
          final Long _tmpCloudId;
          if (_cursor.isNull(7)) {
            _tmpCloudId = null;
          } else {
            _tmpCloudId = _cursor.getLong(7);
          }
          final String _tmpOssUrl;
          if (_cursor.isNull(8)) {
            _tmpOssUrl = null;
          } else {
            _tmpOssUrl = _cursor.getString(8);
          }
          final String _tmpOssThumbnailUrl;
          if (_cursor.isNull(9)) {
            _tmpOssThumbnailUrl = null;
          } else {
            _tmpOssThumbnailUrl = _cursor.getString(9);
          }
          final boolean _tmpIsDownloaded;
          final int _tmp;
          _tmp = _cursor.getInt(10);
          _tmpIsDownloaded = _tmp != 0;
          final String _tmpSyncStatus;
          _tmpSyncStatus = _cursor.getString(11);
          final boolean _tmpIsDirty;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(12);
          _tmpIsDirty = _tmp_1 != 0;
          final Long _tmpCloudUpdatedAt;
          if (_cursor.isNull(13)) {
            _tmpCloudUpdatedAt = null;
          } else {
            _tmpCloudUpdatedAt = _cursor.getLong(13);
          }
          final String _tmpOriginalImagePath;
          if (_cursor.isNull(14)) {
            _tmpOriginalImagePath = null;
          } else {
            _tmpOriginalImagePath = _cursor.getString(14);
          }
          _item = new PageEntity(_tmpId,_tmpDocumentId,_tmpImagePath,_tmpThumbPath,_tmpOrder,_tmpFilterMode,_tmpPolygon,_tmpCloudId,_tmpOssUrl,_tmpOssThumbnailUrl,_tmpIsDownloaded,_tmpSyncStatus,_tmpIsDirty,_tmpCloudUpdatedAt,_tmpOriginalImagePath);
          _tmpRelation.add(_item);
        }
      }
    } finally {
      _cursor.close();
    }
  }


  @Override
  public Object getDocumentByCloudId(final long cloudId,
      final Continuation<? super DocumentEntity> $completion) {
    final String _sql = "SELECT * FROM documents WHERE cloudId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cloudId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<DocumentEntity>() {
      @Override
      @Nullable
      public DocumentEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
          final int _cursorIndexOfAssetKind = CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
          final int _cursorIndexOfImportSource = CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
          final int _cursorIndexOfOriginalFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
          final int _cursorIndexOfOcrContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
          final int _cursorIndexOfWordUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
          final int _cursorIndexOfExcelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
          final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
          final int _cursorIndexOfIsCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLocalFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfLastSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
          final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
          final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
          final int _cursorIndexOfSyncRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
          final DocumentEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final String _tmpDocType;
            if (_cursor.isNull(_cursorIndexOfDocType)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            }
            final String _tmpFileFormat;
            if (_cursor.isNull(_cursorIndexOfFileFormat)) {
              _tmpFileFormat = null;
            } else {
              _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
            }
            final String _tmpAssetKind;
            if (_cursor.isNull(_cursorIndexOfAssetKind)) {
              _tmpAssetKind = null;
            } else {
              _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
            }
            final String _tmpImportSource;
            if (_cursor.isNull(_cursorIndexOfImportSource)) {
              _tmpImportSource = null;
            } else {
              _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
            }
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
            }
            final Integer _tmpSort;
            if (_cursor.isNull(_cursorIndexOfSort)) {
              _tmpSort = null;
            } else {
              _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            }
            final String _tmpOcrContent;
            if (_cursor.isNull(_cursorIndexOfOcrContent)) {
              _tmpOcrContent = null;
            } else {
              _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(_cursorIndexOfWordUrl)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
            }
            final boolean _tmpIsCloud;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
            _tmpIsCloud = _tmp != 0;
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final String _tmpLocalFolderId;
            if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
              _tmpLocalFolderId = null;
            } else {
              _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
            }
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            final String _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
            final Long _tmpLastSyncedAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
              _tmpLastSyncedAt = null;
            } else {
              _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final boolean _tmpIsDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
            _tmpIsDirty = _tmp_3 != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_4 != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final String _tmpSyncError;
            if (_cursor.isNull(_cursorIndexOfSyncError)) {
              _tmpSyncError = null;
            } else {
              _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
            }
            final int _tmpSyncRetryCount;
            _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
            _result = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpSort,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }


  @Override
  public Flow<List<DocumentEntity>> searchDocuments(final String query) {
    final String _sql = "SELECT * FROM documents WHERE title LIKE '%' || ? || '%' AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, query);
    return CoroutinesRoom.createFlow(this.__db, false, new String[] {"documents"}, new Callable<List<DocumentEntity>>() {
      @Override
      @NonNull
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
          final int _cursorIndexOfAssetKind = CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
          final int _cursorIndexOfImportSource = CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
          final int _cursorIndexOfOriginalFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
          final int _cursorIndexOfOcrContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
          final int _cursorIndexOfWordUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
          final int _cursorIndexOfExcelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
          final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
          final int _cursorIndexOfIsCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLocalFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfLastSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
          final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
          final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
          final int _cursorIndexOfSyncRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
          final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DocumentEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final String _tmpDocType;
            if (_cursor.isNull(_cursorIndexOfDocType)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            }
            final String _tmpFileFormat;
            if (_cursor.isNull(_cursorIndexOfFileFormat)) {
              _tmpFileFormat = null;
            } else {
              _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
            }
            final String _tmpAssetKind;
            if (_cursor.isNull(_cursorIndexOfAssetKind)) {
              _tmpAssetKind = null;
            } else {
              _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
            }
            final String _tmpImportSource;
            if (_cursor.isNull(_cursorIndexOfImportSource)) {
              _tmpImportSource = null;
            } else {
              _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
            }
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
            }
            final Integer _tmpSort;
            if (_cursor.isNull(_cursorIndexOfSort)) {
              _tmpSort = null;
            } else {
              _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            }
            final String _tmpOcrContent;
            if (_cursor.isNull(_cursorIndexOfOcrContent)) {
              _tmpOcrContent = null;
            } else {
              _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(_cursorIndexOfWordUrl)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
            }
            final boolean _tmpIsCloud;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
            _tmpIsCloud = _tmp != 0;
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final String _tmpLocalFolderId;
            if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
              _tmpLocalFolderId = null;
            } else {
              _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
            }
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            final String _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
            final Long _tmpLastSyncedAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
              _tmpLastSyncedAt = null;
            } else {
              _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final boolean _tmpIsDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
            _tmpIsDirty = _tmp_3 != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_4 != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final String _tmpSyncError;
            if (_cursor.isNull(_cursorIndexOfSyncError)) {
              _tmpSyncError = null;
            } else {
              _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
            }
            final int _tmpSyncRetryCount;
            _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
            _item = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpSort,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }


  @Override
  public Object updateDocument(final DocumentEntity document,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDocumentEntity.handle(document);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  @Override
  public Object deleteDocument(final DocumentEntity document,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDocumentEntity.handle(document);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  @Override
  public Object softDeleteDocument(final String documentId, final long deletedAt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeleted.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, deletedAt);
        _argIndex = 2;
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
          __preparedStmtOfMarkDeleted.release(_stmt);
        }
      }
    }, $completion);
  }


  @Override
  public Object insertDocuments(final List<DocumentEntity> documents,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDocumentEntity.insert(documents);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  @Override
  public Object updatePdfUrl(final String documentId, final String pdfUrl,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePdfUrl.acquire();
        int _argIndex = 1;
        if (pdfUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pdfUrl);
        }
        _argIndex = 2;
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
          __preparedStmtOfUpdatePdfUrl.release(_stmt);
        }
      }
    }, $completion);
  }


  @Override
  public Flow<List<DocumentWithPages>> getAllDocumentsWithPages() {
    final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, true, new String[] {"pages", "documents"}, new Callable<List<DocumentWithPages>>() {
      @Override
      @NonNull
      public List<DocumentWithPages> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Collect the document ids first so their pages can be loaded in one batch
            final ArrayMap<String, ArrayList> _collectionPages = new ArrayMap<String, ArrayList>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(0);
              if (!_collectionPages.containsKey((_tmpKey))) {
                _collectionPages.put(_tmpKey, new ArrayList());
              }
            }
            _cursor.moveToPosition(-1);
            attachPages((ArrayMap) _collectionPages);
            final List<DocumentWithPages> _result = new ArrayList<DocumentWithPages>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentWithPages _item;
              final String _tmpId;
              _tmpId = _cursor.getString(0);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(1);
              final String _tmpFolderId;
              if (_cursor.isNull(2)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(2);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(3);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(4);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(5);
              final long _tmpFileSize;
              _tmpFileSize = _cursor.getLong(6);
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(7)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(7);
              }
              final String _tmpDocType;
              if (_cursor.isNull(8)) {
                _tmpDocType = null;
              } else {
                _tmpDocType = _cursor.getString(8);
              }
              final String _tmpFileFormat;
              if (_cursor.isNull(9)) {
                _tmpFileFormat = null;
              } else {
                _tmpFileFormat = _cursor.getString(9);
              }
              final String _tmpAssetKind;
              if (_cursor.isNull(10)) {
                _tmpAssetKind = null;
              } else {
                _tmpAssetKind = _cursor.getString(10);
              }
              final String _tmpImportSource;
              if (_cursor.isNull(11)) {
                _tmpImportSource = null;
              } else {
                _tmpImportSource = _cursor.getString(11);
              }
              final String _tmpOriginalFileUrl;
              if (_cursor.isNull(12)) {
                _tmpOriginalFileUrl = null;
              } else {
                _tmpOriginalFileUrl = _cursor.getString(12);
              }
              final Integer _tmpIdPhotoId;
              if (_cursor.isNull(13)) {
                _tmpIdPhotoId = null;
              } else {
                _tmpIdPhotoId = _cursor.getInt(13);
              }
              final String _tmpOcrContent;
              if (_cursor.isNull(14)) {
                _tmpOcrContent = null;
              } else {
                _tmpOcrContent = _cursor.getString(14);
              }
              final String _tmpWordUrl;
              if (_cursor.isNull(15)) {
                _tmpWordUrl = null;
              } else {
                _tmpWordUrl = _cursor.getString(15);
              }
              final String _tmpExcelUrl;
              if (_cursor.isNull(16)) {
                _tmpExcelUrl = null;
              } else {
                _tmpExcelUrl = _cursor.getString(16);
              }
              final String _tmpPdfUrl;
              if (_cursor.isNull(17)) {
                _tmpPdfUrl = null;
              } else {
                _tmpPdfUrl = _cursor.getString(17);
              }
              final boolean _tmpIsCloud;
              final int _tmp;
              _tmp = _cursor.getInt(18);
              _tmpIsCloud = _tmp != 0;
              final Long _tmpCloudId;
              if (_cursor.isNull(19)) {
                _tmpCloudId = null;
              } else {
                _tmpCloudId = _cursor.getLong(19);
              }
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(20);
              _tmpIsFavorite = _tmp_1 != 0;
              final String _tmpLocalFolderId;
              if (_cursor.isNull(21)) {
                _tmpLocalFolderId = null;
              } else {
                _tmpLocalFolderId = _cursor.getString(21);
              }
              final boolean _tmpIsSynced;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(22);
              _tmpIsSynced = _tmp_2 != 0;
              final String _tmpSyncStatus;
              _tmpSyncStatus = _cursor.getString(23);
              final Long _tmpLastSyncedAt;
              if (_cursor.isNull(24)) {
                _tmpLastSyncedAt = null;
              } else {
                _tmpLastSyncedAt = _cursor.getLong(24);
              }
              final Long _tmpCloudUpdatedAt;
              if (_cursor.isNull(25)) {
                _tmpCloudUpdatedAt = null;
              } else {
                _tmpCloudUpdatedAt = _cursor.getLong(25);
              }
              final boolean _tmpIsDirty;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(26);
              _tmpIsDirty = _tmp_3 != 0;
              final boolean _tmpIsDeleted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(27);
              _tmpIsDeleted = _tmp_4 != 0;
              final Long _tmpDeletedAt;
              if (_cursor.isNull(28)) {
                _tmpDeletedAt = null;
              } else {
                _tmpDeletedAt = _cursor.getLong(28);
              }
              final String _tmpSyncError;
              if (_cursor.isNull(29)) {
                _tmpSyncError = null;
              } else {
                _tmpSyncError = _cursor.getString(29);
              }
              final int _tmpSyncRetryCount;
              _tmpSyncRetryCount = _cursor.getInt(30);
              final DocumentEntity _tmpDocument_1 = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
              final ArrayList _tmpPagesCollection = _collectionPages.get(_cursor.getString(0));
              _item = new DocumentWithPages(_tmpDocument_1,_tmpPagesCollection);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }


  @Override
  public Object getDocumentWithPages(final String id,
      final Continuation<? super DocumentWithPages> $completion) {
    final String _sql = "SELECT * FROM documents WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<DocumentWithPages>() {
      @Override
      @Nullable
      public DocumentWithPages call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
            final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
            final int _cursorIndexOfAssetKind = CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
            final int _cursorIndexOfImportSource = CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
            final int _cursorIndexOfOriginalFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
            final int _cursorIndexOfIdPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
            final int _cursorIndexOfOcrContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
            final int _cursorIndexOfWordUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
            final int _cursorIndexOfExcelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
            final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
            final int _cursorIndexOfIsCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
            final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            final int _cursorIndexOfLocalFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
            final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
            final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfLastSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
            final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
            final int _cursorIndexOfSyncRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
            // Collect the document ids first so their pages can be loaded in one batch
            final ArrayMap<String, ArrayList> _collectionPages = new ArrayMap<String, ArrayList>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (!_collectionPages.containsKey((_tmpKey))) {
                _collectionPages.put(_tmpKey, new ArrayList());
              }
            }
            _cursor.moveToPosition(-1);
            attachPages((ArrayMap) _collectionPages);
            final DocumentWithPages _result;
            if (_cursor.moveToFirst()) {
              final DocumentEntity _tmpDocument;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpFolderId;
              if (_cursor.isNull(_cursorIndexOfFolderId)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
              final long _tmpFileSize;
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              }
              final String _tmpDocType;
              if (_cursor.isNull(_cursorIndexOfDocType)) {
                _tmpDocType = null;
              } else {
                _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
              }
              final String _tmpFileFormat;
              if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                _tmpFileFormat = null;
              } else {
                _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
              }
              final String _tmpAssetKind;
              if (_cursor.isNull(_cursorIndexOfAssetKind)) {
                _tmpAssetKind = null;
              } else {
                _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
              }
              final String _tmpImportSource;
              if (_cursor.isNull(_cursorIndexOfImportSource)) {
                _tmpImportSource = null;
              } else {
                _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
              }
              final String _tmpOriginalFileUrl;
              if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
                _tmpOriginalFileUrl = null;
              } else {
                _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
              }
              final Integer _tmpIdPhotoId;
              if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
                _tmpIdPhotoId = null;
              } else {
                _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
              }
              final String _tmpOcrContent;
              if (_cursor.isNull(_cursorIndexOfOcrContent)) {
                _tmpOcrContent = null;
              } else {
                _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
              }
              final String _tmpWordUrl;
              if (_cursor.isNull(_cursorIndexOfWordUrl)) {
                _tmpWordUrl = null;
              } else {
                _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
              }
              final String _tmpExcelUrl;
              if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
                _tmpExcelUrl = null;
              } else {
                _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
              }
              final String _tmpPdfUrl;
              if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
                _tmpPdfUrl = null;
              } else {
                _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
              }
              final boolean _tmpIsCloud;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
              _tmpIsCloud = _tmp != 0;
              final Long _tmpCloudId;
              if (_cursor.isNull(_cursorIndexOfCloudId)) {
                _tmpCloudId = null;
              } else {
                _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
              }
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
              _tmpIsFavorite = _tmp_1 != 0;
              final String _tmpLocalFolderId;
              if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
                _tmpLocalFolderId = null;
              } else {
                _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
              }
              final boolean _tmpIsSynced;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
              _tmpIsSynced = _tmp_2 != 0;
              final String _tmpSyncStatus;
              _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
              final Long _tmpLastSyncedAt;
              if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
                _tmpLastSyncedAt = null;
              } else {
                _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
              }
              final Long _tmpCloudUpdatedAt;
              if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                _tmpCloudUpdatedAt = null;
              } else {
                _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
              }
              final boolean _tmpIsDirty;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
              _tmpIsDirty = _tmp_3 != 0;
              final boolean _tmpIsDeleted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_4 != 0;
              final Long _tmpDeletedAt;
              if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
                _tmpDeletedAt = null;
              } else {
                _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
              }
              final String _tmpSyncError;
              if (_cursor.isNull(_cursorIndexOfSyncError)) {
                _tmpSyncError = null;
              } else {
                _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
              }
              final int _tmpSyncRetryCount;
              _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
              _tmpDocument = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
              final ArrayList _tmpPagesCollection = _collectionPages.get(_cursor.getString(_cursorIndexOfId));
              _result = new DocumentWithPages(_tmpDocument,_tmpPagesCollection);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  @Override
  public void deleteDocumentByIdSync(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }


  @Override
  public Object getDocumentById(final String id,
      final Continuation<? super DocumentEntity> $completion) {
    final String _sql = "SELECT * FROM documents WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DocumentEntity>() {
      @Override
      @Nullable
      public DocumentEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
          final int _cursorIndexOfAssetKind = CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
          final int _cursorIndexOfImportSource = CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
          final int _cursorIndexOfOriginalFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
          final int _cursorIndexOfIdPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
          final int _cursorIndexOfOcrContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
          final int _cursorIndexOfWordUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
          final int _cursorIndexOfExcelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
          final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
          final int _cursorIndexOfIsCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLocalFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfLastSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
          final int _cursorIndexOfCloudUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
          final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
          final int _cursorIndexOfSyncError = CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
          final int _cursorIndexOfSyncRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
          final DocumentEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final String _tmpDocType;
            if (_cursor.isNull(_cursorIndexOfDocType)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            }
            final String _tmpFileFormat;
            if (_cursor.isNull(_cursorIndexOfFileFormat)) {
              _tmpFileFormat = null;
            } else {
              _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
            }
            final String _tmpAssetKind;
            if (_cursor.isNull(_cursorIndexOfAssetKind)) {
              _tmpAssetKind = null;
            } else {
              _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
            }
            final String _tmpImportSource;
            if (_cursor.isNull(_cursorIndexOfImportSource)) {
              _tmpImportSource = null;
            } else {
              _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
            }
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
            }
            final Integer _tmpIdPhotoId;
            if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
              _tmpIdPhotoId = null;
            } else {
              _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
            }
            final String _tmpOcrContent;
            if (_cursor.isNull(_cursorIndexOfOcrContent)) {
              _tmpOcrContent = null;
            } else {
              _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(_cursorIndexOfWordUrl)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
            }
            final boolean _tmpIsCloud;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
            _tmpIsCloud = _tmp != 0;
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final String _tmpLocalFolderId;
            if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
              _tmpLocalFolderId = null;
            } else {
              _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
            }
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            final String _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
            final Long _tmpLastSyncedAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
              _tmpLastSyncedAt = null;
            } else {
              _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final boolean _tmpIsDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
            _tmpIsDirty = _tmp_3 != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_4 != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final String _tmpSyncError;
            if (_cursor.isNull(_cursorIndexOfSyncError)) {
              _tmpSyncError = null;
            } else {
              _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
            }
            final int _tmpSyncRetryCount;
            _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
            _result = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }


   @Override
   public Object getFavoriteDocumentsOnce(final Continuation<? super List<DocumentEntity>> $completion) {
      final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE isFavorite = 1 AND isDeleted = 0 ORDER BY updatedAt DESC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
      return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
         @Override
         @NonNull
         public List<DocumentEntity> call() throws Exception {
            final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = 0;
               final int _cursorIndexOfTitle = 1;
               final int _cursorIndexOfFolderId = 2;
               final int _cursorIndexOfCreatedAt = 3;
               final int _cursorIndexOfUpdatedAt = 4;
               final int _cursorIndexOfPageCount = 5;
               final int _cursorIndexOfFileSize = 6;
               final int _cursorIndexOfThumbnailUrl = 7;
               final int _cursorIndexOfDocType = 8;
               final int _cursorIndexOfFileFormat = 9;
               final int _cursorIndexOfAssetKind = 10;
               final int _cursorIndexOfImportSource = 11;
               final int _cursorIndexOfOriginalFileUrl = 12;
               final int _cursorIndexOfIdPhotoId = 13;
               final int _cursorIndexOfOcrContent = 14;
               final int _cursorIndexOfWordUrl = 15;
               final int _cursorIndexOfExcelUrl = 16;
               final int _cursorIndexOfPdfUrl = 17;
               final int _cursorIndexOfIsCloud = 18;
               final int _cursorIndexOfCloudId = 19;
               final int _cursorIndexOfIsFavorite = 20;
               final int _cursorIndexOfLocalFolderId = 21;
               final int _cursorIndexOfIsSynced = 22;
               final int _cursorIndexOfSyncStatus = 23;
               final int _cursorIndexOfLastSyncedAt = 24;
               final int _cursorIndexOfCloudUpdatedAt = 25;
               final int _cursorIndexOfIsDirty = 26;
               final int _cursorIndexOfIsDeleted = 27;
               final int _cursorIndexOfDeletedAt = 28;
               final int _cursorIndexOfSyncError = 29;
               final int _cursorIndexOfSyncRetryCount = 30;
               final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final DocumentEntity _item;
                  final String _tmpId;
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  final String _tmpFolderId;
                  if (_cursor.isNull(_cursorIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
                  }
                  final long _tmpCreatedAt;
                  _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                  final long _tmpUpdatedAt;
                  _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                  final int _tmpPageCount;
                  _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
                  final long _tmpFileSize;
                  _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                  final String _tmpThumbnailUrl;
                  if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                     _tmpThumbnailUrl = null;
                  } else {
                     _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                  }
                  final String _tmpDocType;
                  if (_cursor.isNull(_cursorIndexOfDocType)) {
                     _tmpDocType = null;
                  } else {
                     _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
                  }
                  final String _tmpFileFormat;
                  if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                     _tmpFileFormat = null;
                  } else {
                     _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
                  }
                  final String _tmpAssetKind;
                  if (_cursor.isNull(_cursorIndexOfAssetKind)) {
                     _tmpAssetKind = null;
                  } else {
                     _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
                  }
                  final String _tmpImportSource;
                  if (_cursor.isNull(_cursorIndexOfImportSource)) {
                     _tmpImportSource = null;
                  } else {
                     _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
                  }
                  final String _tmpOriginalFileUrl;
                  if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
                     _tmpOriginalFileUrl = null;
                  } else {
                     _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
                  }
                  final Integer _tmpIdPhotoId;
                  if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
                     _tmpIdPhotoId = null;
                  } else {
                     _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
                  }
                  final String _tmpOcrContent;
                  if (_cursor.isNull(_cursorIndexOfOcrContent)) {
                     _tmpOcrContent = null;
                  } else {
                     _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
                  }
                  final String _tmpWordUrl;
                  if (_cursor.isNull(_cursorIndexOfWordUrl)) {
                     _tmpWordUrl = null;
                  } else {
                     _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
                  }
                  final String _tmpExcelUrl;
                  if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
                     _tmpExcelUrl = null;
                  } else {
                     _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
                  }
                  final String _tmpPdfUrl;
                  if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
                     _tmpPdfUrl = null;
                  } else {
                     _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
                  }
                  final boolean _tmpIsCloud;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
                  _tmpIsCloud = _tmp != 0;
                  final Long _tmpCloudId;
                  if (_cursor.isNull(_cursorIndexOfCloudId)) {
                     _tmpCloudId = null;
                  } else {
                     _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
                  }
                  final boolean _tmpIsFavorite;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
                  _tmpIsFavorite = _tmp_1 != 0;
                  final String _tmpLocalFolderId;
                  if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
                     _tmpLocalFolderId = null;
                  } else {
                     _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
                  }
                  final boolean _tmpIsSynced;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
                  _tmpIsSynced = _tmp_2 != 0;
                  final String _tmpSyncStatus;
                  _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
                  final Long _tmpLastSyncedAt;
                  if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
                     _tmpLastSyncedAt = null;
                  } else {
                     _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
                  }
                  final Long _tmpCloudUpdatedAt;
                  if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                     _tmpCloudUpdatedAt = null;
                  } else {
                     _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
                  }
                  final boolean _tmpIsDirty;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
                  _tmpIsDirty = _tmp_3 != 0;
                  final boolean _tmpIsDeleted;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
                  _tmpIsDeleted = _tmp_4 != 0;
                  final Long _tmpDeletedAt;
                  if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
                     _tmpDeletedAt = null;
                  } else {
                     _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
                  }
                  final String _tmpSyncError;
                  if (_cursor.isNull(_cursorIndexOfSyncError)) {
                     _tmpSyncError = null;
                  } else {
                     _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
                  }
                  final int _tmpSyncRetryCount;
                  _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
                  _item = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
                  _result.add(_item);
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }


   @Override
   public kotlinx.coroutines.flow.Flow<List<DocumentEntity>> getAllDocuments() {
      final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {"documents"}, new Callable<List<DocumentEntity>>() {
         @Override
         @NonNull
         public List<DocumentEntity> call() throws Exception {
            final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = 0;
               final int _cursorIndexOfTitle = 1;
               final int _cursorIndexOfFolderId = 2;
               final int _cursorIndexOfCreatedAt = 3;
               final int _cursorIndexOfUpdatedAt = 4;
               final int _cursorIndexOfPageCount = 5;
               final int _cursorIndexOfFileSize = 6;
               final int _cursorIndexOfThumbnailUrl = 7;
               final int _cursorIndexOfDocType = 8;
               final int _cursorIndexOfFileFormat = 9;
               final int _cursorIndexOfAssetKind = 10;
               final int _cursorIndexOfImportSource = 11;
               final int _cursorIndexOfOriginalFileUrl = 12;
               final int _cursorIndexOfIdPhotoId = 13;
               final int _cursorIndexOfOcrContent = 14;
               final int _cursorIndexOfWordUrl = 15;
               final int _cursorIndexOfExcelUrl = 16;
               final int _cursorIndexOfPdfUrl = 17;
               final int _cursorIndexOfIsCloud = 18;
               final int _cursorIndexOfCloudId = 19;
               final int _cursorIndexOfIsFavorite = 20;
               final int _cursorIndexOfLocalFolderId = 21;
               final int _cursorIndexOfIsSynced = 22;
               final int _cursorIndexOfSyncStatus = 23;
               final int _cursorIndexOfLastSyncedAt = 24;
               final int _cursorIndexOfCloudUpdatedAt = 25;
               final int _cursorIndexOfIsDirty = 26;
               final int _cursorIndexOfIsDeleted = 27;
               final int _cursorIndexOfDeletedAt = 28;
               final int _cursorIndexOfSyncError = 29;
               final int _cursorIndexOfSyncRetryCount = 30;
               final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final DocumentEntity _item_1;
                  final String _tmpId_1;
                  _tmpId_1 = _cursor.getString(_cursorIndexOfId);
                  final String _tmpTitle_1;
                  _tmpTitle_1 = _cursor.getString(_cursorIndexOfTitle);
                  final String _tmpFolderId_1;
                  if (_cursor.isNull(_cursorIndexOfFolderId)) {
                     _tmpFolderId_1 = null;
                  } else {
                     _tmpFolderId_1 = _cursor.getString(_cursorIndexOfFolderId);
                  }
                  final long _tmpCreatedAt_1;
                  _tmpCreatedAt_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                  final long _tmpUpdatedAt_1;
                  _tmpUpdatedAt_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                  final int _tmpPageCount_1;
                  _tmpPageCount_1 = _cursor.getInt(_cursorIndexOfPageCount);
                  final long _tmpFileSize_1;
                  _tmpFileSize_1 = _cursor.getLong(_cursorIndexOfFileSize);
                  final String _tmpThumbnailUrl_1;
                  if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                     _tmpThumbnailUrl_1 = null;
                  } else {
                     _tmpThumbnailUrl_1 = _cursor.getString(_cursorIndexOfThumbnailUrl);
                  }
                  final String _tmpDocType_1;
                  if (_cursor.isNull(_cursorIndexOfDocType)) {
                     _tmpDocType_1 = null;
                  } else {
                     _tmpDocType_1 = _cursor.getString(_cursorIndexOfDocType);
                  }
                  final String _tmpFileFormat_1;
                  if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                     _tmpFileFormat_1 = null;
                  } else {
                     _tmpFileFormat_1 = _cursor.getString(_cursorIndexOfFileFormat);
                  }
                  final String _tmpAssetKind_1;
                  if (_cursor.isNull(_cursorIndexOfAssetKind)) {
                     _tmpAssetKind_1 = null;
                  } else {
                     _tmpAssetKind_1 = _cursor.getString(_cursorIndexOfAssetKind);
                  }
                  final String _tmpImportSource_1;
                  if (_cursor.isNull(_cursorIndexOfImportSource)) {
                     _tmpImportSource_1 = null;
                  } else {
                     _tmpImportSource_1 = _cursor.getString(_cursorIndexOfImportSource);
                  }
                  final String _tmpOriginalFileUrl_1;
                  if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
                     _tmpOriginalFileUrl_1 = null;
                  } else {
                     _tmpOriginalFileUrl_1 = _cursor.getString(_cursorIndexOfOriginalFileUrl);
                  }
                  final Integer _tmpIdPhotoId_1;
                  if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
                     _tmpIdPhotoId_1 = null;
                  } else {
                     _tmpIdPhotoId_1 = _cursor.getInt(_cursorIndexOfIdPhotoId);
                  }
                  final String _tmpOcrContent_1;
                  if (_cursor.isNull(_cursorIndexOfOcrContent)) {
                     _tmpOcrContent_1 = null;
                  } else {
                     _tmpOcrContent_1 = _cursor.getString(_cursorIndexOfOcrContent);
                  }
                  final String _tmpWordUrl_1;
                  if (_cursor.isNull(_cursorIndexOfWordUrl)) {
                     _tmpWordUrl_1 = null;
                  } else {
                     _tmpWordUrl_1 = _cursor.getString(_cursorIndexOfWordUrl);
                  }
                  final String _tmpExcelUrl_1;
                  if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
                     _tmpExcelUrl_1 = null;
                  } else {
                     _tmpExcelUrl_1 = _cursor.getString(_cursorIndexOfExcelUrl);
                  }
                  final String _tmpPdfUrl_1;
                  if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
                     _tmpPdfUrl_1 = null;
                  } else {
                     _tmpPdfUrl_1 = _cursor.getString(_cursorIndexOfPdfUrl);
                  }
                  final boolean _tmpIsCloud_1;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfIsCloud);
                  _tmpIsCloud_1 = _tmp_5 != 0;
                  final Long _tmpCloudId_1;
                  if (_cursor.isNull(_cursorIndexOfCloudId)) {
                     _tmpCloudId_1 = null;
                  } else {
                     _tmpCloudId_1 = _cursor.getLong(_cursorIndexOfCloudId);
                  }
                  final boolean _tmpIsFavorite_1;
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfIsFavorite);
                  _tmpIsFavorite_1 = _tmp_6 != 0;
                  final String _tmpLocalFolderId_1;
                  if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
                     _tmpLocalFolderId_1 = null;
                  } else {
                     _tmpLocalFolderId_1 = _cursor.getString(_cursorIndexOfLocalFolderId);
                  }
                  final boolean _tmpIsSynced_1;
                  final int _tmp_7;
                  _tmp_7 = _cursor.getInt(_cursorIndexOfIsSynced);
                  _tmpIsSynced_1 = _tmp_7 != 0;
                  final String _tmpSyncStatus_1;
                  _tmpSyncStatus_1 = _cursor.getString(_cursorIndexOfSyncStatus);
                  final Long _tmpLastSyncedAt_1;
                  if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
                     _tmpLastSyncedAt_1 = null;
                  } else {
                     _tmpLastSyncedAt_1 = _cursor.getLong(_cursorIndexOfLastSyncedAt);
                  }
                  final Long _tmpCloudUpdatedAt_1;
                  if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                     _tmpCloudUpdatedAt_1 = null;
                  } else {
                     _tmpCloudUpdatedAt_1 = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
                  }
                  final boolean _tmpIsDirty_1;
                  final int _tmp_8;
                  _tmp_8 = _cursor.getInt(_cursorIndexOfIsDirty);
                  _tmpIsDirty_1 = _tmp_8 != 0;
                  final boolean _tmpIsDeleted_1;
                  final int _tmp_9;
                  _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
                  _tmpIsDeleted_1 = _tmp_9 != 0;
                  final Long _tmpDeletedAt_1;
                  if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
                     _tmpDeletedAt_1 = null;
                  } else {
                     _tmpDeletedAt_1 = _cursor.getLong(_cursorIndexOfDeletedAt);
                  }
                  final String _tmpSyncError_1;
                  if (_cursor.isNull(_cursorIndexOfSyncError)) {
                     _tmpSyncError_1 = null;
                  } else {
                     _tmpSyncError_1 = _cursor.getString(_cursorIndexOfSyncError);
                  }
                  final int _tmpSyncRetryCount_1;
                  _tmpSyncRetryCount_1 = _cursor.getInt(_cursorIndexOfSyncRetryCount);
                  _item_1 = new DocumentEntity(_tmpId_1,_tmpTitle_1,_tmpFolderId_1,_tmpCreatedAt_1,_tmpUpdatedAt_1,_tmpPageCount_1,_tmpFileSize_1,_tmpThumbnailUrl_1,_tmpDocType_1,_tmpFileFormat_1,_tmpAssetKind_1,_tmpImportSource_1,_tmpOriginalFileUrl_1,_tmpIdPhotoId_1,_tmpOcrContent_1,_tmpWordUrl_1,_tmpExcelUrl_1,_tmpPdfUrl_1,_tmpIsCloud_1,_tmpCloudId_1,_tmpIsFavorite_1,_tmpLocalFolderId_1,_tmpIsSynced_1,_tmpSyncStatus_1,_tmpLastSyncedAt_1,_tmpCloudUpdatedAt_1,_tmpIsDirty_1,_tmpIsDeleted_1,_tmpDeletedAt_1,_tmpSyncError_1,_tmpSyncRetryCount_1);
                  _result.add(_item_1);
               }
               return _result;
            } finally {
               _cursor.close();
            }
         }

         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }


   @Override
   public Object getAllDocumentsOnce(final Continuation<? super List<DocumentEntity>> $completion) {
      final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
      return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
         @Override
         @NonNull
         public List<DocumentEntity> call() throws Exception {
            final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = 0;
               final int _cursorIndexOfTitle = 1;
               final int _cursorIndexOfFolderId = 2;
               final int _cursorIndexOfCreatedAt = 3;
               final int _cursorIndexOfUpdatedAt = 4;
               final int _cursorIndexOfPageCount = 5;
               final int _cursorIndexOfFileSize = 6;
               final int _cursorIndexOfThumbnailUrl = 7;
               final int _cursorIndexOfDocType = 8;
               final int _cursorIndexOfFileFormat = 9;
               final int _cursorIndexOfAssetKind = 10;
               final int _cursorIndexOfImportSource = 11;
               final int _cursorIndexOfOriginalFileUrl = 12;
               final int _cursorIndexOfIdPhotoId = 13;
               final int _cursorIndexOfOcrContent = 14;
               final int _cursorIndexOfWordUrl = 15;
               final int _cursorIndexOfExcelUrl = 16;
               final int _cursorIndexOfPdfUrl = 17;
               final int _cursorIndexOfIsCloud = 18;
               final int _cursorIndexOfCloudId = 19;
               final int _cursorIndexOfIsFavorite = 20;
               final int _cursorIndexOfLocalFolderId = 21;
               final int _cursorIndexOfIsSynced = 22;
               final int _cursorIndexOfSyncStatus = 23;
               final int _cursorIndexOfLastSyncedAt = 24;
               final int _cursorIndexOfCloudUpdatedAt = 25;
               final int _cursorIndexOfIsDirty = 26;
               final int _cursorIndexOfIsDeleted = 27;
               final int _cursorIndexOfDeletedAt = 28;
               final int _cursorIndexOfSyncError = 29;
               final int _cursorIndexOfSyncRetryCount = 30;
               final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final DocumentEntity _item_1;
                  final String _tmpId_1;
                  _tmpId_1 = _cursor.getString(_cursorIndexOfId);
                  final String _tmpTitle_1;
                  _tmpTitle_1 = _cursor.getString(_cursorIndexOfTitle);
                  final String _tmpFolderId_1;
                  if (_cursor.isNull(_cursorIndexOfFolderId)) {
                     _tmpFolderId_1 = null;
                  } else {
                     _tmpFolderId_1 = _cursor.getString(_cursorIndexOfFolderId);
                  }
                  final long _tmpCreatedAt_1;
                  _tmpCreatedAt_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
                  final long _tmpUpdatedAt_1;
                  _tmpUpdatedAt_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                  final int _tmpPageCount_1;
                  _tmpPageCount_1 = _cursor.getInt(_cursorIndexOfPageCount);
                  final long _tmpFileSize_1;
                  _tmpFileSize_1 = _cursor.getLong(_cursorIndexOfFileSize);
                  final String _tmpThumbnailUrl_1;
                  if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                     _tmpThumbnailUrl_1 = null;
                  } else {
                     _tmpThumbnailUrl_1 = _cursor.getString(_cursorIndexOfThumbnailUrl);
                  }
                  final String _tmpDocType_1;
                  if (_cursor.isNull(_cursorIndexOfDocType)) {
                     _tmpDocType_1 = null;
                  } else {
                     _tmpDocType_1 = _cursor.getString(_cursorIndexOfDocType);
                  }
                  final String _tmpFileFormat_1;
                  if (_cursor.isNull(_cursorIndexOfFileFormat)) {
                     _tmpFileFormat_1 = null;
                  } else {
                     _tmpFileFormat_1 = _cursor.getString(_cursorIndexOfFileFormat);
                  }
                  final String _tmpAssetKind_1;
                  if (_cursor.isNull(_cursorIndexOfAssetKind)) {
                     _tmpAssetKind_1 = null;
                  } else {
                     _tmpAssetKind_1 = _cursor.getString(_cursorIndexOfAssetKind);
                  }
                  final String _tmpImportSource_1;
                  if (_cursor.isNull(_cursorIndexOfImportSource)) {
                     _tmpImportSource_1 = null;
                  } else {
                     _tmpImportSource_1 = _cursor.getString(_cursorIndexOfImportSource);
                  }
                  final String _tmpOriginalFileUrl_1;
                  if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
                     _tmpOriginalFileUrl_1 = null;
                  } else {
                     _tmpOriginalFileUrl_1 = _cursor.getString(_cursorIndexOfOriginalFileUrl);
                  }
                  final Integer _tmpIdPhotoId_1;
                  if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
                     _tmpIdPhotoId_1 = null;
                  } else {
                     _tmpIdPhotoId_1 = _cursor.getInt(_cursorIndexOfIdPhotoId);
                  }
                  final String _tmpOcrContent_1;
                  if (_cursor.isNull(_cursorIndexOfOcrContent)) {
                     _tmpOcrContent_1 = null;
                  } else {
                     _tmpOcrContent_1 = _cursor.getString(_cursorIndexOfOcrContent);
                  }
                  final String _tmpWordUrl_1;
                  if (_cursor.isNull(_cursorIndexOfWordUrl)) {
                     _tmpWordUrl_1 = null;
                  } else {
                     _tmpWordUrl_1 = _cursor.getString(_cursorIndexOfWordUrl);
                  }
                  final String _tmpExcelUrl_1;
                  if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
                     _tmpExcelUrl_1 = null;
                  } else {
                     _tmpExcelUrl_1 = _cursor.getString(_cursorIndexOfExcelUrl);
                  }
                  final String _tmpPdfUrl_1;
                  if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
                     _tmpPdfUrl_1 = null;
                  } else {
                     _tmpPdfUrl_1 = _cursor.getString(_cursorIndexOfPdfUrl);
                  }
                  final boolean _tmpIsCloud_1;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfIsCloud);
                  _tmpIsCloud_1 = _tmp_5 != 0;
                  final Long _tmpCloudId_1;
                  if (_cursor.isNull(_cursorIndexOfCloudId)) {
                     _tmpCloudId_1 = null;
                  } else {
                     _tmpCloudId_1 = _cursor.getLong(_cursorIndexOfCloudId);
                  }
                  final boolean _tmpIsFavorite_1;
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfIsFavorite);
                  _tmpIsFavorite_1 = _tmp_6 != 0;
                  final String _tmpLocalFolderId_1;
                  if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
                     _tmpLocalFolderId_1 = null;
                  } else {
                     _tmpLocalFolderId_1 = _cursor.getString(_cursorIndexOfLocalFolderId);
                  }
                  final boolean _tmpIsSynced_1;
                  final int _tmp_7;
                  _tmp_7 = _cursor.getInt(_cursorIndexOfIsSynced);
                  _tmpIsSynced_1 = _tmp_7 != 0;
                  final String _tmpSyncStatus_1;
                  _tmpSyncStatus_1 = _cursor.getString(_cursorIndexOfSyncStatus);
                  final Long _tmpLastSyncedAt_1;
                  if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
                     _tmpLastSyncedAt_1 = null;
                  } else {
                     _tmpLastSyncedAt_1 = _cursor.getLong(_cursorIndexOfLastSyncedAt);
                  }
                  final Long _tmpCloudUpdatedAt_1;
                  if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
                     _tmpCloudUpdatedAt_1 = null;
                  } else {
                     _tmpCloudUpdatedAt_1 = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
                  }
                  final boolean _tmpIsDirty_1;
                  final int _tmp_8;
                  _tmp_8 = _cursor.getInt(_cursorIndexOfIsDirty);
                  _tmpIsDirty_1 = _tmp_8 != 0;
                  final boolean _tmpIsDeleted_1;
                  final int _tmp_9;
                  _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
                  _tmpIsDeleted_1 = _tmp_9 != 0;
                  final Long _tmpDeletedAt_1;
                  if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
                     _tmpDeletedAt_1 = null;
                  } else {
                     _tmpDeletedAt_1 = _cursor.getLong(_cursorIndexOfDeletedAt);
                  }
                  final String _tmpSyncError_1;
                  if (_cursor.isNull(_cursorIndexOfSyncError)) {
                     _tmpSyncError_1 = null;
                  } else {
                     _tmpSyncError_1 = _cursor.getString(_cursorIndexOfSyncError);
                  }
                  final int _tmpSyncRetryCount_1;
                  _tmpSyncRetryCount_1 = _cursor.getInt(_cursorIndexOfSyncRetryCount);
                  _item_1 = new DocumentEntity(_tmpId_1,_tmpTitle_1,_tmpFolderId_1,_tmpCreatedAt_1,_tmpUpdatedAt_1,_tmpPageCount_1,_tmpFileSize_1,_tmpThumbnailUrl_1,_tmpDocType_1,_tmpFileFormat_1,_tmpAssetKind_1,_tmpImportSource_1,_tmpOriginalFileUrl_1,_tmpIdPhotoId_1,_tmpOcrContent_1,_tmpWordUrl_1,_tmpExcelUrl_1,_tmpPdfUrl_1,_tmpIsCloud_1,_tmpCloudId_1,_tmpIsFavorite_1,_tmpLocalFolderId_1,_tmpIsSynced_1,_tmpSyncStatus_1,_tmpLastSyncedAt_1,_tmpCloudUpdatedAt_1,_tmpIsDirty_1,_tmpIsDeleted_1,_tmpDeletedAt_1,_tmpSyncError_1,_tmpSyncRetryCount_1);
                  _result.add(_item_1);
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }


   @Override
   public Object updateFavoriteStatus(final String documentId, final boolean isFavorite,
         final Continuation<? super Unit> $completion) {
      return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
            int _argIndex = 1;
            final int _tmp = isFavorite ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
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
               __preparedStmtOfUpdateFavorite.release(_stmt);
            }
         }
      }, $completion);
   }


   @Override
   public Object moveDocuments(final List<String> ids, final String folderId,
         final Continuation<? super Unit> $completion) {
      return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
            _stringBuilder.append("UPDATE documents SET folderId = ");
            _stringBuilder.append("?");
            _stringBuilder.append(" WHERE id IN (");
            final int _inputSize = ids.size();
            androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            final String _sql = _stringBuilder.toString();
            final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
            int _argIndex = 1;
            if (folderId == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindString(_argIndex, folderId);
            }
            _argIndex = 2;
            for (String _item : ids) {
              _stmt.bindString(_argIndex, _item);
              _argIndex++;
            }
            __db.beginTransaction();
            try {
               _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }


   @Override
   public Object updateSyncStatus(final String id, final String status,
         final String error, final Continuation<? super Unit> $completion) {
      return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         @NonNull
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncStatus.acquire();
            int _argIndex = 1;
            _stmt.bindString(_argIndex, status);
            _argIndex = 2;
            if (error == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindString(_argIndex, error);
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
               __preparedStmtOfUpdateSyncStatus.release(_stmt);
            }
         }
      }, $completion);
   }


  @Override
  public Object getDocumentsByCloudFolderNullOnce(final Continuation<? super List<DocumentWithPages>> $completion) {
    // Cursor positions 0 to 30 below depend on this exact column order; adding, removing or
    // reordering a selected column means renumbering every index read in this method. Only rows
    // with a null folderId that are not soft-deleted are returned, newest update first.
    final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE folderId IS NULL AND isDeleted = 0 ORDER BY updatedAt DESC";
    // The statement takes no bind arguments, so the argument count passed here is zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // The true flag asks for the query to run inside a transaction, because the document rows and
    // their pages are read in two separate steps that must see one consistent snapshot.
    return androidx.room.CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<DocumentWithPages>>() {
      @Override
      @NonNull
      public List<DocumentWithPages> call() throws Exception {
        // A transaction is opened before the cursor is read, so the later pages fetch sees the
        // same data as the document rows. It is closed in the outer finally block even when
        // reading throws.
        __db.beginTransaction();
        try {
          final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, true, null);
          try {
            // This maps each document id to the list that will hold its pages. It is filled with
            // keys before the pages are fetched so that the fetch knows which ids to load.
            final ArrayMap _collectionPages = new ArrayMap<>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(0);
              // The guard keeps a single list per id, so a repeated id never replaces a list that
              // is already present.
              if (!_collectionPages.containsKey(_tmpKey)) {
                _collectionPages.put(_tmpKey, new ArrayList<>());
              }
            }
            // The cursor is rewound to before the first row so that the second loop can walk the
            // same rows again to build entities.
            _cursor.moveToPosition(-1);
            // The pages must be loaded into the map before the second pass, which only looks them
            // up. Moving this call after the loop would attach empty lists.
            attachPages((ArrayMap) _collectionPages);
            // The cursor count is only a capacity hint; an empty cursor still yields an empty list
            // and never null.
            final List<DocumentWithPages> _result = new ArrayList<DocumentWithPages>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentEntity _tmpParent;
              final String _tmpId;
              _tmpId = _cursor.getString(0);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(1);
              final String _tmpFolderId;
              // Nullable columns are checked with isNull first, because reading a SQL NULL through
              // getString or getLong would not give a Java null.
              if (_cursor.isNull(2)) {
                _tmpFolderId = null;
              } else {
                _tmpFolderId = _cursor.getString(2);
              }
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(3);
              final long _tmpUpdatedAt;
              _tmpUpdatedAt = _cursor.getLong(4);
              final int _tmpPageCount;
              _tmpPageCount = _cursor.getInt(5);
              final long _tmpFileSize;
              _tmpFileSize = _cursor.getLong(6);
              final String _tmpThumbnailUrl;
              if (_cursor.isNull(7)) {
                _tmpThumbnailUrl = null;
              } else {
                _tmpThumbnailUrl = _cursor.getString(7);
              }
              final String _tmpDocType;
              if (_cursor.isNull(8)) {
                _tmpDocType = null;
              } else {
                _tmpDocType = _cursor.getString(8);
              }
              final String _tmpFileFormat;
              if (_cursor.isNull(9)) {
                _tmpFileFormat = null;
              } else {
                _tmpFileFormat = _cursor.getString(9);
              }
              final String _tmpAssetKind;
              if (_cursor.isNull(10)) {
                _tmpAssetKind = null;
              } else {
                _tmpAssetKind = _cursor.getString(10);
              }
              final String _tmpImportSource;
              if (_cursor.isNull(11)) {
                _tmpImportSource = null;
              } else {
                _tmpImportSource = _cursor.getString(11);
              }
              final String _tmpOriginalFileUrl;
              if (_cursor.isNull(12)) {
                _tmpOriginalFileUrl = null;
              } else {
                _tmpOriginalFileUrl = _cursor.getString(12);
              }
              // This value is boxed as an Integer, so a missing value stays null instead of
              // becoming zero.
              final Integer _tmpIdPhotoId;
              if (_cursor.isNull(13)) {
                _tmpIdPhotoId = null;
              } else {
                _tmpIdPhotoId = _cursor.getInt(13);
              }
              final String _tmpOcrContent;
              if (_cursor.isNull(14)) {
                _tmpOcrContent = null;
              } else {
                _tmpOcrContent = _cursor.getString(14);
              }
              final String _tmpWordUrl;
              if (_cursor.isNull(15)) {
                _tmpWordUrl = null;
              } else {
                _tmpWordUrl = _cursor.getString(15);
              }
              final String _tmpExcelUrl;
              if (_cursor.isNull(16)) {
                _tmpExcelUrl = null;
              } else {
                _tmpExcelUrl = _cursor.getString(16);
              }
              final String _tmpPdfUrl;
              if (_cursor.isNull(17)) {
                _tmpPdfUrl = null;
              } else {
                _tmpPdfUrl = _cursor.getString(17);
              }
              // SQLite stores booleans as integers, so any non-zero value counts as true.
              final boolean _tmpIsCloud;
              final int _tmp;
              _tmp = _cursor.getInt(18);
              _tmpIsCloud = _tmp != 0;
              final Long _tmpCloudId;
              if (_cursor.isNull(19)) {
                _tmpCloudId = null;
              } else {
                _tmpCloudId = _cursor.getLong(19);
              }
              final boolean _tmpIsFavorite;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(20);
              _tmpIsFavorite = _tmp_1 != 0;
              final String _tmpLocalFolderId;
              if (_cursor.isNull(21)) {
                _tmpLocalFolderId = null;
              } else {
                _tmpLocalFolderId = _cursor.getString(21);
              }
              final boolean _tmpIsSynced;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(22);
              _tmpIsSynced = _tmp_2 != 0;
              final String _tmpSyncStatus;
              // syncStatus is read without a null check, so a NULL in this column is handed to the
              // entity unchanged.
              _tmpSyncStatus = _cursor.getString(23);
              final Long _tmpLastSyncedAt;
              if (_cursor.isNull(24)) {
                _tmpLastSyncedAt = null;
              } else {
                _tmpLastSyncedAt = _cursor.getLong(24);
              }
              final Long _tmpCloudUpdatedAt;
              if (_cursor.isNull(25)) {
                _tmpCloudUpdatedAt = null;
              } else {
                _tmpCloudUpdatedAt = _cursor.getLong(25);
              }
              final boolean _tmpIsDirty;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(26);
              _tmpIsDirty = _tmp_3 != 0;
              final boolean _tmpIsDeleted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(27);
              _tmpIsDeleted = _tmp_4 != 0;
              final Long _tmpDeletedAt;
              if (_cursor.isNull(28)) {
                _tmpDeletedAt = null;
              } else {
                _tmpDeletedAt = _cursor.getLong(28);
              }
              final String _tmpSyncError;
              if (_cursor.isNull(29)) {
                _tmpSyncError = null;
              } else {
                _tmpSyncError = _cursor.getString(29);
              }
              final int _tmpSyncRetryCount;
              _tmpSyncRetryCount = _cursor.getInt(30);
              // The constructor arguments are positional and follow the SELECT column order; the
              // entity constructor and this call have to change together.
              _tmpParent = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
              final ArrayList _tmpPagesCollection;
              final String _tmpKey_1;
              // The id is read again from the current row to look up the pages that were loaded
              // for this document.
              _tmpKey_1 = _cursor.getString(0);
              // Every id read in the first pass has a list in the map, so this lookup finds a
              // list, which is empty when the document has no pages.
              _tmpPagesCollection = (ArrayList) _collectionPages.get(_tmpKey_1);
              _result.add(new DocumentWithPages(_tmpParent,_tmpPagesCollection));
            }
            // The transaction is marked successful only after every row has been mapped. If an
            // exception happens earlier, ending it in the finally block rolls it back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // The query statement is released together with the cursor, so this Callable can only
            // run once.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  /**
   * Sets pdfUrl and updatedAt on a single document by id. The method name says the row is marked
   * dirty, but the statement's SQL is defined elsewhere.
   */
  @Override
  public Object updatePdfUrlAndMarkDirty(final String documentId,
      final String pdfUrl, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // A pooled statement is acquired here and must be handed back in the outer finally block,
        // otherwise it leaks from the shared pool.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePdfUrlAndTime.acquire();
        // The bind positions follow the placeholder order in the statement's SQL: pdfUrl first,
        // then updatedAt, then documentId.
        int _argIndex = 1;
        // A null pdfUrl is bound as SQL NULL, which clears the column.
        if (pdfUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pdfUrl);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 3;
        // documentId is bound without a null check, so the caller must pass a non-null id.
        _stmt.bindString(_argIndex, documentId);
        try {
          __db.beginTransaction();
          try {
            // The count of affected rows is ignored. An id that matches no row completes quietly
            // without changing anything.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The statement is released even when the update throws, so it can be reused by the next
          // call.
          __preparedStmtOfUpdatePdfUrlAndTime.release(_stmt);
        }
      }
    }, $completion);
  }


  @Override
  public Object getPendingDocuments(
      final Continuation<? super List<DocumentEntity>> $completion) {
    // A row counts as pending when it is dirty or its syncStatus is anything other than 'synced'.
    // Soft-deleted rows are always left out, and no order is given, so the row order is not
    // defined.
    final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE (isDirty = 1 OR syncStatus != 'synced') AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // The false flag runs this single SELECT without a transaction, because there is no second
    // read that needs a consistent view.
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
      @Override
      @NonNull
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the cursor count; when nothing is pending the result is an
          // empty list.
          final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DocumentEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(0);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(1);
            final String _tmpFolderId;
            if (_cursor.isNull(2)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(2);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(3);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(4);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(5);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(6);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(7)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(7);
            }
            final String _tmpDocType;
            if (_cursor.isNull(8)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(8);
            }
            final String _tmpFileFormat;
            if (_cursor.isNull(9)) {
              _tmpFileFormat = null;
            } else {
              _tmpFileFormat = _cursor.getString(9);
            }
            final String _tmpAssetKind;
            if (_cursor.isNull(10)) {
              _tmpAssetKind = null;
            } else {
              _tmpAssetKind = _cursor.getString(10);
            }
            final String _tmpImportSource;
            if (_cursor.isNull(11)) {
              _tmpImportSource = null;
            } else {
              _tmpImportSource = _cursor.getString(11);
            }
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(12)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(12);
            }
            final Integer _tmpIdPhotoId;
            if (_cursor.isNull(13)) {
              _tmpIdPhotoId = null;
            } else {
              _tmpIdPhotoId = _cursor.getInt(13);
            }
            final String _tmpOcrContent;
            if (_cursor.isNull(14)) {
              _tmpOcrContent = null;
            } else {
              _tmpOcrContent = _cursor.getString(14);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(15)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(15);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(16)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(16);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(17)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(17);
            }
            final boolean _tmpIsCloud;
            final int _tmp;
            _tmp = _cursor.getInt(18);
            _tmpIsCloud = _tmp != 0;
            final Long _tmpCloudId;
            if (_cursor.isNull(19)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(19);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(20);
            _tmpIsFavorite = _tmp_1 != 0;
            final String _tmpLocalFolderId;
            if (_cursor.isNull(21)) {
              _tmpLocalFolderId = null;
            } else {
              _tmpLocalFolderId = _cursor.getString(21);
            }
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(22);
            _tmpIsSynced = _tmp_2 != 0;
            final String _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getString(23);
            final Long _tmpLastSyncedAt;
            if (_cursor.isNull(24)) {
              _tmpLastSyncedAt = null;
            } else {
              _tmpLastSyncedAt = _cursor.getLong(24);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(25)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(25);
            }
            final boolean _tmpIsDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(26);
            _tmpIsDirty = _tmp_3 != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(27);
            _tmpIsDeleted = _tmp_4 != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(28)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(28);
            }
            final String _tmpSyncError;
            if (_cursor.isNull(29)) {
              _tmpSyncError = null;
            } else {
              _tmpSyncError = _cursor.getString(29);
            }
            final int _tmpSyncRetryCount;
            _tmpSyncRetryCount = _cursor.getInt(30);
            // These positional arguments follow the same SELECT column order as the query string
            // above.
            _item = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }


  /**
   * Moves every listed document into folderId and sets isDirty to 1 and syncStatus to 'pending',
   * so the pending query will pick these rows up.
   */
  @Override
  public Object moveDocumentsToCloudFolder(final List<String> ids,
      final String folderId, final Continuation<? super Unit> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is built for each call because the IN list needs one placeholder for each id.
        // For example, 3 ids give "IN (?,?,?)" and 4 bound arguments in total.
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE documents SET folderId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", isDirty = 1, syncStatus = 'pending' WHERE id IN (");
        final int _inputSize = ids.size();
        // An empty ids list gives "IN ()". Whether that runs and matches nothing or fails depends
        // on the SQLite version, so callers should skip the call when the list is empty.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled for this call only and is not taken from the shared pool,
        // because its SQL changes with the size of the list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // A null folderId is bound as SQL NULL, which makes the documents show up in the
        // null-folder query.
        if (folderId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, folderId);
        }
        // The ids start at position 2 because position 1 holds folderId. Each id takes the next
        // position, so the last id lands at position ids.size() + 1.
        _argIndex = 2;
        for (String _item : ids) {
          // Ids are bound without a null check, so a null entry in the list is not handled here.
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // All the ids are updated in a single statement inside a single transaction, so either
          // every row moves or none does.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }


  @Override
  public Object getRecentDocuments(final int limit,
      final Continuation<? super List<DocumentEntity>> $completion) {
    // Because this uses SELECT *, columns are looked up by name below and not by position, so it
    // keeps working if the table's column order changes.
    final String _sql = "SELECT * FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC LIMIT ?";
    // There is one bind argument, which is the LIMIT value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQLite a negative LIMIT means no limit, and a LIMIT of 0 returns no rows.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
      @Override
      @NonNull
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // This throws if a column the entity needs is missing from the table, so a schema
          // mismatch fails here before any row is read.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfPageCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfThumbnailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfDocType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfFileFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
          final int _cursorIndexOfAssetKind = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
          final int _cursorIndexOfImportSource = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
          final int _cursorIndexOfOriginalFileUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
          final int _cursorIndexOfIdPhotoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "idPhotoId");
          final int _cursorIndexOfOcrContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
          final int _cursorIndexOfWordUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
          final int _cursorIndexOfExcelUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
          final int _cursorIndexOfPdfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
          final int _cursorIndexOfIsCloud = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
          final int _cursorIndexOfCloudId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfIsFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLocalFolderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
          final int _cursorIndexOfIsSynced = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfSyncStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfLastSyncedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
          final int _cursorIndexOfCloudUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
          final int _cursorIndexOfIsDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDeletedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
          final int _cursorIndexOfSyncError = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
          final int _cursorIndexOfSyncRetryCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
          // Only rows that are not soft-deleted are returned, with the most recently updated first
          // and at most limit of them.
          final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DocumentEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final String _tmpDocType;
            if (_cursor.isNull(_cursorIndexOfDocType)) {
              _tmpDocType = null;
            } else {
              _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            }
            final String _tmpFileFormat;
            if (_cursor.isNull(_cursorIndexOfFileFormat)) {
              _tmpFileFormat = null;
            } else {
              _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
            }
            final String _tmpAssetKind;
            if (_cursor.isNull(_cursorIndexOfAssetKind)) {
              _tmpAssetKind = null;
            } else {
              _tmpAssetKind = _cursor.getString(_cursorIndexOfAssetKind);
            }
            final String _tmpImportSource;
            if (_cursor.isNull(_cursorIndexOfImportSource)) {
              _tmpImportSource = null;
            } else {
              _tmpImportSource = _cursor.getString(_cursorIndexOfImportSource);
            }
            final String _tmpOriginalFileUrl;
            if (_cursor.isNull(_cursorIndexOfOriginalFileUrl)) {
              _tmpOriginalFileUrl = null;
            } else {
              _tmpOriginalFileUrl = _cursor.getString(_cursorIndexOfOriginalFileUrl);
            }
            final Integer _tmpIdPhotoId;
            if (_cursor.isNull(_cursorIndexOfIdPhotoId)) {
              _tmpIdPhotoId = null;
            } else {
              _tmpIdPhotoId = _cursor.getInt(_cursorIndexOfIdPhotoId);
            }
            final String _tmpOcrContent;
            if (_cursor.isNull(_cursorIndexOfOcrContent)) {
              _tmpOcrContent = null;
            } else {
              _tmpOcrContent = _cursor.getString(_cursorIndexOfOcrContent);
            }
            final String _tmpWordUrl;
            if (_cursor.isNull(_cursorIndexOfWordUrl)) {
              _tmpWordUrl = null;
            } else {
              _tmpWordUrl = _cursor.getString(_cursorIndexOfWordUrl);
            }
            final String _tmpExcelUrl;
            if (_cursor.isNull(_cursorIndexOfExcelUrl)) {
              _tmpExcelUrl = null;
            } else {
              _tmpExcelUrl = _cursor.getString(_cursorIndexOfExcelUrl);
            }
            final String _tmpPdfUrl;
            if (_cursor.isNull(_cursorIndexOfPdfUrl)) {
              _tmpPdfUrl = null;
            } else {
              _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
            }
            final boolean _tmpIsCloud;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCloud);
            _tmpIsCloud = _tmp != 0;
            final Long _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getLong(_cursorIndexOfCloudId);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final String _tmpLocalFolderId;
            if (_cursor.isNull(_cursorIndexOfLocalFolderId)) {
              _tmpLocalFolderId = null;
            } else {
              _tmpLocalFolderId = _cursor.getString(_cursorIndexOfLocalFolderId);
            }
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            final String _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
            final Long _tmpLastSyncedAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncedAt)) {
              _tmpLastSyncedAt = null;
            } else {
              _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final boolean _tmpIsDirty;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDirty);
            _tmpIsDirty = _tmp_3 != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_4 != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final String _tmpSyncError;
            if (_cursor.isNull(_cursorIndexOfSyncError)) {
              _tmpSyncError = null;
            } else {
              _tmpSyncError = _cursor.getString(_cursorIndexOfSyncError);
            }
            final int _tmpSyncRetryCount;
            _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
            _item = new DocumentEntity(_tmpId,_tmpTitle,_tmpFolderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPageCount,_tmpFileSize,_tmpThumbnailUrl,_tmpDocType,_tmpFileFormat,_tmpAssetKind,_tmpImportSource,_tmpOriginalFileUrl,_tmpIdPhotoId,_tmpOcrContent,_tmpWordUrl,_tmpExcelUrl,_tmpPdfUrl,_tmpIsCloud,_tmpCloudId,_tmpIsFavorite,_tmpLocalFolderId,_tmpIsSynced,_tmpSyncStatus,_tmpLastSyncedAt,_tmpCloudUpdatedAt,_tmpIsDirty,_tmpIsDeleted,_tmpDeletedAt,_tmpSyncError,_tmpSyncRetryCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }


    @Override
    public kotlinx.coroutines.flow.Flow<List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> getFavoriteDocumentsWithPages() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE isFavorite = 1 AND isDeleted = 0 ORDER BY updatedAt DESC",
                0);
        return androidx.room.CoroutinesRoom.createFlow(__db, true, new String[]{"pages", "documents"},
                new Callable<List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>>() {
            @Override
            @NonNull
            public List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages> call() throws Exception {
                __db.beginTransaction();
                List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages> documents;
                try {
                    Cursor cursor = androidx.room.util.DBUtil.query(__db, query, true, null);
                    try {
                        // First pass: collect the document ids so their pages are loaded in one batch.
                        androidx.collection.ArrayMap pagesByDocumentId = new androidx.collection.ArrayMap<>();
                        while (cursor.moveToNext()) {
                            String documentId = cursor.getString(0);
                            if (!pagesByDocumentId.containsKey(documentId)) {
                                pagesByDocumentId.put(documentId, new ArrayList<>());
                            }
                        }
                        cursor.moveToPosition(-1);
                        attachPages((ArrayMap) pagesByDocumentId);
                        documents = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String id = cursor.getString(0);
                            String title = cursor.getString(1);
                            String folderId = cursor.isNull(2) ? null : cursor.getString(2);
                            long createdAt = cursor.getLong(3);
                            long updatedAt = cursor.getLong(4);
                            int pageCount = cursor.getInt(5);
                            long fileSize = cursor.getLong(6);
                            String thumbnailUrl = cursor.isNull(7) ? null : cursor.getString(7);
                            String docType = cursor.isNull(8) ? null : cursor.getString(8);
                            String fileFormat = cursor.isNull(9) ? null : cursor.getString(9);
                            String assetKind = cursor.isNull(10) ? null : cursor.getString(10);
                            String importSource = cursor.isNull(11) ? null : cursor.getString(11);
                            String originalFileUrl = cursor.isNull(12) ? null : cursor.getString(12);
                            Integer idPhotoId = cursor.isNull(13) ? null : Integer.valueOf(cursor.getInt(13));
                            String ocrContent = cursor.isNull(14) ? null : cursor.getString(14);
                            String wordUrl = cursor.isNull(15) ? null : cursor.getString(15);
                            String excelUrl = cursor.isNull(16) ? null : cursor.getString(16);
                            String pdfUrl = cursor.isNull(17) ? null : cursor.getString(17);
                            boolean isCloud = cursor.getInt(18) != 0;
                            Long cloudId = cursor.isNull(19) ? null : Long.valueOf(cursor.getLong(19));
                            boolean isFavorite = cursor.getInt(20) != 0;
                            String localFolderId = cursor.isNull(21) ? null : cursor.getString(21);
                            boolean isSynced = cursor.getInt(22) != 0;
                            String syncStatus = cursor.getString(23);
                            Long lastSyncedAt = cursor.isNull(24) ? null : Long.valueOf(cursor.getLong(24));
                            Long cloudUpdatedAt = cursor.isNull(25) ? null : Long.valueOf(cursor.getLong(25));
                            boolean isDirty = cursor.getInt(26) != 0;
                            boolean isDeleted = cursor.getInt(27) != 0;
                            Long deletedAt = cursor.isNull(28) ? null : Long.valueOf(cursor.getLong(28));
                            String syncError = cursor.isNull(29) ? null : cursor.getString(29);
                            int syncRetryCount = cursor.getInt(30);
                            DocumentEntity entity = new DocumentEntity(id, title, folderId, createdAt, updatedAt, pageCount, fileSize, thumbnailUrl, docType, fileFormat, assetKind,
                                    importSource, originalFileUrl, idPhotoId, ocrContent, wordUrl, excelUrl, pdfUrl, isCloud, cloudId, isFavorite, localFolderId, isSynced, syncStatus, lastSyncedAt, cloudUpdatedAt, isDirty, isDeleted, deletedAt,
                                    syncError, syncRetryCount);
                            ArrayList pages = (ArrayList) pagesByDocumentId.get(cursor.getString(0));
                            documents.add(new com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages(entity, pages));
                        }
                        __db.setTransactionSuccessful();
                    } finally {
                        cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
                return documents;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }


    @Override
    public Object getDocumentsByLocalFolderOnce(final String localFolderId, final Continuation<? super List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> $completion) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE localFolderId = ? AND isDeleted = 0 ORDER BY updatedAt DESC",
                1);
        query.bindString(1, localFolderId);
        CancellationSignal signal = androidx.room.util.DBUtil.createCancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, true, signal, new Callable<List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>>() {
            @Override
            @NonNull
            public List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages> call() throws Exception {
                __db.beginTransaction();
                List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages> documents;
                try {
                    Cursor cursor = androidx.room.util.DBUtil.query(__db, query, true, null);
                    try {
                        int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int folderIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "folderId");
                        int createdAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                        int updatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                        int pageCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pageCount");
                        int fileSizeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                        int thumbnailUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
                        int docTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "docType");
                        int fileFormatIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileFormat");
                        int assetKindIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "assetKind");
                        int importSourceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "importSource");
                        int originalFileUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "originalFileUrl");
                        int idPhotoIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "idPhotoId");
                        int ocrContentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ocrContent");
                        int wordUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "wordUrl");
                        int excelUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "excelUrl");
                        int pdfUrlIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pdfUrl");
                        int isCloudIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isCloud");
                        int cloudIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cloudId");
                        int isFavoriteIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                        int localFolderIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localFolderId");
                        int isSyncedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSynced");
                        int syncStatusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "syncStatus");
                        int lastSyncedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastSyncedAt");
                        int cloudUpdatedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cloudUpdatedAt");
                        int isDirtyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDirty");
                        int isDeletedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
                        int deletedAtIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deletedAt");
                        int syncErrorIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "syncError");
                        int syncRetryCountIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "syncRetryCount");
                        // First pass: collect the document ids so their pages are loaded in one batch.
                        androidx.collection.ArrayMap pagesByDocumentId = new androidx.collection.ArrayMap<>();
                        while (cursor.moveToNext()) {
                            String documentId = cursor.getString(idIndex);
                            if (!pagesByDocumentId.containsKey(documentId)) {
                                pagesByDocumentId.put(documentId, new ArrayList<>());
                            }
                        }
                        cursor.moveToPosition(-1);
                        attachPages((ArrayMap) pagesByDocumentId);
                        documents = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String id = cursor.getString(idIndex);
                            String title = cursor.getString(titleIndex);
                            String folderId = cursor.isNull(folderIdIndex) ? null : cursor.getString(folderIdIndex);
                            long createdAt = cursor.getLong(createdAtIndex);
                            long updatedAt = cursor.getLong(updatedAtIndex);
                            int pageCount = cursor.getInt(pageCountIndex);
                            long fileSize = cursor.getLong(fileSizeIndex);
                            String thumbnailUrl = cursor.isNull(thumbnailUrlIndex) ? null : cursor.getString(thumbnailUrlIndex);
                            String docType = cursor.isNull(docTypeIndex) ? null : cursor.getString(docTypeIndex);
                            String fileFormat = cursor.isNull(fileFormatIndex) ? null : cursor.getString(fileFormatIndex);
                            String assetKind;
                            if (cursor.isNull(assetKindIndex)) {
                                assetKind = null;
                            } else {
                                assetKind = cursor.getString(assetKindIndex);
                            }
                            String importSource = cursor.isNull(importSourceIndex) ? null : cursor.getString(importSourceIndex);
                            String originalFileUrl = cursor.isNull(originalFileUrlIndex) ? null : cursor.getString(originalFileUrlIndex);
                            Integer idPhotoId = cursor.isNull(idPhotoIdIndex) ? null : Integer.valueOf(cursor.getInt(idPhotoIdIndex));
                            String ocrContent = cursor.isNull(ocrContentIndex) ? null : cursor.getString(ocrContentIndex);
                            String wordUrl = cursor.isNull(wordUrlIndex) ? null : cursor.getString(wordUrlIndex);
                            String excelUrl = cursor.isNull(excelUrlIndex) ? null : cursor.getString(excelUrlIndex);
                            String pdfUrl = cursor.isNull(pdfUrlIndex) ? null : cursor.getString(pdfUrlIndex);
                            boolean isCloud = cursor.getInt(isCloudIndex) != 0;
                            Long cloudId = cursor.isNull(cloudIdIndex) ? null : Long.valueOf(cursor.getLong(cloudIdIndex));
                            boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                            String documentLocalFolderId = cursor.isNull(localFolderIdIndex) ? null : cursor.getString(localFolderIdIndex);
                            boolean isSynced = cursor.getInt(isSyncedIndex) != 0;
                            String syncStatus = cursor.getString(syncStatusIndex);
                            Long lastSyncedAt;
                            if (cursor.isNull(lastSyncedAtIndex)) {
                                lastSyncedAt = null;
                            } else {
                                lastSyncedAt = cursor.getLong(lastSyncedAtIndex);
                            }
                            Long cloudUpdatedAt;
                            if (cursor.isNull(cloudUpdatedAtIndex)) {
                                cloudUpdatedAt = null;
                            } else {
                                cloudUpdatedAt = cursor.getLong(cloudUpdatedAtIndex);
                            }
                            boolean isDirty;
                            if (cursor.getInt(isDirtyIndex) != 0) {
                                isDirty = true;
                            } else {
                                isDirty = false;
                            }
                            boolean isDeleted;
                            if (cursor.getInt(isDeletedIndex) != 0) {
                                isDeleted = true;
                            } else {
                                isDeleted = false;
                            }
                            Long deletedAt;
                            if (cursor.isNull(deletedAtIndex)) {
                                deletedAt = null;
                            } else {
                                deletedAt = cursor.getLong(deletedAtIndex);
                            }
                            String syncError;
                            if (cursor.isNull(syncErrorIndex)) {
                                syncError = null;
                            } else {
                                syncError = cursor.getString(syncErrorIndex);
                            }
                            int syncRetryCount = cursor.getInt(syncRetryCountIndex);
                            DocumentEntity entity = new DocumentEntity(id, title, folderId, createdAt, updatedAt, pageCount, fileSize, thumbnailUrl, docType, fileFormat,
                                    assetKind, importSource, originalFileUrl, idPhotoId, ocrContent, wordUrl, excelUrl, pdfUrl, isCloud, cloudId, isFavorite, documentLocalFolderId, isSynced, syncStatus, lastSyncedAt, cloudUpdatedAt, isDirty, isDeleted,
                                    deletedAt, syncError, syncRetryCount);
                            ArrayList pages = (ArrayList) pagesByDocumentId.get(cursor.getString(idIndex));
                            documents.add(new com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages(entity, pages));
                        }
                        __db.setTransactionSuccessful();
                    } finally {
                        cursor.close();
                        query.release();
                    }
                } finally {
                    __db.endTransaction();
                }
                return documents;
            }
        }, $completion);
    }


    @Override
    public Object clearFormatUrls(final String id, final Continuation<? super Unit> $completion) {
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = __preparedStmtOfClearOfficeUrls.acquire();
                statement.bindString(1, id);
                Unit result;
                try {
                    __db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfClearOfficeUrls.release(statement);
                }
                return result;
            }
        }, $completion);
    }


    @Override
    public Object updateSyncState(final String id, final String cloudId, final Long cloudUpdatedAt, final boolean isSynced, final String syncError,
            final int syncRetryCount, final Continuation<? super Unit> $completion) {
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = __preparedStmtOfUpdateSyncState.acquire();
                statement.bindString(1, cloudId);
                Long cloudUpdatedAtValue = cloudUpdatedAt;
                if (cloudUpdatedAtValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, cloudUpdatedAtValue);
                }
                statement.bindLong(3, (long) (isSynced ? 1 : 0));
                String syncErrorValue = syncError;
                if (syncErrorValue == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, syncErrorValue);
                }
                statement.bindLong(5, syncRetryCount);
                statement.bindString(6, id);
                Unit result;
                try {
                    __db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateSyncState.release(statement);
                }
                return result;
            }
        }, $completion);
    }
}
