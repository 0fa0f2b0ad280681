/*
 * Draws a face-positioning overlay: a translucent dark mask over the whole view, with an oval and
 * a shoulder outline cut out so the content beneath shows through, then guide lines on top. All
 * geometry is recomputed in each onDraw from the current width and height. The oval is 60% of the
 * width and 1.35 times that tall, centred horizontally at 45% of the height. Masking happens
 * inside an offscreen layer so CLEAR erases only the mask, and the guide lines are drawn after the
 * layer is restored so they sit over the holes.
 */
package com.zalsavo.kuaitutu.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 人脸识别引导线覆盖层
 * 绘制椭圆框、眼线、中线、肩线等引导辅助线
 * 背景用 PorterDuff.CLEAR 扣出椭圆+肩线区域，显示下层内容
 */
class FaceGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 颜色配置
    private val maskColor = Color.parseColor("#99000000")
    private val guideLineColor = Color.parseColor("#FFFFFF")
    private val activeLineColor = Color.parseColor("#FFD700")

    // 画笔
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * CLEAR makes every covered pixel fully transparent whatever the paint colour; it only punches
     * holes because it draws into the saved layer.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = guideLineColor
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = guideLineColor
        style = Paint.Style.STROKE
        strokeWidth = 2f
        pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }

    // 椭圆区域
    private val faceRect = RectF()
    // 肩线路径
    private val shoulderPath = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 保存图层以支持 CLEAR xfermode
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        // 1. 画全屏遮罩
        canvas.drawColor(maskColor)

        // 2. 计算椭圆参数
        val faceWidth = width * 0.6f
        // Example: width 1080 gives faceWidth 648, faceHeight 874.8 and centerX 540.
        val faceHeight = faceWidth * 1.35f
        val centerX = width / 2f
        val centerY = height * 0.45f

        faceRect.set(
            centerX - faceWidth / 2,
            centerY - faceHeight / 2,
            centerX + faceWidth / 2,
            centerY + faceHeight / 2
        )

        // 3. 挖空椭圆（用 CLEAR 模式）
        canvas.drawOval(faceRect, clearPaint)

        // 4. 挖空肩线区域
        val shoulderY = faceRect.bottom - faceHeight * 0.15f
        // shoulderY is 15% of the oval height above its bottom, so the shoulder cutout overlaps
        // the oval and the two holes join. With width 1080 the shoulder sides sit at x 81 and 999.
        val shoulderWidth = width * 0.85f
        shoulderPath.reset()
        // The path climbs from the bottom edge and curves in to a flat top at shoulderY. That top
        // spans the middle 60% of the oval width, then the path curves out and back down to the
        // bottom and closes.
        shoulderPath.moveTo(centerX - shoulderWidth / 2, height.toFloat())
        shoulderPath.lineTo(centerX - shoulderWidth / 2, height * 0.85f)
        shoulderPath.cubicTo(
            centerX - shoulderWidth / 3, height * 0.8f,
            faceRect.left + faceWidth * 0.1f, shoulderY,
            faceRect.left + faceWidth * 0.2f, shoulderY
        )
        shoulderPath.lineTo(faceRect.right - faceWidth * 0.2f, shoulderY)
        shoulderPath.cubicTo(
            faceRect.right - faceWidth * 0.1f, shoulderY,
            centerX + shoulderWidth / 3, height * 0.8f,
            centerX + shoulderWidth / 2, height * 0.85f
        )
        shoulderPath.lineTo(centerX + shoulderWidth / 2, height.toFloat())
        shoulderPath.close()
        canvas.drawPath(shoulderPath, clearPaint)

        // 恢复图层
        canvas.restoreToCount(saveCount)

        // 5. 画引导线
        // 椭圆边框
        canvas.drawOval(faceRect, linePaint)

        // 中线（上下延伸超出椭圆）
        canvas.drawLine(
            centerX, faceRect.top - 50f,
            centerX, faceRect.bottom + 50f, dashPaint
        )

        // 眼线
        val eyeLineY = faceRect.top + faceHeight * 0.45f
        // The eye line sits 45% down the oval and spans 60% of its width, 388.8 px when faceWidth
        // is 648.
        val eyeLineWidth = faceWidth * 0.6f
        canvas.drawLine(
            centerX - eyeLineWidth / 2, eyeLineY,
            centerX + eyeLineWidth / 2, eyeLineY, linePaint
        )

        // 额头线
        val foreheadY = faceRect.top + faceHeight * 0.1f
        // The forehead and chin marks are translucent and have fixed widths of 80 and 60 px
        // whatever the view size; they sit 10% in from the oval's top and bottom.
        dashPaint.color = Color.parseColor("#CCFFFFFF")
        canvas.drawLine(
            centerX - 40f, foreheadY,
            centerX + 40f, foreheadY, dashPaint
        )

        // 下巴参考线
        val chinY = faceRect.bottom - faceHeight * 0.1f
        canvas.drawLine(
            centerX - 30f, chinY,
            centerX + 30f, chinY, dashPaint
        )
    }
}
