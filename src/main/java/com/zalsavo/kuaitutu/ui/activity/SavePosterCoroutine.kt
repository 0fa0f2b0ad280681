/*
 * Suspend function object that saves a poster bitmap to the gallery on the IO dispatcher, recycles
 * the bitmap, then shows a floating toast saying whether the save worked.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.widget.Toast
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavePosterCoroutine(
    private val bitmap: Bitmap,
    private val activity: InvitePosterActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Save on the IO dispatcher; any failure yields null
        val saved = withContext(Dispatchers.IO) {
            runCatching { activity.saveBitmapToGallery(bitmap) }.getOrNull()
        }
        // Runs after the IO block returns, whether or not the save worked, so the bitmap must not
        // be used afterwards.
        bitmap.recycle()
        // A null return from saveBitmapToGallery counts as failure, the same as a thrown
        // exception.
        if (saved != null) {
            FloatingToast.makeText(activity, "海报已保存到相册", Toast.LENGTH_SHORT).show()
        } else {
            FloatingToast.makeText(activity, "海报保存失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }
}
