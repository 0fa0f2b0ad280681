/*
 * A fixed set of package-change broadcast actions, meant for membership lookups.
 */
package com.zalsavo.kuaitutu

import android.content.Intent

/**
 * 应用安装/卸载相关的广播动作；第三方 receiver 注册时会从过滤器中移除这些动作。
 */
object MonitoredPackageActions {
    /**
     * Suppressed because ACTION_PACKAGE_INSTALL is deprecated.
     */
    @Suppress("DEPRECATION")
    val monitoredPackageActions: Set<String> = setOf(
        Intent.ACTION_PACKAGE_ADDED,
        Intent.ACTION_PACKAGE_REMOVED,
        Intent.ACTION_PACKAGE_REPLACED,
        Intent.ACTION_PACKAGE_FULLY_REMOVED,
        Intent.ACTION_PACKAGE_INSTALL
    )
}
