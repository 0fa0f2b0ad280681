package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

/** Renders one page of the open PDF to a bitmap; null when the page cannot be rendered. */
class PageBitmapTask(
    private val activity: PdfEditActivity,
    private val pageIndex: Int
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? =
        runCatching { activity.renderPageBitmap(pageIndex) }.getOrNull()
}
