/*
 * A no-argument callback that, when invoked, has the held ExamEraseFragment check permission and
 * open the gallery.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlin.jvm.functions.Function0

class CameraCallbackOne(val fragment: ExamEraseFragment) : Function0<Unit> {
    override fun invoke() {
        callOpenGalleryPicker()
    }
    fun callOpenGalleryPicker(){
        fragment.checkPermissionAndOpenGallery()
    }
}
