/*
 * Passes a camera photo Uri to handleCameraPhoto on the receiver PdfSignActivity.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri

/** 拍照回调 */
class CameraPhotoHandler(private val receiver: Any) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        (receiver as PdfSignActivity).handleCameraPhoto(uri)
    }
}
