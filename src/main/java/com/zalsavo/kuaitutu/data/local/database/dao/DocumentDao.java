package com.zalsavo.kuaitutu.data.local.database.dao;

// @kotlin.Metadata(mv = {1, 9, 0}, k = 1, xi = 48, d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b8\n\u0002\u0010\u000b\n\u0002\b\u0012\bg\u0018\u00002\u00020\u0001J\u0019\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u0019\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\tH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\nJ\u0019\u0010\u000b\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\r\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u0005H'J\u0014\u0010\u000e\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\u00100\u000fH'J\u0017\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\t0\u0010H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0012J\u0014\u0010\u0013\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00140\u00100\u000fH'J\u001f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\t0\u00102\u0006\u0010\u0016\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u0019\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0016\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u001b\u0010\u0019\u001a\u0004\u0018\u00010\t2\u0006\u0010\u001a\u001a\u00020\u001bH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u001cJ\u001b\u0010\u001d\u001a\u0004\u0018\u00010\t2\u0006\u0010\f\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u001b\u0010\u001e\u001a\u0004\u0018\u00010\t2\u0006\u0010\u001f\u001a\u00020\u0018H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010 J\u000e\u0010!\u001a\b\u0012\u0004\u0012\u00020\u00180\u000fH'J\u001b\u0010\"\u001a\u0004\u0018\u00010\u00142\u0006\u0010\f\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u0017\u0010#\u001a\b\u0012\u0004\u0012\u00020\u00140\u0010H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0012J\u001f\u0010$\u001a\b\u0012\u0004\u0012\u00020\u00140\u00102\u0006\u0010%\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u001e\u0010&\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\u00100\u000f2\b\u0010%\u001a\u0004\u0018\u00010\u0005H'J\u001f\u0010'\u001a\b\u0012\u0004\u0012\u00020\t0\u00102\u0006\u0010\u001f\u001a\u00020\u0018H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010 J\u001c\u0010(\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00140\u00100\u000f2\u0006\u0010)\u001a\u00020\u0005H'J\u0014\u0010*\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00140\u00100\u000fH'J\u0017\u0010+\u001a\b\u0012\u0004\u0012\u00020\u00140\u0010H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0012J\u001f\u0010,\u001a\b\u0012\u0004\u0012\u00020\u00140\u00102\u0006\u0010)\u001a\u00020\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u001e\u0010-\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00140\u00100\u000f2\b\u0010%\u001a\u0004\u0018\u00010\u0005H'J!\u0010.\u001a\b\u0012\u0004\u0012\u00020\u00140\u00102\b\u0010%\u001a\u0004\u0018\u00010\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0006J\u000e\u0010/\u001a\b\u0012\u0004\u0012\u00020\u00180\u000fH'J\u0014\u00100\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\u00100\u000fH'J\u0017\u00101\u001a\b\u0012\u0004\u0012\u00020\t0\u0010H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0012J\u0014\u00102\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00140\u00100\u000fH'J\u0017\u00103\u001a\b\u0012\u0004\u0012\u00020\t0\u0010H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0012J\u001f\u00104\u001a\b\u0012\u0004\u0012\u00020\t0\u00102\u0006\u00105\u001a\u00020\u0018H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010 J\u001f\u00106\u001a\b\u0012\u0004\u0012\u00020\u00140\u00102\u0006\u00105\u001a\u00020\u0018H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010 J\u0019\u00107\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\tH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\nJ\u001f\u00108\u001a\u00020\u00032\f\u00109\u001a\b\u0012\u0004\u0012\u00020\t0\u0010H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010:J!\u0010;\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010<\u001a\u00020\u001bH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010=J9\u0010>\u001a\u00020\u00182\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010?\u001a\u00020\u00052\u0006\u0010@\u001a\u00020\u00052\u0006\u0010A\u001a\u00020\u001b2\u0006\u0010B\u001a\u00020\u001bH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010CJ)\u0010D\u001a\u00020\u00032\f\u0010E\u001a\b\u0012\u0004\u0012\u00020\u00050\u00102\b\u0010F\u001a\u0004\u0018\u00010\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010GJ)\u0010H\u001a\u00020\u00032\f\u0010E\u001a\b\u0012\u0004\u0012\u00020\u00050\u00102\b\u0010%\u001a\u0004\u0018\u00010\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010GJ)\u0010I\u001a\u00020\u00032\f\u0010E\u001a\b\u0012\u0004\u0012\u00020\u00050\u00102\b\u0010)\u001a\u0004\u0018\u00010\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010GJ\u001c\u0010J\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\u00100\u000f2\u0006\u0010K\u001a\u00020\u0005H'J!\u0010L\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u00052\u0006\u0010M\u001a\u00020\u001bH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010=J\u0019\u0010N\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\tH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010\nJ#\u0010O\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\u0010P\u001a\u0004\u0018\u00010\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010QJ!\u0010R\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010S\u001a\u00020TH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010UJ#\u0010V\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\u0010W\u001a\u0004\u0018\u00010\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010QJ+\u0010X\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\u0010W\u001a\u0004\u0018\u00010\u00052\u0006\u0010<\u001a\u00020\u001bH\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010YJE\u0010Z\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010[\u001a\u00020\u00052\b\u0010\\\u001a\u0004\u0018\u00010\u001b2\u0006\u0010]\u001a\u00020T2\b\u0010^\u001a\u0004\u0018\u00010\u00052\u0006\u0010_\u001a\u00020\u0018H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010`J-\u0010a\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u00052\u0006\u0010[\u001a\u00020\u00052\n\b\u0002\u0010b\u001a\u0004\u0018\u00010\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010cJ#\u0010d\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\u0010e\u001a\u0004\u0018\u00010\u0005H\u00a7@\u00f8\u0001\0\u00a2\u0006\u0002\u0010Q\u00f8\u0001\u0001\u0082\u0002\n\n\u0002\b\u0019\n\u0004\b!0\u0001\u00a8\u0006f\u00c0\u0006\u0001"}, d2 = {"Lcom/zalsavo/kuaitutu/data/local/database/dao/DocumentDao;",
//         "", "clearFormatUrls", "", "documentId", "",
//         "(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "deleteDocument", "document",
//         "Lcom/zalsavo/kuaitutu/data/local/database/entity/DocumentEntity;",
//         "(Lcom/zalsavo/kuaitutu/data/local/database/entity/DocumentEntity;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
//         "deleteDocumentById", "id", "deleteDocumentByIdSync", "getAllDocuments", "Lkotlinx/coroutines/flow/Flow;", "",
//         "getAllDocumentsOnce", "(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "getAllDocumentsWithPages",
//         "Lcom/zalsavo/kuaitutu/data/local/database/model/DocumentWithPages;", "getByDocType", "docType",
//         "getCountByDocType", "", "getDocumentByCloudId", "cloudId", "",
//         "(JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "getDocumentById", "getDocumentByIdPhotoId",
//         "idPhotoId", "(ILkotlin/coroutines/Continuation;)Ljava/lang/Object;", "getDocumentCount",
//         "getDocumentWithPages", "getDocumentsByCloudFolderNullOnce", "getDocumentsByCloudFolderOnce", "folderId",
//         "getDocumentsByFolder", "getDocumentsByIdPhotoId", "getDocumentsByLocalFolder", "localFolderId",
//         "getDocumentsByLocalFolderNull", "getDocumentsByLocalFolderNullOnce", "getDocumentsByLocalFolderOnce",
//         "getDocumentsWithPagesByFolder", "getDocumentsWithPagesByFolderOnce", "getFavoriteCount",
//         "getFavoriteDocuments", "getFavoriteDocumentsOnce", "getFavoriteDocumentsWithPages", "getPendingDocuments",
//         "getRecentDocuments", "limit", "getRecentDocumentsWithPages", "insertDocument", "insertDocuments", "documents",
//         "(Ljava/util/List;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "markDocumentContentUpdated",
//         "updatedAt", "(Ljava/lang/String;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;",
//         "markEditedFormatSynced", "format", "filePath", "expectedUpdatedAt", "syncedAt",
//         "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;JJLkotlin/coroutines/Continuation;)Ljava/lang/Object;",
//         "moveDocuments", "documentIds", "newFolderId",
//         "(Ljava/util/List;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
//         "moveDocumentsToCloudFolder", "moveDocumentsToLocalFolder", "searchDocuments", "query", "softDeleteDocument",
//         "deletedAt", "updateDocument", "updateExcelUrl", "excelUrl",
//         "(Ljava/lang/String;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
//         "updateFavoriteStatus", "isFavorite", "",
//         "(Ljava/lang/String;ZLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "updatePdfUrl", "pdfUrl",
//         "updatePdfUrlAndMarkDirty",
//         "(Ljava/lang/String;Ljava/lang/String;JLkotlin/coroutines/Continuation;)Ljava/lang/Object;", "updateSyncState",
//         "syncStatus", "lastSyncedAt", "isDirty", "syncError", "syncRetryCount",
//         "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Long;ZLjava/lang/String;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;",
//         "updateSyncStatus", "error",
//         "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
//         "updateWordUrl", "wordUrl", "app_CNProRelease"})
@androidx.room.Dao()
public abstract interface DocumentDao {
    
