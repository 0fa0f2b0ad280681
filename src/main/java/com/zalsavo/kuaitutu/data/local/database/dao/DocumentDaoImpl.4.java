package com.zalsavo.kuaitutu.data.local.database.dao;

import annotations.NonNull;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity;

import dbutil.CursorUtils;
import dbutil.QueryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import common.VoidResult;

import sqlite.BoundStatement;

public final class DocumentDaoImpl implements DocumentDao {
    public final RoomDatabase db;
    public final androidx.room.O00O0_2<DocumentEntity> primaryDocumentAdapter;
    public final androidx.room.O00O0_2<DocumentEntity> secondaryDocumentAdapter;
    public final SharedSQLiteStatement firstStatement;
    public final SharedSQLiteStatement secondStatement;
    public final SharedSQLiteStatement thirdStatement;
    public final SharedSQLiteStatement fourthStatement;
    public final SharedSQLiteStatement fifthStatement;
    public final SharedSQLiteStatement sixthStatement;
    public final SharedSQLiteStatement seventhStatement;

    @Override
    public Object getDocumentsByType(final String docType, final Continuation<? super List<DocumentEntity>> $completion) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE docType = ? AND isDeleted = 0 ORDER BY updatedAt DESC",
                1);
        query.bindString(1, docType);
        CancellationSignal signal = QueryUtils.createCancellationSignal();
        return CoroutinesRoom.execute(this.db, false, signal, new Callable<List<DocumentEntity>>() {
            @Override
            @NonNull
            public List<DocumentEntity> call() throws Exception {
                Cursor cursor = QueryUtils.query(DocumentDaoImpl.accessDb(DocumentDaoImpl.this), query, false, null);
                List<DocumentEntity> list;
                try {
                    int idColumn = CursorUtils.getColumnIndexOrThrow(cursor, "id");
                    int titleColumn = CursorUtils.getColumnIndexOrThrow(cursor, "title");
                    int folderIdColumn = CursorUtils.getColumnIndexOrThrow(cursor, "folderId");
                    int createdAtColumn = CursorUtils.getColumnIndexOrThrow(cursor, "createdAt");
                    int updatedAtColumn = CursorUtils.getColumnIndexOrThrow(cursor, "updatedAt");
                    int pageCountColumn = CursorUtils.getColumnIndexOrThrow(cursor, "pageCount");
                    int fileSizeColumn = CursorUtils.getColumnIndexOrThrow(cursor, "fileSize");
                    int thumbnailUrlColumn = CursorUtils.getColumnIndexOrThrow(cursor, "thumbnailUrl");
                    int docTypeColumn = CursorUtils.getColumnIndexOrThrow(cursor, "docType");
                    int fileFormatColumn = CursorUtils.getColumnIndexOrThrow(cursor, "fileFormat");
                    int assetKindColumn = CursorUtils.getColumnIndexOrThrow(cursor, "assetKind");
                    int importSourceColumn = CursorUtils.getColumnIndexOrThrow(cursor, "importSource");
                    int originalFileUrlColumn = CursorUtils.getColumnIndexOrThrow(cursor, "originalFileUrl");
                    int idPhotoIdColumn = CursorUtils.getColumnIndexOrThrow(cursor, "idPhotoId");
                    int ocrContentColumn = CursorUtils.getColumnIndexOrThrow(cursor, "ocrContent");
                    int wordUrlColumn = CursorUtils.getColumnIndexOrThrow(cursor, "wordUrl");
                    int excelUrlColumn = CursorUtils.getColumnIndexOrThrow(cursor, "excelUrl");
                    int pdfUrlColumn = CursorUtils.getColumnIndexOrThrow(cursor, "pdfUrl");
                    int isCloudColumn = CursorUtils.getColumnIndexOrThrow(cursor, "isCloud");
                    int cloudIdColumn = CursorUtils.getColumnIndexOrThrow(cursor, "cloudId");
                    int isFavoriteColumn = CursorUtils.getColumnIndexOrThrow(cursor, "isFavorite");
                    int localFolderIdColumn = CursorUtils.getColumnIndexOrThrow(cursor, "localFolderId");
                    int isSyncedColumn = CursorUtils.getColumnIndexOrThrow(cursor, "isSynced");
                    int syncStatusColumn = CursorUtils.getColumnIndexOrThrow(cursor, "syncStatus");
                    int lastSyncedAtColumn = CursorUtils.getColumnIndexOrThrow(cursor, "lastSyncedAt");
                    int cloudUpdatedAtColumn = CursorUtils.getColumnIndexOrThrow(cursor, "cloudUpdatedAt");
                    int isDirtyColumn = CursorUtils.getColumnIndexOrThrow(cursor, "isDirty");
                    int isDeletedColumn = CursorUtils.getColumnIndexOrThrow(cursor, "isDeleted");
                    int deletedAtColumn = CursorUtils.getColumnIndexOrThrow(cursor, "deletedAt");
                    int syncErrorColumn = CursorUtils.getColumnIndexOrThrow(cursor, "syncError");
                    int syncRetryCountColumn = CursorUtils.getColumnIndexOrThrow(cursor, "syncRetryCount");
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
    public Object updateFileUrl(final String documentId, final String fileUrl, final Continuation<? super VoidResult> $completion) {
        return CoroutinesRoom.execute(this.db, true, new Callable<VoidResult>() {
            @Override
            @NonNull
            public VoidResult call() throws Exception {
                BoundStatement stmt = DocumentDaoImpl.accessUpdateFileUrlStatement(DocumentDaoImpl.this).acquire();
                String url = fileUrl;
                if (url == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, url);
                }
                stmt.bindString(2, documentId);
                VoidResult result;
                try {
                    DocumentDaoImpl.accessDb(DocumentDaoImpl.this).beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        DocumentDaoImpl.accessDb(DocumentDaoImpl.this).setTransactionSuccessful();
                        result = VoidResult.INSTANCE;
                    } finally {
                        DocumentDaoImpl.accessDb(DocumentDaoImpl.this).endTransaction();
                    }
                } finally {
                    DocumentDaoImpl.accessUpdateFileUrlStatement(DocumentDaoImpl.this).release(stmt);
                }
                return result;
            }
        }, $completion);
    }

    @Override
    public Flow<List<DocumentWithPages.DocumentWithChildren>> getDocumentsByLocalFolderNull() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE localFolderId IS NULL AND isDeleted = 0 ORDER BY updatedAt DESC",
                0);
        return CoroutinesRoom.createFlow(this.db, true, new String[]{},
                new Callable<List<DocumentWithPages.DocumentWithChildren>>() {
            @Override
            @NonNull
            public List<DocumentWithPages.DocumentWithChildren> call() throws Exception {
                DocumentDaoImpl.accessDb(DocumentDaoImpl.this).beginTransaction();
                List<DocumentWithPages.DocumentWithChildren> list;
                try {
                    Cursor cursor = QueryUtils.query(DocumentDaoImpl.accessDb(DocumentDaoImpl.this), query, true, null);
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
                        DocumentDaoImpl.accessFetchDocumentPages(DocumentDaoImpl.this, pagesByDocumentId);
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
                            list.add(new DocumentWithPages.DocumentWithChildren(entity, pages));
                        }
                        DocumentDaoImpl.accessDb(DocumentDaoImpl.this).setTransactionSuccessful();
                    } finally {
                        cursor.close();
                    }
                } finally {
                    DocumentDaoImpl.accessDb(DocumentDaoImpl.this).endTransaction();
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
    public Object updateDocumentState(final String documentId, final String primaryValue, final String secondaryValue,
            final long timestamp, final long now, final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(this.db, true, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                BoundStatement stmt = DocumentDaoImpl.accessUpdateDocumentStateStatement(DocumentDaoImpl.this).acquire();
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
                    DocumentDaoImpl.accessDb(DocumentDaoImpl.this).beginTransaction();
                    try {
                        updatedRows = stmt.executeUpdateDelete();
                        DocumentDaoImpl.accessDb(DocumentDaoImpl.this).setTransactionSuccessful();
                    } finally {
                        DocumentDaoImpl.accessDb(DocumentDaoImpl.this).endTransaction();
                    }
                } finally {
                    DocumentDaoImpl.accessUpdateDocumentStateStatement(DocumentDaoImpl.this).release(stmt);
                }
                return updatedRows;
            }
        }, $completion);
    }
}
