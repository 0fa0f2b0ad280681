/*
 * Wraps a call that asks the host activity to open the camera.
 */
package com.zalsavo.kuaitutu.ui.activity

/** 回调：通过宿主 Activity 打开相机 */
class ProcessActivityCallback(private val activity: ImageProcessActivity) : () -> Unit {
    override fun invoke() {
        activity.openCamera()
    }
}
