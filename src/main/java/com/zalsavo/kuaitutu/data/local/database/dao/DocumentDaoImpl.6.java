package com.zalsavo.kuaitutu.data.local.database.dao;
import annotation.NonNullResult;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity;

import dbutil.CursorColumns;
import dbutil.DbQueries;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import relation.DocumentWithChildren;

import runtime.VoidResult;

import sqlite.SqlStatement;

// Room implementation of DocumentDao: reads documents by id photo, by missing local folder (with their
// pages) and by favorite flag, counts documents, deletes a document by id and updates its word URL.
public final class DocumentDaoImpl implements DocumentDao {
  public final RoomDatabase __db;

  public final androidx.room.O00O0_2<DocumentEntity> __insertionAdapterOfDocumentEntity;

  public final androidx.room.O00O0_2<DocumentEntity> __insertionAdapterOfDocumentEntity_1;

  public final SharedSQLiteStatement __firstSharedStatement;

  public final SharedSQLiteStatement __secondSharedStatement;

  public final SharedSQLiteStatement __thirdSharedStatement;

  public final SharedSQLiteStatement __fourthSharedStatement;

  public final SharedSQLiteStatement __fifthSharedStatement;

  public final SharedSQLiteStatement __sixthSharedStatement;

  public final androidx.room.O0000_2<DocumentEntity> __deletionOrUpdateAdapterOfDocumentEntity;

