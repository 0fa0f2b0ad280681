/*
 * Coroutine body that collects the view model's previewBitmap flow with a PreviewBitmapCollector.
 * The scope argument is not used.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import kotlinx.coroutines.CoroutineScope

/**
 * 收集预览 Bitmap 变化
 */
class PreviewBitmapFlowJob(
    private val activity: IdPhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.previewBitmap.collect(PreviewBitmapCollector(activity))
    }
}
