package com.zalsavo.kuaitutu.ui.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/** 文字贴纸：位置为目标区域内的归一化坐标，字号为目标宽度的比例。 */
object StickerRenderer {

    data class Config(
        val text: String,
        val xRatio: Float = 0.5f,
        val yRatio: Float = 0.5f,
        val textSizeRatio: Float = 0.06f,
        val color: Int = android.graphics.Color.RED,
        val rotation: Float = 0f
    )

    @JvmStatic
    fun draw(canvas: Canvas, target: RectF, config: Config) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = config.color
            textSize = target.width() * config.textSizeRatio
            textAlign = Paint.Align.CENTER
        }
        val x = target.left + target.width() * config.xRatio
        val y = target.top + target.height() * config.yRatio
        canvas.save()
        canvas.rotate(config.rotation, x, y)
        config.text.lines().forEachIndexed { i, line -> canvas.drawText(line, x, y + i * paint.textSize * 1.2f, paint) }
        canvas.restore()
    }
}
