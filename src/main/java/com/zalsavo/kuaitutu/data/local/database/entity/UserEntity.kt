package com.zalsavo.kuaitutu.data.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Row of `users`; [cachedAt] is the `updated_at` column. */
@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey val id: Long,
    val phone: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    @ColumnInfo(name = "vip_level") val vipLevel: Int = 0,
    @ColumnInfo(name = "vip_expire_at") val vipExpireAt: String? = null,
    @ColumnInfo(name = "invite_code") val inviteCode: String? = null,
    @ColumnInfo(name = "storage_used") val storageUsed: Long = 0L,
    @ColumnInfo(name = "storage_total") val storageTotal: Long = 0L,
    @ColumnInfo(name = "created_at") val createdAt: String? = null,
    @ColumnInfo(name = "updated_at") val cachedAt: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "upload_key") val uploadKey: String? = null,
    @ColumnInfo(name = "upload_key_expires") val uploadKeyExpires: Long? = null
)
