package com.zalsavo.kuaitutu.data.local.database.dao;

import OOo0.O0OO00_2;
import OOo0.O0OOO0_2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.zalsavo.kuaitutu.data.local.database.entity.LocalResourceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import oO000.O0O0_2;
import oO000.O0OO_2;

import oO00O0.OOOOO0O0;

import ooOO0.O0OO0OO0;

public final class LocalResourceDaoImpl implements LocalResourceDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<LocalResourceEntity> __insertionAdapterOfLocalResourceEntity;

  public final EntityDeletionOrUpdateAdapter<LocalResourceEntity> __deletionAdapterOfLocalResourceEntity;

  public final EntityDeletionOrUpdateAdapter<LocalResourceEntity> __updateAdapterOfLocalResourceEntity;

  public final SharedSQLiteStatement __updateStatusAndProgressStatement;

  public final SharedSQLiteStatement __updateErrorAndRetryStatement;

  public final SharedSQLiteStatement __setReadyStatement;

  public final SharedSQLiteStatement __updateLastAccessedStatement;

  public final SharedSQLiteStatement __updateLastValidatedStatement;

  public final SharedSQLiteStatement __updateCloudMetadataStatement;

  public final SharedSQLiteStatement __deleteByIdStatement;

  public final SharedSQLiteStatement __deleteByCloudUrlStatement;

  public final SharedSQLiteStatement __deleteByDocumentIdStatement;

  public final SharedSQLiteStatement __deleteByPageIdStatement;

  public final SharedSQLiteStatement __deleteByResourceTypeStatement;

  public final SharedSQLiteStatement __deleteAccessedBeforeStatement;

  public final SharedSQLiteStatement __deleteExhaustedErrorsStatement;

  public final SharedSQLiteStatement __deleteAllStatement;

  public final SharedSQLiteStatement __resetDownloadingStatement;

  public final SharedSQLiteStatement __deleteOrphanedStatement;

  public LocalResourceDaoImpl(@O0OOO0_2 final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalResourceEntity = new EntityInsertionAdapter<LocalResourceEntity>(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        return "INSERT OR REPLACE INTO `local_resources` (`id`,`cloud_url`,`cloud_etag`,`cloud_updated_at`,`local_path`,`file_size`,`local_hash`,`resource_type`,`related_document_id`,`related_page_id`,`status`,`download_progress`,`error_message`,`retry_count`,`created_at`,`downloaded_at`,`last_accessed_at`,`last_validated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void OO00(@O0OOO0_2 final O0OO0OO0 statement, @O0OOO0_2 final LocalResourceEntity entity) {
        statement.oOOO0(1, entity.getId());
        statement.oOOO0(2, entity.getCloudUrl());
        if (entity.getCloudEtag() == null) {
          statement.oOo00(3);
        } else {
          statement.oOOO0(3, entity.getCloudEtag());
        }
        if (entity.getCloudUpdatedAt() == null) {
          statement.oOo00(4);
        } else {
          statement.ooo0(4, entity.getCloudUpdatedAt());
        }
        statement.oOOO0(5, entity.getLocalPath());
        statement.ooo0(6, entity.getFileSize());
        if (entity.getLocalHash() == null) {
          statement.oOo00(7);
        } else {
          statement.oOOO0(7, entity.getLocalHash());
        }
        statement.oOOO0(8, entity.getResourceType());
        if (entity.getRelatedDocumentId() == null) {
          statement.oOo00(9);
        } else {
          statement.oOOO0(9, entity.getRelatedDocumentId());
        }
        if (entity.getRelatedPageId() == null) {
          statement.oOo00(10);
        } else {
          statement.oOOO0(10, entity.getRelatedPageId());
        }
        statement.oOOO0(11, entity.getStatus());
        statement.ooo0(12, entity.getDownloadProgress());
        if (entity.getErrorMessage() == null) {
          statement.oOo00(13);
        } else {
          statement.oOOO0(13, entity.getErrorMessage());
        }
        statement.ooo0(14, entity.getRetryCount());
        statement.ooo0(15, entity.getCreatedAt());
        if (entity.getDownloadedAt() == null) {
          statement.oOo00(16);
        } else {
          statement.ooo0(16, entity.getDownloadedAt());
        }
        if (entity.getLastAccessedAt() == null) {
          statement.oOo00(17);
        } else {
          statement.ooo0(17, entity.getLastAccessedAt());
        }
        if (entity.getLastValidatedAt() == null) {
          statement.oOo00(18);
        } else {
          statement.ooo0(18, entity.getLastValidatedAt());
        }
      }
    };
    this.__deletionAdapterOfLocalResourceEntity = new EntityDeletionOrUpdateAdapter<LocalResourceEntity>(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        return "DELETE FROM `local_resources` WHERE `id` = ?";
      }

      @Override
      public void OO00(@O0OOO0_2 final O0OO0OO0 statement, @O0OOO0_2 final LocalResourceEntity entity) {
        statement.oOOO0(1, entity.getId());
      }
    };
    this.__updateAdapterOfLocalResourceEntity = new EntityDeletionOrUpdateAdapter<LocalResourceEntity>(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        return "UPDATE OR ABORT `local_resources` SET `id` = ?,`cloud_url` = ?,`cloud_etag` = ?,`cloud_updated_at` = ?,`local_path` = ?,`file_size` = ?,`local_hash` = ?,`resource_type` = ?,`related_document_id` = ?,`related_page_id` = ?,`status` = ?,`download_progress` = ?,`error_message` = ?,`retry_count` = ?,`created_at` = ?,`downloaded_at` = ?,`last_accessed_at` = ?,`last_validated_at` = ? WHERE `id` = ?";
      }

      @Override
      public void OO00(@O0OOO0_2 final O0OO0OO0 statement, @O0OOO0_2 final LocalResourceEntity entity) {
        statement.oOOO0(1, entity.getId());
        statement.oOOO0(2, entity.getCloudUrl());
        if (entity.getCloudEtag() == null) {
          statement.oOo00(3);
        } else {
          statement.oOOO0(3, entity.getCloudEtag());
        }
        if (entity.getCloudUpdatedAt() == null) {
          statement.oOo00(4);
        } else {
          statement.ooo0(4, entity.getCloudUpdatedAt());
        }
        statement.oOOO0(5, entity.getLocalPath());
        statement.ooo0(6, entity.getFileSize());
        if (entity.getLocalHash() == null) {
          statement.oOo00(7);
        } else {
          statement.oOOO0(7, entity.getLocalHash());
        }
        statement.oOOO0(8, entity.getResourceType());
        if (entity.getRelatedDocumentId() == null) {
          statement.oOo00(9);
        } else {
          statement.oOOO0(9, entity.getRelatedDocumentId());
        }
        if (entity.getRelatedPageId() == null) {
          statement.oOo00(10);
        } else {
          statement.oOOO0(10, entity.getRelatedPageId());
        }
        statement.oOOO0(11, entity.getStatus());
        statement.ooo0(12, entity.getDownloadProgress());
        if (entity.getErrorMessage() == null) {
          statement.oOo00(13);
        } else {
          statement.oOOO0(13, entity.getErrorMessage());
        }
        statement.ooo0(14, entity.getRetryCount());
        statement.ooo0(15, entity.getCreatedAt());
        if (entity.getDownloadedAt() == null) {
          statement.oOo00(16);
        } else {
          statement.ooo0(16, entity.getDownloadedAt());
        }
        if (entity.getLastAccessedAt() == null) {
          statement.oOo00(17);
        } else {
          statement.ooo0(17, entity.getLastAccessedAt());
        }
        if (entity.getLastValidatedAt() == null) {
          statement.oOo00(18);
        } else {
          statement.ooo0(18, entity.getLastValidatedAt());
        }
        statement.oOOO0(19, entity.getId());
      }
    };
    this.__updateStatusAndProgressStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "UPDATE local_resources SET status = ?, download_progress = ? WHERE id = ?";
        return query;
      }
    };
    this.__updateErrorAndRetryStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "UPDATE local_resources SET status = ?, error_message = ?, retry_count = retry_count + 1 WHERE id = ?";
        return query;
      }
    };
    this.__setReadyStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "UPDATE local_resources SET status = 'ready', downloaded_at = ?, file_size = ?, local_hash = ? WHERE id = ?";
        return query;
      }
    };
    this.__updateLastAccessedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "UPDATE local_resources SET last_accessed_at = ? WHERE id = ?";
        return query;
      }
    };
    this.__updateLastValidatedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "UPDATE local_resources SET last_validated_at = ? WHERE id = ?";
        return query;
      }
    };
    this.__updateCloudMetadataStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "UPDATE local_resources SET cloud_updated_at = ?, cloud_etag = ? WHERE id = ?";
        return query;
      }
    };
    this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "DELETE FROM local_resources WHERE id = ?";
        return query;
      }
    };
    this.__deleteByCloudUrlStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "DELETE FROM local_resources WHERE cloud_url = ?";
        return query;
      }
    };
    this.__deleteByDocumentIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "DELETE FROM local_resources WHERE related_document_id = ?";
        return query;
      }
    };
    this.__deleteByPageIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "DELETE FROM local_resources WHERE related_page_id = ?";
        return query;
      }
    };
    this.__deleteByResourceTypeStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "DELETE FROM local_resources WHERE resource_type = ?";
        return query;
      }
    };
    this.__deleteAccessedBeforeStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "DELETE FROM local_resources WHERE last_accessed_at IS NOT NULL AND last_accessed_at < ?";
        return query;
      }
    };
    this.__deleteExhaustedErrorsStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "DELETE FROM local_resources WHERE status = 'error' AND retry_count >= ?";
        return query;
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "DELETE FROM local_resources";
        return query;
      }
    };
    this.__resetDownloadingStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "UPDATE local_resources SET status = 'pending' WHERE status = 'downloading'";
        return query;
      }
    };
    this.__deleteOrphanedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @O0OOO0_2
      public String OOoo() {
        final String query = "\n"
                + "        DELETE FROM local_resources\n"
                + "        WHERE related_document_id IS NOT NULL\n"
                + "        AND related_document_id NOT IN (SELECT id FROM documents)\n"
                + "    ";
        return query;
      }
    };
  }

  @Override
  public Object insert(final LocalResourceEntity entity,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        __db.OOoo();
        try {
          __insertionAdapterOfLocalResourceEntity.OoOo(entity);
          __db.oo0O();
          return OOOOO0O0.OOOO;
        } finally {
          __db.OoOo();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<LocalResourceEntity> entities,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        __db.OOoo();
        try {
          __insertionAdapterOfLocalResourceEntity.OoOO(entities);
          __db.oo0O();
          return OOOOO0O0.OOOO;
        } finally {
          __db.OoOo();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final LocalResourceEntity entity,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        __db.OOoo();
        try {
          __updateAdapterOfLocalResourceEntity.OoOO(entity);
          __db.oo0O();
          return OOOOO0O0.OOOO;
        } finally {
          __db.OoOo();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final LocalResourceEntity entity,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        __db.OOoo();
        try {
          __deletionAdapterOfLocalResourceEntity.OoOO(entity);
          __db.oo0O();
          return OOOOO0O0.OOOO;
        } finally {
          __db.OoOo();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateStatus(final String id, final String status, final int progress,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __updateStatusAndProgressStatement.OOOo();
        int _argIndex = 1;
        _stmt.oOOO0(_argIndex, status);
        _argIndex = 2;
        _stmt.ooo0(_argIndex, progress);
        _argIndex = 3;
        _stmt.oOOO0(_argIndex, id);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __updateStatusAndProgressStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateError(final String id, final String status, final String errorMessage,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __updateErrorAndRetryStatement.OOOo();
        int _argIndex = 1;
        _stmt.oOOO0(_argIndex, status);
        _argIndex = 2;
        _stmt.oOOO0(_argIndex, errorMessage);
        _argIndex = 3;
        _stmt.oOOO0(_argIndex, id);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __updateErrorAndRetryStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object markReady(final String id, final long downloadedAt, final long fileSize,
      final String localHash, final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __setReadyStatement.OOOo();
        int _argIndex = 1;
        _stmt.ooo0(_argIndex, downloadedAt);
        _argIndex = 2;
        _stmt.ooo0(_argIndex, fileSize);
        _argIndex = 3;
        if (localHash == null) {
          _stmt.oOo00(_argIndex);
        } else {
          _stmt.oOOO0(_argIndex, localHash);
        }
        _argIndex = 4;
        _stmt.oOOO0(_argIndex, id);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __setReadyStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateLastAccessed(final String id, final long lastAccessed,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __updateLastAccessedStatement.OOOo();
        int _argIndex = 1;
        _stmt.ooo0(_argIndex, lastAccessed);
        _argIndex = 2;
        _stmt.oOOO0(_argIndex, id);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __updateLastAccessedStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateLastValidated(final String id, final long validatedAt,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __updateLastValidatedStatement.OOOo();
        int _argIndex = 1;
        _stmt.ooo0(_argIndex, validatedAt);
        _argIndex = 2;
        _stmt.oOOO0(_argIndex, id);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __updateLastValidatedStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateCloudInfo(final String id, final Long cloudUpdatedAt, final String cloudEtag,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __updateCloudMetadataStatement.OOOo();
        int _argIndex = 1;
        if (cloudUpdatedAt == null) {
          _stmt.oOo00(_argIndex);
        } else {
          _stmt.ooo0(_argIndex, cloudUpdatedAt);
        }
        _argIndex = 2;
        if (cloudEtag == null) {
          _stmt.oOo00(_argIndex);
        } else {
          _stmt.oOOO0(_argIndex, cloudEtag);
        }
        _argIndex = 3;
        _stmt.oOOO0(_argIndex, id);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __updateCloudMetadataStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteById(final String id, final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __deleteByIdStatement.OOOo();
        int _argIndex = 1;
        _stmt.oOOO0(_argIndex, id);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __deleteByIdStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByCloudUrl(final String cloudUrl,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __deleteByCloudUrlStatement.OOOo();
        int _argIndex = 1;
        _stmt.oOOO0(_argIndex, cloudUrl);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __deleteByCloudUrlStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByDocumentId(final String documentId,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __deleteByDocumentIdStatement.OOOo();
        int _argIndex = 1;
        _stmt.oOOO0(_argIndex, documentId);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __deleteByDocumentIdStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByPageId(final String pageId, final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __deleteByPageIdStatement.OOOo();
        int _argIndex = 1;
        _stmt.oOOO0(_argIndex, pageId);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __deleteByPageIdStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByType(final String resourceType,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __deleteByResourceTypeStatement.OOOo();
        int _argIndex = 1;
        _stmt.oOOO0(_argIndex, resourceType);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __deleteByResourceTypeStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteExpired(final long beforeTimestamp,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __deleteAccessedBeforeStatement.OOOo();
        int _argIndex = 1;
        _stmt.ooo0(_argIndex, beforeTimestamp);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __deleteAccessedBeforeStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteFailedResources(final int maxRetryCount,
      final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __deleteExhaustedErrorsStatement.OOOo();
        int _argIndex = 1;
        _stmt.ooo0(_argIndex, maxRetryCount);
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __deleteExhaustedErrorsStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __deleteAllStatement.OOOo();
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __deleteAllStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object resetDownloadingStatus(final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __resetDownloadingStatement.OOOo();
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __resetDownloadingStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOrphanedResources(final Continuation<? super OOOOO0O0> continuation) {
    return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<OOOOO0O0>() {
      @Override
      @O0OOO0_2
      public OOOOO0O0 call() throws Exception {
        final O0OO0OO0 _stmt = __deleteOrphanedStatement.OOOo();
        try {
          __db.OOoo();
          try {
            _stmt.O0oOO();
            __db.oo0O();
            return OOOOO0O0.OOOO;
          } finally {
            __db.OoOo();
          }
        } finally {
          __deleteOrphanedStatement.OO0o(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getById(final String id,
      final Continuation<? super LocalResourceEntity> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, id);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalResourceEntity>() {
      @Override
      @O0OO00_2
      public LocalResourceEntity call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final LocalResourceEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _result = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByCloudUrl(final String cloudUrl,
      final Continuation<? super LocalResourceEntity> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE cloud_url = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, cloudUrl);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalResourceEntity>() {
      @Override
      @O0OO00_2
      public LocalResourceEntity call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final LocalResourceEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _result = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByLocalPath(final String localPath,
      final Continuation<? super LocalResourceEntity> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE local_path = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, localPath);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalResourceEntity>() {
      @Override
      @O0OO00_2
      public LocalResourceEntity call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final LocalResourceEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _result = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByStatus(final String status,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE status = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, status);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @O0OOO0_2
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByType(final String resourceType,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE resource_type = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, resourceType);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @O0OOO0_2
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByDocumentId(final String documentId,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE related_document_id = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, documentId);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @O0OOO0_2
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByPageId(final String pageId,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE related_page_id = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, pageId);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @O0OOO0_2
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByDocumentIdAndType(final String documentId, final String resourceType,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE related_document_id = ? AND resource_type = ?", 2);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, documentId);
    _argIndex = 2;
    _statement.oOOO0(_argIndex, resourceType);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @O0OOO0_2
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<LocalResourceEntity> observeByCloudUrl(final String cloudUrl) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE cloud_url = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, cloudUrl);
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {}, new Callable<LocalResourceEntity>() {
      @Override
      @O0OO00_2
      public LocalResourceEntity call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final LocalResourceEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _result = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
          } else {
            _result = null;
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
  public Flow<List<LocalResourceEntity>> observeByDocumentId(final String documentId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE related_document_id = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, documentId);
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {}, new Callable<List<LocalResourceEntity>>() {
      @Override
      @O0OOO0_2
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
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
  public Flow<List<LocalResourceEntity>> observeByStatus(final String status) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE status = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, status);
    return androidx.room.CoroutinesRoom.createFlow(__db, false, new String[] {}, new Callable<List<LocalResourceEntity>>() {
      @Override
      @O0OOO0_2
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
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
  public Object getAllLocalPaths(final Continuation<? super List<String>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT local_path FROM local_resources", 0);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @O0OOO0_2
      public List<String> call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getTotalSize(final Continuation<? super Long> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT SUM(file_size) FROM local_resources WHERE status = 'ready'", 0);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @O0OO00_2
      public Long call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getTotalSizeByType(final String resourceType,
      final Continuation<? super Long> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT SUM(file_size) FROM local_resources WHERE resource_type = ? AND status = 'ready'", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, resourceType);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @O0OO00_2
      public Long call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object count(final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_resources", 0);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @O0OOO0_2
      public Integer call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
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
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object countByStatus(final String status,
      final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_resources WHERE status = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, status);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @O0OOO0_2
      public Integer call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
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
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object countByDocumentId(final String documentId,
      final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_resources WHERE related_document_id = ?", 1);
    int _argIndex = 1;
    _statement.oOOO0(_argIndex, documentId);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @O0OOO0_2
      public Integer call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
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
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getPendingDownloads(final int limit,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE status = 'pending' ORDER BY created_at ASC LIMIT ?", 1);
    int _argIndex = 1;
    _statement.ooo0(_argIndex, limit);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @O0OOO0_2
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getRetryableDownloads(final int maxRetryCount, final int limit,
      final Continuation<? super List<LocalResourceEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_resources WHERE status = 'error' AND retry_count < ? ORDER BY created_at ASC LIMIT ?", 2);
    int _argIndex = 1;
    _statement.ooo0(_argIndex, maxRetryCount);
    _argIndex = 2;
    _statement.ooo0(_argIndex, limit);
    final CancellationSignal _cancellationSignal = O0O0_2.OOOO();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalResourceEntity>>() {
      @Override
      @O0OOO0_2
      public List<LocalResourceEntity> call() throws Exception {
        final Cursor _cursor = O0O0_2.OOo0(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = O0OO_2.OOoo(_cursor, "");
          final int _cursorIndexOfCloudUrl = O0OO_2.OOoo(_cursor, "cloud_url");
          final int _cursorIndexOfCloudEtag = O0OO_2.OOoo(_cursor, "cloud_etag");
          final int _cursorIndexOfCloudUpdatedAt = O0OO_2.OOoo(_cursor, "cloud_updated_at");
          final int _cursorIndexOfLocalPath = O0OO_2.OOoo(_cursor, "local_path");
          final int _cursorIndexOfFileSize = O0OO_2.OOoo(_cursor, "file_size");
          final int _cursorIndexOfLocalHash = O0OO_2.OOoo(_cursor, "local_hash");
          final int _cursorIndexOfResourceType = O0OO_2.OOoo(_cursor, "resource_type");
          final int _cursorIndexOfRelatedDocumentId = O0OO_2.OOoo(_cursor, "related_document_id");
          final int _cursorIndexOfRelatedPageId = O0OO_2.OOoo(_cursor, "related_page_id");
          final int _cursorIndexOfStatus = O0OO_2.OOoo(_cursor, "status");
          final int _cursorIndexOfDownloadProgress = O0OO_2.OOoo(_cursor, "download_progress");
          final int _cursorIndexOfErrorMessage = O0OO_2.OOoo(_cursor, "error_message");
          final int _cursorIndexOfRetryCount = O0OO_2.OOoo(_cursor, "retry_count");
          final int _cursorIndexOfCreatedAt = O0OO_2.OOoo(_cursor, "created_at");
          final int _cursorIndexOfDownloadedAt = O0OO_2.OOoo(_cursor, "downloaded_at");
          final int _cursorIndexOfLastAccessedAt = O0OO_2.OOoo(_cursor, "last_accessed_at");
          final int _cursorIndexOfLastValidatedAt = O0OO_2.OOoo(_cursor, "last_validated_at");
          final List<LocalResourceEntity> _result = new ArrayList<LocalResourceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalResourceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCloudUrl;
            _tmpCloudUrl = _cursor.getString(_cursorIndexOfCloudUrl);
            final String _tmpCloudEtag;
            if (_cursor.isNull(_cursorIndexOfCloudEtag)) {
              _tmpCloudEtag = null;
            } else {
              _tmpCloudEtag = _cursor.getString(_cursorIndexOfCloudEtag);
            }
            final Long _tmpCloudUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfCloudUpdatedAt)) {
              _tmpCloudUpdatedAt = null;
            } else {
              _tmpCloudUpdatedAt = _cursor.getLong(_cursorIndexOfCloudUpdatedAt);
            }
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpResourceType;
            _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            final String _tmpRelatedDocumentId;
            if (_cursor.isNull(_cursorIndexOfRelatedDocumentId)) {
              _tmpRelatedDocumentId = null;
            } else {
              _tmpRelatedDocumentId = _cursor.getString(_cursorIndexOfRelatedDocumentId);
            }
            final String _tmpRelatedPageId;
            if (_cursor.isNull(_cursorIndexOfRelatedPageId)) {
              _tmpRelatedPageId = null;
            } else {
              _tmpRelatedPageId = _cursor.getString(_cursorIndexOfRelatedPageId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpDownloadProgress;
            _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
            final String _tmpErrorMessage;
            if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
              _tmpErrorMessage = null;
            } else {
              _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
            }
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpDownloadedAt;
            if (_cursor.isNull(_cursorIndexOfDownloadedAt)) {
              _tmpDownloadedAt = null;
            } else {
              _tmpDownloadedAt = _cursor.getLong(_cursorIndexOfDownloadedAt);
            }
            final Long _tmpLastAccessedAt;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmpLastAccessedAt = null;
            } else {
              _tmpLastAccessedAt = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            final Long _tmpLastValidatedAt;
            if (_cursor.isNull(_cursorIndexOfLastValidatedAt)) {
              _tmpLastValidatedAt = null;
            } else {
              _tmpLastValidatedAt = _cursor.getLong(_cursorIndexOfLastValidatedAt);
            }
            _item = new LocalResourceEntity(_tmpId,_tmpCloudUrl,_tmpCloudEtag,_tmpCloudUpdatedAt,_tmpLocalPath,_tmpFileSize,_tmpLocalHash,_tmpResourceType,_tmpRelatedDocumentId,_tmpRelatedPageId,_tmpStatus,_tmpDownloadProgress,_tmpErrorMessage,_tmpRetryCount,_tmpCreatedAt,_tmpDownloadedAt,_tmpLastAccessedAt,_tmpLastValidatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @O0OOO0_2
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
