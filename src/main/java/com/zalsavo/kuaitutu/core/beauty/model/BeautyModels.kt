/*
 * Holds the beauty data types: detected landmarks, makeup layers, per-effect switches and presets.
 * A BeautyPreset becomes flat BeautyParams through presetParams, which reads the nested
 * LocalBeautyParams from PresetProcessor.
 */
package com.zalsavo.kuaitutu.core.beauty.model

import android.graphics.PointF
import android.graphics.RectF

/** Face points in bitmap coordinates, as the makeup processors read them. */
data class FaceLandmarks(
    val boundingBox: RectF,
    val faceContour: List<PointF> = emptyList(),
    val leftEye: List<PointF> = emptyList(),
    val rightEye: List<PointF> = emptyList(),
    val leftBrowPoints: List<PointF> = emptyList(),
    val rightBrowPoints: List<PointF> = emptyList(),
    val noseContour: List<PointF> = emptyList(),
    val lipContour: List<PointF> = emptyList(),
    val lipHighlightContour: List<PointF> = emptyList(),
    val leftCheek: PointF = PointF(),
    val rightCheek: PointF = PointF(),
    val radius: Float = 0f
) {
    /**
     * Short-name aliases that return the same lists as the constructor fields.
     */
    val lipPoints get() = lipContour
    val contourPoints get() = faceContour
    val nosePoints get() = noseContour
    val leftBrow get() = leftBrowPoints
    val rightBrow get() = rightBrowPoints
}

/**
 * Two opaque ARGB colours per style.
 */
enum class EyeshadowStyle(val primaryColor: Int, val secondaryColor: Int) {
    NATURAL(0xFFB08968.toInt(), 0xFFD9B99B.toInt()),
    PEACH(0xFFF4A582.toInt(), 0xFFFBD3C0.toInt()),
    SMOKY(0xFF5A4A42.toInt(), 0xFF9C8A80.toInt())
}

data class LipstickParams(val color: Int, val intensity: Int)
data class BlushParams(val color: Int, val intensity: Int)
data class EyebrowParams(val color: Int, val intensity: Int)
data class EyeshadowParams(val color: EyeshadowStyle, val intensity: Int)
data class ContourParams(val intensity: Int)

data class MakeupParams(
    val lipstick: LipstickParams? = null,
    val blush: BlushParams? = null,
    val eyeshadow: EyeshadowParams? = null,
    val eyebrow: EyebrowParams? = null,
    val contour: ContourParams? = null
) {
    /**
     * True when at least one layer is set. Intensities are not checked, so a layer at intensity 0
     * still counts.
     */
    fun hasAnyMakeup() = lipstick != null || blush != null || eyeshadow != null || eyebrow != null || contour != null
}

data class EffectParams(val enabled: Boolean = false, val intensity: Int = 0)

/**
 * The defaults leave every effect off with no makeup, which is what the NONE preset returns.
 */
data class LocalBeautyParams(
    val smoothing: EffectParams = EffectParams(),
    val whitening: EffectParams = EffectParams(),
    val makeup: MakeupParams = MakeupParams()
)

/**
 * The label is the display text that PresetProcessor.getItems puts in each row.
 */
enum class BeautyPreset(val label: String) {
    NONE("原图"), NATURAL("自然"), EXQUISITE("精致"), VITALITY("元气"), CHILDLIKE("童颜");

    /**
     * Builds a new PresetProcessor on each call.
     */
    fun toParams(): BeautyParams = presetParams(this)
}
