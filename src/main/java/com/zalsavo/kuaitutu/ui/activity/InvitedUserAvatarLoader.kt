/*
 * Fetches an invited friend's avatar through a signed URL, then has Glide draw it at 256 by 256.
 * The default avatar is shown while it loads and if the load fails.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.util.StableGlideUrl
import transformation.AvatarTransformation

/** Loads an invited friend's private avatar: signs its URL first, then caches it under the unsigned one. */
internal suspend fun loadPrivateInvitedUserAvatar(ossManager: OSSManager, avatarUrl: String, context: Context, imageView: ImageView) {
    // This suspends until the signed URL is ready, before Glide is started.
    val signedUrl = ossManager.generateSignedUrlWithAutoRefresh(avatarUrl)
    Glide.with(context)
        .load(StableGlideUrl(signedUrl, avatarUrl))
        .override(256, 256)
        .transform(AvatarTransformation())
        .placeholder(R.mipmap.default_avatar)
        .error(R.mipmap.default_avatar)
        .into(imageView)
}
