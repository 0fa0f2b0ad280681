/*
 * A no-argument callback whose each invocation makes the held ExamEraseFragment take a photo.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlin.jvm.functions.Function0

class CameraCallbackTwo  (val fragment: ExamEraseFragment) : Function0<Unit>{
    override fun invoke() {
        callTakePhoto()
    }
    fun callTakePhoto() {
        fragment.takePhoto()
    }
}
