package com.zalsavo.kuaitutu.data.repository

/**
 * 证件照领域异常
 * 提供友好的错误消息
 */
sealed class IdPhotoException(message: String) : Exception(message) {
    /**
     * 未授权/Token过期
     */
    class AuthError(message: String = "登录已过期，请重新登录") : IdPhotoException(message)

    /**
     * VIP专属功能
     */
    class VipRequired(message: String = "该功能为VIP专属") : IdPhotoException(message)

    /**
     * 免费次数已用完
     */
    class QuotaExceeded(
            message: String = "今日免费次数已用完",
            val used: Int = 0,
            val limit: Int = 0,
            val remaining: Int = 0,
            val required: Int = 1,
            val recommendedSkuCode: String? = null
    ) : IdPhotoException(message)

    /**
     * 记录不存在
     */
    class NotFound(message: String = "证件照不存在或已删除") : IdPhotoException(message)

    /**
     * 服务器错误
     */
    class ServerError(message: String = "服务器繁忙，请稍后重试") : IdPhotoException(message)

    /**
     * 处理错误
     */
    class ProcessingError(message: String = "处理失败，请重试") : IdPhotoException(message)

    /**
     * 处理超时
     */
    class TimeoutError(message: String = "处理超时，请重试") : IdPhotoException(message)

    /**
     * 上传错误
     */
    class UploadError(message: String = "图片上传失败") : IdPhotoException(message)

    /**
     * 网络错误
     */
    class NetworkError(message: String? = null) :
        IdPhotoException(message ?: "网络连接失败，请检查网络")
}
