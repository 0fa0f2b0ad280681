/*
 * Bodies and answers of the user calls: profile and detail, quota, logged-in devices, profile,
 * avatar, phone, password and settings changes, invite data, statistics, and an upload key
 * refresh. Absent numbers default to 0 and most strings to null, so a missing field cannot be told
 * apart from a real zero.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Requests and answers of the user/ endpoints. */
class UserDto {
    data class UserProfileResponse(
        val id: Long = 0,
        val phone: String? = null,
        val nickname: String? = null,
        val avatar: String? = null,
        val vipLevel: Int = 0,
        val vipExpireAt: String? = null,
        val storageUsed: Long = 0,
        val storageTotal: Long = 0
    )

    /**
     * Carries both id and userId, and both avatar and avatarUrl, each read as a separate field.
     */
    data class UserDetailResponse(
        val id: Long = 0,
        val userId: Long = 0,
        val phone: String? = null,
        val nickname: String? = null,
        val avatar: String? = null,
        val avatarUrl: String? = null,
        val vipLevel: Int = 0,
        val vipExpireAt: String? = null,
        val vipExpiryDeadline: Long? = null,
        val inviteCode: String? = null,
        val storageUsed: Long = 0,
        val storageTotal: Long = 0,
        val totalScanCount: Int = 0,
        val favoriteCount: Int = 0,
        val createdAt: String? = null
    )

    data class QuotaResponse(
        val storageUsed: Long = 0,
        val storageTotal: Long = 0,
        val vipLevel: Int = 0,
        val scanRemaining: Int = 0
    )

    data class DeviceInfo(
        val id: Long = 0,
        val deviceId: String? = null,
        val deviceName: String? = null,
        val deviceModel: String? = null,
        val deviceType: String? = null,
        val platform: String? = null,
        val lastActiveAt: String? = null,
        val isCurrent: Boolean = false
    )

    /**
     * devices defaults to empty, and isCurrent on DeviceInfo defaults to false when not sent.
     */
    data class DeviceListResponse(val total: Int = 0, val devices: List<DeviceInfo> = emptyList())

    data class UpdateProfileRequest(val nickname: String? = null, val avatar: String? = null)

    data class AvatarUploadResponse(val avatarUrl: String? = null)

    data class UpdateAvatarRequest(val avatar: String? = null)

    data class UpdateUserDetailRequest(val nickname: String? = null, val avatar: String? = null)

    data class ChangePhoneRequest(val newPhone: String = "", val code: String = "")

    /**
     * oldPassword may be null, while newPassword is required.
     */
    data class ChangePasswordRequest(val oldPassword: String? = null, val newPassword: String = "")

    data class UpdateSettingsRequest(val autoSync: Boolean? = null, val wifiOnly: Boolean? = null)

    /**
     * When no fields are sent, autoSync reads true and wifiOnly reads false.
     */
    data class UserSettingsResponse(val autoSync: Boolean = true, val wifiOnly: Boolean = false)

    data class InvitedUser(val id: Long = 0, val nickname: String? = null, val avatar: String? = null)

    /**
     * nested has the same type, so one invite answer can carry a second InviteCodeResponse inside
     * it. invitedUsers is null rather than empty when absent.
     */
    data class InviteCodeResponse(
        val inviteCode: String? = null,
        val inviteUrl: String? = null,
        val miniappPath: String? = null,
        val miniappEnvVersion: String? = null,
        val miniappCodeUrl: String? = null,
        val todayInvites: Int = 0,
        val invitedUsers: List<InvitedUser>? = null,
        val nested: InviteCodeResponse? = null
    )

    data class UserStatisticsResponse(
        val documentCount: Int = 0,
        val totalScanCount: Int = 0,
        val favoriteCount: Int = 0
    )

    /**
     * expiresAt stays as the server's string, with no parsing here.
     */
    data class RefreshUploadKeyResponse(val uploadKey: String? = null, val expiresAt: String? = null)
}
