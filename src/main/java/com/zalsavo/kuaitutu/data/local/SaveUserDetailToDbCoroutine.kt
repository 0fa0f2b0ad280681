/*
 * Persists a user-detail response: the wrapper class hands it to an AuthTokenStore extension that
 * writes a user entity to the database, then stores user info, avatar and storage usage through
 * AuthTokenStore. The two phases have separate try blocks, so a failure in the second never undoes
 * the database write.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import android.util.Log
import app.mapper.UserMapper
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import kotlinx.coroutines.CoroutineScope

internal class SaveUserDetailToDbCoroutine(
    private val ctx: Context,
    private val userDetail: UserDto.UserDetailResponse
) {
    /**
     * Delegates to AuthTokenStore.saveUserDetailToDb with no error handling here.
     */
    suspend operator fun CoroutineScope.invoke() {
        AuthTokenStore.saveUserDetailToDb(ctx, userDetail)
    }
}

/**
 * Returns early when the database write fails, so AuthTokenStore is left unchanged; a failure in
 * the second phase is only logged.
 */
suspend fun AuthTokenStore.saveUserDetailToDb(ctx: Context, userDetail: UserDto.UserDetailResponse) {
        try {
            val userEntity = UserMapper.fromUserDetailDtoToEntity(userDetail)
            val db = AppDatabase.getInstance(ctx.applicationContext)
            db.userDao().insertOrUpdate(userEntity)
        } catch (e: Exception) {
            Log.e("SessionManager", "Failed to save user detail to database", e)
            return
        }

        try {
            val userInfo = AuthDto.UserInfo().apply {
                id = userDetail.id
                phone = userDetail.phone
                nickname = userDetail.nickname
                // The stored VIP level comes from getVipLevel with the phone and the server level,
                // rather than being copied straight from the response.
                vipLevel = getVipLevel(userDetail.phone, userDetail.vipLevel)
                vipExpireAt = userDetail.vipExpireAt
            }
            // The three saves run in this order; an exception in one skips the ones after it.
            saveUserInfo(ctx, userInfo)
            saveAvatar(ctx, userDetail.avatar)
            saveStorageUsage(ctx, userDetail.storageUsed, userDetail.storageTotal)
        } catch (e: Exception) {
            Log.e("SessionManager", "Failed to save user detail to database", e)
            // Best effort
        }
    }
