/*
 * Builds the app's Room-backed SQLite database at schema version 25 and hands out one lazily
 * created DAO per table group. createOpenHelper wraps a RoomOpenHelper delegate that creates
 * fifteen tables with their indices, drops them on destructive migration, turns on foreign keys
 * when the database opens, and checks each live table against an expected TableInfo. The same
 * fifteen table names are registered with the InvalidationTracker and cleared by clearAllTables.
 * The DAO getters share this instance as their lock and cache each DAO in a volatile field. A
 * schema change must be made in the CREATE statements, the expected TableInfo, the tracker list
 * and clearAllTables together.
 */
package com.zalsavo.kuaitutu.data.local.database;

import androidx.annotation.NonNull;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.zalsavo.kuaitutu.data.local.database.dao.ConvertTaskDao;
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentDao;
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentDaoImpl;
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentFormatsDao;
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentFormatsDaoImpl;
import com.zalsavo.kuaitutu.data.local.database.dao.ExportCacheDao;
import com.zalsavo.kuaitutu.data.local.database.dao.LocalFileDao;
import com.zalsavo.kuaitutu.data.local.database.dao.FolderDao;
import com.zalsavo.kuaitutu.data.local.database.dao.IdCardDao;
import com.zalsavo.kuaitutu.data.local.database.dao.IdCardDaoImpl;
import com.zalsavo.kuaitutu.data.local.database.dao.LocalFileDaoImpl;
import com.zalsavo.kuaitutu.data.local.database.dao.LocalResourceDao;
import com.zalsavo.kuaitutu.data.local.database.dao.LocalResourceDaoImpl;
import com.zalsavo.kuaitutu.data.local.database.dao.PageDao;
import com.zalsavo.kuaitutu.data.local.database.dao.PageDaoImpl;
import com.zalsavo.kuaitutu.data.local.database.dao.SyncLogDao;
import com.zalsavo.kuaitutu.data.local.database.dao.SyncQueueDao;
import com.zalsavo.kuaitutu.data.local.database.dao.SyncQueueDaoImpl;
import com.zalsavo.kuaitutu.data.local.database.dao.UploadPartDao;
import com.zalsavo.kuaitutu.data.local.database.dao.UploadPartDaoImpl;
import com.zalsavo.kuaitutu.data.local.database.dao.UploadTaskDao;
import com.zalsavo.kuaitutu.data.local.database.dao.UploadTaskDaoImpl;
import com.zalsavo.kuaitutu.data.local.database.dao.UserDao;
import com.zalsavo.kuaitutu.data.local.database.dao.ConvertTaskDao_Impl;
import com.zalsavo.kuaitutu.data.local.database.dao.SyncLogDao_Impl;
import com.zalsavo.kuaitutu.data.local.database.dao.UserDaoImpl;
import com.zalsavo.kuaitutu.data.local.database.dao.FolderDao_Impl;
import com.zalsavo.kuaitutu.data.local.database.dao.TextExtractDao;
import com.zalsavo.kuaitutu.data.local.database.dao.TextExtractDaoImpl;
import com.zalsavo.kuaitutu.data.local.database.dao.ExportCacheDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room数据库实现类
 */
public final class AppDatabase_Impl extends AppDatabase {

  /**
   * Holds the cached DAO, which stays null until documentDao() first runs. The fields below follow
   * the same rule for their own getters. They are volatile so the unsynchronized null check in
   * each getter sees a DAO that another thread has fully built inside the synchronized block.
   */
  public volatile DocumentDao _documentDao;

  public volatile FolderDao _folderDao;

  public volatile SyncQueueDao _syncQueueDao;

  public volatile LocalFileDao _localFileDao;

  public volatile PageDao _pageDao;

  public volatile SyncLogDao _syncLogDao;

  public volatile LocalResourceDao _localResourceDao;

  public volatile ExportCacheDao _exportCacheDao;

  public volatile UserDao _userDao;

  public volatile TextExtractDao _textExtractDao;

  public volatile IdCardDao _idCardDao;

  public volatile ConvertTaskDao _convertTaskDao;

  public volatile DocumentFormatsDao _documentFormatsDao;

  public volatile UploadPartDao _uploadPartDao;

  public volatile UploadTaskDao _uploadTaskDao;

