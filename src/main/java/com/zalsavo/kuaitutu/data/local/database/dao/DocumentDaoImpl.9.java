package com.zalsavo.kuaitutu.data.local.database.dao;

import annotations.NonNull;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import runtime.VoidResult;

import sqlite.SqlStatement;

public final class DocumentDaoImpl implements DocumentDao {
   public final RoomDatabase __db;
   public final androidx.room.O00O0_2<DocumentEntity> __insertionAdapterOfDocumentEntity;
   public final androidx.room.O00O0_2<DocumentEntity> __updateAdapterOfDocumentEntity;
   public final SharedSQLiteStatement __preparedStmtOfUpdateFavoriteStatus;
   public final SharedSQLiteStatement __preparedStmtOfClearDirtyFlag;
   public final SharedSQLiteStatement __preparedStmtOfSoftDelete;
   public final SharedSQLiteStatement __preparedStmtOfDeleteById;

   public final SharedSQLiteStatement __preparedStmtOfUpdateCloudSyncStatus;

   @Override
   public Object getFavoriteDocumentsOnce(final Continuation<? super List<DocumentEntity>> $completion) {
      final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE isFavorite = 1 AND isDeleted = 0 ORDER BY updatedAt DESC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = dbutil.QueryUtils.newCancellationSignal();
      return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
         @Override
         @NonNull
         public List<DocumentEntity> call() throws Exception {
            final Cursor _cursor = dbutil.QueryUtils.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, false, null);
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
      final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents ORDER BY updatedAt DESC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {}, new Callable<List<DocumentEntity>>() {
         @Override
         @NonNull
         public List<DocumentEntity> call() throws Exception {
            final Cursor _cursor = dbutil.QueryUtils.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, false, null);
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
      final CancellationSignal _cancellationSignal = dbutil.QueryUtils.newCancellationSignal();
      return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
         @Override
         @NonNull
         public List<DocumentEntity> call() throws Exception {
            final Cursor _cursor = dbutil.QueryUtils.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, false, null);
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
         final Continuation<? super VoidResult> $completion) {
      return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<VoidResult>() {
         @Override
         @NonNull
         public VoidResult call() throws Exception {
            final SqlStatement _stmt = DocumentDaoImpl.getUpdateFavoriteStatement(DocumentDaoImpl.this).acquire();
            int _argIndex = 1;
            final int _tmp = isFavorite ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindString(_argIndex, documentId);
            try {
               DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
                  return VoidResult.INSTANCE;
               } finally {
                  DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).endTransaction();
               }
            } finally {
               DocumentDaoImpl.getUpdateFavoriteStatement(DocumentDaoImpl.this).release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object moveDocuments(final List<String> ids, final String folderId,
         final Continuation<? super VoidResult> $completion) {
      return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<VoidResult>() {
         @Override
         @NonNull
         public VoidResult call() throws Exception {
            final StringBuilder _stringBuilder = dbutil.SqlBuilderUtils.newStringBuilder();
            _stringBuilder.append("UPDATE documents SET folderId = ");
            _stringBuilder.append("?");
            _stringBuilder.append(" WHERE id IN (");
            final int _inputSize = ids.size();
            dbutil.SqlBuilderUtils.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            final String _sql = _stringBuilder.toString();
            final SqlStatement _stmt = DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).compileStatement(_sql);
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
            DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).beginTransaction();
            try {
               _stmt.executeUpdateDelete();
               DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
               return VoidResult.INSTANCE;
            } finally {
               DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object updateSyncStatus(final String id, final String status,
         final String error, final Continuation<? super VoidResult> $completion) {
      return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<VoidResult>() {
         @Override
         @NonNull
         public VoidResult call() throws Exception {
            final SqlStatement _stmt = DocumentDaoImpl.getUpdateSyncErrorStatement(DocumentDaoImpl.this).acquire();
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
               DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
                  return VoidResult.INSTANCE;
               } finally {
                  DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).endTransaction();
               }
            } finally {
               DocumentDaoImpl.getUpdateSyncErrorStatement(DocumentDaoImpl.this).release(_stmt);
            }
         }
      }, $completion);
   }
}
