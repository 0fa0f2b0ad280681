/*
 * Maps the import's type parameter to IMAGE or FILE. fromQueryValue needs an exact match, while
 * fromValue also accepts the enum name in any case, so "File" matches; anything else, or null,
 * gives null.
 */
package com.zalsavo.kuaitutu.data.service

/** What a WeChat import brings in; [queryValue] is the mini program's `type` parameter. */
enum class WechatImportContentType(val queryValue: String) {
    IMAGE("image"),
    FILE("file");

    companion object {
        fun fromQueryValue(value: String?): WechatImportContentType? = values().firstOrNull { it.queryValue == value }
        fun fromValue(value: String?): WechatImportContentType? =
            values().firstOrNull { it.queryValue.equals(value, true) || it.name.equals(value, true) }
    }
}
