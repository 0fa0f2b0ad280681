/*
 * Runs a bitmap through optional skin smoothing, whitening and makeup on the Default dispatcher,
 * each step taking the previous step's output. Presets are turned into parameters and sent through
 * the same pipeline. Quick preview runs just one smoothing or whitening pass. Face landmarks for
 * makeup come from the detector and are cached by bitmap hash in two mutable fields, which
 * detectFaceWithCache, clearCache and release all share.
 */
package com.zalsavo.kuaitutu.core.beauty

import android.content.Context
import android.graphics.Bitmap
import com.zalsavo.kuaitutu.core.beauty.model.BeautyPreset
import com.zalsavo.kuaitutu.core.beauty.model.FaceLandmarks
import com.zalsavo.kuaitutu.core.beauty.model.LocalBeautyParams
import com.zalsavo.kuaitutu.core.beauty.processor.MakeupApplier
import com.zalsavo.kuaitutu.core.beauty.processor.PresetProcessor
import com.zalsavo.kuaitutu.core.beauty.processor.SkinSmoother
import com.zalsavo.kuaitutu.core.beauty.processor.SkinWhitener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 本地美化管理器
 * 协调各个美化处理器，提供统一的美化接口
 *
 * 核心功能:
 * 1. 人脸检测
 * 2. 磨皮处理
 * 3. 美白处理
 * 4. 美妆贴图
 * 5. 预设美化
 */
class LocalBeautyManager(
    private val context: Context
) {
    // 人脸检测器
    private val faceDetector = FaceDetectorHelper()

    // 各个处理器
    internal val skinSmoother = SkinSmoother()
    internal val skinWhitener = SkinWhitener()
    internal val makeupApplier = MakeupApplier()
    private val presetProcessor = PresetProcessor()

    // 缓存的人脸信息 (避免重复检测)
    private var cachedLandmarks: FaceLandmarks? = null
    /**
     * Always updated together with cachedLandmarks. A cache hit also needs non-null landmarks, so
     * a real hash of 0 after clearCache never returns stale data.
     */
    private var cachedBitmapHash: Int = 0

    /**
     * 应用美化到图片
     *
     * @param bitmap 原图
     * @param params 美化参数
     * @return 美化后的图片
     */
    suspend fun applyBeauty(
        bitmap: Bitmap,
        params: LocalBeautyParams
    ): Bitmap = withContext(Dispatchers.Default) {
        // If no step is enabled, the same bitmap instance is returned.
        var result = bitmap

        // 1. 磨皮 (如果启用)
        if (params.smoothing.enabled) {
            result = skinSmoother.smooth(
                bitmap = result,
                intensity = params.smoothing.intensity,
                faceRegion = null // TODO: 从人脸检测获取面部区域
            )
        }

        // 2. 美白 (如果启用)
        if (params.whitening.enabled) {
            result = skinWhitener.whiten(
                bitmap = result,
                intensity = params.whitening.intensity,
                preserveOriginalAlpha = true
            )
        }

        // 3. 美妆贴图
        if (params.makeup.hasAnyMakeup()) {
            // Detection runs on the already smoothed and whitened bitmap, so the cache key is that
            // intermediate bitmap's hash. The landmarks may be null when no face is found.
            result = makeupApplier.applyMakeup(
                bitmap = result,
                landmarks = detectFaceWithCache(result),
                params = params.makeup
            )
        }

        result
    }

    /**
     * 应用预设美化
     *
     * @param bitmap 原图
     * @param preset 预设
     * @return 美化后的图片
     */
    suspend fun applyPreset(
        bitmap: Bitmap,
        preset: BeautyPreset
    ): Bitmap {
        // A preset behaves exactly like the parameters toParams returns, with no preset-specific
        // processing.
        val beautyParams = presetProcessor.toParams(preset)
        return applyBeauty(bitmap, beautyParams)
    }

    /**
     * 快速预览
     *
     * @param bitmap 原图
     * @param effectType 效果类型
     * @param intensity 强度
     * @return 处理结果
     */
    suspend fun applyQuickPreview(
        bitmap: Bitmap,
        effectType: BeautyEffectType,
        intensity: Int
    ): Bitmap = withContext(Dispatchers.Default) {
        // Only SMOOTHING and WHITENING do any work. Every other type returns the input untouched.
        // Face region and alpha options are left at the processors' defaults.
        when (effectType) {
            BeautyEffectType.SMOOTHING -> {
                skinSmoother.smooth(bitmap, intensity)
            }
            BeautyEffectType.WHITENING -> {
                skinWhitener.whiten(bitmap, intensity)
            }
            else -> bitmap
        }
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        cachedLandmarks = null
        cachedBitmapHash = 0
    }

    /**
     * 检测人脸
     */
    suspend fun detectFace(bitmap: Bitmap): FaceLandmarks? {
        return faceDetector.detectFace(bitmap)
    }

    /**
     * 检测人脸并缓存
     */
    internal suspend fun detectFaceWithCache(bitmap: Bitmap): FaceLandmarks? {
        // The key is only the bitmap's hashCode, so two different bitmaps with the same hash would
        // share the first one's landmarks.
        val hash = bitmap.hashCode()

        // 如果图片相同,返回缓存
        if (hash == cachedBitmapHash && cachedLandmarks != null) {
            return cachedLandmarks
        }

        // 检测人脸
        val landmarks = faceDetector.detectFace(bitmap)
        // A null result is not cached. A faceless bitmap is re-detected on every call, and the
        // previous face stays cached.
        if (landmarks != null) {
            cachedLandmarks = landmarks
            cachedBitmapHash = hash
        }

        return landmarks
    }

    /**
     * 获取预设选项列表
     */
    fun getPresetItems(selectedPreset: BeautyPreset = BeautyPreset.NONE): List<PresetProcessor.PresetItem> {
        return presetProcessor.getItems(selectedPreset)
    }

    /**
     * 释放资源
     */
    fun release() {
        // Shuts the detector down first, then empties the landmark cache.
        faceDetector.release()
        clearCache()
    }
}
