/*
 * Records a user's used and total storage in the local database, logging rather than throwing on
 * failure.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.AppDatabase

suspend fun AuthTokenStore.saveStorageInfo(ctx: Context, userId: Long, used: Long, total: Long) {
        try {
            val db = AppDatabase.getInstance(ctx.applicationContext)
            // The timestamp is wall-clock milliseconds since the epoch, taken at write time.
            db.userDao().updateStorage(userId, used, total, System.currentTimeMillis())
        } catch (e: Exception) {
            Log.w("SessionManager", "Failed to update storage in database", e)
        }
    }
