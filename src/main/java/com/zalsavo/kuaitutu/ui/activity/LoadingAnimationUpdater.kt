/*
 * Shows the loading container and plays its animation while loading; otherwise hides the container
 * and cancels the animation.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.view.View

internal fun loading_animation_updater(activity: UnifiedCameraActivity, is_loading: Boolean) {
    activity.binding.loadingContainer.visibility = if (is_loading) View.VISIBLE else View.GONE
    if (is_loading) {
        activity.binding.loadingGif.playAnimation()
    } else {
        activity.binding.loadingGif.cancelAnimation()
    }
}
