package com.zalsavo.kuaitutu.data.local.database.dao;

import OOo0.O0OOO0_2;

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

import oO000.O0O0_2;

import ooOO0.O0OO0OO0;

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

  public final EntityUpsertionAdapter<DocumentEntity> __upsertionAdapterOfDocumentEntity;

  public final SharedSQLiteStatement __preparedStmtOfMarkUpdated;

  public final SharedSQLiteStatement __preparedStmtOfUpdatePdfUrlAndTime;

  public final SharedSQLiteStatement __preparedStmtOfUpdatePdfUrl;

  public final SharedSQLiteStatement __preparedStmtOfUpdateWordUrl;

  public final SharedSQLiteStatement __preparedStmtOfUpdateExcelUrl;

  public final SharedSQLiteStatement __preparedStmtOfClearOfficeUrls;

  public DocumentDaoImpl(@O0OOO0_2 final RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfDocumentEntity = new EntityDeletionOrUpdateAdapter<DocumentEntity>(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        return "DELETE FROM `documents` WHERE `id` = ?";
      }

      @Override
      public void bind(@O0OOO0_2 final O0OO0OO0 statement,
          @O0OOO0_2 final DocumentEntity entity) {
        statement.oOOO0(1, entity.getId());
      }
    };
    this.__updateAdapterOfDocumentEntity = new EntityDeletionOrUpdateAdapter<DocumentEntity>(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        // OR ABORT makes a constraint violation roll back the whole statement instead of skipping
        // or replacing the row.
        return "UPDATE OR ABORT `documents` SET `id` = ?,`title` = ?,`folderId` = ?,`createdAt` = ?,`updatedAt` = ?,`pageCount` = ?,`fileSize` = ?,`thumbnailUrl` = ?,`docType` = ?,`fileFormat` = ?,`assetKind` = ?,`importSource` = ?,`originalFileUrl` = ?,`idPhotoId` = ?,`ocrContent` = ?,`wordUrl` = ?,`excelUrl` = ?,`pdfUrl` = ?,`isCloud` = ?,`cloudId` = ?,`isFavorite` = ?,`localFolderId` = ?,`isSynced` = ?,`syncStatus` = ?,`lastSyncedAt` = ?,`cloudUpdatedAt` = ?,`isDirty` = ?,`isDeleted` = ?,`deletedAt` = ?,`syncError` = ?,`syncRetryCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@O0OOO0_2 final O0OO0OO0 statement,
          @O0OOO0_2 final DocumentEntity entity) {
        // Index order here must match the column order in the query string exactly; the positions
        // are not checked against column names.
        statement.oOOO0(1, entity.getId());
        statement.oOOO0(2, entity.getTitle());
        // Nullable columns get an explicit NULL bind, while title, syncStatus and the numeric
        // fields are bound directly and are assumed non-null.
        if (entity.getFolderId() == null) {
          statement.oOo00(3);
        } else {
          statement.oOOO0(3, entity.getFolderId());
        }
        statement.ooo0(4, entity.getCreatedAt());
        statement.ooo0(5, entity.getUpdatedAt());
        statement.ooo0(6, entity.getPageCount());
        statement.ooo0(7, entity.getFileSize());
        if (entity.getThumbnailUrl() == null) {
          statement.oOo00(8);
        } else {
          statement.oOOO0(8, entity.getThumbnailUrl());
        }
        if (entity.getDocType() == null) {
          statement.oOo00(9);
        } else {
          statement.oOOO0(9, entity.getDocType());
        }
        if (entity.getFileFormat() == null) {
          statement.oOo00(10);
        } else {
          statement.oOOO0(10, entity.getFileFormat());
        }
        if (entity.getAssetKind() == null) {
          statement.oOo00(11);
        } else {
          statement.oOOO0(11, entity.getAssetKind());
        }
        if (entity.getImportSource() == null) {
          statement.oOo00(12);
        } else {
          statement.oOOO0(12, entity.getImportSource());
        }
        if (entity.getOriginalFileUrl() == null) {
          statement.oOo00(13);
        } else {
          statement.oOOO0(13, entity.getOriginalFileUrl());
        }
        if (entity.getIdPhotoId() == null) {
          statement.oOo00(14);
        } else {
          statement.ooo0(14, entity.getIdPhotoId());
        }
        if (entity.getOcrContent() == null) {
          statement.oOo00(15);
        } else {
          statement.oOOO0(15, entity.getOcrContent());
        }
        if (entity.getWordUrl() == null) {
          statement.oOo00(16);
        } else {
          statement.oOOO0(16, entity.getWordUrl());
        }
        if (entity.getExcelUrl() == null) {
          statement.oOo00(17);
        } else {
          statement.oOOO0(17, entity.getExcelUrl());
        }
        if (entity.getPdfUrl() == null) {
          statement.oOo00(18);
        } else {
          statement.oOOO0(18, entity.getPdfUrl());
        }
        // Booleans are stored as 0/1 integers, which the raw SQL in this class relies on (isDirty
        // = 1, isDeleted = 0).
        final int _tmp = entity.isCloud() ? 1 : 0;
        statement.ooo0(19, _tmp);
        if (entity.getCloudId() == null) {
          statement.oOo00(20);
        } else {
          statement.ooo0(20, entity.getCloudId());
        }
        final int _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.ooo0(21, _tmp_1);
        if (entity.getLocalFolderId() == null) {
          statement.oOo00(22);
        } else {
          statement.oOOO0(22, entity.getLocalFolderId());
        }
        final int _tmp_2 = entity.isSynced() ? 1 : 0;
        statement.ooo0(23, _tmp_2);
        statement.oOOO0(24, entity.getSyncStatus());
        if (entity.getLastSyncedAt() == null) {
          statement.oOo00(25);
        } else {
          statement.ooo0(25, entity.getLastSyncedAt());
        }
        if (entity.getCloudUpdatedAt() == null) {
          statement.oOo00(26);
        } else {
          statement.ooo0(26, entity.getCloudUpdatedAt());
        }
        final int _tmp_3 = entity.isDirty() ? 1 : 0;
        statement.ooo0(27, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.ooo0(28, _tmp_4);
        if (entity.getDeletedAt() == null) {
          statement.oOo00(29);
        } else {
          statement.ooo0(29, entity.getDeletedAt());
        }
        if (entity.getSyncError() == null) {
          statement.oOo00(30);
        } else {
          statement.oOOO0(30, entity.getSyncError());
        }
        // Index 32 is the WHERE id; 31 is the last SET column.
        statement.ooo0(31, entity.getSyncRetryCount());
        statement.oOOO0(32, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        // Unlike markDeleted, this removes the row outright and sets no sync flags, so a cloud
        // copy is not told about it by this statement.
        final String _query = "DELETE FROM documents WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        // Deletion is soft: the row stays with isDeleted = 1 so the pending sync can carry the
        // removal, and counts elsewhere filter on isDeleted = 0.
        final String _query = "UPDATE documents SET isDeleted = 1, deletedAt = ?, isDirty = 1, syncStatus = 'pending' WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncState = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        // Every sync column is overwritten from the bound values, including isDirty, so the caller
        // decides whether the row stays pending.
        final String _query = "UPDATE documents SET syncStatus = ?, lastSyncedAt = ?, isDirty = ?, syncError = ?, syncRetryCount = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        // Changes only status and error text; lastSyncedAt, isDirty and the retry count are left
        // unchanged.
        final String _query = "UPDATE documents SET syncStatus = ?, syncError = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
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
      @O0OOO0_2
      public String createQuery() {
        final String _query = "UPDATE documents SET isFavorite = ? WHERE id = ?";
        return _query;
      }
    };
    // The upsert tries the INSERT first and falls back to the UPDATE adapter when the id already
    // exists, so an existing row is overwritten field by field and not deleted and re-inserted.
    this.__upsertionAdapterOfDocumentEntity = new EntityUpsertionAdapter<DocumentEntity>(new EntityInsertionAdapter<DocumentEntity>(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        // Thirty-one placeholders, one per column in the listed order; the insert has no trailing
        // WHERE id, unlike the update adapters.
        return "INSERT INTO `documents` (`id`,`title`,`folderId`,`createdAt`,`updatedAt`,`pageCount`,`fileSize`,`thumbnailUrl`,`docType`,`fileFormat`,`assetKind`,`importSource`,`originalFileUrl`,`idPhotoId`,`ocrContent`,`wordUrl`,`excelUrl`,`pdfUrl`,`isCloud`,`cloudId`,`isFavorite`,`localFolderId`,`isSynced`,`syncStatus`,`lastSyncedAt`,`cloudUpdatedAt`,`isDirty`,`isDeleted`,`deletedAt`,`syncError`,`syncRetryCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@O0OOO0_2 final O0OO0OO0 statement,
          @O0OOO0_2 final DocumentEntity entity) {
        statement.oOOO0(1, entity.getId());
        statement.oOOO0(2, entity.getTitle());
        if (entity.getFolderId() == null) {
          statement.oOo00(3);
        } else {
          statement.oOOO0(3, entity.getFolderId());
        }
        statement.ooo0(4, entity.getCreatedAt());
        statement.ooo0(5, entity.getUpdatedAt());
        statement.ooo0(6, entity.getPageCount());
        statement.ooo0(7, entity.getFileSize());
        if (entity.getThumbnailUrl() == null) {
          statement.oOo00(8);
        } else {
          statement.oOOO0(8, entity.getThumbnailUrl());
        }
        if (entity.getDocType() == null) {
          statement.oOo00(9);
        } else {
          statement.oOOO0(9, entity.getDocType());
        }
        if (entity.getFileFormat() == null) {
          statement.oOo00(10);
        } else {
          statement.oOOO0(10, entity.getFileFormat());
        }
        if (entity.getAssetKind() == null) {
          statement.oOo00(11);
        } else {
          statement.oOOO0(11, entity.getAssetKind());
        }
        if (entity.getImportSource() == null) {
          statement.oOo00(12);
        } else {
          statement.oOOO0(12, entity.getImportSource());
        }
        if (entity.getOriginalFileUrl() == null) {
          statement.oOo00(13);
        } else {
          statement.oOOO0(13, entity.getOriginalFileUrl());
        }
        if (entity.getIdPhotoId() == null) {
          statement.oOo00(14);
        } else {
          statement.ooo0(14, entity.getIdPhotoId());
        }
        if (entity.getOcrContent() == null) {
          statement.oOo00(15);
        } else {
          statement.oOOO0(15, entity.getOcrContent());
        }
        if (entity.getWordUrl() == null) {
          statement.oOo00(16);
        } else {
          statement.oOOO0(16, entity.getWordUrl());
        }
        if (entity.getExcelUrl() == null) {
          statement.oOo00(17);
        } else {
          statement.oOOO0(17, entity.getExcelUrl());
        }
        if (entity.getPdfUrl() == null) {
          statement.oOo00(18);
        } else {
          statement.oOOO0(18, entity.getPdfUrl());
        }
        final int _tmp = entity.isCloud() ? 1 : 0;
        statement.ooo0(19, _tmp);
        if (entity.getCloudId() == null) {
          statement.oOo00(20);
        } else {
          statement.ooo0(20, entity.getCloudId());
        }
        final int _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.ooo0(21, _tmp_1);
        if (entity.getLocalFolderId() == null) {
          statement.oOo00(22);
        } else {
          statement.oOOO0(22, entity.getLocalFolderId());
        }
        final int _tmp_2 = entity.isSynced() ? 1 : 0;
        statement.ooo0(23, _tmp_2);
        statement.oOOO0(24, entity.getSyncStatus());
        if (entity.getLastSyncedAt() == null) {
          statement.oOo00(25);
        } else {
          statement.ooo0(25, entity.getLastSyncedAt());
        }
        if (entity.getCloudUpdatedAt() == null) {
          statement.oOo00(26);
        } else {
          statement.ooo0(26, entity.getCloudUpdatedAt());
        }
        final int _tmp_3 = entity.isDirty() ? 1 : 0;
        statement.ooo0(27, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.ooo0(28, _tmp_4);
        if (entity.getDeletedAt() == null) {
          statement.oOo00(29);
        } else {
          statement.ooo0(29, entity.getDeletedAt());
        }
        if (entity.getSyncError() == null) {
          statement.oOo00(30);
        } else {
          statement.oOOO0(30, entity.getSyncError());
        }
        // The insert binding stops at index 31 because it has no WHERE placeholder.
        statement.ooo0(31, entity.getSyncRetryCount());
      }
    }, new EntityDeletionOrUpdateAdapter<DocumentEntity>(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        // Plain UPDATE without OR ABORT, used only as the upsert's conflict path.
        return "UPDATE `documents` SET `id` = ?,`title` = ?,`folderId` = ?,`createdAt` = ?,`updatedAt` = ?,`pageCount` = ?,`fileSize` = ?,`thumbnailUrl` = ?,`docType` = ?,`fileFormat` = ?,`assetKind` = ?,`importSource` = ?,`originalFileUrl` = ?,`idPhotoId` = ?,`ocrContent` = ?,`wordUrl` = ?,`excelUrl` = ?,`pdfUrl` = ?,`isCloud` = ?,`cloudId` = ?,`isFavorite` = ?,`localFolderId` = ?,`isSynced` = ?,`syncStatus` = ?,`lastSyncedAt` = ?,`cloudUpdatedAt` = ?,`isDirty` = ?,`isDeleted` = ?,`deletedAt` = ?,`syncError` = ?,`syncRetryCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@O0OOO0_2 final O0OO0OO0 statement,
          @O0OOO0_2 final DocumentEntity entity) {
        statement.oOOO0(1, entity.getId());
        statement.oOOO0(2, entity.getTitle());
        if (entity.getFolderId() == null) {
          statement.oOo00(3);
        } else {
          statement.oOOO0(3, entity.getFolderId());
        }
        statement.ooo0(4, entity.getCreatedAt());
        statement.ooo0(5, entity.getUpdatedAt());
        statement.ooo0(6, entity.getPageCount());
        statement.ooo0(7, entity.getFileSize());
        if (entity.getThumbnailUrl() == null) {
          statement.oOo00(8);
        } else {
          statement.oOOO0(8, entity.getThumbnailUrl());
        }
        if (entity.getDocType() == null) {
          statement.oOo00(9);
        } else {
          statement.oOOO0(9, entity.getDocType());
        }
        if (entity.getFileFormat() == null) {
          statement.oOo00(10);
        } else {
          statement.oOOO0(10, entity.getFileFormat());
        }
        if (entity.getAssetKind() == null) {
          statement.oOo00(11);
        } else {
          statement.oOOO0(11, entity.getAssetKind());
        }
        if (entity.getImportSource() == null) {
          statement.oOo00(12);
        } else {
          statement.oOOO0(12, entity.getImportSource());
        }
        if (entity.getOriginalFileUrl() == null) {
          statement.oOo00(13);
        } else {
          statement.oOOO0(13, entity.getOriginalFileUrl());
        }
        if (entity.getIdPhotoId() == null) {
          statement.oOo00(14);
        } else {
          statement.ooo0(14, entity.getIdPhotoId());
        }
        if (entity.getOcrContent() == null) {
          statement.oOo00(15);
        } else {
          statement.oOOO0(15, entity.getOcrContent());
        }
        if (entity.getWordUrl() == null) {
          statement.oOo00(16);
        } else {
          statement.oOOO0(16, entity.getWordUrl());
        }
        if (entity.getExcelUrl() == null) {
          statement.oOo00(17);
        } else {
          statement.oOOO0(17, entity.getExcelUrl());
        }
        if (entity.getPdfUrl() == null) {
          statement.oOo00(18);
        } else {
          statement.oOOO0(18, entity.getPdfUrl());
        }
        final int _tmp = entity.isCloud() ? 1 : 0;
        statement.ooo0(19, _tmp);
        if (entity.getCloudId() == null) {
          statement.oOo00(20);
        } else {
          statement.ooo0(20, entity.getCloudId());
        }
        final int _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.ooo0(21, _tmp_1);
        if (entity.getLocalFolderId() == null) {
          statement.oOo00(22);
        } else {
          statement.oOOO0(22, entity.getLocalFolderId());
        }
        final int _tmp_2 = entity.isSynced() ? 1 : 0;
        statement.ooo0(23, _tmp_2);
        statement.oOOO0(24, entity.getSyncStatus());
        if (entity.getLastSyncedAt() == null) {
          statement.oOo00(25);
        } else {
          statement.ooo0(25, entity.getLastSyncedAt());
        }
        if (entity.getCloudUpdatedAt() == null) {
          statement.oOo00(26);
        } else {
          statement.ooo0(26, entity.getCloudUpdatedAt());
        }
        final int _tmp_3 = entity.isDirty() ? 1 : 0;
        statement.ooo0(27, _tmp_3);
        final int _tmp_4 = entity.isDeleted() ? 1 : 0;
        statement.ooo0(28, _tmp_4);
        if (entity.getDeletedAt() == null) {
          statement.oOo00(29);
        } else {
          statement.ooo0(29, entity.getDeletedAt());
        }
        if (entity.getSyncError() == null) {
          statement.oOo00(30);
        } else {
          statement.oOOO0(30, entity.getSyncError());
        }
        statement.ooo0(31, entity.getSyncRetryCount());
        // Same 32-slot layout as the update adapter above: index 32 repeats the id for the WHERE
        // clause.
        statement.oOOO0(32, entity.getId());
      }
    });
    this.__preparedStmtOfMarkUpdated = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        // Any local edit bumps updatedAt and resets the row to dirty/'pending', which also makes a
        // markSynced that is already running against the old updatedAt fail.
        final String _query = "UPDATE documents SET updatedAt = ?, isDirty = 1, syncStatus = 'pending' WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePdfUrlAndTime = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        // Setting the PDF URL together with updatedAt and the dirty flag queues a re-sync; the
        // plain updatePdfUrl below changes only the URL and leaves sync state alone.
        final String _query = "UPDATE documents SET pdfUrl = ?, updatedAt = ?, isDirty = 1, syncStatus = 'pending' WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePdfUrl = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        // Does not touch updatedAt or isDirty, so it suits writing back a URL that is already in
        // sync and would not trigger an upload.
        final String _query = "UPDATE documents SET pdfUrl = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWordUrl = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        final String _query = "UPDATE documents SET wordUrl = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateExcelUrl = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        final String _query = "UPDATE documents SET excelUrl = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearOfficeUrls = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String createQuery() {
        // Clears all three export URLs in one step; a later markSynced for any format then fails
        // its URL comparison until a new export is stored.
        final String _query = "UPDATE documents SET wordUrl = NULL, excelUrl = NULL, pdfUrl = NULL WHERE id = ?";
        return _query;
      }
    };
  }

  @O0OOO0_2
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
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    // Runs off the caller's thread as a suspending call; the false argument means it is not
    // wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @O0OOO0_2
      public Integer call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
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

}
