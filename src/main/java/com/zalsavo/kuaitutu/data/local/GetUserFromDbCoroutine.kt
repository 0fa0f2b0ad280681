/*
 * Reads the session user id from AuthTokenStore, loads that user's row through the user DAO, and
 * maps it to a User, with the stored session phone applied by withSessionPhone. If the row's phone
 * is blank, the session phone is first written back and the row is read again. A missing id, a
 * missing row or any exception all yield null.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import android.util.Log
import app.mapper.UserMapper
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.domain.model.User

internal class GetUserFromDbCoroutine(private val ctx: Context) {
    suspend operator fun invoke(): User? {
        try {
            val userId = AuthTokenStore.getUserId(ctx)
            // Zero or negative ids mean there is no session, so the database is never opened.
            if (userId <= 0L) {
                return null
            }

            val database = AppDatabase.getDatabase(ctx.applicationContext)
            val userDao = database.userDao()

            var userEntity = userDao.getUserById(userId)
            val storedPhone = AuthTokenStore.getPhone(ctx)

            if (userEntity != null) {
                // Repair a stored user whose phone is missing, using the session's phone
                if (userEntity.phone.isNullOrBlank() && !storedPhone.isNullOrBlank()) {
                    Log.d("SessionManager", "Fixing empty phone in database, phone=$storedPhone")
                    userDao.updatePhone(userId, storedPhone, System.currentTimeMillis())

                    if (AuthTokenStore.isTestPhone(storedPhone)) {
                        // Raises the level to at least 1, so a stored 0 becomes 1 and a stored 3
                        // stays 3; the expiry is kept unchanged.
                        val fixedVipLevel = maxOf(1, userEntity.vipLevel)
                        userDao.updateVipInfo(userId, fixedVipLevel, userEntity.vipExpireAt, System.currentTimeMillis())
                        Log.d("SessionManager", "Test account detected, updating VIP level to $fixedVipLevel")
                    }
                    // Reading the row again means the mapped User reflects the updates just
                    // written, not the stale entity.
                    userEntity = userDao.getUserById(userId)
                }
            }

            return userEntity?.let {
                val baseUser = UserMapper.toUser(it)
                AuthTokenStore.withSessionPhone(ctx, baseUser, storedPhone)
            }
        } catch (e: Exception) {
            Log.e("SessionManager", "Failed to get user from database", e)
            return null
        }
    }
}
