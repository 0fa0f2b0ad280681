/*
 * Shows each emitted preview bitmap in the activity's ivPreview through setSafeImageBitmap.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.graphics.Bitmap
import app.bitmap.setSafeImageBitmap
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集预览 Bitmap 变化并显示
 */
class PreviewBitmapCollector(
    private val activity: IdPhotoEditActivity,
) : FlowCollector<Bitmap?> {

    override suspend fun emit(value: Bitmap?) {
        showPreview(value)
    }

    private suspend fun showPreview(bitmap: Bitmap?) {
        // Skips the update when isAlive returns false. A null bitmap keeps whatever image is
        // already shown.
        if (!activity.isAlive()) return
        if (bitmap != null) {
            activity.ivPreview.setSafeImageBitmap(bitmap)
        }
    }
}
