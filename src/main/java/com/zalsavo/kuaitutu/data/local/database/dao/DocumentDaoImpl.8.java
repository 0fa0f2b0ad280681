package com.zalsavo.kuaitutu.data.local.database.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.O00O0_2;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages;

public final class DocumentDaoImpl implements DocumentDao {
  public final RoomDatabase __db;

  public final O00O0_2<DocumentEntity> __adapterOfDocumentEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteDocumentByIdSync;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDocument;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDocumentFlags;

  public final SharedSQLiteStatement __preparedStmtOfPurgeDocuments;

  @Override
  public Flow<List<DocumentWithPages>> getAllDocumentsWithPages() {
    final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, true, new String[] {}, new Callable<List<DocumentWithPages>>() {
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
            __fetchRelationshipPages(_collectionPages);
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
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "");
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
            final int _cursorIndexOfIdPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "");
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
            __fetchRelationshipPages(_collectionPages);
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
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDocumentByIdSync.acquire();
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
      __preparedStmtOfDeleteDocumentByIdSync.release(_stmt);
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
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "");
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
          final int _cursorIndexOfIdPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "");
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

}