  @Override
  public Object getDocumentsByIdPhotoId(final int idPhotoId,
      final Continuation<? super List<DocumentEntity>> $completion) {
    final String _sql = "SELECT * FROM documents WHERE docType = 'id_photo' AND idPhotoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idPhotoId);
    final CancellationSignal _cancellationSignal = DbQueries.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
      @Override
      @NonNullResult
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = DbQueries.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorColumns.requireColumnIndex(_cursor, "");
          final int _cursorIndexOfTitle = CursorColumns.requireColumnIndex(_cursor, "title");
          final int _cursorIndexOfFolderId = CursorColumns.requireColumnIndex(_cursor, "folderId");
          final int _cursorIndexOfCreatedAt = CursorColumns.requireColumnIndex(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorColumns.requireColumnIndex(_cursor, "updatedAt");
          final int _cursorIndexOfPageCount = CursorColumns.requireColumnIndex(_cursor, "pageCount");
          final int _cursorIndexOfFileSize = CursorColumns.requireColumnIndex(_cursor, "fileSize");
          final int _cursorIndexOfThumbnailUrl = CursorColumns.requireColumnIndex(_cursor, "thumbnailUrl");
          final int _cursorIndexOfDocType = CursorColumns.requireColumnIndex(_cursor, "docType");
          final int _cursorIndexOfFileFormat = CursorColumns.requireColumnIndex(_cursor, "fileFormat");
          final int _cursorIndexOfAssetKind = CursorColumns.requireColumnIndex(_cursor, "assetKind");
          final int _cursorIndexOfImportSource = CursorColumns.requireColumnIndex(_cursor, "importSource");
          final int _cursorIndexOfOriginalFileUrl = CursorColumns.requireColumnIndex(_cursor, "originalFileUrl");
          final int _cursorIndexOfIdPhotoId = CursorColumns.requireColumnIndex(_cursor, "");
          final int _cursorIndexOfOcrContent = CursorColumns.requireColumnIndex(_cursor, "ocrContent");
          final int _cursorIndexOfWordUrl = CursorColumns.requireColumnIndex(_cursor, "wordUrl");
          final int _cursorIndexOfExcelUrl = CursorColumns.requireColumnIndex(_cursor, "excelUrl");
          final int _cursorIndexOfPdfUrl = CursorColumns.requireColumnIndex(_cursor, "pdfUrl");
          final int _cursorIndexOfIsCloud = CursorColumns.requireColumnIndex(_cursor, "isCloud");
          final int _cursorIndexOfCloudId = CursorColumns.requireColumnIndex(_cursor, "cloudId");
          final int _cursorIndexOfIsFavorite = CursorColumns.requireColumnIndex(_cursor, "isFavorite");
          final int _cursorIndexOfLocalFolderId = CursorColumns.requireColumnIndex(_cursor, "localFolderId");
          final int _cursorIndexOfIsSynced = CursorColumns.requireColumnIndex(_cursor, "isSynced");
          final int _cursorIndexOfSyncStatus = CursorColumns.requireColumnIndex(_cursor, "syncStatus");
          final int _cursorIndexOfLastSyncedAt = CursorColumns.requireColumnIndex(_cursor, "lastSyncedAt");
          final int _cursorIndexOfCloudUpdatedAt = CursorColumns.requireColumnIndex(_cursor, "cloudUpdatedAt");
          final int _cursorIndexOfIsDirty = CursorColumns.requireColumnIndex(_cursor, "isDirty");
          final int _cursorIndexOfIsDeleted = CursorColumns.requireColumnIndex(_cursor, "isDeleted");
          final int _cursorIndexOfDeletedAt = CursorColumns.requireColumnIndex(_cursor, "deletedAt");
          final int _cursorIndexOfSyncError = CursorColumns.requireColumnIndex(_cursor, "syncError");
          final int _cursorIndexOfSyncRetryCount = CursorColumns.requireColumnIndex(_cursor, "syncRetryCount");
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
      final Continuation<? super VoidResult> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<VoidResult>() {
      @Override
      @NonNullResult
      public VoidResult call() throws Exception {
        final SqlStatement _stmt = DocumentDaoImpl.getDeleteByIdStatement(DocumentDaoImpl.this).acquire();
        int _argIndex = 1;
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
          DocumentDaoImpl.getDeleteByIdStatement(DocumentDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getDocumentsByLocalFolderNullOnce(
      final Continuation<? super List<DocumentWithChildren>> $completion) {
    final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE localFolderId IS NULL AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DbQueries.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<DocumentWithChildren>>() {
      @Override
      @NonNullResult
      public List<DocumentWithChildren> call() throws Exception {
        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).beginTransaction();
        try {
          final Cursor _cursor = DbQueries.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, true, null);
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
            final androidx.collection.OOOO_2 _collectionPages = new androidx.collection.OOOO_2<>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (!_collectionPages.containsKey(_tmpKey)) {
                _collectionPages.put(_tmpKey, new ArrayList<>());
              }
            }
            _cursor.moveToPosition(-1);
            DocumentDaoImpl.populatePages(DocumentDaoImpl.this, _collectionPages);
            final List<DocumentWithChildren> _result = new ArrayList<DocumentWithChildren>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DocumentWithChildren _item;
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
              _item = new DocumentWithChildren(_tmpDocument,_tmpPagesCollection);
              _result.add(_item);
            }
            DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateWordUrl(final String id, final String wordUrl,
      final Continuation<? super VoidResult> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<VoidResult>() {
      @Override
      @NonNullResult
      public VoidResult call() throws Exception {
        final SqlStatement _stmt = DocumentDaoImpl.getUpdateWordUrlStatement(DocumentDaoImpl.this).acquire();
        int _argIndex = 1;
        if (wordUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, wordUrl);
        }
        _argIndex = 2;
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
          DocumentDaoImpl.getUpdateWordUrlStatement(DocumentDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<DocumentEntity>> getFavoriteDocuments() {
    final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE isFavorite = 1 AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{}, new Callable<List<DocumentEntity>>() {
      @Override
      @NonNullResult
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = DbQueries.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, false, null);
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
    return CoroutinesRoom.createFlow(__db, false, new String[]{}, new Callable<Integer>() {
      @Override
      @NonNullResult
      public Integer call() throws Exception {
        final Cursor _cursor = DbQueries.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, false, null);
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
    return CoroutinesRoom.createFlow(__db, false, new String[]{}, new Callable<Integer>() {
      @Override
      @NonNullResult
      public Integer call() throws Exception {
        final Cursor _cursor = DbQueries.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, false, null);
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
}
