/*
 * Receives an image load result. On failure, if the view's source tag still equals remoteKey, it
 * replaces the tag with a remote-error marker built from remoteCacheKey.
 */
package com.zalsavo.kuaitutu.ui.adapter

import android.widget.ImageView
import com.zalsavo.kuaitutu.R

/**
 * 远程缩略图回退状态监听
 */
class ThumbnailLoadListener(
    private val imageView: ImageView,
    private val remoteKey: String,
    private val remoteCacheKey: String
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // The tag check leaves alone views that were rebound to another source before this result
        // arrived.
        if (!success && imageView.getTag(R.id.tag_document_thumbnail_source) == remoteKey) {
            imageView.setTag(R.id.tag_document_thumbnail_source, "remote-error:$remoteCacheKey")
        }
    }
}
