/*
 * Renders a mosaic version of a bitmap inside a coroutine. The base is first prepared through
 * ImageEditorActivity, then rendered by MosaicRenderer with the given style and block ratio, and
 * any failure is logged and yields null.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap

import com.zalsavo.kuaitutu.ui.widget.MosaicRenderer

import kotlinx.coroutines.CoroutineScope

/**
 * 重新生成马赛克效果
 */
class RegenerateMosaicEffectContinuation(
    private val activity: ImageEditorActivity,
    private val base: Bitmap,
    private val style: MosaicRenderer.MosaicStyle,
    private val blockRatio: Float
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        return try {
            val preparedBase = ImageEditorActivity.prepareMosaicBase(activity, base)
            val rendered = MosaicRenderer.render(preparedBase, style, blockRatio)
            // The prepared bitmap is recycled only when it is a new intermediate that differs from
            // both the caller's base and the returned result.
            if (preparedBase !== base && preparedBase !== rendered) {
                preparedBase.recycle()
            }
            rendered
        } catch (e: Exception) {
            android.util.Log.e("ImageEditorActivity", "Failed to render mosaic effect", e)
            null
        }
    }
}
