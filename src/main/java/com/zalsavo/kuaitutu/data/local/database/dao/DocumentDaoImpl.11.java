package com.zalsavo.kuaitutu.data.local.database.dao;
import annotation.NonNull;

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

import result.VoidResult;

import sqlite.SqlStatement;

public final class DocumentDaoImpl implements DocumentDao {
    public final RoomDatabase db;
    public final androidx.room.O00O0_2<DocumentEntity> firstDocumentAdapter;
    public final androidx.room.O00O0_2<DocumentEntity> secondDocumentAdapter;
    public final SharedSQLiteStatement firstDocumentStatement;
    public final SharedSQLiteStatement secondDocumentStatement;
    public final SharedSQLiteStatement thirdDocumentStatement;
    public final SharedSQLiteStatement fourthDocumentStatement;
    public final SharedSQLiteStatement fifthDocumentStatement;

    @Override
    public kotlinx.coroutines.flow.Flow<List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> observeFavoriteDocuments() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `documents`.`id` AS `id`, `documents`.`title` AS `title`, `documents`.`folderId` AS `folderId`, `documents`.`createdAt` AS `createdAt`, `documents`.`updatedAt` AS `updatedAt`, `documents`.`pageCount` AS `pageCount`, `documents`.`fileSize` AS `fileSize`, `documents`.`thumbnailUrl` AS `thumbnailUrl`, `documents`.`docType` AS `docType`, `documents`.`fileFormat` AS `fileFormat`, `documents`.`assetKind` AS `assetKind`, `documents`.`importSource` AS `importSource`, `documents`.`originalFileUrl` AS `originalFileUrl`, `documents`.`idPhotoId` AS `idPhotoId`, `documents`.`ocrContent` AS `ocrContent`, `documents`.`wordUrl` AS `wordUrl`, `documents`.`excelUrl` AS `excelUrl`, `documents`.`pdfUrl` AS `pdfUrl`, `documents`.`isCloud` AS `isCloud`, `documents`.`cloudId` AS `cloudId`, `documents`.`isFavorite` AS `isFavorite`, `documents`.`localFolderId` AS `localFolderId`, `documents`.`isSynced` AS `isSynced`, `documents`.`syncStatus` AS `syncStatus`, `documents`.`lastSyncedAt` AS `lastSyncedAt`, `documents`.`cloudUpdatedAt` AS `cloudUpdatedAt`, `documents`.`isDirty` AS `isDirty`, `documents`.`isDeleted` AS `isDeleted`, `documents`.`deletedAt` AS `deletedAt`, `documents`.`syncError` AS `syncError`, `documents`.`syncRetryCount` AS `syncRetryCount` FROM documents WHERE isFavorite = 1 AND isDeleted = 0 ORDER BY updatedAt DESC",
                0);
        return androidx.room.CoroutinesRoom.createFlow(this.db, true, new String[]{},
                new Callable<List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>>() {
            @Override
            @NonNull
            public List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages> call() throws Exception {
                DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).OOoo();
                List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages> documents;
                try {
                    Cursor cursor = roomutil.DbQueries.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), query, true, null);
                    try {
                        // First pass: collect the document ids so their pages are loaded in one batch.
                        androidx.collection.ArrayMap pagesByDocumentId = new androidx.collection.ArrayMap<>();
                        while (cursor.moveToNext()) {
                            String documentId = cursor.getString(0);
                            if (!pagesByDocumentId.containsKey(documentId)) {
                                pagesByDocumentId.put(documentId, new ArrayList<>());
                            }
                        }
                        cursor.moveToPosition(-1);
                        DocumentDaoImpl.populatePages(DocumentDaoImpl.this, pagesByDocumentId);
                        documents = new ArrayList<>(cursor.getCount());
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
                            DocumentEntity entity = new DocumentEntity(id, title, folderId, createdAt, updatedAt, pageCount, fileSize, thumbnailUrl, docType, fileFormat, assetKind,
                                    importSource, originalFileUrl, idPhotoId, ocrContent, wordUrl, excelUrl, pdfUrl, isCloud, cloudId, isFavorite, localFolderId, isSynced, syncStatus, lastSyncedAt, cloudUpdatedAt, isDirty, isDeleted, deletedAt,
                                    syncError, syncRetryCount);
                            ArrayList pages = (ArrayList) pagesByDocumentId.get(cursor.getString(0));
                            documents.add(new com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages(entity, pages));
                        }
                        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).oo0O();
                    } finally {
                        cursor.close();
                    }
                } finally {
                    DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).OoOo();
                }
                return documents;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object getDocumentsByLocalFolder(final String localFolderId, final Continuation<? super List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> $completion) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM documents WHERE localFolderId = ? AND isDeleted = 0 ORDER BY updatedAt DESC",
                1);
        query.bindString(1, localFolderId);
        CancellationSignal signal = roomutil.DbQueries.createCancellationSignal();
        return androidx.room.CoroutinesRoom.execute(this.db, true, signal, new Callable<List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>>() {
            @Override
            @NonNull
            public List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages> call() throws Exception {
                DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).OOoo();
                List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages> documents;
                try {
                    Cursor cursor = roomutil.DbQueries.query(DocumentDaoImpl.getDatabase(DocumentDaoImpl.this), query, true, null);
                    try {
                        int idIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "id");
                        int titleIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "title");
                        int folderIdIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "folderId");
                        int createdAtIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "createdAt");
                        int updatedAtIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "updatedAt");
                        int pageCountIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "pageCount");
                        int fileSizeIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "fileSize");
                        int thumbnailUrlIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "thumbnailUrl");
                        int docTypeIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "docType");
                        int fileFormatIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "fileFormat");
                        int assetKindIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "assetKind");
                        int importSourceIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "importSource");
                        int originalFileUrlIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "originalFileUrl");
                        int idPhotoIdIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "idPhotoId");
                        int ocrContentIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "ocrContent");
                        int wordUrlIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "wordUrl");
                        int excelUrlIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "excelUrl");
                        int pdfUrlIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "pdfUrl");
                        int isCloudIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "isCloud");
                        int cloudIdIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "cloudId");
                        int isFavoriteIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "isFavorite");
                        int localFolderIdIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "localFolderId");
                        int isSyncedIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "isSynced");
                        int syncStatusIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "syncStatus");
                        int lastSyncedAtIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "lastSyncedAt");
                        int cloudUpdatedAtIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "cloudUpdatedAt");
                        int isDirtyIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "isDirty");
                        int isDeletedIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "isDeleted");
                        int deletedAtIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "deletedAt");
                        int syncErrorIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "syncError");
                        int syncRetryCountIndex = roomutil.CursorColumns.getColumnIndexOrThrow(cursor, "syncRetryCount");
                        // First pass: collect the document ids so their pages are loaded in one batch.
                        androidx.collection.ArrayMap pagesByDocumentId = new androidx.collection.ArrayMap<>();
                        while (cursor.moveToNext()) {
                            String documentId = cursor.getString(idIndex);
                            if (!pagesByDocumentId.containsKey(documentId)) {
                                pagesByDocumentId.put(documentId, new ArrayList<>());
                            }
                        }
                        cursor.moveToPosition(-1);
                        DocumentDaoImpl.populatePages(DocumentDaoImpl.this, pagesByDocumentId);
                        documents = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String id = cursor.getString(idIndex);
                            String title = cursor.getString(titleIndex);
                            String folderId = cursor.isNull(folderIdIndex) ? null : cursor.getString(folderIdIndex);
                            long createdAt = cursor.getLong(createdAtIndex);
                            long updatedAt = cursor.getLong(updatedAtIndex);
                            int pageCount = cursor.getInt(pageCountIndex);
                            long fileSize = cursor.getLong(fileSizeIndex);
                            String thumbnailUrl = cursor.isNull(thumbnailUrlIndex) ? null : cursor.getString(thumbnailUrlIndex);
                            String docType = cursor.isNull(docTypeIndex) ? null : cursor.getString(docTypeIndex);
                            String fileFormat = cursor.isNull(fileFormatIndex) ? null : cursor.getString(fileFormatIndex);
                            String assetKind;
                            if (cursor.isNull(assetKindIndex)) {
                                assetKind = null;
                            } else {
                                assetKind = cursor.getString(assetKindIndex);
                            }
                            String importSource = cursor.isNull(importSourceIndex) ? null : cursor.getString(importSourceIndex);
                            String originalFileUrl = cursor.isNull(originalFileUrlIndex) ? null : cursor.getString(originalFileUrlIndex);
                            Integer idPhotoId = cursor.isNull(idPhotoIdIndex) ? null : Integer.valueOf(cursor.getInt(idPhotoIdIndex));
                            String ocrContent = cursor.isNull(ocrContentIndex) ? null : cursor.getString(ocrContentIndex);
                            String wordUrl = cursor.isNull(wordUrlIndex) ? null : cursor.getString(wordUrlIndex);
                            String excelUrl = cursor.isNull(excelUrlIndex) ? null : cursor.getString(excelUrlIndex);
                            String pdfUrl = cursor.isNull(pdfUrlIndex) ? null : cursor.getString(pdfUrlIndex);
                            boolean isCloud = cursor.getInt(isCloudIndex) != 0;
                            Long cloudId = cursor.isNull(cloudIdIndex) ? null : Long.valueOf(cursor.getLong(cloudIdIndex));
                            boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                            String documentLocalFolderId = cursor.isNull(localFolderIdIndex) ? null : cursor.getString(localFolderIdIndex);
                            boolean isSynced = cursor.getInt(isSyncedIndex) != 0;
                            String syncStatus = cursor.getString(syncStatusIndex);
                            Long lastSyncedAt;
                            if (cursor.isNull(lastSyncedAtIndex)) {
                                lastSyncedAt = null;
                            } else {
                                lastSyncedAt = cursor.getLong(lastSyncedAtIndex);
                            }
                            Long cloudUpdatedAt;
                            if (cursor.isNull(cloudUpdatedAtIndex)) {
                                cloudUpdatedAt = null;
                            } else {
                                cloudUpdatedAt = cursor.getLong(cloudUpdatedAtIndex);
                            }
                            boolean isDirty;
                            if (cursor.getInt(isDirtyIndex) != 0) {
                                isDirty = true;
                            } else {
                                isDirty = false;
                            }
                            boolean isDeleted;
                            if (cursor.getInt(isDeletedIndex) != 0) {
                                isDeleted = true;
                            } else {
                                isDeleted = false;
                            }
                            Long deletedAt;
                            if (cursor.isNull(deletedAtIndex)) {
                                deletedAt = null;
                            } else {
                                deletedAt = cursor.getLong(deletedAtIndex);
                            }
                            String syncError;
                            if (cursor.isNull(syncErrorIndex)) {
                                syncError = null;
                            } else {
                                syncError = cursor.getString(syncErrorIndex);
                            }
                            int syncRetryCount = cursor.getInt(syncRetryCountIndex);
                            DocumentEntity entity = new DocumentEntity(id, title, folderId, createdAt, updatedAt, pageCount, fileSize, thumbnailUrl, docType, fileFormat,
                                    assetKind, importSource, originalFileUrl, idPhotoId, ocrContent, wordUrl, excelUrl, pdfUrl, isCloud, cloudId, isFavorite, documentLocalFolderId, isSynced, syncStatus, lastSyncedAt, cloudUpdatedAt, isDirty, isDeleted,
                                    deletedAt, syncError, syncRetryCount);
                            ArrayList pages = (ArrayList) pagesByDocumentId.get(cursor.getString(idIndex));
                            documents.add(new com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages(entity, pages));
                        }
                        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).oo0O();
                    } finally {
                        cursor.close();
                        query.release();
                    }
                } finally {
                    DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).OoOo();
                }
                return documents;
            }
        }, $completion);
    }

    @Override
    public Object clearOfficeUrls(final String id, final Continuation<? super VoidResult> $completion) {
        return androidx.room.CoroutinesRoom.execute(this.db, true, new Callable<VoidResult>() {
            @Override
            @NonNull
            public VoidResult call() throws Exception {
                SqlStatement statement = DocumentDaoImpl.getClearOfficeUrlsStatement(DocumentDaoImpl.this).OOOo();
                statement.bindString(1, id);
                VoidResult result;
                try {
                    DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).OOoo();
                    try {
                        statement.executeUpdateDelete();
                        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).oo0O();
                        result = VoidResult.INSTANCE;
                    } finally {
                        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).OoOo();
                    }
                } finally {
                    DocumentDaoImpl.getClearOfficeUrlsStatement(DocumentDaoImpl.this).release(statement);
                }
                return result;
            }
        }, $completion);
    }

    @Override
    public Object updateSyncStatus(final String id, final String cloudId, final Long cloudUpdatedAt, final boolean isSynced, final String syncError,
            final int syncRetryCount, final Continuation<? super VoidResult> $completion) {
        return androidx.room.CoroutinesRoom.execute(this.db, true, new Callable<VoidResult>() {
            @Override
            @NonNull
            public VoidResult call() throws Exception {
                SqlStatement statement = DocumentDaoImpl.getUpdateSyncStatusStatement(DocumentDaoImpl.this).OOOo();
                statement.bindString(1, cloudId);
                Long cloudUpdatedAtValue = cloudUpdatedAt;
                if (cloudUpdatedAtValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, cloudUpdatedAtValue);
                }
                statement.bindLong(3, (long) (isSynced ? 1 : 0));
                String syncErrorValue = syncError;
                if (syncErrorValue == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, syncErrorValue);
                }
                statement.bindLong(5, syncRetryCount);
                statement.bindString(6, id);
                VoidResult result;
                try {
                    DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).OOoo();
                    try {
                        statement.executeUpdateDelete();
                        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).oo0O();
                        result = VoidResult.INSTANCE;
                    } finally {
                        DocumentDaoImpl.getDatabase(DocumentDaoImpl.this).OoOo();
                    }
                } finally {
                    DocumentDaoImpl.getUpdateSyncStatusStatement(DocumentDaoImpl.this).release(statement);
                }
                return result;
            }
        }, $completion);
    }
}
