/*
 * Holds the fixed table behind the one-tap presets and builds the rows that list every preset.
 * Nothing is stored between calls.
 */
package com.zalsavo.kuaitutu.core.beauty.processor

import com.zalsavo.kuaitutu.core.beauty.model.BeautyPreset
import com.zalsavo.kuaitutu.core.beauty.model.BlushParams
import com.zalsavo.kuaitutu.core.beauty.model.EffectParams
import com.zalsavo.kuaitutu.core.beauty.model.LipstickParams
import com.zalsavo.kuaitutu.core.beauty.model.LocalBeautyParams
import com.zalsavo.kuaitutu.core.beauty.model.MakeupParams

/** Maps each one-tap preset to its smoothing, whitening and makeup settings. */
class PresetProcessor {

    data class PresetItem(val preset: BeautyPreset, val name: String, val isSelected: Boolean)

    /**
     * Arguments run smoothing, then whitening, then makeup. Smoothing rises from NATURAL 30
     * through VITALITY 35 and EXQUISITE 50 to CHILDLIKE 60. Only EXQUISITE adds lipstick, while
     * VITALITY and CHILDLIKE add blush.
     */
    fun toParams(preset: BeautyPreset): LocalBeautyParams = when (preset) {
        BeautyPreset.NONE -> LocalBeautyParams()
        BeautyPreset.NATURAL -> LocalBeautyParams(EffectParams(true, 30), EffectParams(true, 20))
        BeautyPreset.EXQUISITE -> LocalBeautyParams(EffectParams(true, 50), EffectParams(true, 35),
            MakeupParams(lipstick = LipstickParams(0xFFC2185B.toInt(), 40)))
        BeautyPreset.VITALITY -> LocalBeautyParams(EffectParams(true, 35), EffectParams(true, 30),
            MakeupParams(blush = BlushParams(0xFFFF8A80.toInt(), 35)))
        BeautyPreset.CHILDLIKE -> LocalBeautyParams(EffectParams(true, 60), EffectParams(true, 45),
            MakeupParams(blush = BlushParams(0xFFFFAB91.toInt(), 25)))
    }

    /**
     * One row per preset in declaration order, with exactly one marked as selected.
     */
    fun getItems(selectedPreset: BeautyPreset): List<PresetItem> =
        BeautyPreset.values().map { PresetItem(it, it.label, it == selectedPreset) }
}
