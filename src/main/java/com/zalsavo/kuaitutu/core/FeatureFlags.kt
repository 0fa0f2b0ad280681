/*
 * Process-wide switches: one mutable, one fixed at compile time.
 */
package com.zalsavo.kuaitutu.core

/**
 * 功能开关；AUTO_RENEWAL_DEMO 由 [RemoteFeatureFlagsManager] 按远端配置写入。
 */
object FeatureFlags {
    /**
     * Volatile, so a write on one thread is seen by readers on every thread.
     */
    @Volatile
    @JvmField
    var AUTO_RENEWAL_DEMO: Boolean = true

    /** 文字擦除使用 OpenCV 修复算法。 */
    const val USE_OPENCV_INPAINTING: Boolean = true
}
