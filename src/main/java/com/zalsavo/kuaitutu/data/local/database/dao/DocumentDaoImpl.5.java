package com.zalsavo.kuaitutu.data.local.database.dao;
import annotations.NonNull;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.OOOO_2;
import androidx.room.O00O0_2;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import common.VoidResult;

import com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages;

import sqlite.SqlStatement;

/**
 * 文档 DAO 实现。
 */
public final class DocumentDaoImpl implements DocumentDao {

  public final RoomDatabase __db;

  public final O00O0_2<DocumentEntity> __documentEntityAdapter;

  public final O00O0_2<DocumentEntity> __documentEntityAdapter_1;

  public final SharedSQLiteStatement __firstStatement;

  public final SharedSQLiteStatement __secondStatement;

  public final SharedSQLiteStatement __thirdStatement;

  public final SharedSQLiteStatement __fourthStatement;

  public final SharedSQLiteStatement __fifthStatement;

  @Override
  public Flow<List<DocumentWithPages>> observeDocumentsByFolder(final String folderId) {
    final String _sql = "SELECT * FROM documents WHERE folderId = ? AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    return androidx.room.CoroutinesRoom.createFlow(this.__db, true, new String[]{}, new Callable<List<DocumentWithPages>>() {
      @Override
      @NonNull
      public List<DocumentWithPages> call() throws Exception {
        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).beginTransaction();
        try {
          final Cursor _cursor = dbutil.DbQuery.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, true, null);
          try {
            final int _cursorIndexOfId = dbutil.CursorColumns.indexOf(_cursor, "");
            final int _cursorIndexOfTitle = dbutil.CursorColumns.indexOf(_cursor, "title");
            final int _cursorIndexOfFolderId = dbutil.CursorColumns.indexOf(_cursor, "folderId");
            final int _cursorIndexOfCreatedAt = dbutil.CursorColumns.indexOf(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = dbutil.CursorColumns.indexOf(_cursor, "updatedAt");
            final int _cursorIndexOfPageCount = dbutil.CursorColumns.indexOf(_cursor, "pageCount");
            final int _cursorIndexOfFileSize = dbutil.CursorColumns.indexOf(_cursor, "fileSize");
            final int _cursorIndexOfThumbnailUrl = dbutil.CursorColumns.indexOf(_cursor, "thumbnailUrl");
            final int _cursorIndexOfDocType = dbutil.CursorColumns.indexOf(_cursor, "docType");
            final int _cursorIndexOfFileFormat = dbutil.CursorColumns.indexOf(_cursor, "fileFormat");
            final int _cursorIndexOfAssetKind = dbutil.CursorColumns.indexOf(_cursor, "assetKind");
            final int _cursorIndexOfImportSource = dbutil.CursorColumns.indexOf(_cursor, "importSource");
            final int _cursorIndexOfOriginalFileUrl = dbutil.CursorColumns.indexOf(_cursor, "originalFileUrl");
            final int _cursorIndexOfIdPhotoId = dbutil.CursorColumns.indexOf(_cursor, "");
            final int _cursorIndexOfOcrContent = dbutil.CursorColumns.indexOf(_cursor, "ocrContent");
            final int _cursorIndexOfWordUrl = dbutil.CursorColumns.indexOf(_cursor, "wordUrl");
            final int _cursorIndexOfExcelUrl = dbutil.CursorColumns.indexOf(_cursor, "excelUrl");
            final int _cursorIndexOfPdfUrl = dbutil.CursorColumns.indexOf(_cursor, "pdfUrl");
            final int _cursorIndexOfIsCloud = dbutil.CursorColumns.indexOf(_cursor, "isCloud");
            final int _cursorIndexOfCloudId = dbutil.CursorColumns.indexOf(_cursor, "cloudId");
            final int _cursorIndexOfIsFavorite = dbutil.CursorColumns.indexOf(_cursor, "isFavorite");
            final int _cursorIndexOfLocalFolderId = dbutil.CursorColumns.indexOf(_cursor, "localFolderId");
            final int _cursorIndexOfIsSynced = dbutil.CursorColumns.indexOf(_cursor, "isSynced");
            final int _cursorIndexOfSyncStatus = dbutil.CursorColumns.indexOf(_cursor, "syncStatus");
            final int _cursorIndexOfLastSyncedAt = dbutil.CursorColumns.indexOf(_cursor, "lastSyncedAt");
            final int _cursorIndexOfCloudUpdatedAt = dbutil.CursorColumns.indexOf(_cursor, "cloudUpdatedAt");
            final int _cursorIndexOfIsDirty = dbutil.CursorColumns.indexOf(_cursor, "isDirty");
            final int _cursorIndexOfIsDeleted = dbutil.CursorColumns.indexOf(_cursor, "isDeleted");
            final int _cursorIndexOfDeletedAt = dbutil.CursorColumns.indexOf(_cursor, "deletedAt");
            final int _cursorIndexOfSyncError = dbutil.CursorColumns.indexOf(_cursor, "syncError");
            final int _cursorIndexOfSyncRetryCount = dbutil.CursorColumns.indexOf(_cursor, "syncRetryCount");
            final OOOO_2 _collectionPages = new OOOO_2<>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (!_collectionPages.containsKey(_tmpKey)) {
                _collectionPages.put(_tmpKey, new ArrayList<>());
              }
            }
            _cursor.moveToPosition(-1);
            DocumentDaoImpl.fetchDocumentPages(DocumentDaoImpl.this, _collectionPages);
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
            DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).endTransaction();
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
      final Continuation<? super VoidResult> $completion) {
    return androidx.room.CoroutinesRoom.execute(this.__db, true, new Callable<VoidResult>() {
      @Override
      @NonNull
      public VoidResult call() throws Exception {
        final SqlStatement _stmt = DocumentDaoImpl.getUpdateUpdatedAtStatement(DocumentDaoImpl.this).acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 2;
        _stmt.bindString(_argIndex, id);
        try {
          DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
            return VoidResult.OK;
          } finally {
            DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).endTransaction();
          }
        } finally {
          DocumentDaoImpl.getUpdateUpdatedAtStatement(DocumentDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getDocumentsByFolder(final String folderId,
      final Continuation<? super List<DocumentWithPages>> $completion) {
    final String _sql = "SELECT * FROM documents WHERE folderId = ? AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    final CancellationSignal _cancellationSignal = dbutil.DbQuery.newCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(this.__db, true, _cancellationSignal, new Callable<List<DocumentWithPages>>() {
      @Override
      @NonNull
      public List<DocumentWithPages> call() throws Exception {
        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).beginTransaction();
        try {
          final Cursor _cursor = dbutil.DbQuery.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, true, null);
          try {
            final int _cursorIndexOfId = dbutil.CursorColumns.indexOf(_cursor, "");
            final int _cursorIndexOfTitle = dbutil.CursorColumns.indexOf(_cursor, "title");
            final int _cursorIndexOfFolderId = dbutil.CursorColumns.indexOf(_cursor, "folderId");
            final int _cursorIndexOfCreatedAt = dbutil.CursorColumns.indexOf(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = dbutil.CursorColumns.indexOf(_cursor, "updatedAt");
            final int _cursorIndexOfPageCount = dbutil.CursorColumns.indexOf(_cursor, "pageCount");
            final int _cursorIndexOfFileSize = dbutil.CursorColumns.indexOf(_cursor, "fileSize");
            final int _cursorIndexOfThumbnailUrl = dbutil.CursorColumns.indexOf(_cursor, "thumbnailUrl");
            final int _cursorIndexOfDocType = dbutil.CursorColumns.indexOf(_cursor, "docType");
            final int _cursorIndexOfFileFormat = dbutil.CursorColumns.indexOf(_cursor, "fileFormat");
            final int _cursorIndexOfAssetKind = dbutil.CursorColumns.indexOf(_cursor, "assetKind");
            final int _cursorIndexOfImportSource = dbutil.CursorColumns.indexOf(_cursor, "importSource");
            final int _cursorIndexOfOriginalFileUrl = dbutil.CursorColumns.indexOf(_cursor, "originalFileUrl");
            final int _cursorIndexOfIdPhotoId = dbutil.CursorColumns.indexOf(_cursor, "");
            final int _cursorIndexOfOcrContent = dbutil.CursorColumns.indexOf(_cursor, "ocrContent");
            final int _cursorIndexOfWordUrl = dbutil.CursorColumns.indexOf(_cursor, "wordUrl");
            final int _cursorIndexOfExcelUrl = dbutil.CursorColumns.indexOf(_cursor, "excelUrl");
            final int _cursorIndexOfPdfUrl = dbutil.CursorColumns.indexOf(_cursor, "pdfUrl");
            final int _cursorIndexOfIsCloud = dbutil.CursorColumns.indexOf(_cursor, "isCloud");
            final int _cursorIndexOfCloudId = dbutil.CursorColumns.indexOf(_cursor, "cloudId");
            final int _cursorIndexOfIsFavorite = dbutil.CursorColumns.indexOf(_cursor, "isFavorite");
            final int _cursorIndexOfLocalFolderId = dbutil.CursorColumns.indexOf(_cursor, "localFolderId");
            final int _cursorIndexOfIsSynced = dbutil.CursorColumns.indexOf(_cursor, "isSynced");
            final int _cursorIndexOfSyncStatus = dbutil.CursorColumns.indexOf(_cursor, "syncStatus");
            final int _cursorIndexOfLastSyncedAt = dbutil.CursorColumns.indexOf(_cursor, "lastSyncedAt");
            final int _cursorIndexOfCloudUpdatedAt = dbutil.CursorColumns.indexOf(_cursor, "cloudUpdatedAt");
            final int _cursorIndexOfIsDirty = dbutil.CursorColumns.indexOf(_cursor, "isDirty");
            final int _cursorIndexOfIsDeleted = dbutil.CursorColumns.indexOf(_cursor, "isDeleted");
            final int _cursorIndexOfDeletedAt = dbutil.CursorColumns.indexOf(_cursor, "deletedAt");
            final int _cursorIndexOfSyncError = dbutil.CursorColumns.indexOf(_cursor, "syncError");
            final int _cursorIndexOfSyncRetryCount = dbutil.CursorColumns.indexOf(_cursor, "syncRetryCount");
            final OOOO_2 _collectionPages = new OOOO_2<>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (!_collectionPages.containsKey(_tmpKey)) {
                _collectionPages.put(_tmpKey, new ArrayList<>());
              }
            }
            _cursor.moveToPosition(-1);
            DocumentDaoImpl.fetchDocumentPages(DocumentDaoImpl.this, _collectionPages);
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
}
