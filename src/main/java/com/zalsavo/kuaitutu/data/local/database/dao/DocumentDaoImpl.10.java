package com.zalsavo.kuaitutu.data.local.database.dao;
import annotations.NonNull;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.O0OOO0O;
import androidx.room.OO00O00_2;
import androidx.room.OO0O000_2;

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import result.VoidResult;

import sqlite.SqlStatement;

public final class DocumentDaoImpl implements DocumentDao {
  public final OO0O000_2 database;

  public final androidx.room.O00O0_2<DocumentEntity> documentInsertionAdapter;

  public final androidx.room.O00O0_2<DocumentEntity> updateAdapter;

  public final O0OOO0O deleteStatement;

  public final O0OOO0O clearDirtyStatement;

  public final O0OOO0O setFavoriteStatement;

  public final O0OOO0O updateFieldsStatement;

  public final O0OOO0O updateSyncStatement;

  @Override
  public Object getDocumentsByCloudFolderNullOnce(final Continuation<? super List<DocumentRelations.DocumentWithPages>> $completion) {
    // Cursor positions 0 to 30 below depend on this exact column order; adding, removing or
    // reordering a selected column means renumbering every index read in this method. Only rows
    // with a null folderId that are not soft-deleted are returned, newest update first.
    final String _sql = "SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE folderId IS NULL AND isDeleted = 0 ORDER BY updatedAt DESC";
    // The statement takes no bind arguments, so the argument count passed here is zero.
    final OO00O00_2 _statement = OO00O00_2.OOoO(_sql, 0);
    final CancellationSignal _cancellationSignal = dbutil.QueryHelper.createCancellationSignal();
    // The true flag asks for the query to run inside a transaction, because the document rows and
    // their pages are read in two separate steps that must see one consistent snapshot.
    return androidx.room.OOOO0_2.OOOo(database, true, _cancellationSignal, new Callable<List<DocumentRelations.DocumentWithPages>>() {
      @Override
      @NonNull
      public List<DocumentRelations.DocumentWithPages> call() throws Exception {
        // A transaction is opened before the cursor is read, so the later pages fetch sees the
        // same data as the document rows. It is closed in the outer finally block even when
        // reading throws.
        DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).OOoo();
        try {
          final Cursor _cursor = dbutil.QueryHelper.query(DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this), _statement, true, null);
          try {
            // This maps each document id to the list that will hold its pages. It is filled with
            // keys before the pages are fetched so that the fetch knows which ids to load.
            final androidx.collection.OOOO_2 _collectionPages = new androidx.collection.OOOO_2<>();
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
            DocumentDaoImpl.fetchPagesRelationship(DocumentDaoImpl.this, _collectionPages);
            // The cursor count is only a capacity hint; an empty cursor still yields an empty list
            // and never null.
            final List<DocumentRelations.DocumentWithPages> _result = new ArrayList<DocumentRelations.DocumentWithPages>(_cursor.getCount());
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
              _result.add(new DocumentRelations.DocumentWithPages(_tmpParent,_tmpPagesCollection));
            }
            // The transaction is marked successful only after every row has been mapped. If an
            // exception happens earlier, ending it in the finally block rolls it back.
            DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).oo0O();
            return _result;
          } finally {
            _cursor.close();
            // The query statement is released together with the cursor, so this Callable can only
            // run once.
            _statement.release();
          }
        } finally {
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).OoOo();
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
      final Continuation<? super VoidResult> $completion) {
    return androidx.room.OOOO0_2.OOO0(database, true, new Callable<VoidResult>() {
      @Override
      @NonNull
      public VoidResult call() throws Exception {
        // A pooled statement is acquired here and must be handed back in the outer finally block,
        // otherwise it leaks from the shared pool.
        final SqlStatement _stmt = DocumentDaoImpl.accessUpdatePdfUrlStatement(DocumentDaoImpl.this).OOOo();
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
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).OOoo();
          try {
            // The count of affected rows is ignored. An id that matches no row completes quietly
            // without changing anything.
            _stmt.executeUpdateDelete();
            DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).oo0O();
            return VoidResult.INSTANCE;
          } finally {
            DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).OoOo();
          }
        } finally {
          // The statement is released even when the update throws, so it can be reused by the next
          // call.
          DocumentDaoImpl.accessUpdatePdfUrlStatement(DocumentDaoImpl.this).OO0o(_stmt);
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
    final OO00O00_2 _statement = OO00O00_2.OOoO(_sql, 0);
    final CancellationSignal _cancellationSignal = dbutil.QueryHelper.createCancellationSignal();
    // The false flag runs this single SELECT without a transaction, because there is no second
    // read that needs a consistent view.
    return androidx.room.OOOO0_2.OOOo(database, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
      @Override
      @NonNull
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = dbutil.QueryHelper.query(DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this), _statement, false, null);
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
      final String folderId, final Continuation<? super VoidResult> $completion) {
    return androidx.room.OOOO0_2.OOO0(database, true, new Callable<VoidResult>() {
      @Override
      @NonNull
      public VoidResult call() throws Exception {
        // The SQL is built for each call because the IN list needs one placeholder for each id.
        // For example, 3 ids give "IN (?,?,?)" and 4 bound arguments in total.
        final StringBuilder _stringBuilder = dbutil.SqlStringHelper.newStringBuilder();
        _stringBuilder.append("UPDATE documents SET folderId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", isDirty = 1, syncStatus = 'pending' WHERE id IN (");
        final int _inputSize = ids.size();
        // An empty ids list gives "IN ()". Whether that runs and matches nothing or fails depends
        // on the SQLite version, so callers should skip the call when the list is empty.
        dbutil.SqlStringHelper.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled for this call only and is not taken from the shared pool,
        // because its SQL changes with the size of the list.
        final SqlStatement _stmt = DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).OO0o(_sql);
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
        DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).OOoo();
        try {
          // All the ids are updated in a single statement inside a single transaction, so either
          // every row moves or none does.
          _stmt.executeUpdateDelete();
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).oo0O();
          return VoidResult.INSTANCE;
        } finally {
          DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this).OoOo();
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
    final OO00O00_2 _statement = OO00O00_2.OOoO(_sql, 1);
    int _argIndex = 1;
    // In SQLite a negative LIMIT means no limit, and a LIMIT of 0 returns no rows.
    _statement.ooo0(_argIndex, limit);
    final CancellationSignal _cancellationSignal = dbutil.QueryHelper.createCancellationSignal();
    return androidx.room.OOOO0_2.OOOo(database, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
      @Override
      @NonNull
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = dbutil.QueryHelper.query(DocumentDaoImpl.accessDatabase(DocumentDaoImpl.this), _statement, false, null);
        try {
          // This throws if a column the entity needs is missing from the table, so a schema
          // mismatch fails here before any row is read.
          final int _cursorIndexOfId = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFolderId = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfCreatedAt = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfPageCount = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfFileSize = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfThumbnailUrl = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfDocType = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfFileFormat = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "fileFormat");
          final int _cursorIndexOfAssetKind = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "assetKind");
          final int _cursorIndexOfImportSource = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "importSource");
          final int _cursorIndexOfOriginalFileUrl = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "originalFileUrl");
          final int _cursorIndexOfIdPhotoId = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "idPhotoId");
          final int _cursorIndexOfOcrContent = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "ocrContent");
          final int _cursorIndexOfWordUrl = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "wordUrl");
          final int _cursorIndexOfExcelUrl = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "excelUrl");
          final int _cursorIndexOfPdfUrl = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "pdfUrl");
          final int _cursorIndexOfIsCloud = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "isCloud");
          final int _cursorIndexOfCloudId = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "cloudId");
          final int _cursorIndexOfIsFavorite = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfLocalFolderId = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "localFolderId");
          final int _cursorIndexOfIsSynced = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfSyncStatus = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfLastSyncedAt = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "lastSyncedAt");
          final int _cursorIndexOfCloudUpdatedAt = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "cloudUpdatedAt");
          final int _cursorIndexOfIsDirty = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "isDirty");
          final int _cursorIndexOfIsDeleted = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDeletedAt = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "deletedAt");
          final int _cursorIndexOfSyncError = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "syncError");
          final int _cursorIndexOfSyncRetryCount = dbutil.CursorHelper.getColumnIndexOrThrow(_cursor, "syncRetryCount");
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
}
