/*
 * Paints makeup layers onto a face bitmap using the positions of detected face landmarks.
 * applyMakeup chains the layers so that each apply method receives the bitmap returned by the
 * previous one, and every apply method runs its work on Dispatchers.Default. The internal draw
 * helpers take a Canvas and landmark point lists and paint radial gradients or filled and stroked
 * paths, blending them with OVERLAY or MULTIPLY transfer modes. Each helper returns without
 * drawing when its point list is too short. The class holds no fields, so calls share no state.
 */
package com.zalsavo.kuaitutu.core.beauty.processor

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Shader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalsavo.kuaitutu.core.beauty.model.BlushParams
import com.zalsavo.kuaitutu.core.beauty.model.EyebrowParams
import com.zalsavo.kuaitutu.core.beauty.model.EyeshadowParams
import com.zalsavo.kuaitutu.core.beauty.model.EyeshadowStyle
import com.zalsavo.kuaitutu.core.beauty.model.FaceLandmarks
import com.zalsavo.kuaitutu.core.beauty.model.LipstickParams
import com.zalsavo.kuaitutu.core.beauty.model.MakeupParams

/**
 * 化妆应用器 - 妆容绘制和混合
 *
 * 提供化妆效果应用功能：
 * - 口红
 * - 腮红：径向渐变
 * - 眼影：双色渐变
 * - 修容：阴影
 * - 眉毛：轮廓填充
 */
class MakeupApplier {

    /** Applies every makeup layer that is set, in order; with no face found the bitmap is returned as is. */
    suspend fun applyMakeup(bitmap: Bitmap, landmarks: FaceLandmarks?, params: MakeupParams): Bitmap {
        // With no landmarks there is nowhere to place makeup, so the same input bitmap is
        // returned.
        if (landmarks == null) return bitmap
        // Each layer is drawn on the previous layer's output, so this sequence fixes which layers
        // end up on top: lipstick first and contour last.
        var result = bitmap
        params.lipstick?.let { result = applyLipstick(result, landmarks, it) }
        params.blush?.let { result = applyBlush(result, landmarks, it) }
        params.eyeshadow?.let { result = applyEyeshadow(result, landmarks, it) }
        params.eyebrow?.let { result = applyEyebrow(result, landmarks, it) }
        // Contour takes only the intensity value, not a parameter object.
        params.contour?.let { result = applyContour(result, landmarks, it.intensity) }
        return result
    }


    /**
     * 应用口红效果
     *
     * @param bitmap 原始图像
     * @param landmarks 面部关键点
     * @param params 口红参数
     * @return 应用效果后的图像
     */
    suspend fun applyLipstick(
        bitmap: Bitmap,
        landmarks: FaceLandmarks,
        params: LipstickParams
    ): Bitmap = withContext(Dispatchers.Default, ApplyLipstickCoroutine(params, landmarks, bitmap, this))

    /**
     * 创建唇部路径
     */
    internal fun createLipPath(landmarks: FaceLandmarks): Path {
        return Path().apply {
            val lipPoints = landmarks.lipContour
            // An empty lip list leaves the path empty, so filling it draws nothing.
            if (lipPoints.isNotEmpty()) {
                moveTo(lipPoints[0].x, lipPoints[0].y)
                for (i in 1 until lipPoints.size) {
                    lineTo(lipPoints[i].x, lipPoints[i].y)
                }
                // Closing joins the last lip point back to the first so the outline can be filled.
                close()
            }
        }
    }

    /**
     * 在唇部中点添加白色高光
     */
    internal fun addLipHighlight(
        canvas: Canvas,
        landmarks: FaceLandmarks,
        intensity: Int
    ) {
        // The middle element is indexed below, so an empty list must return early.
        if (landmarks.lipHighlightContour.isEmpty()) return

        // size / 2 picks the middle point, for example index 3 for both 7 and 6 points.
        val highlightCenter = landmarks.lipHighlightContour[landmarks.lipHighlightContour.size / 2]
        // The highlight scales with face width, for example a 200 px wide box gives a 6 px radius.
        val highlightRadius = landmarks.boundingBox.width() * 0.03f

        // The centre alpha is (intensity - 50) * 0.6 truncated, for example 30 at intensity 100
        // and 18 at intensity 80, fading to transparent at the radius.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = RadialGradient(
                highlightCenter.x, highlightCenter.y, highlightRadius,
                intArrayOf(
                    Color.argb(((intensity - 50) * 0.6).toInt(), 255, 255, 255),
                    Color.TRANSPARENT
                ),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
        }

