package com.zalsavo.kuaitutu.data.local.database.dao;

import annotation.NonNull;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.O0OOO0O;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import relation.DocumentWithChildren;

import runtime.VoidResult;

import sqlite.SupportSQLiteStatement;

public final class DocumentDaoImpl implements DocumentDao {
  public final RoomDatabase __db;

  public final androidx.room.O00O0_2<DocumentEntity> __insertionAdapterOfDocumentEntity;

  public final androidx.room.O00O0_2<DocumentEntity> __updateAdapterOfDocumentEntity;

  public final O0OOO0O __preparedStmtOfDeleteStatement;

  public final O0OOO0O __preparedStmtOfClearDirtyStatement;

  public final O0OOO0O __preparedStmtOfSoftDeleteStatement;

  public final O0OOO0O __preparedStmtOfCloudSyncStatement;

  public final O0OOO0O __preparedStmtOfSetFavoriteStatement;

  @Override
  public Object insertDocument(final DocumentEntity document,
      final Continuation<? super VoidResult> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<VoidResult>() {
      @Override
      @NonNull
      public VoidResult call() throws Exception {
        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).beginTransaction();
        try {
          DocumentDaoImpl.getInsertAdapter(DocumentDaoImpl.this).OOO0(document);
          DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
          return VoidResult.INSTANCE;
        } finally {
          DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public kotlinx.coroutines.flow.Flow<List<DocumentWithChildren>> getDocumentsByLocalFolder(
      final String localFolderId) {
    final String _sql = "SELECT * FROM documents WHERE localFolderId = ? AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, localFolderId);
    return androidx.room.CoroutinesRoom.createFlow(__db, true, new String[] {}, new Callable<List<DocumentWithChildren>>() {
      @Override
      @NonNull
      public List<DocumentWithChildren> call() throws Exception {
        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).beginTransaction();
        try {
          final Cursor _cursor = roomutil.DBUtil.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, true, null);
          try {
            final int _cursorIndexOfId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "");
            final int _cursorIndexOfTitle = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFolderId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfCreatedAt = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfPageCount = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfFileSize = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfThumbnailUrl = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfDocType = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
            final int _cursorIndexOfFileFormat = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
            final int _cursorIndexOfAssetKind = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
            final int _cursorIndexOfImportSource = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
            final int _cursorIndexOfOriginalFileUrl = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
            final int _cursorIndexOfIdPhotoId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "");
            final int _cursorIndexOfOcrContent = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
            final int _cursorIndexOfWordUrl = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
            final int _cursorIndexOfExcelUrl = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
            final int _cursorIndexOfPdfUrl = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
            final int _cursorIndexOfIsCloud = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
            final int _cursorIndexOfCloudId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
            final int _cursorIndexOfIsFavorite = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            final int _cursorIndexOfLocalFolderId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
            final int _cursorIndexOfIsSynced = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
            final int _cursorIndexOfSyncStatus = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfLastSyncedAt = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
            final int _cursorIndexOfCloudUpdatedAt = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
            final int _cursorIndexOfIsDirty = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfIsDeleted = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfDeletedAt = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfSyncError = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
            final int _cursorIndexOfSyncRetryCount = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
            final androidx.collection.ArrayMap<String, ArrayList> _collectionPages = new androidx.collection.ArrayMap<String, ArrayList>();
            // First pass collects the document ids so the related pages are loaded in one go.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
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
              _tmpPagesCollection = _collectionPages.get(_tmpKey_1);
              _item = new DocumentWithChildren(_tmpDocument,_tmpPagesCollection);
              _result.add(_item);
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
  public Object getRecentDocumentsWithPages(final int limit,
      final Continuation<? super List<DocumentWithChildren>> $completion) {
    final String _sql = "SELECT * FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = roomutil.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<DocumentWithChildren>>() {
      @Override
      @NonNull
      public List<DocumentWithChildren> call() throws Exception {
        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).beginTransaction();
        try {
          final Cursor _cursor = roomutil.DBUtil.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), _statement, true, null);
          try {
            final int _cursorIndexOfId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "");
            final int _cursorIndexOfTitle = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFolderId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfCreatedAt = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfPageCount = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfFileSize = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfThumbnailUrl = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfDocType = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
            final int _cursorIndexOfFileFormat = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
            final int _cursorIndexOfAssetKind = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
            final int _cursorIndexOfImportSource = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
            final int _cursorIndexOfOriginalFileUrl = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
            final int _cursorIndexOfIdPhotoId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "");
            final int _cursorIndexOfOcrContent = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
            final int _cursorIndexOfWordUrl = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
            final int _cursorIndexOfExcelUrl = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
            final int _cursorIndexOfPdfUrl = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
            final int _cursorIndexOfIsCloud = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
            final int _cursorIndexOfCloudId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
            final int _cursorIndexOfIsFavorite = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            final int _cursorIndexOfLocalFolderId = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
            final int _cursorIndexOfIsSynced = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
            final int _cursorIndexOfSyncStatus = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfLastSyncedAt = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
            final int _cursorIndexOfCloudUpdatedAt = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
            final int _cursorIndexOfIsDirty = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfIsDeleted = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfDeletedAt = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfSyncError = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
            final int _cursorIndexOfSyncRetryCount = roomutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
            final androidx.collection.ArrayMap<String, ArrayList> _collectionPages = new androidx.collection.ArrayMap<String, ArrayList>();
            // First pass collects the document ids so the related pages are loaded in one go.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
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
              _tmpPagesCollection = _collectionPages.get(_tmpKey_1);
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
  public Object moveDocumentsToLocalFolder(final List<String> documentIds,
      final String targetFolderId, final Continuation<? super VoidResult> $completion) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<VoidResult>() {
      @Override
      @NonNull
      public VoidResult call() throws Exception {
        final StringBuilder _stringBuilder = roomutil.StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE documents SET localFolderId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE id IN (");
        final int _inputSize = documentIds.size();
        roomutil.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).compileStatement(_sql);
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

}
