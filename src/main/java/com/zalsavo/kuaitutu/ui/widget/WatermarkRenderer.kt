package com.zalsavo.kuaitutu.ui.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

/** 文字水印：单个或平铺，字号为目标宽度的比例。 */
object WatermarkRenderer {

    data class Config(
        val id: String = java.util.UUID.randomUUID().toString(),
        val text: String = "",
        val color: Int = Color.GRAY,
        val alpha: Int = 96,
        val textSizeRatio: Float = 0.05f,
        val rotation: Float = -30f,
        val tiled: Boolean = true
    )

    @JvmStatic
    fun draw(canvas: Canvas, target: RectF, config: Config) {
        if (config.text.isBlank()) return
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = config.color; alpha = config.alpha; textSize = target.width() * config.textSizeRatio
        }
        canvas.save()
        canvas.clipRect(target)
        canvas.rotate(config.rotation, target.centerX(), target.centerY())
        if (!config.tiled) {
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(config.text, target.centerX(), target.centerY(), paint)
        } else {
            val stepX = paint.measureText(config.text) + paint.textSize * 2
            val stepY = paint.textSize * 4
            val span = maxOf(target.width(), target.height()) * 1.5f
            var y = target.centerY() - span
            while (y < target.centerY() + span) {
                var x = target.centerX() - span
                while (x < target.centerX() + span) { canvas.drawText(config.text, x, y, paint); x += stepX }
                y += stepY
            }
        }
        canvas.restore()
    }
}
