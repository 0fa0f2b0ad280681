package com.zalsavo.kuaitutu.ui.activity

import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.util.StableGlideUrl
import kotlinx.coroutines.CoroutineScope
import transformation.AvatarTransformation

/**
 * 头像异步加载：协程等待 ossManager 获取访问链接后交给 Glide 加载到 ImageView。
 */
class LoadAvatarCoroutine(
    private val ossManager: OSSManager,
    private val sourceUrl: String,
    private val activity: AccountSecurityActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the access URL is resolved, and the activity may be finished by the time
        // it returns.
        val imageUrl = ossManager.generateSignedUrlWithAutoRefresh(sourceUrl)
        // 防护：Activity 已销毁时跳过 Glide 加载
        if (activity.isFinishing || activity.isDestroyed) return
        // StableGlideUrl gets both the resolved URL and the source URL, and the 1024 by 1024
        // override caps the decoded bitmap size.
        Glide.with(activity)
            .load(StableGlideUrl(imageUrl, sourceUrl))
            .override(1024, 1024)  // 限制解码尺寸
            .transform(AvatarTransformation())
            .placeholder(R.drawable.ic_default_avatar)  // 临时占位图
            .error(R.drawable.ic_default_avatar)  // 加载失败兜底图
            .into(activity.ivAvatarPreview)
    }
}
