package com.zalsavo.kuaitutu.data.local

import android.content.Context
import app.bitmap.FileUtil
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AuthTokenStore {

    /**
     * Runs the logout cleanup on the IO dispatcher: clears preferences, cancels sync work,
     * releases the OSS client and removes local data, database tables and local files.
     */
    suspend fun logoutSync(ctx: Context) {
        withContext(Dispatchers.IO) {
            val appCtx = ctx.applicationContext
            // commit() writes synchronously, unlike apply(), so preferences are cleared before the
            // later cleanup steps run. This blocking call is acceptable on the IO dispatcher.
            prefs(ctx).edit().clear().commit()
            com.zalsavo.kuaitutu.data.sync.SyncWorker.cancel(appCtx)
            com.zalsavo.kuaitutu.core.manager.OSSManager.getInstance(appCtx).cleanup()

            clearLocalData(appCtx)

            // 清除Room数据库
            try {
                val db = AppDatabase.getInstance(appCtx)
                // Room rejects clearAllTables() on the main thread, so it must stay inside the IO
                // context.
                db.clearAllTables()
                android.util.Log.d("SessionManager", "Database cleared successfully")
            } catch (e: Exception) {
                // ignore DB cleanup failures
                android.util.Log.w("SessionManager", "Failed to clear local database on logout", e)
            }

            // 清除本地文件
            try {
                // File deletion has its own try block, so a database failure does not skip it.
                val cacheDir = FileUtil.getDocumentsDir(appCtx)
                cacheDir.deleteRecursively()

                // 清除外部文件目录
                val externalDir = appCtx.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS)
                // getExternalFilesDir returns null when external storage is unavailable; that
                // directory is then skipped.
                externalDir?.deleteRecursively()

                android.util.Log.d("SessionManager", "Local files cleared successfully")
            } catch (e: Exception) {
                android.util.Log.w("SessionManager", "Failed to clear local files on logout", e)
            }
        }
    }

    /**
     * Clears the session in the background.
     */
    fun logout(ctx: Context) {
        // This returns before clearSession finishes. Callers that must wait for cleanup should use
        // logoutSync.
        CoroutineScope(Dispatchers.IO).launch {
            clearSession(ctx)
        }
    }

    /**
     * 更新用户VIP状态（登录/打开APP时调用）
     */
    fun updateVipStatus(ctx: Context, userId: Long, vipLevel: Int, vipExpireTime: String?) {
        // This is fire-and-forget: the caller gets no result, and failures are only logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val appCtx = ctx.applicationContext
                val db = AppDatabase.getInstance(appCtx)
                db.userDao().updateVipInfo(userId, vipLevel, vipExpireTime)
                android.util.Log.d("SessionManager", "VIP status updated: level=$vipLevel, expire=$vipExpireTime")
            } catch (e: Exception) {
                android.util.Log.w("SessionManager", "Failed to update VIP info in database", e)
            }
        }
    }

    /**
     * Writes the new nickname to the local user row (only when a user id is stored)
     * and then saves it in the session.
     */
    suspend fun updateUserNicknameInDb(ctx: Context, nickname: String) {
        withContext(Dispatchers.IO) {
            try {
                val userId = getUserId(ctx)
                // A userId of 0 or less means no stored user, so nothing is written. saveNickname
                // runs only if the database update did not throw.
                if (userId > 0) {
                    val db = AppDatabase.getInstance(ctx.applicationContext)
                    db.userDao().updateNickname(userId, nickname)
                    saveNickname(ctx, nickname)
                }
            } catch (e: Exception) {
                android.util.Log.e("SessionManager", "Failed to update user nickname in database", e)
            }
        }
    }
}