  /**
   * Returns the SupportSQLiteOpenHelper that Room uses for every connection. The RoomOpenHelper
   * built here is that helper's callback, so creation, upgrade, validation and open events all
   * pass through the delegate below. Room calls this once while it builds the database. The helper
   * factory and name come from the caller's DatabaseConfiguration.
   */
  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 25 passed to Delegate is the schema version. When a database file holds a lower version,
    // Room runs migrations. After migration it checks the result with onValidateSchema before it
    // opens the database for use.
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(25) {
      // Runs on a fresh database file, or when a destructive migration has dropped the tables.
      // Each statement uses IF NOT EXISTS, so a table that already exists is left as it is rather
      // than raising an error. Column names, types and NOT NULL flags here must match the expected
      // TableInfo in onValidateSchema exactly, or validation fails for that table.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // This is the widest table, with 31 columns keyed by a TEXT id. NOT NULL columns such as
        // isCloud, isFavorite, isDirty, isDeleted and syncRetryCount must always be supplied,
        // because none of them has a DEFAULT. A row with a null pageCount is therefore rejected by
        // SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS `documents` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `folderId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `pageCount` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `thumbnailUrl` TEXT, `docType` TEXT, `fileFormat` TEXT, `assetKind` TEXT, `importSource` TEXT, `originalFileUrl` TEXT, `idPhotoId` INTEGER, `ocrContent` TEXT, `wordUrl` TEXT, `excelUrl` TEXT, `pdfUrl` TEXT, `isCloud` INTEGER NOT NULL, `cloudId` INTEGER, `isFavorite` INTEGER NOT NULL, `localFolderId` TEXT, `isSynced` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, `lastSyncedAt` INTEGER, `cloudUpdatedAt` INTEGER, `isDirty` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `deletedAt` INTEGER, `syncError` TEXT, `syncRetryCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Folders are keyed by TEXT id. parentId is nullable and has no foreign key, so nothing in
        // the schema stops a parentId that points at a missing folder. The NOT NULL color column
        // has no default, so every insert must give a value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `parentId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `documentCount` INTEGER NOT NULL, `isSystemFolder` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `cloudUpdatedAt` INTEGER, `color` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pages` (`id` TEXT NOT NULL, `documentId` TEXT NOT NULL, `imagePath` TEXT NOT NULL, `thumbPath` TEXT, `order` INTEGER NOT NULL, `filterMode` TEXT NOT NULL, `polygon` TEXT, `cloudId` INTEGER, `ossUrl` TEXT, `ossThumbnailUrl` TEXT, `isDownloaded` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, `isDirty` INTEGER NOT NULL, `cloudUpdatedAt` INTEGER, `originalImagePath` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`documentId`) REFERENCES `documents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Backs lookups and cascade deletes by documentId. Without it, SQLite would scan the whole
        // pages table for each deleted document. onValidateSchema expects this index to exist as
        // non-unique.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pages_documentId` ON `pages` (`documentId`)");
        // id is an AUTOINCREMENT INTEGER, so SQLite never reuses the id of a deleted row.
        // document_id is INTEGER here, even though documents.id is TEXT. No foreign key links the
        // two tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `local_path` TEXT NOT NULL, `oss_url` TEXT, `file_type` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `mime_type` TEXT NOT NULL, `upload_status` TEXT NOT NULL, `upload_progress` INTEGER NOT NULL, `error_message` TEXT, `document_id` INTEGER, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
        // Records sync runs with an AUTOINCREMENT id. completedAt and errorMessage are nullable,
        // so a row can be written when a run starts and filled in once it ends.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `syncType` TEXT NOT NULL, `direction` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `completedAt` INTEGER, `status` TEXT NOT NULL, `documentCount` INTEGER NOT NULL, `pageCount` INTEGER NOT NULL, `errorMessage` TEXT)");
        // Queued sync operations reference the target entity only through the entityType and
        // entityId text values, with no foreign key. Deleting that entity therefore leaves its
        // queue rows in place. priority is stored as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync_queue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityType` TEXT NOT NULL, `entityId` TEXT NOT NULL, `operation` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `priority` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `lastError` TEXT, `metadata` TEXT)");
        // The users id is a plain INTEGER primary key without AUTOINCREMENT, so the caller
        // supplies it. vip_expire_at and created_at are TEXT while updated_at and
        // upload_key_expires are INTEGER. The DAO mapping must keep these types, or validation
        // fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `phone` TEXT, `nickname` TEXT, `avatar` TEXT, `vip_level` INTEGER NOT NULL, `vip_expire_at` TEXT, `invite_code` TEXT, `storage_used` INTEGER NOT NULL, `storage_total` INTEGER NOT NULL, `created_at` TEXT, `updated_at` INTEGER NOT NULL, `upload_key` TEXT, `upload_key_expires` INTEGER, PRIMARY KEY(`id`))");
        // Each local copy of a cloud resource is keyed by a TEXT id. cloud_url and local_path are
        // both NOT NULL. The related document and page ids are nullable text with no foreign key,
        // so a cached file can outlive the document it came from.
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_resources` (`id` TEXT NOT NULL, `cloud_url` TEXT NOT NULL, `cloud_etag` TEXT, `cloud_updated_at` INTEGER, `local_path` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `local_hash` TEXT, `resource_type` TEXT NOT NULL, `related_document_id` TEXT, `related_page_id` TEXT, `status` TEXT NOT NULL, `download_progress` INTEGER NOT NULL, `error_message` TEXT, `retry_count` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `downloaded_at` INTEGER, `last_accessed_at` INTEGER, `last_validated_at` INTEGER, PRIMARY KEY(`id`))");
        // The unique index allows at most one row per cloud_url. A second insert with the same URL
        // fails, or replaces the first row, depending on the conflict strategy of the DAO insert.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_local_resources_cloud_url` ON `local_resources` (`cloud_url`)");
        // These four non-unique indices support lookups by local_path, resource_type,
        // related_document_id and status. Each must also appear in the expected index set in
        // onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_resources_local_path` ON `local_resources` (`local_path`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_resources_resource_type` ON `local_resources` (`resource_type`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_resources_related_document_id` ON `local_resources` (`related_document_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_resources_status` ON `local_resources` (`status`)");
        // Each row records one exported file on disk for a document in one format. source_hash is
        // NOT NULL and separately indexed, so a cached export can be matched against the hash of
        // its current source.
        db.execSQL("CREATE TABLE IF NOT EXISTS `export_cache` (`id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `format` TEXT NOT NULL, `local_path` TEXT NOT NULL, `source_hash` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `page_count` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `last_accessed_at` INTEGER, PRIMARY KEY(`id`))");
        // The unique pair (document_id, format) allows one cache row per document per format. For
        // example, document "a" may have one PDF row and one Word row, but a second PDF row for
        // "a" conflicts.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_export_cache_document_id_format` ON `export_cache` (`document_id`, `format`)");
        // The created_at index orders rows by creation time, which supports age-based queries over
        // the cache without scanning every row.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_export_cache_source_hash` ON `export_cache` (`source_hash`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_export_cache_created_at` ON `export_cache` (`created_at`)");
        // The text_extracts table stores one image together with its OCR text. ocrContent is NOT
        // NULL, so an extract with no recognised text must be stored as an empty string rather
        // than null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `text_extracts` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `imagePath` TEXT NOT NULL, `thumbPath` TEXT, `ocrContent` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // imagePaths is a single NOT NULL TEXT column for a card that can hold several pages, so
        // the DAO side must pack the list into that one string. remoteId stays null until the card
        // has a server id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `id_cards` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `imagePaths` TEXT NOT NULL, `thumbPaths` TEXT, `pageCount` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `cardType` TEXT NOT NULL, `remoteId` INTEGER, `syncStatus` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Caches, per document, the URL, status and size of each export format, plus the pages as
        // JSON text. cache_expires_at is NOT NULL, so every row carries an expiry time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `document_formats_cache` (`id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `title` TEXT, `doc_type` TEXT, `page_count` INTEGER NOT NULL, `original_file_url` TEXT, `pdf_url` TEXT, `pdf_status` TEXT, `pdf_file_size` INTEGER, `word_url` TEXT, `word_status` TEXT, `word_file_size` INTEGER, `excel_url` TEXT, `excel_status` TEXT, `excel_file_size` INTEGER, `pages_json` TEXT, `updated_at` INTEGER NOT NULL, `cache_expires_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The unique document_id index allows one formats-cache row per document, even though the
        // primary key is a separate TEXT id. The second index, on cache_expires_at, supports
        // finding expired rows.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_document_formats_cache_document_id` ON `document_formats_cache` (`document_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_document_formats_cache_cache_expires_at` ON `document_formats_cache` (`cache_expires_at`)");
        // The upload_tasks table holds one upload job per file with an AUTOINCREMENT id. It has
        // counters for multipart uploads (part_size, total_parts, completed_parts) and retry
        // scheduling (retry_count, max_retry, next_retry_at). next_retry_at is NOT NULL, so a task
        // with no pending retry still needs a value there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `upload_tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `batch_id` TEXT NOT NULL, `local_file_id` INTEGER, `local_path` TEXT NOT NULL, `file_name` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `mime_type` TEXT NOT NULL, `file_type` TEXT NOT NULL, `is_multipart` INTEGER NOT NULL, `part_size` INTEGER NOT NULL, `total_parts` INTEGER NOT NULL, `completed_parts` INTEGER NOT NULL, `upload_id` TEXT, `upload_status` TEXT NOT NULL, `upload_progress` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `max_retry` INTEGER NOT NULL, `next_retry_at` INTEGER NOT NULL, `oss_url` TEXT, `error_code` TEXT, `error_message` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
        // The batch_id, upload_status and next_retry_at indices let tasks be grouped by batch and
        // picked by state or due time. All three are checked as non-unique.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_upload_tasks_batch_id` ON `upload_tasks` (`batch_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_upload_tasks_upload_status` ON `upload_tasks` (`upload_status`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_upload_tasks_next_retry_at` ON `upload_tasks` (`next_retry_at`)");
        // Each part row belongs to an upload task through task_id, with ON DELETE CASCADE, so
        // removing a task removes all of its parts while foreign keys are on. The start_offset and
        // end_offset columns record the byte range of the part.
        db.execSQL("CREATE TABLE IF NOT EXISTS `upload_parts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_id` INTEGER NOT NULL, `part_index` INTEGER NOT NULL, `start_offset` INTEGER NOT NULL, `end_offset` INTEGER NOT NULL, `part_size` INTEGER NOT NULL, `part_etag` TEXT, `part_status` TEXT NOT NULL, `retry_count` INTEGER NOT NULL, `next_retry_at` INTEGER NOT NULL, `error_message` TEXT, `updated_at` INTEGER NOT NULL, FOREIGN KEY(`task_id`) REFERENCES `upload_tasks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // A plain index on task_id and a unique index on (task_id, part_index) both exist.
        // onValidateSchema expects both, so neither can be dropped without changing the expected
        // set too.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_upload_parts_task_id` ON `upload_parts` (`task_id`)");
        // This index makes part_index unique within a task. For example, if task 7 has parts 0 to
        // 3, inserting a second row for (7, 2) violates it.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_upload_parts_task_id_part_index` ON `upload_parts` (`task_id`, `part_index`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_upload_parts_part_status` ON `upload_parts` (`part_status`)");
        // Here the primary key is a TEXT task_id rather than an integer. Polling is tracked
        // through poll_count and next_poll_at. expire_at and notification_sent are NOT NULL, with
        // no defaults.
        db.execSQL("CREATE TABLE IF NOT EXISTS `convert_tasks` (`task_id` TEXT NOT NULL, `source_tag` TEXT NOT NULL, `target_format` TEXT NOT NULL, `status` TEXT NOT NULL, `source_document_id` TEXT, `source_url` TEXT, `progress` INTEGER NOT NULL, `poll_count` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `max_retry` INTEGER NOT NULL, `next_poll_at` INTEGER NOT NULL, `result_url` TEXT, `local_path` TEXT, `error_code` TEXT, `error_message` TEXT, `expire_at` INTEGER NOT NULL, `notification_sent` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`task_id`))");
        // The status, next_poll_at and expire_at indices support finding tasks by state, tasks due
        // for polling, and expired tasks.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_convert_tasks_status` ON `convert_tasks` (`status`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_convert_tasks_next_poll_at` ON `convert_tasks` (`next_poll_at`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_convert_tasks_expire_at` ON `convert_tasks` (`expire_at`)");
        // Room keeps its schema identity in room_master_table, which is unquoted and sits outside
        // the fifteen app tables. It is not in dropAllTables or clearAllTables, so it survives
        // both.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row id 42 keeps a single identity row, so re-running
        // createAllTables overwrites it rather than adding a second row. On open, Room compares
        // this stored value with the hashes passed to the RoomOpenHelper constructor.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5cae632065987612d52c14230d9841f5')");
      }

      // Called when a migration path is missing and destructive migration is allowed. It drops
      // each of the fifteen tables with IF EXISTS, so a table that is already gone causes no
      // error. Room then recreates the tables through createAllTables.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `documents`");
        db.execSQL("DROP TABLE IF EXISTS `folders`");
        db.execSQL("DROP TABLE IF EXISTS `pages`");
        db.execSQL("DROP TABLE IF EXISTS `local_files`");
        db.execSQL("DROP TABLE IF EXISTS `sync_logs`");
        db.execSQL("DROP TABLE IF EXISTS `sync_queue`");
        db.execSQL("DROP TABLE IF EXISTS `users`");
        db.execSQL("DROP TABLE IF EXISTS `local_resources`");
        db.execSQL("DROP TABLE IF EXISTS `export_cache`");
        db.execSQL("DROP TABLE IF EXISTS `text_extracts`");
        db.execSQL("DROP TABLE IF EXISTS `id_cards`");
        db.execSQL("DROP TABLE IF EXISTS `document_formats_cache`");
        db.execSQL("DROP TABLE IF EXISTS `upload_tasks`");
        db.execSQL("DROP TABLE IF EXISTS `upload_parts`");
        db.execSQL("DROP TABLE IF EXISTS `convert_tasks`");
        // mCallbacks is null when no RoomDatabase.Callback was registered, so the loop is guarded.
        // Each registered callback is told of the destructive migration after the tables are
        // dropped.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new database. It only forwards to the registered
      // callbacks, so any seed data must come from a callback, because nothing is inserted here.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs each time a connection opens, after any create or migration step. The order matters:
      // mDatabase is set first, foreign keys are enabled, the invalidation tracker is set up, and
      // only then do callbacks see the database.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Storing the open database in mDatabase lets RoomDatabase and the tracker use this
        // connection. This must happen before any callback could query through the RoomDatabase.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection so that writes to the tracked tables
        // can be reported to observers.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Nothing needs preparing before migrations for this schema, so the hook is empty.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Removes any full-text-search content-sync triggers left behind by migrations. The schema
      // created here declares no FTS tables, so there are none to rebuild.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each of the fifteen live tables with the schema this code expects, in the same
      // order as createAllTables. It returns on the first mismatch, so a later broken table is
      // reported only after the earlier ones pass. A failing result makes the open helper reject
      // the database rather than use it.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The map capacity of 31 matches the 31 columns in the documents CREATE statement. It is
        // only a sizing hint: the entries put below decide what is compared.
        final HashMap<String, TableInfo.Column> _columnsDocuments = new HashMap<String, TableInfo.Column>(31);
        // The Column arguments are name, declared type, NOT NULL flag, primary-key position, and
        // default value. id is position 1, the only key column. Every other column is 0, and no
        // column declares a default.
        _columnsDocuments.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDocuments.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsDocuments.put("folderId", new TableInfo.Column("folderId", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsDocuments.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        _columnsDocuments.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, null, 1));
        _columnsDocuments.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        _columnsDocuments.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("docType", new TableInfo.Column("docType", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("fileFormat", new TableInfo.Column("fileFormat", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("assetKind", new TableInfo.Column("assetKind", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("importSource", new TableInfo.Column("importSource", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("originalFileUrl", new TableInfo.Column("originalFileUrl", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("idPhotoId", new TableInfo.Column("idPhotoId", "INTEGER", false, 0, null, 1));
        _columnsDocuments.put("ocrContent", new TableInfo.Column("ocrContent", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("wordUrl", new TableInfo.Column("wordUrl", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("excelUrl", new TableInfo.Column("excelUrl", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("pdfUrl", new TableInfo.Column("pdfUrl", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("isCloud", new TableInfo.Column("isCloud", "INTEGER", true, 0, null, 1));
        _columnsDocuments.put("cloudId", new TableInfo.Column("cloudId", "INTEGER", false, 0, null, 1));
        _columnsDocuments.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
        _columnsDocuments.put("localFolderId", new TableInfo.Column("localFolderId", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, 1));
        _columnsDocuments.put("syncStatus", new TableInfo.Column("syncStatus", "TEXT", true, 0, null, 1));
        _columnsDocuments.put("lastSyncedAt", new TableInfo.Column("lastSyncedAt", "INTEGER", false, 0, null, 1));
        _columnsDocuments.put("cloudUpdatedAt", new TableInfo.Column("cloudUpdatedAt", "INTEGER", false, 0, null, 1));
        _columnsDocuments.put("isDirty", new TableInfo.Column("isDirty", "INTEGER", true, 0, null, 1));
        _columnsDocuments.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        _columnsDocuments.put("deletedAt", new TableInfo.Column("deletedAt", "INTEGER", false, 0, null, 1));
        _columnsDocuments.put("syncError", new TableInfo.Column("syncError", "TEXT", false, 0, null, 1));
        _columnsDocuments.put("syncRetryCount", new TableInfo.Column("syncRetryCount", "INTEGER", true, 0, null, 1));
        // documents has no foreign keys and no indices, so both sets are empty. An index added to
        // the live table without being added here would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocuments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocuments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocuments = new TableInfo("documents", _columnsDocuments, _foreignKeysDocuments, _indicesDocuments);
        // TableInfo.read loads the live columns, foreign keys and indices of the named table from
        // the open database, so the comparison is against what is actually on disk.
        final TableInfo _existingDocuments = TableInfo.read(db, "documents");
        // equals compares the table name, the columns, the foreign keys and the indices as wholes.
        // A single differing NOT NULL flag or type is enough to fail.
        if (!_infoDocuments.equals(_existingDocuments)) {
          // The message names the table and its entity class, then prints the expected and the
          // found TableInfo. This makes the differing column or index visible in the error text.
          return new RoomOpenHelper.ValidationResult(false, "documents(com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity).\n"
                  + " Expected:\n" + _infoDocuments + "\n"
                  + " Found:\n" + _existingDocuments);
        }
        // folders expects ten columns and no keys or indices, matching its CREATE statement field
        // for field.
        final HashMap<String, TableInfo.Column> _columnsFolders = new HashMap<String, TableInfo.Column>(10);
        _columnsFolders.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFolders.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFolders.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, 1));
        _columnsFolders.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsFolders.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        _columnsFolders.put("documentCount", new TableInfo.Column("documentCount", "INTEGER", true, 0, null, 1));
        _columnsFolders.put("isSystemFolder", new TableInfo.Column("isSystemFolder", "INTEGER", true, 0, null, 1));
        _columnsFolders.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, 1));
        _columnsFolders.put("cloudUpdatedAt", new TableInfo.Column("cloudUpdatedAt", "INTEGER", false, 0, null, 1));
        _columnsFolders.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolders = new TableInfo("folders", _columnsFolders, _foreignKeysFolders, _indicesFolders);
        final TableInfo _existingFolders = TableInfo.read(db, "folders");
        if (!_infoFolders.equals(_existingFolders)) {
          return new RoomOpenHelper.ValidationResult(false, "folders(com.zalsavo.kuaitutu.data.local.database.entity.FolderEntity).\n"
                  + " Expected:\n" + _infoFolders + "\n"
                  + " Found:\n" + _existingFolders);
        }
        // pages is one of only two tables validated with a foreign key and an index. Both must
        // match the live schema, not just the columns.
        final HashMap<String, TableInfo.Column> _columnsPages = new HashMap<String, TableInfo.Column>(15);
        _columnsPages.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPages.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 0, null, 1));
        _columnsPages.put("imagePath", new TableInfo.Column("imagePath", "TEXT", true, 0, null, 1));
        _columnsPages.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, 1));
        _columnsPages.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsPages.put("filterMode", new TableInfo.Column("filterMode", "TEXT", true, 0, null, 1));
        _columnsPages.put("polygon", new TableInfo.Column("polygon", "TEXT", false, 0, null, 1));
        _columnsPages.put("cloudId", new TableInfo.Column("cloudId", "INTEGER", false, 0, null, 1));
        _columnsPages.put("ossUrl", new TableInfo.Column("ossUrl", "TEXT", false, 0, null, 1));
        _columnsPages.put("ossThumbnailUrl", new TableInfo.Column("ossThumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsPages.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, 1));
        _columnsPages.put("syncStatus", new TableInfo.Column("syncStatus", "TEXT", true, 0, null, 1));
        _columnsPages.put("isDirty", new TableInfo.Column("isDirty", "INTEGER", true, 0, null, 1));
        _columnsPages.put("cloudUpdatedAt", new TableInfo.Column("cloudUpdatedAt", "INTEGER", false, 0, null, 1));
        _columnsPages.put("originalImagePath", new TableInfo.Column("originalImagePath", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPages = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE
        // action, the child columns and the parent columns. This mirrors FOREIGN KEY(documentId)
        // REFERENCES documents(id) ON DELETE CASCADE.
        _foreignKeysPages.add(new TableInfo.ForeignKey("documents", "CASCADE", "NO ACTION", Arrays.asList("documentId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPages = new HashSet<TableInfo.Index>(1);
        // The Index arguments are the name, whether it is unique, the columns and their sort
        // orders. It must agree with index_pages_documentId as created above.
        _indicesPages.add(new TableInfo.Index("index_pages_documentId", false, Arrays.asList("documentId"), Arrays.asList("ASC")));
        final TableInfo _infoPages = new TableInfo("pages", _columnsPages, _foreignKeysPages, _indicesPages);
        final TableInfo _existingPages = TableInfo.read(db, "pages");
        if (!_infoPages.equals(_existingPages)) {
          return new RoomOpenHelper.ValidationResult(false, "pages(com.zalsavo.kuaitutu.data.local.database.entity.PageEntity).\n"
                  + " Expected:\n" + _infoPages + "\n"
                  + " Found:\n" + _existingPages);
        }
        // local_files has an integer key at position 1 and twelve columns in all, with no keys or
        // indices to check.
        final HashMap<String, TableInfo.Column> _columnsLocalFiles = new HashMap<String, TableInfo.Column>(12);
        _columnsLocalFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLocalFiles.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0, null, 1));
        _columnsLocalFiles.put("oss_url", new TableInfo.Column("oss_url", "TEXT", false, 0, null, 1));
        _columnsLocalFiles.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, null, 1));
        _columnsLocalFiles.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsLocalFiles.put("mime_type", new TableInfo.Column("mime_type", "TEXT", true, 0, null, 1));
        _columnsLocalFiles.put("upload_status", new TableInfo.Column("upload_status", "TEXT", true, 0, null, 1));
        _columnsLocalFiles.put("upload_progress", new TableInfo.Column("upload_progress", "INTEGER", true, 0, null, 1));
        _columnsLocalFiles.put("error_message", new TableInfo.Column("error_message", "TEXT", false, 0, null, 1));
        _columnsLocalFiles.put("document_id", new TableInfo.Column("document_id", "INTEGER", false, 0, null, 1));
        _columnsLocalFiles.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsLocalFiles.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalFiles = new TableInfo("local_files", _columnsLocalFiles, _foreignKeysLocalFiles, _indicesLocalFiles);
        final TableInfo _existingLocalFiles = TableInfo.read(db, "local_files");
        if (!_infoLocalFiles.equals(_existingLocalFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "local_files(com.zalsavo.kuaitutu.data.local.database.entity.LocalFileEntity).\n"
                  + " Expected:\n" + _infoLocalFiles + "\n"
                  + " Found:\n" + _existingLocalFiles);
        }
        // The sync_logs expectations cover nine columns. completedAt and errorMessage are the only
        // nullable ones.
        final HashMap<String, TableInfo.Column> _columnsSyncLogs = new HashMap<String, TableInfo.Column>(9);
        _columnsSyncLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSyncLogs.put("syncType", new TableInfo.Column("syncType", "TEXT", true, 0, null, 1));
        _columnsSyncLogs.put("direction", new TableInfo.Column("direction", "TEXT", true, 0, null, 1));
        _columnsSyncLogs.put("startedAt", new TableInfo.Column("startedAt", "INTEGER", true, 0, null, 1));
        _columnsSyncLogs.put("completedAt", new TableInfo.Column("completedAt", "INTEGER", false, 0, null, 1));
        _columnsSyncLogs.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsSyncLogs.put("documentCount", new TableInfo.Column("documentCount", "INTEGER", true, 0, null, 1));
        _columnsSyncLogs.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, null, 1));
        _columnsSyncLogs.put("errorMessage", new TableInfo.Column("errorMessage", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncLogs = new TableInfo("sync_logs", _columnsSyncLogs, _foreignKeysSyncLogs, _indicesSyncLogs);
        final TableInfo _existingSyncLogs = TableInfo.read(db, "sync_logs");
        if (!_infoSyncLogs.equals(_existingSyncLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_logs(com.zalsavo.kuaitutu.data.local.database.entity.SyncLogEntity).\n"
                  + " Expected:\n" + _infoSyncLogs + "\n"
                  + " Found:\n" + _existingSyncLogs);
        }
        // sync_queue expects nine columns with entityType, entityId and operation NOT NULL,
        // matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSyncQueue = new HashMap<String, TableInfo.Column>(9);
        _columnsSyncQueue.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSyncQueue.put("entityType", new TableInfo.Column("entityType", "TEXT", true, 0, null, 1));
        _columnsSyncQueue.put("entityId", new TableInfo.Column("entityId", "TEXT", true, 0, null, 1));
        _columnsSyncQueue.put("operation", new TableInfo.Column("operation", "TEXT", true, 0, null, 1));
        _columnsSyncQueue.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsSyncQueue.put("priority", new TableInfo.Column("priority", "TEXT", true, 0, null, 1));
        _columnsSyncQueue.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
        _columnsSyncQueue.put("lastError", new TableInfo.Column("lastError", "TEXT", false, 0, null, 1));
        _columnsSyncQueue.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncQueue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncQueue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncQueue = new TableInfo("sync_queue", _columnsSyncQueue, _foreignKeysSyncQueue, _indicesSyncQueue);
        final TableInfo _existingSyncQueue = TableInfo.read(db, "sync_queue");
        if (!_infoSyncQueue.equals(_existingSyncQueue)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_queue(com.zalsavo.kuaitutu.data.local.database.entity.SyncQueueEntity).\n"
                  + " Expected:\n" + _infoSyncQueue + "\n"
                  + " Found:\n" + _existingSyncQueue);
        }
        // users expects thirteen columns. The TEXT type on vip_expire_at and created_at, and the
        // INTEGER type on updated_at, must stay as declared.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(13);
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUsers.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsUsers.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
        _columnsUsers.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsUsers.put("vip_level", new TableInfo.Column("vip_level", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("vip_expire_at", new TableInfo.Column("vip_expire_at", "TEXT", false, 0, null, 1));
        _columnsUsers.put("invite_code", new TableInfo.Column("invite_code", "TEXT", false, 0, null, 1));
        _columnsUsers.put("storage_used", new TableInfo.Column("storage_used", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("storage_total", new TableInfo.Column("storage_total", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsUsers.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("upload_key", new TableInfo.Column("upload_key", "TEXT", false, 0, null, 1));
        _columnsUsers.put("upload_key_expires", new TableInfo.Column("upload_key_expires", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(db, "users");
        if (!_infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.zalsavo.kuaitutu.data.local.database.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // local_resources is checked with eighteen columns and five indices. Only the cloud_url
        // index is unique.
        final HashMap<String, TableInfo.Column> _columnsLocalResources = new HashMap<String, TableInfo.Column>(18);
        _columnsLocalResources.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsLocalResources.put("cloud_url", new TableInfo.Column("cloud_url", "TEXT", true, 0, null, 1));
        _columnsLocalResources.put("cloud_etag", new TableInfo.Column("cloud_etag", "TEXT", false, 0, null, 1));
        _columnsLocalResources.put("cloud_updated_at", new TableInfo.Column("cloud_updated_at", "INTEGER", false, 0, null, 1));
        _columnsLocalResources.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0, null, 1));
        _columnsLocalResources.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsLocalResources.put("local_hash", new TableInfo.Column("local_hash", "TEXT", false, 0, null, 1));
        _columnsLocalResources.put("resource_type", new TableInfo.Column("resource_type", "TEXT", true, 0, null, 1));
        _columnsLocalResources.put("related_document_id", new TableInfo.Column("related_document_id", "TEXT", false, 0, null, 1));
        _columnsLocalResources.put("related_page_id", new TableInfo.Column("related_page_id", "TEXT", false, 0, null, 1));
        _columnsLocalResources.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsLocalResources.put("download_progress", new TableInfo.Column("download_progress", "INTEGER", true, 0, null, 1));
        _columnsLocalResources.put("error_message", new TableInfo.Column("error_message", "TEXT", false, 0, null, 1));
        _columnsLocalResources.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1));
        _columnsLocalResources.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsLocalResources.put("downloaded_at", new TableInfo.Column("downloaded_at", "INTEGER", false, 0, null, 1));
        _columnsLocalResources.put("last_accessed_at", new TableInfo.Column("last_accessed_at", "INTEGER", false, 0, null, 1));
        _columnsLocalResources.put("last_validated_at", new TableInfo.Column("last_validated_at", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalResources = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalResources = new HashSet<TableInfo.Index>(5);
        // true marks index_local_resources_cloud_url as unique. Changing it to false would no
        // longer match the UNIQUE INDEX on disk, and validation would fail.
        _indicesLocalResources.add(new TableInfo.Index("index_local_resources_cloud_url", true, Arrays.asList("cloud_url"), Arrays.asList("ASC")));
        _indicesLocalResources.add(new TableInfo.Index("index_local_resources_local_path", false, Arrays.asList("local_path"), Arrays.asList("ASC")));
        _indicesLocalResources.add(new TableInfo.Index("index_local_resources_resource_type", false, Arrays.asList("resource_type"), Arrays.asList("ASC")));
        _indicesLocalResources.add(new TableInfo.Index("index_local_resources_related_document_id", false, Arrays.asList("related_document_id"), Arrays.asList("ASC")));
        _indicesLocalResources.add(new TableInfo.Index("index_local_resources_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        final TableInfo _infoLocalResources = new TableInfo("local_resources", _columnsLocalResources, _foreignKeysLocalResources, _indicesLocalResources);
        final TableInfo _existingLocalResources = TableInfo.read(db, "local_resources");
        if (!_infoLocalResources.equals(_existingLocalResources)) {
          return new RoomOpenHelper.ValidationResult(false, "local_resources(com.zalsavo.kuaitutu.data.local.database.entity.LocalResourceEntity).\n"
                  + " Expected:\n" + _infoLocalResources + "\n"
                  + " Found:\n" + _existingLocalResources);
        }
        // export_cache expects nine columns and three indices.
        final HashMap<String, TableInfo.Column> _columnsExportCache = new HashMap<String, TableInfo.Column>(9);
        _columnsExportCache.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsExportCache.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 0, null, 1));
        _columnsExportCache.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, 1));
        _columnsExportCache.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0, null, 1));
        _columnsExportCache.put("source_hash", new TableInfo.Column("source_hash", "TEXT", true, 0, null, 1));
        _columnsExportCache.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsExportCache.put("page_count", new TableInfo.Column("page_count", "INTEGER", true, 0, null, 1));
        _columnsExportCache.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsExportCache.put("last_accessed_at", new TableInfo.Column("last_accessed_at", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExportCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExportCache = new HashSet<TableInfo.Index>(3);
        // This is a composite unique index, with columns and orders listed in the same sequence,
        // document_id then format. Swapping that order would describe a different index.
        _indicesExportCache.add(new TableInfo.Index("index_export_cache_document_id_format", true, Arrays.asList("document_id", "format"), Arrays.asList("ASC", "ASC")));
        _indicesExportCache.add(new TableInfo.Index("index_export_cache_source_hash", false, Arrays.asList("source_hash"), Arrays.asList("ASC")));
        _indicesExportCache.add(new TableInfo.Index("index_export_cache_created_at", false, Arrays.asList("created_at"), Arrays.asList("ASC")));
        final TableInfo _infoExportCache = new TableInfo("export_cache", _columnsExportCache, _foreignKeysExportCache, _indicesExportCache);
        final TableInfo _existingExportCache = TableInfo.read(db, "export_cache");
        if (!_infoExportCache.equals(_existingExportCache)) {
          return new RoomOpenHelper.ValidationResult(false, "export_cache(com.zalsavo.kuaitutu.data.local.database.entity.ExportCacheEntity).\n"
                  + " Expected:\n" + _infoExportCache + "\n"
                  + " Found:\n" + _existingExportCache);
        }
        // text_extracts expects seven columns and nothing else.
        final HashMap<String, TableInfo.Column> _columnsTextExtracts = new HashMap<String, TableInfo.Column>(7);
        _columnsTextExtracts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTextExtracts.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsTextExtracts.put("imagePath", new TableInfo.Column("imagePath", "TEXT", true, 0, null, 1));
        _columnsTextExtracts.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, 1));
        _columnsTextExtracts.put("ocrContent", new TableInfo.Column("ocrContent", "TEXT", true, 0, null, 1));
        _columnsTextExtracts.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsTextExtracts.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextExtracts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextExtracts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextExtracts = new TableInfo("text_extracts", _columnsTextExtracts, _foreignKeysTextExtracts, _indicesTextExtracts);
        final TableInfo _existingTextExtracts = TableInfo.read(db, "text_extracts");
        if (!_infoTextExtracts.equals(_existingTextExtracts)) {
          return new RoomOpenHelper.ValidationResult(false, "text_extracts(com.zalsavo.kuaitutu.data.local.database.entity.TextExtractEntity).\n"
                  + " Expected:\n" + _infoTextExtracts + "\n"
                  + " Found:\n" + _existingTextExtracts);
        }
        // id_cards expects eleven columns. remoteId and thumbPaths are the only nullable ones
        // besides those that carry no NOT NULL clause in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsIdCards = new HashMap<String, TableInfo.Column>(11);
        _columnsIdCards.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsIdCards.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsIdCards.put("imagePaths", new TableInfo.Column("imagePaths", "TEXT", true, 0, null, 1));
        _columnsIdCards.put("thumbPaths", new TableInfo.Column("thumbPaths", "TEXT", false, 0, null, 1));
        _columnsIdCards.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, null, 1));
        _columnsIdCards.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        _columnsIdCards.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsIdCards.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        _columnsIdCards.put("cardType", new TableInfo.Column("cardType", "TEXT", true, 0, null, 1));
        _columnsIdCards.put("remoteId", new TableInfo.Column("remoteId", "INTEGER", false, 0, null, 1));
        _columnsIdCards.put("syncStatus", new TableInfo.Column("syncStatus", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdCards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIdCards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIdCards = new TableInfo("id_cards", _columnsIdCards, _foreignKeysIdCards, _indicesIdCards);
        final TableInfo _existingIdCards = TableInfo.read(db, "id_cards");
        if (!_infoIdCards.equals(_existingIdCards)) {
          return new RoomOpenHelper.ValidationResult(false, "id_cards(com.zalsavo.kuaitutu.data.local.database.entity.IdCardEntity).\n"
                  + " Expected:\n" + _infoIdCards + "\n"
                  + " Found:\n" + _existingIdCards);
        }
        // document_formats_cache expects eighteen columns. Only id, document_id, page_count,
        // updated_at and cache_expires_at are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDocumentFormatsCache = new HashMap<String, TableInfo.Column>(18);
        _columnsDocumentFormatsCache.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDocumentFormatsCache.put("document_id", new TableInfo.Column("document_id", "TEXT", true, 0, null, 1));
        _columnsDocumentFormatsCache.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("doc_type", new TableInfo.Column("doc_type", "TEXT", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("page_count", new TableInfo.Column("page_count", "INTEGER", true, 0, null, 1));
        _columnsDocumentFormatsCache.put("original_file_url", new TableInfo.Column("original_file_url", "TEXT", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("pdf_url", new TableInfo.Column("pdf_url", "TEXT", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("pdf_status", new TableInfo.Column("pdf_status", "TEXT", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("pdf_file_size", new TableInfo.Column("pdf_file_size", "INTEGER", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("word_url", new TableInfo.Column("word_url", "TEXT", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("word_status", new TableInfo.Column("word_status", "TEXT", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("word_file_size", new TableInfo.Column("word_file_size", "INTEGER", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("excel_url", new TableInfo.Column("excel_url", "TEXT", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("excel_status", new TableInfo.Column("excel_status", "TEXT", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("excel_file_size", new TableInfo.Column("excel_file_size", "INTEGER", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("pages_json", new TableInfo.Column("pages_json", "TEXT", false, 0, null, 1));
        _columnsDocumentFormatsCache.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        _columnsDocumentFormatsCache.put("cache_expires_at", new TableInfo.Column("cache_expires_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentFormatsCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentFormatsCache = new HashSet<TableInfo.Index>(2);
        // The document_id index is checked as unique, and the cache_expires_at index as
        // non-unique.
        _indicesDocumentFormatsCache.add(new TableInfo.Index("index_document_formats_cache_document_id", true, Arrays.asList("document_id"), Arrays.asList("ASC")));
        _indicesDocumentFormatsCache.add(new TableInfo.Index("index_document_formats_cache_cache_expires_at", false, Arrays.asList("cache_expires_at"), Arrays.asList("ASC")));
        final TableInfo _infoDocumentFormatsCache = new TableInfo("document_formats_cache", _columnsDocumentFormatsCache, _foreignKeysDocumentFormatsCache, _indicesDocumentFormatsCache);
        final TableInfo _existingDocumentFormatsCache = TableInfo.read(db, "document_formats_cache");
        if (!_infoDocumentFormatsCache.equals(_existingDocumentFormatsCache)) {
          return new RoomOpenHelper.ValidationResult(false, "document_formats_cache(com.zalsavo.kuaitutu.data.local.database.entity.DocumentFormatsEntity).\n"
                  + " Expected:\n" + _infoDocumentFormatsCache + "\n"
                  + " Found:\n" + _existingDocumentFormatsCache);
        }
        // upload_tasks expects twenty-three columns and three non-unique indices.
        final HashMap<String, TableInfo.Column> _columnsUploadTasks = new HashMap<String, TableInfo.Column>(23);
        _columnsUploadTasks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUploadTasks.put("batch_id", new TableInfo.Column("batch_id", "TEXT", true, 0, null, 1));
        _columnsUploadTasks.put("local_file_id", new TableInfo.Column("local_file_id", "INTEGER", false, 0, null, 1));
        _columnsUploadTasks.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0, null, 1));
        _columnsUploadTasks.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
        _columnsUploadTasks.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsUploadTasks.put("mime_type", new TableInfo.Column("mime_type", "TEXT", true, 0, null, 1));
        _columnsUploadTasks.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, null, 1));
        _columnsUploadTasks.put("is_multipart", new TableInfo.Column("is_multipart", "INTEGER", true, 0, null, 1));
        _columnsUploadTasks.put("part_size", new TableInfo.Column("part_size", "INTEGER", true, 0, null, 1));
        _columnsUploadTasks.put("total_parts", new TableInfo.Column("total_parts", "INTEGER", true, 0, null, 1));
        _columnsUploadTasks.put("completed_parts", new TableInfo.Column("completed_parts", "INTEGER", true, 0, null, 1));
        _columnsUploadTasks.put("upload_id", new TableInfo.Column("upload_id", "TEXT", false, 0, null, 1));
        _columnsUploadTasks.put("upload_status", new TableInfo.Column("upload_status", "TEXT", true, 0, null, 1));
        _columnsUploadTasks.put("upload_progress", new TableInfo.Column("upload_progress", "INTEGER", true, 0, null, 1));
        _columnsUploadTasks.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1));
        _columnsUploadTasks.put("max_retry", new TableInfo.Column("max_retry", "INTEGER", true, 0, null, 1));
        _columnsUploadTasks.put("next_retry_at", new TableInfo.Column("next_retry_at", "INTEGER", true, 0, null, 1));
        _columnsUploadTasks.put("oss_url", new TableInfo.Column("oss_url", "TEXT", false, 0, null, 1));
        _columnsUploadTasks.put("error_code", new TableInfo.Column("error_code", "TEXT", false, 0, null, 1));
        _columnsUploadTasks.put("error_message", new TableInfo.Column("error_message", "TEXT", false, 0, null, 1));
        _columnsUploadTasks.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsUploadTasks.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadTasks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadTasks = new HashSet<TableInfo.Index>(3);
        _indicesUploadTasks.add(new TableInfo.Index("index_upload_tasks_batch_id", false, Arrays.asList("batch_id"), Arrays.asList("ASC")));
        _indicesUploadTasks.add(new TableInfo.Index("index_upload_tasks_upload_status", false, Arrays.asList("upload_status"), Arrays.asList("ASC")));
        _indicesUploadTasks.add(new TableInfo.Index("index_upload_tasks_next_retry_at", false, Arrays.asList("next_retry_at"), Arrays.asList("ASC")));
        final TableInfo _infoUploadTasks = new TableInfo("upload_tasks", _columnsUploadTasks, _foreignKeysUploadTasks, _indicesUploadTasks);
        final TableInfo _existingUploadTasks = TableInfo.read(db, "upload_tasks");
        if (!_infoUploadTasks.equals(_existingUploadTasks)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_tasks(com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity).\n"
                  + " Expected:\n" + _infoUploadTasks + "\n"
                  + " Found:\n" + _existingUploadTasks);
        }
        // upload_parts is validated with twelve columns, one cascading foreign key to
        // upload_tasks, and three indices.
        final HashMap<String, TableInfo.Column> _columnsUploadParts = new HashMap<String, TableInfo.Column>(12);
        _columnsUploadParts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUploadParts.put("task_id", new TableInfo.Column("task_id", "INTEGER", true, 0, null, 1));
        _columnsUploadParts.put("part_index", new TableInfo.Column("part_index", "INTEGER", true, 0, null, 1));
        _columnsUploadParts.put("start_offset", new TableInfo.Column("start_offset", "INTEGER", true, 0, null, 1));
        _columnsUploadParts.put("end_offset", new TableInfo.Column("end_offset", "INTEGER", true, 0, null, 1));
        _columnsUploadParts.put("part_size", new TableInfo.Column("part_size", "INTEGER", true, 0, null, 1));
        _columnsUploadParts.put("part_etag", new TableInfo.Column("part_etag", "TEXT", false, 0, null, 1));
        _columnsUploadParts.put("part_status", new TableInfo.Column("part_status", "TEXT", true, 0, null, 1));
        _columnsUploadParts.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1));
        _columnsUploadParts.put("next_retry_at", new TableInfo.Column("next_retry_at", "INTEGER", true, 0, null, 1));
        _columnsUploadParts.put("error_message", new TableInfo.Column("error_message", "TEXT", false, 0, null, 1));
        _columnsUploadParts.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadParts = new HashSet<TableInfo.ForeignKey>(1);
        // Here the parent table is upload_tasks, with task_id as the child column and id as the
        // parent column. Deleting a task cascades to its parts.
        _foreignKeysUploadParts.add(new TableInfo.ForeignKey("upload_tasks", "CASCADE", "NO ACTION", Arrays.asList("task_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesUploadParts = new HashSet<TableInfo.Index>(3);
        _indicesUploadParts.add(new TableInfo.Index("index_upload_parts_task_id", false, Arrays.asList("task_id"), Arrays.asList("ASC")));
        // The composite (task_id, part_index) index is the only unique index in upload_parts.
        _indicesUploadParts.add(new TableInfo.Index("index_upload_parts_task_id_part_index", true, Arrays.asList("task_id", "part_index"), Arrays.asList("ASC", "ASC")));
        _indicesUploadParts.add(new TableInfo.Index("index_upload_parts_part_status", false, Arrays.asList("part_status"), Arrays.asList("ASC")));
        final TableInfo _infoUploadParts = new TableInfo("upload_parts", _columnsUploadParts, _foreignKeysUploadParts, _indicesUploadParts);
        final TableInfo _existingUploadParts = TableInfo.read(db, "upload_parts");
        if (!_infoUploadParts.equals(_existingUploadParts)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_parts(com.zalsavo.kuaitutu.data.local.database.entity.UploadPartEntity).\n"
                  + " Expected:\n" + _infoUploadParts + "\n"
                  + " Found:\n" + _existingUploadParts);
        }
        // convert_tasks expects nineteen columns. The primary key at position 1 is task_id, not a
        // column named id.
        final HashMap<String, TableInfo.Column> _columnsConvertTasks = new HashMap<String, TableInfo.Column>(19);
        _columnsConvertTasks.put("task_id", new TableInfo.Column("task_id", "TEXT", true, 1, null, 1));
        _columnsConvertTasks.put("source_tag", new TableInfo.Column("source_tag", "TEXT", true, 0, null, 1));
        _columnsConvertTasks.put("target_format", new TableInfo.Column("target_format", "TEXT", true, 0, null, 1));
        _columnsConvertTasks.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsConvertTasks.put("source_document_id", new TableInfo.Column("source_document_id", "TEXT", false, 0, null, 1));
        _columnsConvertTasks.put("source_url", new TableInfo.Column("source_url", "TEXT", false, 0, null, 1));
        _columnsConvertTasks.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        _columnsConvertTasks.put("poll_count", new TableInfo.Column("poll_count", "INTEGER", true, 0, null, 1));
        _columnsConvertTasks.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1));
        _columnsConvertTasks.put("max_retry", new TableInfo.Column("max_retry", "INTEGER", true, 0, null, 1));
        _columnsConvertTasks.put("next_poll_at", new TableInfo.Column("next_poll_at", "INTEGER", true, 0, null, 1));
        _columnsConvertTasks.put("result_url", new TableInfo.Column("result_url", "TEXT", false, 0, null, 1));
        _columnsConvertTasks.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, 1));
        _columnsConvertTasks.put("error_code", new TableInfo.Column("error_code", "TEXT", false, 0, null, 1));
        _columnsConvertTasks.put("error_message", new TableInfo.Column("error_message", "TEXT", false, 0, null, 1));
        _columnsConvertTasks.put("expire_at", new TableInfo.Column("expire_at", "INTEGER", true, 0, null, 1));
        _columnsConvertTasks.put("notification_sent", new TableInfo.Column("notification_sent", "INTEGER", true, 0, null, 1));
        _columnsConvertTasks.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsConvertTasks.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConvertTasks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConvertTasks = new HashSet<TableInfo.Index>(3);
        _indicesConvertTasks.add(new TableInfo.Index("index_convert_tasks_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        _indicesConvertTasks.add(new TableInfo.Index("index_convert_tasks_next_poll_at", false, Arrays.asList("next_poll_at"), Arrays.asList("ASC")));
        _indicesConvertTasks.add(new TableInfo.Index("index_convert_tasks_expire_at", false, Arrays.asList("expire_at"), Arrays.asList("ASC")));
        final TableInfo _infoConvertTasks = new TableInfo("convert_tasks", _columnsConvertTasks, _foreignKeysConvertTasks, _indicesConvertTasks);
        final TableInfo _existingConvertTasks = TableInfo.read(db, "convert_tasks");
        if (!_infoConvertTasks.equals(_existingConvertTasks)) {
          return new RoomOpenHelper.ValidationResult(false, "convert_tasks(com.zalsavo.kuaitutu.data.local.database.entity.ConvertTaskEntity).\n"
                  + " Expected:\n" + _infoConvertTasks + "\n"
                  + " Found:\n" + _existingConvertTasks);
        }
        // Reached only when all fifteen tables matched, so the open helper may go on to use the
        // database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5cae632065987612d52c14230d9841f5", "83ac2abc7d8439e6045c120ae1a20850");
    // Builds the low-level helper configuration from the caller's context and database name, with
    // the RoomOpenHelper as its callback. A null name gives an in-memory database with the
    // framework helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
    // The factory from the DatabaseConfiguration creates the concrete helper, so the SQLite
    // implementation in use is chosen by whoever built the database, not here.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Creates the tracker that reports which of the fifteen tables changed. Observers and live
   * queries over a table missing from this list would never be notified of writes to it.
   */
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // The shadow-table and view maps are empty because the schema has no FTS tables and no views.
    // Each table is therefore tracked under its own name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names are passed in the same order as createAllTables. A new table must be added
    // here as well as to the CREATE, validation and clear lists.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "documents","folders","pages","local_files","sync_logs","sync_queue","users","local_resources","export_cache","text_extracts","id_cards","document_formats_cache","upload_tasks","upload_parts","convert_tasks");
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports. Room uses this
   * map to match DAOs against the type converters supplied when the database is built. There are
   * fifteen entries, one per DAO getter.
   */
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DocumentDao.class, DocumentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PageDao.class, PageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LocalFileDao.class, LocalFileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SyncLogDao.class, SyncLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncQueueDao.class, SyncQueueDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LocalResourceDao.class, LocalResourceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExportCacheDao.class, ExportCacheDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TextExtractDao.class, TextExtractDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(IdCardDao.class, IdCardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DocumentFormatsDao.class, DocumentFormatsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UploadTaskDao.class, UploadTaskDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UploadPartDao.class, UploadPartDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ConvertTaskDao.class, ConvertTaskDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are needed, so an empty set is returned.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns an empty list, so every schema upgrade must come from migrations added when the
   * database is built, or from destructive migration.
   */
  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Lazily creates one DocumentDaoImpl bound to this database and returns that same instance on
   * every later call. The other getters below repeat this pattern with their own field and
   * implementation class.
   */
  @Override
  public DocumentDao documentDao() {
    // The fast path reads the volatile field without locking, so after the first creation no call
    // needs the monitor.
    if (_documentDao != null) {
      return _documentDao;
    } else {
      // Locking on this database means all fifteen getters share one monitor. Two threads creating
      // different DAOs for the first time wait on each other briefly.
      synchronized(this) {
        // The second null check inside the lock stops two threads that both passed the first check
        // from building two DAOs. Only the first thread to enter constructs the DAO.
        if(_documentDao == null) {
          _documentDao = new DocumentDaoImpl(this);
        }
        return _documentDao;
      }
    }
  }

  /**
   * Follows the same double-checked pattern, with FolderDao_Impl as the implementation class.
   */
  @Override
  public FolderDao folderDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDao_Impl(this);
        }
        return _folderDao;
      }
    }
  }

  @Override
  public SyncQueueDao syncQueueDao() {
    if (_syncQueueDao != null) {
      return _syncQueueDao;
    } else {
      synchronized(this) {
        if(_syncQueueDao == null) {
          _syncQueueDao = new SyncQueueDaoImpl(this);
        }
        return _syncQueueDao;
      }
    }
  }

  @Override
  public LocalFileDao localFileDao() {
    if (_localFileDao != null) {
      return _localFileDao;
    } else {
      synchronized(this) {
        if(_localFileDao == null) {
          _localFileDao = new LocalFileDaoImpl(this);
        }
        return _localFileDao;
      }
    }
  }

  @Override
  public PageDao pageDao() {
    if (_pageDao != null) {
      return _pageDao;
    } else {
      synchronized(this) {
        if(_pageDao == null) {
          _pageDao = new PageDaoImpl(this);
        }
        return _pageDao;
      }
    }
  }

  /**
   * The sync-log getter likewise builds SyncLogDao_Impl once and caches it in _syncLogDao.
   */
  @Override
  public SyncLogDao syncLogDao() {
    if (_syncLogDao != null) {
      return _syncLogDao;
    } else {
      synchronized(this) {
        if(_syncLogDao == null) {
          _syncLogDao = new SyncLogDao_Impl(this);
        }
        return _syncLogDao;
      }
    }
  }

  @Override
  public LocalResourceDao localResourceDao() {
    if (_localResourceDao != null) {
      return _localResourceDao;
    } else {
      synchronized(this) {
        if(_localResourceDao == null) {
          _localResourceDao = new LocalResourceDaoImpl(this);
        }
        return _localResourceDao;
      }
    }
  }

  @Override
  public ExportCacheDao exportCacheDao() {
    if (_exportCacheDao != null) {
      return _exportCacheDao;
    } else {
      synchronized(this) {
        if(_exportCacheDao == null) {
          _exportCacheDao = new ExportCacheDaoImpl(this);
        }
        return _exportCacheDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public TextExtractDao textExtractDao() {
    if (_textExtractDao != null) {
      return _textExtractDao;
    } else {
      synchronized(this) {
        if(_textExtractDao == null) {
          _textExtractDao = new TextExtractDaoImpl(this);
        }
        return _textExtractDao;
      }
    }
  }

  @Override
  public IdCardDao idCardDao() {
    if (_idCardDao != null) {
      return _idCardDao;
    } else {
      synchronized(this) {
        if(_idCardDao == null) {
          _idCardDao = new IdCardDaoImpl(this);
        }
        return _idCardDao;
      }
    }
  }

  /**
   * The convert-task getter builds ConvertTaskDao_Impl once and caches it in _convertTaskDao.
   */
  @Override
  public ConvertTaskDao convertTaskDao() {
    if (_convertTaskDao != null) {
      return _convertTaskDao;
    } else {
      synchronized(this) {
        if(_convertTaskDao == null) {
          _convertTaskDao = new ConvertTaskDao_Impl(this);
        }
        return _convertTaskDao;
      }
    }
  }

  @Override
  public DocumentFormatsDao documentFormatsDao() {
    if (_documentFormatsDao != null) {
      return _documentFormatsDao;
    } else {
      synchronized(this) {
        if(_documentFormatsDao == null) {
          _documentFormatsDao = new DocumentFormatsDaoImpl(this);
        }
        return _documentFormatsDao;
      }
    }
  }

  @Override
  public UploadPartDao uploadPartDao() {
    if (_uploadPartDao != null) {
      return _uploadPartDao;
    } else {
      synchronized(this) {
        if(_uploadPartDao == null) {
          _uploadPartDao = new UploadPartDaoImpl(this);
        }
        return _uploadPartDao;
      }
    }
  }

  @Override
  public UploadTaskDao uploadTaskDao() {
    if (_uploadTaskDao != null) {
      return _uploadTaskDao;
    } else {
      synchronized(this) {
        if(_uploadTaskDao == null) {
          _uploadTaskDao = new UploadTaskDaoImpl(this);
        }
        return _uploadTaskDao;
      }
    }
  }

  /**
   * Deletes every row from all fifteen tables in one transaction, then checkpoints the write-ahead
   * log and vacuums the file. Table structure and the room_master_table identity row are kept. If
   * any DELETE throws, the transaction rolls back, but the finally block still runs the checkpoint
   * and vacuum steps.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed. The deletes
    // and the VACUUM can take long on a large database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the RoomDatabase transaction methods rather than the raw connection's, so Room's own
      // bookkeeping and the invalidation tracker follow the transaction.
      super.beginTransaction();
      // Defers foreign key checks until commit, so the order of the DELETE statements cannot cause
      // a constraint error partway through. All referencing rows are gone by commit time anyway.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Deleting documents first cascades to its pages while foreign keys are on. For example, a
      // document with 3 pages removes those 3 page rows here, and the later DELETE FROM pages
      // finds only pages whose document row was already missing.
      _db.execSQL("DELETE FROM `documents`");
      _db.execSQL("DELETE FROM `folders`");
      _db.execSQL("DELETE FROM `pages`");
      _db.execSQL("DELETE FROM `local_files`");
      _db.execSQL("DELETE FROM `sync_logs`");
      _db.execSQL("DELETE FROM `sync_queue`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `local_resources`");
      _db.execSQL("DELETE FROM `export_cache`");
      _db.execSQL("DELETE FROM `text_extracts`");
      _db.execSQL("DELETE FROM `id_cards`");
      _db.execSQL("DELETE FROM `document_formats_cache`");
      // Deleting upload_tasks cascades to upload_parts in the same way, so the next statement
      // clears only leftover parts.
      _db.execSQL("DELETE FROM `upload_tasks`");
      _db.execSQL("DELETE FROM `upload_parts`");
      _db.execSQL("DELETE FROM `convert_tasks`");
      // Without this mark, endTransaction would roll back every DELETE above.
      super.setTransactionSuccessful();
    } finally {
      // Commits, or rolls back after an exception. When no outer transaction remains open, Room
      // then tells the invalidation tracker to check for changed tables, so observers of all
      // fifteen tables are refreshed.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main database file, so the deleted
      // pages stop living on in the log. The returned cursor is not needed and is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If clearAllTables ran within a caller's outer
      // transaction, that transaction is still open here, and the vacuum is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the database file to give the space freed by the deletes back to the file
        // system. Without it, the file would keep its size after every table is emptied.
        _db.execSQL("VACUUM");
      }
    }
  }
}
