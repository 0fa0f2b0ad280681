/*
 * Writes the new avatar to the session user's database row and then to AuthTokenStore, returning
 * Unit on success or when no user id is set.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.data.local.database.AppDatabase

internal class UpdateUserAvatarInDbCoroutine(
    private val ctx: Context,
    private val avatar: String
) {
    suspend operator fun invoke(): Any {
        try {
            val userId = AuthTokenStore.getUserId(ctx)
            if (userId <= 0L) {
                return Unit
            }

            val database = AppDatabase.getDatabase(ctx.applicationContext)
            val userDao = database.userDao()

            userDao.updateAvatar(userId, avatar, System.currentTimeMillis())
            AuthTokenStore.saveAvatar(ctx, avatar)
        } catch (e: Exception) {
            // If the database update throws, saveAvatar is skipped and the Int from Log.e is
            // returned instead of Unit.
            return Log.e("SessionManager", "Failed to update user avatar in database", e)
        }
        return Unit
    }
}
