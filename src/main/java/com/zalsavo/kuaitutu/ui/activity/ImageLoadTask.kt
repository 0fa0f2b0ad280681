package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import kotlinx.coroutines.CoroutineScope

internal class ImageLoadTask(
    private val activity: ImageEditorActivity
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        // Content URIs cannot be read by path, so they go through the ContentResolver; anything
        // else is treated as a file path.
        return if (activity.imagePath().startsWith("content://")) {
            val uri = Uri.parse(activity.imagePath())
            // Null when the stream cannot be opened or decoding fails; the stream is closed either
            // way.
            activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } else {
            BitmapFactory.decodeFile(activity.imagePath())
        }
    }
}
