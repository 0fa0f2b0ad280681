/*
 * Adapts an untyped receiver into an Intent callback that launches through ActivityResultLauncher.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

class ActivityLaunchReference(private val receiver: Any) : (Intent) -> Unit {
    /**
     * The cast is checked only on invoke, so a receiver of another type throws ClassCastException
     * then.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(intent: Intent) {
        (receiver as ActivityResultLauncher<Intent>).launch(intent)
    }
}