    /**
     * Bridge for calls that omit the default {@code error} argument (bit 2 of {@code mask}), which then becomes null.
     */
    static Object updateSyncStatus$default(DocumentDao dao, String id, String syncStatus, String error,
            kotlin.coroutines.Continuation continuation, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateSyncStatus");
        }
        return dao.updateSyncStatus(id, syncStatus, (mask & 4) != 0 ? null : error, continuation);
    }
    
    @androidx.room.Insert()
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object insertDocument(@org.jetbrains.annotations.NotNull()
    com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity document, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE id = :id")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getDocumentById(@org.jetbrains.annotations.NotNull()
    java.lang.String id, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE cloudId = :cloudId LIMIT 1")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getDocumentByCloudId(long cloudId, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE docType = \'id_photo\' AND idPhotoId = :idPhotoId LIMIT 1")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getDocumentByIdPhotoId(int idPhotoId, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE docType = \'id_photo\' AND idPhotoId = :idPhotoId")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getDocumentsByIdPhotoId(int idPhotoId, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity>> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE id = :id LIMIT 1")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getDocumentWithPages(@org.jetbrains.annotations.NotNull()
    java.lang.String id, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC")
    @org.jetbrains.annotations.NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity>> getAllDocuments();
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getAllDocumentsOnce(@org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity>> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> getAllDocumentsWithPages();
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC LIMIT :limit")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getRecentDocuments(int limit, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity>> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE isDeleted = 0 ORDER BY updatedAt DESC LIMIT :limit")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getRecentDocumentsWithPages(int limit, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> $completion);
    
    @androidx.room.Query(value = "SELECT COUNT(*) FROM documents WHERE isDeleted = 0")
    @org.jetbrains.annotations.NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.lang.Integer> getDocumentCount();
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE folderId = :folderId AND isDeleted = 0 ORDER BY updatedAt DESC")
    @org.jetbrains.annotations.NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity>> getDocumentsByFolder(@org.jetbrains.annotations.Nullable()
    java.lang.String folderId);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE folderId = :folderId AND isDeleted = 0 ORDER BY updatedAt DESC")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> getDocumentsWithPagesByFolder(@org.jetbrains.annotations.Nullable()
    java.lang.String folderId);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE folderId = :folderId AND isDeleted = 0 ORDER BY updatedAt DESC")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getDocumentsWithPagesByFolderOnce(@org.jetbrains.annotations.Nullable()
    java.lang.String folderId, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE isFavorite = 1 AND isDeleted = 0 ORDER BY updatedAt DESC")
    @org.jetbrains.annotations.NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity>> getFavoriteDocuments();
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE isFavorite = 1 AND isDeleted = 0 ORDER BY updatedAt DESC")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getFavoriteDocumentsOnce(@org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity>> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE isFavorite = 1 AND isDeleted = 0 ORDER BY updatedAt DESC")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> getFavoriteDocumentsWithPages();
    
    @androidx.room.Query(value = "SELECT COUNT(*) FROM documents WHERE isFavorite = 1 AND isDeleted = 0")
    @org.jetbrains.annotations.NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.lang.Integer> getFavoriteCount();
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE title LIKE \'%\' || :query || \'%\' AND isDeleted = 0 ORDER BY updatedAt DESC")
    @org.jetbrains.annotations.NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity>> searchDocuments(@org.jetbrains.annotations.NotNull()
    java.lang.String query);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE docType = :docType AND isDeleted = 0 ORDER BY updatedAt DESC")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getByDocType(@org.jetbrains.annotations.NotNull()
    java.lang.String docType, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity>> $completion);
    
    @androidx.room.Query(value = "SELECT COUNT(*) FROM documents WHERE docType = :docType AND isDeleted = 0")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getCountByDocType(@org.jetbrains.annotations.NotNull()
    java.lang.String docType, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.lang.Integer> $completion);
    
    @androidx.room.Update()
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object updateDocument(@org.jetbrains.annotations.NotNull()
    com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity document, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Delete()
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object deleteDocument(@org.jetbrains.annotations.NotNull()
    com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity document, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "DELETE FROM documents WHERE id = :id")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object deleteDocumentById(@org.jetbrains.annotations.NotNull()
    java.lang.String id, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "DELETE FROM documents WHERE id = :id")
    public abstract void deleteDocumentByIdSync(@org.jetbrains.annotations.NotNull()
    java.lang.String id);
    
    @androidx.room.Query(value = "UPDATE documents SET isDeleted = 1, deletedAt = :deletedAt, isDirty = 1, syncStatus = \'pending\' WHERE id = :id")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object softDeleteDocument(@org.jetbrains.annotations.NotNull()
    java.lang.String id, long deletedAt, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE documents SET isFavorite = :isFavorite WHERE id = :documentId")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object updateFavoriteStatus(@org.jetbrains.annotations.NotNull()
    java.lang.String documentId, boolean isFavorite, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE documents SET folderId = :newFolderId WHERE id IN (:documentIds)")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object moveDocuments(@org.jetbrains.annotations.NotNull()
    java.util.List<java.lang.String> documentIds, @org.jetbrains.annotations.Nullable()
    java.lang.String newFolderId, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE documents SET syncStatus = :syncStatus, syncError = :error WHERE id = :id")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object updateSyncStatus(@org.jetbrains.annotations.NotNull()
    java.lang.String id, @org.jetbrains.annotations.NotNull()
    java.lang.String syncStatus, @org.jetbrains.annotations.Nullable()
    java.lang.String error, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE localFolderId IS NULL AND isDeleted = 0 ORDER BY updatedAt DESC")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> getDocumentsByLocalFolderNull();
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE localFolderId = :localFolderId AND isDeleted = 0 ORDER BY updatedAt DESC")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.NotNull()
    public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> getDocumentsByLocalFolder(@org.jetbrains.annotations.NotNull()
    java.lang.String localFolderId);
    
    @androidx.room.Query(value = "UPDATE documents SET localFolderId = :localFolderId WHERE id IN (:documentIds)")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object moveDocumentsToLocalFolder(@org.jetbrains.annotations.NotNull()
    java.util.List<java.lang.String> documentIds, @org.jetbrains.annotations.Nullable()
    java.lang.String localFolderId, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE localFolderId IS NULL AND isDeleted = 0 ORDER BY updatedAt DESC")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getDocumentsByLocalFolderNullOnce(@org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE localFolderId = :localFolderId AND isDeleted = 0 ORDER BY updatedAt DESC")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getDocumentsByLocalFolderOnce(@org.jetbrains.annotations.NotNull()
    java.lang.String localFolderId, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE folderId IS NULL AND isDeleted = 0 ORDER BY updatedAt DESC")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getDocumentsByCloudFolderNullOnce(@org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE folderId = :folderId AND isDeleted = 0 ORDER BY updatedAt DESC")
    @androidx.room.Transaction()
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getDocumentsByCloudFolderOnce(@org.jetbrains.annotations.NotNull()
    java.lang.String folderId, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.dao.DocumentWithPages>> $completion);
    
    @androidx.room.Query(value = "UPDATE documents SET folderId = :folderId, isDirty = 1, syncStatus = \'pending\' WHERE id IN (:documentIds)")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object moveDocumentsToCloudFolder(@org.jetbrains.annotations.NotNull()
    java.util.List<java.lang.String> documentIds, @org.jetbrains.annotations.Nullable()
    java.lang.String folderId, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Insert()
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object insertDocuments(@org.jetbrains.annotations.NotNull()
    java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity> documents, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "SELECT * FROM documents WHERE (isDirty = 1 OR syncStatus != \'synced\') AND isDeleted = 0")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object getPendingDocuments(@org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.util.List<com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity>> $completion);
    
    /**
     * 更新文档的同步状态
     */
    @androidx.room.Query(value = "UPDATE documents SET syncStatus = :syncStatus, lastSyncedAt = :lastSyncedAt, isDirty = :isDirty, syncError = :syncError, syncRetryCount = :syncRetryCount WHERE id = :documentId")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object updateSyncState(@org.jetbrains.annotations.NotNull()
    java.lang.String documentId, @org.jetbrains.annotations.NotNull()
    java.lang.String syncStatus, @org.jetbrains.annotations.Nullable()
    java.lang.Long lastSyncedAt, boolean isDirty, @org.jetbrains.annotations.Nullable()
    java.lang.String syncError, int syncRetryCount, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    /**
     * 更新文档 PDF URL
     */
    @androidx.room.Query(value = "UPDATE documents SET pdfUrl = :pdfUrl WHERE id = :documentId")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object updatePdfUrl(@org.jetbrains.annotations.NotNull()
    java.lang.String documentId, @org.jetbrains.annotations.Nullable()
    java.lang.String pdfUrl, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE documents SET wordUrl = :wordUrl WHERE id = :documentId")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object updateWordUrl(@org.jetbrains.annotations.NotNull()
    java.lang.String documentId, @org.jetbrains.annotations.Nullable()
    java.lang.String wordUrl, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE documents SET excelUrl = :excelUrl WHERE id = :documentId")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object updateExcelUrl(@org.jetbrains.annotations.NotNull()
    java.lang.String documentId, @org.jetbrains.annotations.Nullable()
    java.lang.String excelUrl, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE documents SET updatedAt = :updatedAt, isDirty = 1, syncStatus = \'pending\' WHERE id = :documentId")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object markDocumentContentUpdated(@org.jetbrains.annotations.NotNull()
    java.lang.String documentId, long updatedAt, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    /**
     * Marks the document as synced only if it is unchanged since {@code expectedUpdatedAt}, the given format still
     * points at {@code filePath} and none of its pages is still pending; returns the number of updated rows.
     */
    @androidx.room.Query(value = "UPDATE documents SET isDirty = 0, syncStatus = \'synced\', isSynced = 1, lastSyncedAt = :syncedAt, cloudUpdatedAt = :syncedAt, syncError = NULL WHERE id = :documentId AND updatedAt = :expectedUpdatedAt AND ((:format = \'pdf\' AND pdfUrl = :filePath) OR (:format = \'word\' AND wordUrl = :filePath) OR (:format = \'excel\' AND excelUrl = :filePath)) AND NOT EXISTS (SELECT 1 FROM pages WHERE pages.documentId = :documentId AND (pages.isDirty = 1 OR pages.syncStatus != \'synced\'))")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object markEditedFormatSynced(@org.jetbrains.annotations.NotNull()
    java.lang.String documentId, @org.jetbrains.annotations.NotNull()
    java.lang.String format, @org.jetbrains.annotations.NotNull()
    java.lang.String filePath, long expectedUpdatedAt, long syncedAt, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super java.lang.Integer> $completion);
    
    @androidx.room.Query(value = "UPDATE documents SET pdfUrl = :pdfUrl, updatedAt = :updatedAt, isDirty = 1, syncStatus = \'pending\' WHERE id = :documentId")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object updatePdfUrlAndMarkDirty(@org.jetbrains.annotations.NotNull()
    java.lang.String documentId, @org.jetbrains.annotations.Nullable()
    java.lang.String pdfUrl, long updatedAt, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
    
    @androidx.room.Query(value = "UPDATE documents SET wordUrl = NULL, excelUrl = NULL, pdfUrl = NULL WHERE id = :documentId")
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Object clearFormatUrls(@org.jetbrains.annotations.NotNull()
    java.lang.String documentId, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);
}
