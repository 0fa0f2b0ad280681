package com.zalsavo.kuaitutu.util

import com.bumptech.glide.load.model.GlideUrl

/** An avatar's signed URL, cached under its unsigned source URL so a new signature does not refetch it. */
class AvatarSource(url: String, private val sourceUrl: String) : GlideUrl(url) {
    override fun getCacheKey(): String = sourceUrl
}