        canvas.drawCircle(highlightCenter.x, highlightCenter.y, highlightRadius, paint)
    }

    /**
     * 应用腮红效果
     */
    suspend fun applyBlush(
        bitmap: Bitmap,
        landmarks: FaceLandmarks,
        params: BlushParams
    ): Bitmap = withContext(Dispatchers.Default, ApplyBlushCoroutine(params, bitmap, landmarks, this))

    /**
     * 绘制腮红圆圈
     */
    internal fun drawBlushCircle(
        canvas: Canvas,
        center: PointF,
        radius: Float,
        color: Int,
        alpha: Int
    ) {
        // Three stops give full alpha at the centre, half alpha at half the radius and transparent
        // at the edge, for example 120, then 60, then 0.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // 使用径向渐变
            shader = RadialGradient(
                center.x, center.y, radius,
                intArrayOf(
                    Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)),
                    Color.argb(alpha / 2, Color.red(color), Color.green(color), Color.blue(color)),
                    Color.TRANSPARENT
                ),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            // OVERLAY combines the gradient with the pixels already on the canvas instead of
            // painting flat colour over them.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
        }

        // save and restore keep the scale from affecting later drawing on the same canvas.
        canvas.save()
        // Stretching 1.3 times horizontally about the centre turns the circle into an ellipse, so
        // radius 40 covers 104 px wide and 80 px tall.
        canvas.scale(1.3f, 1f, center.x, center.y)
        canvas.drawCircle(center.x, center.y, radius, paint)
        canvas.restore()
    }

    /**
     * 应用眼影效果
     */
    suspend fun applyEyeshadow(
        bitmap: Bitmap,
        landmarks: FaceLandmarks,
        params: EyeshadowParams
    ): Bitmap = withContext(Dispatchers.Default, ApplyEyeshadowCoroutine(params, landmarks, bitmap, this))

    /**
     * 绘制眼影
     */
    internal fun drawEyeshadow(
        canvas: Canvas,
        eyeContour: List<PointF>,
        style: EyeshadowStyle,
        alpha: Int,
        isLeftEye: Boolean
    ) {
        // maxOf and minOf throw on an empty list, so an empty contour returns early.
        if (eyeContour.isEmpty()) return

        // 计算眼睛中心和边界
        val centerX = eyeContour.map { it.x }.average().toFloat()
        val centerY = eyeContour.map { it.y }.average().toFloat()
        // Width and height are the extents of the contour's bounding box.
        val eyeWidth = eyeContour.maxOf { it.x } - eyeContour.minOf { it.x }
        val eyeHeight = eyeContour.maxOf { it.y } - eyeContour.minOf { it.y }

        // 眼影区域（眼睛上方）
        val shadowCenterY = centerY - eyeHeight * 0.3f
        // The shadow centre sits 30% of the eye height above the centroid, for example an eye 60
        // px wide and 20 px high gives a centre 6 px higher and a radius of 36 px.
        val shadowRadius = eyeWidth * 0.6f

        // The primary colour is at the centre, and the secondary colour at half alpha halfway out.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // 主色到辅色的径向渐变
            shader = RadialGradient(
                centerX, shadowCenterY, shadowRadius,
                intArrayOf(
                    Color.argb(alpha, Color.red(style.primaryColor), Color.green(style.primaryColor), Color.blue(style.primaryColor)),
                    Color.argb(alpha / 2, Color.red(style.secondaryColor), Color.green(style.secondaryColor), Color.blue(style.secondaryColor)),
                    Color.TRANSPARENT
                ),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
        }

        canvas.save()
        // Scaling 1.5 by 0.8 about the shadow centre flattens the circle, so radius 36 becomes an
        // ellipse 108 px wide and 57.6 px tall.
        canvas.scale(1.5f, 0.8f, centerX, shadowCenterY)
        canvas.drawCircle(centerX, shadowCenterY, shadowRadius, paint)
        canvas.restore()
    }

    /**
     * 应用修容效果（阴影）
     */
    suspend fun applyContour(
        bitmap: Bitmap,
        landmarks: FaceLandmarks,
        intensity: Int
    ): Bitmap = withContext(Dispatchers.Default, ApplyContourCoroutine(intensity, landmarks, bitmap, this))

    /**
     * 绘制面部轮廓阴影
     */
    internal fun drawFaceContour(
        canvas: Canvas,
        landmarks: FaceLandmarks,
        color: Int,
        alpha: Int
    ) {
        val contourPoints = landmarks.faceContour
        // With exactly 4 points, the left slice holds one point and is skipped by the helper's
        // guard, while the right slice holds points 2 to 3.
        if (contourPoints.size < 4) return

        // 轮廓前三分之一为左侧，后三分之一为右侧
        drawContourShadow(canvas, contourPoints.subList(0, contourPoints.size / 3), color, alpha, true)
        // Integer division splits the list, for example 12 points give a left slice of indices 0
        // to 3 and a right slice of 8 to 11.
        drawContourShadow(canvas, contourPoints.subList(contourPoints.size * 2 / 3, contourPoints.size), color, alpha, false)
    }

    /**
     * 沿轮廓向脸内侧偏移绘制阴影带
     */
    private fun drawContourShadow(
        canvas: Canvas,
        points: List<PointF>,
        color: Int,
        alpha: Int,
        isLeft: Boolean
    ) {
        // A band needs at least two points to have length.
        if (points.size < 2) return

        // The path runs forward along the contour, then back along a copy shifted 30 px
        // horizontally, forming a closed band 30 px wide.
        val path = Path().apply {
            moveTo(points[0].x, points[0].y)
            for (i in 1 until points.size) {
                lineTo(points[i].x, points[i].y)
            }

            // 反向沿偏移后的轮廓返回
            val offsetX = if (isLeft) 30f else -30f
            for (i in points.size - 1 downTo 0) {
                lineTo(points[i].x + offsetX, points[i].y)
            }
            close()
        }

        // alpha is set after color because setting the color also replaces the alpha.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            this.alpha = alpha
            style = Paint.Style.FILL
            // A 20 px blur softens the band edges into a shadow.
            maskFilter = BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL)
            // MULTIPLY only darkens the pixels underneath.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        }

        canvas.drawPath(path, paint)
    }

    /**
     * 绘制鼻梁两侧阴影
     */
    internal fun drawNoseContour(
        canvas: Canvas,
        landmarks: FaceLandmarks,
        color: Int,
        alpha: Int
    ) {
        // Each side line needs at least two points.
        val nosePoints = landmarks.noseContour
        if (nosePoints.size < 2) return

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            // Nose shadows use half the caller's alpha.
            this.alpha = alpha / 2
            style = Paint.Style.STROKE
            strokeWidth = 8f
            maskFilter = BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        }

        // 左侧阴影
        val leftPath = Path().apply {
            // Each line copies the nose points shifted 10 px to one side, and starts with a
            // zero-length segment because the loop begins at point 0 again.
            moveTo(nosePoints[0].x - 10, nosePoints[0].y)
            for (point in nosePoints) {
                lineTo(point.x - 10, point.y)
            }
        }
        canvas.drawPath(leftPath, paint)

        // 右侧阴影
        val rightPath = Path().apply {
            moveTo(nosePoints[0].x + 10, nosePoints[0].y)
            for (point in nosePoints) {
                lineTo(point.x + 10, point.y)
            }
        }
        canvas.drawPath(rightPath, paint)
    }

    /**
     * 应用眉毛效果
     */
    suspend fun applyEyebrow(
        bitmap: Bitmap,
        landmarks: FaceLandmarks,
        params: EyebrowParams
    ): Bitmap = withContext(Dispatchers.Default, ApplyEyebrowCoroutine(params, landmarks, bitmap, this))

    /**
     * 绘制眉毛形状
     */
    internal fun drawEyebrow(
        canvas: Canvas,
        eyebrowContour: List<PointF>,
        color: Int,
        alpha: Int
    ) {
        // At least three points are needed for a start point plus one curve.
        if (eyebrowContour.size < 3) return

        val path = Path().apply {
            moveTo(eyebrowContour[0].x, eyebrowContour[0].y)

            // 每两个点组成一段二次曲线
            for (i in 1 until eyebrowContour.size - 1 step 2) {
                // Index i acts as the control point and i + 1 as the end, for example 5 points
                // give curves (1, 2) and (3, 4).
                val point1 = eyebrowContour[i]
                val point2 = if (i + 1 < eyebrowContour.size) {
                    eyebrowContour[i + 1]
                } else {
                    eyebrowContour.last()
                }

                quadTo(point1.x, point1.y, point2.x, point2.y)
            }
            // Closing draws a straight line back to the first point so the shape can be filled.
            close()
        }

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            this.alpha = alpha
            style = Paint.Style.FILL
            // MULTIPLY darkens the brow area toward the chosen colour rather than covering it.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        }

        canvas.drawPath(path, paint)
    }
}
