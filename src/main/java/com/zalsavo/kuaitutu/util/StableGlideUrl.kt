package com.zalsavo.kuaitutu.util

import com.bumptech.glide.load.model.GlideUrl

class StableGlideUrl(
    private val signedUrl: String,
    private val originalUrl: String
) : GlideUrl(signedUrl) {

    // Cache by the unsigned URL so changing signatures hit the same entry
    override fun getCacheKey(): String {
        // An empty original URL falls back to the signed URL as the cache key.
        return originalUrl.ifEmpty { signedUrl }
    }
}
