package com.zalsavo.kuaitutu.core.beauty.model

import com.zalsavo.kuaitutu.core.beauty.processor.PresetProcessor

/** One beauty pass: a preset, or skin levels (0-100) and makeup layers set one by one. */
data class BeautyParams(
    val preset: BeautyPreset = BeautyPreset.NONE,
    val smoothLevel: Int = 0,
    val whitenLevel: Int = 0,
    val lipstick: LipstickParams? = null,
    val blush: BlushParams? = null,
    val eyeshadow: EyeshadowParams? = null,
    val eyebrow: EyebrowParams? = null,
    val contour: ContourParams? = null
)

/** The preset's settings (from [PresetProcessor]) as [BeautyParams]. */
internal fun presetParams(preset: BeautyPreset): BeautyParams = PresetProcessor().toParams(preset).let { p ->
    BeautyParams(
        preset = preset,
        smoothLevel = if (p.smoothing.enabled) p.smoothing.intensity else 0,
        whitenLevel = if (p.whitening.enabled) p.whitening.intensity else 0,
        lipstick = p.makeup.lipstick, blush = p.makeup.blush, eyeshadow = p.makeup.eyeshadow,
        eyebrow = p.makeup.eyebrow, contour = p.makeup.contour
    )
}
