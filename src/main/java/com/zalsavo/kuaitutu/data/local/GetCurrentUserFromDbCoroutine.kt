/*
 * Reads the current user from the local database, first repairing a stored record whose phone is
 * blank with the phone hint kept by AuthTokenStore. The record is re-read after any repair, mapped
 * to a domain User and passed with the hint through applyPhoneHint; any exception is logged and
 * yields null.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import app.mapper.UserMapper
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.domain.model.User
import kotlinx.coroutines.CoroutineScope

internal class GetCurrentUserFromDbCoroutine(
    private val ctx: Context
) {
    suspend operator fun CoroutineScope.invoke(): User? = try {
        val db = AppDatabase.getDatabase(ctx.applicationContext)
        val userEntity = db.userDao().getCurrentUser()
        val phoneHint = AuthTokenStore.getPhoneHint(ctx)

        // Repair a missing phone in the stored user, then reload it
        val entity =
            if (userEntity != null && userEntity.phone.isNullOrBlank() && !phoneHint.isNullOrBlank()) {
                android.util.Log.d(
                    "SessionManager",
                    "Fixing empty phone in database (current user), phone=$phoneHint"
                )
                db.userDao().updatePhone(userEntity.id, phoneHint, System.currentTimeMillis())
                if (AuthTokenStore.isTestAccount(phoneHint)) {
                    // Raises but never lowers the level: a stored 0 becomes 1, a stored 3 stays 3,
                    // and the expiry is kept.
                    val newVipLevel = maxOf(1, userEntity.vipLevel)
                    db.userDao().updateVipInfo(userEntity.id, newVipLevel, userEntity.vipExpireAt, System.currentTimeMillis())
                    android.util.Log.d(
                        "SessionManager",
                        "Test account detected, updating VIP level to $newVipLevel"
                    )
                }
                // Re-reading makes the returned user reflect both updates.
                db.userDao().getCurrentUser()
            } else {
                userEntity
            }

        // A missing record gives null without calling applyPhoneHint.
        entity?.let {
            AuthTokenStore.applyPhoneHint(ctx, UserMapper.toUser(it), phoneHint)
        }
    } catch (e: Exception) {
        android.util.Log.e("SessionManager", "Failed to get current user from database", e)
        null
    }
}
