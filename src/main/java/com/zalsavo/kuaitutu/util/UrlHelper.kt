package com.zalsavo.kuaitutu.util

import android.util.Log

/**
 * URL 辅助工具
 * 用于OSS URL和CDN URL的转换
 */
object UrlHelper {
    private const val TAG = "UrlHelper"

    // OSS 域名
    private const val OSS_DOMAIN = "https://bucket-one.storage.example/"

    // 第二个 OSS 域名
    private const val OSS_DOMAIN_2 = "https://bucket-two.storage.example/"

    // CDN 域名
    private const val CDN_DOMAIN = "https://cdn.images.example/"

    /**
     * 将OSS URL转换为CDN URL
     * @param ossUrl 原始OSS URL
     * @return CDN URL
     */
    fun convertOssToCdn(ossUrl: String?): String? {
        // Null and blank input are returned unchanged rather than mapped to null or an empty
        // string.
        if (ossUrl.isNullOrBlank()) {
            return ossUrl
        }

        // 检查是否为OSS地址
        if (!ossUrl.startsWith(OSS_DOMAIN)) {
            return ossUrl
        }

        // 执行转换
        val cdnUrl = ossUrl.replace(OSS_DOMAIN, CDN_DOMAIN)

        Log.d(TAG, "URL转换: OSS -> CDN")
        Log.d(TAG, "  原始: $ossUrl")
        Log.d(TAG, "  转换: $cdnUrl")

        return cdnUrl
    }

    /**
     * 将URL从OSS域名转换为CDN域名
     * 支持多种OSS域名格式
     * @param url 原始URL
     * @return CDN URL
     */
    fun smartConvertToCdn(url: String?): String? {
        if (url.isNullOrBlank()) {
            return url
        }

        // Only URLs starting with a known OSS domain change; any other URL, including one already
        // on the CDN, comes back as given.
        var convertedUrl = url

        // 检查并转换不同的OSS域名格式
        when {
            // 主要OSS域名
            convertedUrl.startsWith(OSS_DOMAIN) -> {
                convertedUrl = convertedUrl.replace(OSS_DOMAIN, CDN_DOMAIN)
            }
            // 第二个OSS域名
            convertedUrl.startsWith(OSS_DOMAIN_2) -> {
                convertedUrl = convertedUrl.replace(OSS_DOMAIN_2, CDN_DOMAIN)
            }
        }

        // Logs only when a rewrite happened, so plain pass-through calls stay quiet.
        if (convertedUrl != url) {
            Log.d(TAG, "URL转换: $url -> $convertedUrl")
        }

        return convertedUrl
    }
}
