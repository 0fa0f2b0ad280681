/*
 * Collects the request and answer shapes for SMS, password and one-click login, registration,
 * token refresh, handoff tickets and account deletion.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Requests and answers of the auth/ endpoints. */
class AuthDto {
    /**
     * type defaults to login, so a request built without it sends type login.
     */
    data class SendSmsRequest(val phone: String = "", val type: String = "login")

    data class DeviceInfo @JvmOverloads constructor(
        val model: String? = null,
        val osVersion: String? = null,
        val brand: String? = null,
        val appVersion: String? = null,
        val deviceId: String? = null,
        var platform: String? = null
    )

    /**
     * Has the same fields as DeviceInfo but in a different order, brand before model, so
     * positional Java calls are not interchangeable.
     */
    data class OneClickDeviceInfo @JvmOverloads constructor(
        val brand: String? = null,
        val model: String? = null,
        val osVersion: String? = null,
        val appVersion: String? = null,
        val deviceId: String? = null,
        var platform: String? = null
    )

    data class LoginRequest(
        val phone: String = "",
        val code: String = "",
        val deviceId: String? = null,
        val deviceModel: String? = null,
        val deviceName: String? = null,
        val osVersion: String? = null,
        val platform: String? = null,
        val deviceInfo: DeviceInfo? = null
    )

    /**
     * loginType defaults to sms; phone, code and password are all nullable, so which ones must be
     * filled depends on the login type.
     */
    data class UnifiedLoginRequest(
        val loginType: String = "sms",
        val phone: String? = null,
        val code: String? = null,
        val password: String? = null,
        val deviceId: String? = null,
        val deviceInfo: DeviceInfo? = null
    )

    data class OneClickLoginRequest(
        val accessToken: String = "",
        val deviceId: String? = null,
        val deviceInfo: OneClickDeviceInfo? = null
    )

    data class RegisterRequest(
        val phone: String = "",
        val code: String = "",
        val password: String? = null,
        val inviteCode: String? = null
    )

    /**
     * Every field is a var, so the user can be edited in place; the expiry appears both as
     * vipExpireAt and as vipExpireTime.
     */
    data class UserInfo(
        var id: Long = 0,
        var phone: String? = null,
        var nickname: String? = null,
        var avatar: String? = null,
        var vipLevel: Int? = null,
        var vipExpireAt: String? = null,
        var vipExpireTime: String? = null
    )

    data class LoginResponse(
        val token: String? = null,
        val refreshToken: String? = null,
        val expiresIn: Long = 0,
        val user: UserInfo? = null
    )

    data class RefreshTokenRequest(val refreshToken: String = "")

    data class RefreshTokenResponse(
        val token: String? = null,
        val refreshToken: String? = null,
        val expiresIn: Long = 0
    )

    /**
     * ticket is nullable, and expiresIn reads as 0 when the server leaves it out.
     */
    data class HandoffTicketResponse(val ticket: String? = null, val expiresIn: Long = 0)

    data class DeleteAccountResponse(val deleted: Boolean = false, val deletedAt: String? = null)
}
