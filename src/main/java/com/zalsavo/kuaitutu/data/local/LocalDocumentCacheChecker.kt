/*
 * Wipes every table of the local database, logging rather than throwing on failure.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.AppDatabase

suspend fun AuthTokenStore.clearDatabaseAsync(appContext: Context) {
        try {
            AppDatabase.getInstance(appContext).clearAllTables()
        } catch (e: Exception) {
            Log.w("SessionManager", "Failed to clear local database on logout", e)
        }
    }
