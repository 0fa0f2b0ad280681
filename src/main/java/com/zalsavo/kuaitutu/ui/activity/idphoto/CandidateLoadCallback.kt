/*
 * Load-completion callback that, when a load fails, asks loadCandidate to try the candidate at the
 * next index.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.widget.ImageView

/**
 * 加载回调：失败时尝试下一个候选项
 */
class CandidateLoadCallback(
    private val index: Int,
    private val candidates: List<String>,
    private val imageView: ImageView,
    private val cacheKeyPrefix: String,
    private val activity: IdPhotoEditActivity,
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        // When the load succeeds, nothing else happens and no further candidates are tried.
        if (!success) {
            loadCandidate(candidates, imageView, cacheKeyPrefix, activity, index + 1)
        }
    }
}
