/*
 * Writes one page's processed path into the activity's path lists and refreshes the preview.
 */
package com.zalsavo.kuaitutu.ui.activity

/**
 * 页面更新任务：更新单个页面的处理结果
 */
internal class PageUpdateTask(
    private val activity: DocumentDetailActivity,
    private val index: Int,
    private val processedPath: String
) : () -> Unit {
    /**
     * 执行更新操作
     */
    override fun invoke() {
        activity.processedPaths[index] = processedPath
        // 同时更新originalPaths
        if (index < activity.originalPaths.size) {
            activity.originalPaths[index] = processedPath
        }
        activity.updatePreview(activity.processedPaths)
    }
}
