/*
 * Runs a beauty pipeline on a bitmap as a suspendable function value: skin smoothing, then
 * whitening, then makeup layers, each step taking the previous step's output. The processing
 * components come from the shared LocalBeautyManager. Face detection runs only when some makeup is
 * requested.
 */
package com.zalsavo.kuaitutu.core.beauty

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import com.zalsavo.kuaitutu.core.beauty.model.BeautyParams
import com.zalsavo.kuaitutu.core.beauty.model.BeautyPreset

class ApplyBeautyCoroutine(
    private val bitmap: Bitmap,
    private val params: BeautyParams,
    private val manager: LocalBeautyManager
) : suspend (CoroutineScope) -> Bitmap {

    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        var result = bitmap
        // Any preset other than NONE replaces every field of params, so custom levels passed
        // alongside a preset are ignored.
        val effectiveParams = if (params.preset != BeautyPreset.NONE) {
            params.preset.toParams()
        } else {
            params
        }
        
        // 磨皮
        if (effectiveParams.smoothLevel > 0) {
            result = manager.skinSmoother.smooth(result, effectiveParams.smoothLevel)
        }
        
        // 美白
        if (effectiveParams.whitenLevel > 0) {
            result = manager.skinWhitener.whiten(result, effectiveParams.whitenLevel)
        }
        
        // 美妆效果
        val hasMakeup = effectiveParams.lipstick != null ||
            effectiveParams.blush != null ||
            effectiveParams.eyeshadow != null ||
            effectiveParams.eyebrow != null ||
            effectiveParams.contour != null
        
        if (hasMakeup) {
            // Landmarks are detected on the original input rather than the smoothed or whitened
            // result. If no face is found, all makeup is skipped and the skin-processed bitmap is
            // returned.
            val landmarks = manager.detectFaceWithCache(bitmap)
                ?: return result // 无人脸时返回美肤后的效果
            
            // Each layer is drawn over the previous one, so changing this order changes the final
            // look.
            effectiveParams.lipstick?.let { lipstick ->
                result = manager.makeupApplier.applyLipstick(result, landmarks, lipstick)
            }
            
            effectiveParams.blush?.let { blush ->
                result = manager.makeupApplier.applyBlush(result, landmarks, blush)
            }
            
            effectiveParams.eyeshadow?.let { eyeshadow ->
                result = manager.makeupApplier.applyEyeshadow(result, landmarks, eyeshadow)
            }
            
            effectiveParams.eyebrow?.let { eyebrow ->
                result = manager.makeupApplier.applyEyebrow(result, landmarks, eyebrow)
            }
            
            // A contour with intensity zero or below is skipped even though it is set.
            effectiveParams.contour?.let { contour ->
                if (contour.intensity > 0) {
                    result = manager.makeupApplier.applyContour(result, landmarks, contour.intensity)
                }
            }
        }
        
        return result
    }
}
