/*
 * Adapts a plain callback into an animator listener that runs it when the animation ends.
 */
package com.zalsavo.kuaitutu.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class HeaderAnimatorEndListener(
    val callback: () -> Unit
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        callback()
    }
}
