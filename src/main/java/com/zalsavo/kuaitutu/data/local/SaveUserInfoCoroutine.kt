/*
 * Maps an auth-response UserInfo to a user entity with UserMapper and inserts or updates it in the
 * local database.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import app.mapper.UserMapper
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import kotlinx.coroutines.CoroutineScope

internal class SaveUserInfoCoroutine(
    private val userInfo: AuthDto.UserInfo,
    private val ctx: Context
) {
    suspend operator fun CoroutineScope.invoke() {
        try {
            val entity = UserMapper.fromAuthDto(userInfo)
            val db = AppDatabase.getDatabase(ctx.applicationContext)
            db.userDao().insertOrUpdate(entity)
        } catch (e: Exception) {
            // Errors are logged as a warning and swallowed, so the caller cannot tell whether the
            // save happened.
            android.util.Log.w("SessionManager", "Failed to save user info to database", e)
        }
    }
}
