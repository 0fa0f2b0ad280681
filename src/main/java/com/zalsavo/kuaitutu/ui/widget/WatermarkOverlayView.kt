package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** 在图片显示区域上预览水印 [config]。 */
class WatermarkOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val imageRect = RectF()
    var config: WatermarkRenderer.Config? = null
        set(value) { field = value; invalidate() }

    fun setImageRect(rect: RectF) { imageRect.set(rect); invalidate() }

    override fun onDraw(canvas: Canvas) {
        val c = config ?: return
        if (!imageRect.isEmpty) WatermarkRenderer.draw(canvas, imageRect, c)
    }
}
