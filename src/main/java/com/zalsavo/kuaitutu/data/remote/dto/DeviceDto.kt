/*
 * Bodies and answers for registering, unregistering and listing push devices, each identified by
 * its deviceToken, and for switching one device's push on or off.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Push device registration. */
class DeviceDto {
    data class RegisterRequest(
        val deviceToken: String = "",
        val platform: String? = null,
        val deviceModel: String? = null,
        val osVersion: String? = null,
        val appVersion: String? = null,
        val androidId: String? = null
    )

    data class RegisterResponse(val id: Long = 0, val platform: String? = null, val status: String? = null)

    data class UnregisterRequest(val deviceToken: String = "")

    /**
     * pushEnabled defaults to true, so a body built without it turns push on.
     */
    data class UpdatePushStatusRequest(val deviceToken: String = "", val pushEnabled: Boolean = true)

    data class Device(
        val id: Long = 0,
        val deviceToken: String? = null,
        val platform: String? = null,
        val deviceModel: String? = null,
        val pushEnabled: Boolean = true,
        val status: String? = null
    )

    data class DeviceListResponse(val total: Int = 0, val devices: List<Device> = emptyList())
}
