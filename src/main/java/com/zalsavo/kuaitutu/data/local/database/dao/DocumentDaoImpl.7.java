package com.zalsavo.kuaitutu.data.local.database.dao;

import annotations.Nullable;
import annotations.NonNull;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity;
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import roomutil.CursorUtil;
import roomutil.DBUtil;
import roomutil.RelationUtil;
import roomutil.StringUtil;

import runtime.VoidResult;

import sqlite.SupportSQLiteStatement;

public final class DocumentDaoImpl implements DocumentDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<DocumentEntity> deletionAdapter;

  public final EntityDeletionOrUpdateAdapter<DocumentEntity> updateAdapter;

  public final SharedSQLiteStatement firstStatement;

  public final SharedSQLiteStatement secondStatement;

  public final SharedSQLiteStatement thirdStatement;

  public final SharedSQLiteStatement fourthStatement;

  public final SharedSQLiteStatement fifthStatement;

  public final SharedSQLiteStatement sixthStatement;

  public final SharedSQLiteStatement seventhStatement;

  public final SharedSQLiteStatement eighthStatement;

  public final SharedSQLiteStatement ninthStatement;

  public final void attachPages(@NonNull final ArrayMap<String, ArrayList<PageEntity>> _map) {
    final Set<String> _mapKeySet = _map.keySet();
    if (_mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      final DocumentDaoImpl self = this;
      RelationUtil.recursiveFetchArrayMap(_map, true, chunk -> self.fetchPagesChunk(chunk));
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
        final Cursor _cursor = DBUtil.query(DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this), _statement, false, null);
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
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "");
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
    final String _sql = "SELECT * FROM documents WHERE title LIKE '%' || ? || '%' ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, query);
    return CoroutinesRoom.createFlow(this.__db, false, new String[] {}, new Callable<List<DocumentEntity>>() {
      @Override
      @NonNull
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this), _statement, false, null);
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
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "");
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
      final Continuation<? super VoidResult> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<VoidResult>() {
      @Override
      @NonNull
      public VoidResult call() throws Exception {
        DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).beginTransaction();
        try {
          DocumentDaoImpl.accessUpdateAdapter(DocumentDaoImpl.this).handle(document);
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
          return VoidResult.INSTANCE;
        } finally {
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteDocument(final DocumentEntity document,
      final Continuation<? super VoidResult> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<VoidResult>() {
      @Override
      @NonNull
      public VoidResult call() throws Exception {
        DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).beginTransaction();
        try {
          DocumentDaoImpl.accessDeletionAdapter(DocumentDaoImpl.this).handle(document);
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
          return VoidResult.INSTANCE;
        } finally {
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object softDeleteDocument(final String documentId, final long deletedAt,
      final Continuation<? super VoidResult> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<VoidResult>() {
      @Override
      @NonNull
      public VoidResult call() throws Exception {
        final SupportSQLiteStatement _stmt = DocumentDaoImpl.accessMarkDeletedStatement(DocumentDaoImpl.this).acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, deletedAt);
        _argIndex = 2;
        _stmt.bindString(_argIndex, documentId);
        try {
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
            return VoidResult.INSTANCE;
          } finally {
            DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).endTransaction();
          }
        } finally {
          DocumentDaoImpl.accessMarkDeletedStatement(DocumentDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object insertDocuments(final List<DocumentEntity> documents,
      final Continuation<? super VoidResult> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<VoidResult>() {
      @Override
      @NonNull
      public VoidResult call() throws Exception {
        DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).beginTransaction();
        try {
          DocumentDaoImpl.accessInsertionAdapter(DocumentDaoImpl.this).insert(documents);
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
          return VoidResult.INSTANCE;
        } finally {
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updatePdfUrl(final String documentId, final String pdfUrl,
      final Continuation<? super VoidResult> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<VoidResult>() {
      @Override
      @NonNull
      public VoidResult call() throws Exception {
        final SupportSQLiteStatement _stmt = DocumentDaoImpl.accessUpdatePdfUrlStatement(DocumentDaoImpl.this).acquire();
        int _argIndex = 1;
        if (pdfUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pdfUrl);
        }
        _argIndex = 2;
        _stmt.bindString(_argIndex, documentId);
        try {
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
            return VoidResult.INSTANCE;
          } finally {
            DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).endTransaction();
          }
        } finally {
          DocumentDaoImpl.accessUpdatePdfUrlStatement(DocumentDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }
}
