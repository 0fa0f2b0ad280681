/*
 * Loads the current user's avatar into the poster as a suspend function value, launched from
 * InvitePosterActivity on its lifecycleScope. The signed URL is awaited first. Then Glide draws a
 * transformed avatar into the target view, showing the default avatar while loading or on error.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.util.StableGlideUrl
import kotlinx.coroutines.CoroutineScope
import transformation.AvatarTransformation

class LoadPosterAvatarCoroutine(
    private val ossManager: OSSManager,
    private val avatarUrl: String,
    private val activity: InvitePosterActivity,
    private val target: ImageView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Glide gets the signed URL for fetching and the raw avatarUrl alongside it, and the image
        // is capped at 1024 by 1024.
        val signedUrl = ossManager.generateSignedUrlWithAutoRefresh(avatarUrl)

        // Glide is bound to the activity, so the request stops when the activity is destroyed.
        Glide.with(activity)
            .load(StableGlideUrl(signedUrl, avatarUrl))
            .override(1024, 1024)
            .transform(AvatarTransformation())
            .placeholder(R.mipmap.default_avatar)
            .error(R.mipmap.default_avatar)
            .into(target)
    }
}
