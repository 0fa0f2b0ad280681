/*
 * Declares the app's Room database: fifteen entity tables, one abstract getter per DAO, and a
 * process-wide instance stored in a database named app_database. Callers such as UploadTaskManager
 * obtain the instance through getInstance and then ask it for the DAO they need. The instance is
 * built lazily on first request and reused for the life of the process.
 */
package com.zalsavo.kuaitutu.data.local.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zalsavo.kuaitutu.data.local.database.dao.ConvertTaskDao
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentDao
import com.zalsavo.kuaitutu.data.local.database.dao.DocumentFormatsDao
import com.zalsavo.kuaitutu.data.local.database.dao.ExportCacheDao
import com.zalsavo.kuaitutu.data.local.database.dao.FolderDao
import com.zalsavo.kuaitutu.data.local.database.dao.IdCardDao
import com.zalsavo.kuaitutu.data.local.database.dao.LocalFileDao
import com.zalsavo.kuaitutu.data.local.database.dao.LocalResourceDao
import com.zalsavo.kuaitutu.data.local.database.dao.PageDao
import com.zalsavo.kuaitutu.data.local.database.dao.SyncLogDao
import com.zalsavo.kuaitutu.data.local.database.dao.SyncQueueDao
import com.zalsavo.kuaitutu.data.local.database.dao.TextExtractDao
import com.zalsavo.kuaitutu.data.local.database.dao.UploadPartDao
import com.zalsavo.kuaitutu.data.local.database.dao.UploadTaskDao
import com.zalsavo.kuaitutu.data.local.database.dao.UserDao
import com.zalsavo.kuaitutu.data.local.database.entity.ConvertTaskEntity
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentEntity
import com.zalsavo.kuaitutu.data.local.database.entity.DocumentFormatsEntity
import com.zalsavo.kuaitutu.data.local.database.entity.ExportCacheEntity
import com.zalsavo.kuaitutu.data.local.database.entity.FolderEntity
import com.zalsavo.kuaitutu.data.local.database.entity.IdCardEntity
import com.zalsavo.kuaitutu.data.local.database.entity.LocalFileEntity
import com.zalsavo.kuaitutu.data.local.database.entity.LocalResourceEntity
import com.zalsavo.kuaitutu.data.local.database.entity.PageEntity
import com.zalsavo.kuaitutu.data.local.database.entity.SyncLogEntity
import com.zalsavo.kuaitutu.data.local.database.entity.SyncQueueEntity
import com.zalsavo.kuaitutu.data.local.database.entity.TextExtractEntity
import com.zalsavo.kuaitutu.data.local.database.entity.UploadPartEntity
import com.zalsavo.kuaitutu.data.local.database.entity.UploadTaskEntity
import com.zalsavo.kuaitutu.data.local.database.entity.UserEntity

/** The app's Room database; its implementation is the hand-written [AppDatabase_Impl]. */
@Database(
    entities = [DocumentEntity::class, FolderEntity::class, PageEntity::class, LocalFileEntity::class, SyncLogEntity::class,
        SyncQueueEntity::class, UserEntity::class, LocalResourceEntity::class, ExportCacheEntity::class, TextExtractEntity::class,
        IdCardEntity::class, DocumentFormatsEntity::class, UploadTaskEntity::class, UploadPartEntity::class, ConvertTaskEntity::class],
    version = 25,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each getter returns the DAO for its own tables. UploadTaskManager, for example, uses
     * uploadTaskDao and localFileDao.
     */
    abstract fun documentDao(): DocumentDao
    abstract fun folderDao(): FolderDao
    abstract fun syncQueueDao(): SyncQueueDao
    abstract fun localFileDao(): LocalFileDao
    abstract fun pageDao(): PageDao
    abstract fun syncLogDao(): SyncLogDao
    abstract fun localResourceDao(): LocalResourceDao
    abstract fun exportCacheDao(): ExportCacheDao
    abstract fun userDao(): UserDao
    abstract fun textExtractDao(): TextExtractDao
    abstract fun idCardDao(): IdCardDao
    abstract fun convertTaskDao(): ConvertTaskDao
    abstract fun documentFormatsDao(): DocumentFormatsDao
    abstract fun uploadPartDao(): UploadPartDao
    abstract fun uploadTaskDao(): UploadTaskDao

    companion object {
        /**
         * The database file name. Changing it would open a new, empty database and leave the old
         * file on disk.
         */
        const val DATABASE_NAME = "app_database"

        @Volatile
        private var INSTANCE: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock means two racing callers still build only
                // one database. The builder receives the application context.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }

        /**
         * Returns the same instance as getInstance.
         */
        @JvmStatic
        fun getDatabase(context: Context): AppDatabase = getInstance(context)
    }
}
