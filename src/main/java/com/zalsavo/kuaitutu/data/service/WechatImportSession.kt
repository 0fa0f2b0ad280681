/*
 * Keeps at most one pending WeChat import in private SharedPreferences so a later step can learn
 * which content type was launched. markPending overwrites the type and start time, and clear wipes
 * the file. consumePending reads and wipes the file in one call, returning the type only within
 * ten minutes of the start.
 */
package com.zalsavo.kuaitutu.data.service

import android.content.Context

/**
 * 微信导入会话标记。
 * - 发起导入前写入待处理标记
 * - 消费标记时返回待处理的导入类型
 * - 标记超过 10 分钟视为过期
 */
object WechatImportSession {

    private const val PREFERENCES = "wechat_import_session"
    private const val KEY_STARTED_AT = "started_at"
    private const val KEY_CONTENT_TYPE = "content_type"
    /**
     * 10 × 60 × 1000 = 600,000 ms.
     */
    private const val TIMEOUT_MS = 10 * 60 * 1000L

    /** 在打开小程序前记录待处理导入类型与起始时间。 */
    fun markPending(context: Context, contentType: WechatImportContentType) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_CONTENT_TYPE, contentType.queryValue)
            .putLong(KEY_STARTED_AT, System.currentTimeMillis())
            .apply()
    }

    /** 清除会话记录。 */
    fun clear(context: Context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }

    /**
     * 消费最近一次导入标记。
     * 无论是否有效都会清除记录；有效期内返回对应类型，否则返回 null。
     */
    fun consumePending(context: Context): WechatImportContentType? {
        val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val startedAt = prefs.getLong(KEY_STARTED_AT, 0L)
        val contentType = WechatImportContentType.fromQueryValue(prefs.getString(KEY_CONTENT_TYPE, null))
        // The file is cleared before the checks, so a second call returns null even after a valid
        // first call; apply writes asynchronously.
        prefs.edit().clear().apply()
        if (startedAt <= 0L) return null
        // Marked at 1,000,000 and read at 1,700,000, the gap of 700,000 exceeds 600,000, so the
        // result is null; a gap of exactly 600,000 still returns the type.
        if (System.currentTimeMillis() - startedAt > TIMEOUT_MS) return null
        return contentType
    }
}
