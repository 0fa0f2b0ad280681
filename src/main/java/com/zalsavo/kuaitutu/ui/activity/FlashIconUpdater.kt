/*
 * Swaps the activity's flash button image between the on and off drawables.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.R

internal fun flash_icon_updater(activity: UnifiedCameraActivity, is_on: Boolean) {
    activity.binding.btnFlash.setImageResource(if (is_on) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
}
