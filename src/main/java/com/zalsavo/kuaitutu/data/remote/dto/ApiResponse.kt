package com.zalsavo.kuaitutu.data.remote.dto

/**
 * Envelope of every API answer: code 0 means success, message carries the server's text and data
 * the payload.
 */
data class ApiResponse<T>(
    val code: Int = -1,
    val message: String? = null,
    val data: T? = null,
    val success: Boolean? = null
)
