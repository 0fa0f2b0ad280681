/*
 * Saves a fetched profile in two stages: it upserts the mapped entity through the user DAO, then
 * copies the id, phone, nickname, VIP data, avatar and storage figures into AuthTokenStore.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import android.util.Log
import app.mapper.UserMapper
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import com.zalsavo.kuaitutu.data.remote.dto.UserDto

internal class SaveUserProfileToDbCoroutine(
    private val profile: UserDto.UserProfileResponse,
    private val ctx: Context
) {
    suspend operator fun invoke(): Any {
        try {
            val userEntity = UserMapper.fromUserProfileDto(profile)

            val database = AppDatabase.getDatabase(ctx.applicationContext)
            val userDao = database.userDao()

            userDao.insertOrUpdate(userEntity)
        } catch (e: Exception) {
            // If the database write fails, the method returns here and the AuthTokenStore copies
            // below are never made; the result is the Int from Log.e, not Unit.
            return Log.e("SessionManager", "Failed to save user profile to database", e)
        }

        return try {
            val userInfo = AuthDto.UserInfo().apply {
                id = profile.id
                phone = profile.phone
                nickname = profile.nickname
                // The level comes from computeVipLevel applied to the phone and the profile level,
                // not straight from the profile.
                vipLevel = AuthTokenStore.computeVipLevel(profile.phone, profile.vipLevel)
                vipExpireAt = profile.vipExpireAt
            }
            AuthTokenStore.saveUserInfo(ctx, userInfo)
            AuthTokenStore.saveAvatar(ctx, profile.avatar)
            AuthTokenStore.saveStorage(ctx, profile.storageUsed, profile.storageTotal)
            Unit
        } catch (e: Exception) {
            Log.e("SessionManager", "Failed to save user profile to database", e)
        }
    }
}
