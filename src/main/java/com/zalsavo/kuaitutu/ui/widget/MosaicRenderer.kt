package com.zalsavo.kuaitutu.ui.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/** 马赛克效果图：整图按块大小（短边 × blockRatio）生成，供笔画区域取用。 */
object MosaicRenderer {

    enum class MosaicStyle { PIXEL, BLUR, FROSTED }

    @JvmStatic
    fun render(base: Bitmap, style: MosaicStyle, blockRatio: Float): Bitmap {
        val block = (minOf(base.width, base.height) * blockRatio).toInt().coerceAtLeast(2)
        val w = (base.width / block).coerceAtLeast(1)
        val h = (base.height / block).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(base, w, h, style != MosaicStyle.PIXEL)
        val out = Bitmap.createScaledBitmap(small, base.width, base.height, style != MosaicStyle.PIXEL)
        if (small !== out) small.recycle()
        if (style == MosaicStyle.FROSTED) {
            val result = out.copy(Bitmap.Config.ARGB_8888, true)
            if (result !== out) out.recycle()
            Canvas(result).drawColor(Color.argb(60, 255, 255, 255))
            return result
        }
        return out
    }

    /** 把效果图 [effect] 按 [strokePaint] 画出的形状贴到 [canvas] 上。 */
    @JvmStatic
    fun paintFor(effect: Bitmap): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = android.graphics.BitmapShader(effect, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
}
