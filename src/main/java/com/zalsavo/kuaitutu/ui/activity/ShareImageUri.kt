package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Writes [bitmap] as a JPEG under cache/share and returns its content Uri from the app's FileProvider. */
internal fun shareImageUri(context: Context, bitmap: Bitmap): Uri {
    val dir = File(context.cacheDir, "share").apply { mkdirs() }
    val file = File(dir, "share_${System.currentTimeMillis()}.jpg")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}
