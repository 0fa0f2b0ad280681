/*
 * Adapts the activity's text extraction for the current image and page index into a suspending
 * function value; the scope argument goes unused.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

/**
 * 提取文本时，为当前图片取得本地路径。
 */
class ExtractTextLocalPath(
    private val activity: DocumentDetailActivity,
    private val currentImage: String
) : suspend (CoroutineScope) -> String? {

    override suspend fun invoke(scope: CoroutineScope): String? {
        return activity.extractTextFromImage(currentImage, activity.currentPageIndex)
    }
}
