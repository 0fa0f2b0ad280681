package com.zalsavo.kuaitutu.data.local.database.dao;

import annotation.NonNull;
import annotation.Nullable;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentDaoImpl implements DocumentDao {
  public final RoomDatabase database;

  public final androidx.room.O00O0_2<DocumentEntity> documentInsertionAdapter;

  public final SharedSQLiteStatement deleteStatement;

  public final SharedSQLiteStatement clearDirtyStatement;

  public final SharedSQLiteStatement softDeleteStatement;

  public final SharedSQLiteStatement setFavoriteStatement;

  @Override
  public Object getDocumentByIdPhotoId(final int idPhotoId,
      final Continuation<? super DocumentEntity> $completion) {
    final String _sql = "SELECT * FROM documents WHERE docType = 'id_photo' AND idPhotoId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idPhotoId);
    final CancellationSignal _cancellationSignal = dbutil.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<DocumentEntity>() {
      @Override
      @Nullable
      public DocumentEntity call() throws Exception {
        final Cursor _cursor = dbutil.DBUtil.query(getDatabase(DocumentDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "");
          final int _cursorIndexOfTitle = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFolderId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfCreatedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfPageCount = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfFileSize = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfThumbnailUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfDocType = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfFileFormat = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
          final int _cursorIndexOfAssetKind = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
          final int _cursorIndexOfImportSource = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
          final int _cursorIndexOfOriginalFileUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
          final int _cursorIndexOfIdPhotoId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "");
          final int _cursorIndexOfOcrContent = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
          final int _cursorIndexOfWordUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
          final int _cursorIndexOfExcelUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
          final int _cursorIndexOfPdfUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
          final int _cursorIndexOfIsCloud = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
          final int _cursorIndexOfCloudId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfIsFavorite = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLocalFolderId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
          final int _cursorIndexOfIsSynced = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfSyncStatus = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfLastSyncedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
          final int _cursorIndexOfCloudUpdatedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
          final int _cursorIndexOfIsDirty = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
          final int _cursorIndexOfIsDeleted = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDeletedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
          final int _cursorIndexOfSyncError = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
          final int _cursorIndexOfSyncRetryCount = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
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
      final Continuation<? super java.util.List<DocumentWithPages.DocumentWithChildren>> $completion) {
    final String _sql = "SELECT * FROM documents WHERE folderId = ? AND isDeleted = 0 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    final CancellationSignal _cancellationSignal = dbutil.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(this.database, true, _cancellationSignal, new Callable<java.util.List<DocumentWithPages.DocumentWithChildren>>() {
      @Override
      @NonNull
      public java.util.List<DocumentWithPages.DocumentWithChildren> call() throws Exception {
        getDatabase(DocumentDaoImpl.this).beginTransaction();
        try {
          final Cursor _cursor = dbutil.DBUtil.query(getDatabase(DocumentDaoImpl.this), _statement, true, null);
          try {
            final int _cursorIndexOfId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "");
            final int _cursorIndexOfTitle = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFolderId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfCreatedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfPageCount = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
            final int _cursorIndexOfFileSize = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfThumbnailUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            final int _cursorIndexOfDocType = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
            final int _cursorIndexOfFileFormat = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
            final int _cursorIndexOfAssetKind = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
            final int _cursorIndexOfImportSource = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
            final int _cursorIndexOfOriginalFileUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
            final int _cursorIndexOfIdPhotoId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "");
            final int _cursorIndexOfOcrContent = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
            final int _cursorIndexOfWordUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
            final int _cursorIndexOfExcelUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
            final int _cursorIndexOfPdfUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
            final int _cursorIndexOfIsCloud = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
            final int _cursorIndexOfCloudId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
            final int _cursorIndexOfIsFavorite = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            final int _cursorIndexOfLocalFolderId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
            final int _cursorIndexOfIsSynced = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
            final int _cursorIndexOfSyncStatus = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfLastSyncedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
            final int _cursorIndexOfCloudUpdatedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
            final int _cursorIndexOfIsDirty = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
            final int _cursorIndexOfIsDeleted = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfDeletedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
            final int _cursorIndexOfSyncError = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
            final int _cursorIndexOfSyncRetryCount = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
            // First pass collects the document ids so their pages can be loaded in one go
            final androidx.collection.OOOO_2 _collectionChildren = new androidx.collection.OOOO_2<>();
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
            populatePages(DocumentDaoImpl.this, _collectionChildren);
            final java.util.List<DocumentWithPages.DocumentWithChildren> _result = new ArrayList<DocumentWithPages.DocumentWithChildren>(_cursor.getCount());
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
              final DocumentWithPages.DocumentWithChildren _item_1 = new DocumentWithPages.DocumentWithChildren(_item,_tmpChildrenCollection);
              _result.add(_item_1);
            }
            getDatabase(DocumentDaoImpl.this).setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          getDatabase(DocumentDaoImpl.this).endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public kotlinx.coroutines.flow.Flow<java.util.List<DocumentEntity>> getDocumentsByFolder(
      final String folderId) {
    final String _sql = "SELECT * FROM documents WHERE folderId = ? ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    return androidx.room.CoroutinesRoom.createFlow(this.database, false, new String[]{}, new Callable<java.util.List<DocumentEntity>>() {
      @Override
      @NonNull
      public java.util.List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = dbutil.DBUtil.query(getDatabase(DocumentDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "");
          final int _cursorIndexOfTitle = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFolderId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfCreatedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfPageCount = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfFileSize = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfThumbnailUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfDocType = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfFileFormat = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
          final int _cursorIndexOfAssetKind = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "assetKind");
          final int _cursorIndexOfImportSource = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "importSource");
          final int _cursorIndexOfOriginalFileUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "originalFileUrl");
          final int _cursorIndexOfIdPhotoId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "");
          final int _cursorIndexOfOcrContent = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "ocrContent");
          final int _cursorIndexOfWordUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "wordUrl");
          final int _cursorIndexOfExcelUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "excelUrl");
          final int _cursorIndexOfPdfUrl = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
          final int _cursorIndexOfIsCloud = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
          final int _cursorIndexOfCloudId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfIsFavorite = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLocalFolderId = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "localFolderId");
          final int _cursorIndexOfIsSynced = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfSyncStatus = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfLastSyncedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
          final int _cursorIndexOfCloudUpdatedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
          final int _cursorIndexOfIsDirty = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isDirty");
          final int _cursorIndexOfIsDeleted = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDeletedAt = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
          final int _cursorIndexOfSyncError = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncError");
          final int _cursorIndexOfSyncRetryCount = dbutil.CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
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

}
