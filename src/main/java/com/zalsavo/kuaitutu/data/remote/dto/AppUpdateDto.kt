/*
 * Holds the update-check answer and turns its release notes into display text. For example,
 * features ["Faster scan", "New export"] become "1. Faster scan" and "2. New export" on two lines,
 * and null features give an empty string.
 */
package com.zalsavo.kuaitutu.data.remote.dto

/** Answer of the app/update check. */
class AppUpdateDto {
    data class CheckUpdateResponse(
        val hasUpdate: Boolean = false,
        val forceUpdate: Boolean = false,
        val currentVersion: String? = null,
        val latestVersion: String = "",
        val downloadUrl: String? = null,
        val storeUrl: String? = null,
        val features: List<String>? = null
    ) {
        /** The release notes one per line, numbered. */
        val formattedFeatures: String
            get() = features.orEmpty().mapIndexed { i, f -> "${i + 1}. $f" }.joinToString("\n")
    }
}
