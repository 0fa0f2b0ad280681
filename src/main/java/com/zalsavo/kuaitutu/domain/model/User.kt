package com.zalsavo.kuaitutu.domain.model

/** The signed-in user as the screens see it. */
data class User(
    val id: Long,
    val phone: String,
    val nickname: String,
    val avatar: String?,
    val vipLevel: Int,
    val vipExpireAt: String?,
    val inviteCode: String?,
    val storageUsed: Long,
    val storageTotal: Long,
    val createdAt: String?
)
