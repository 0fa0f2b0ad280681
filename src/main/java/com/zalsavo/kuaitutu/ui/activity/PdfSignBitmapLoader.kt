/*
 * A suspend function object that loads one page image as a Bitmap for PdfSignActivity. URLs go
 * through resolveImageUrl and the activity's shared OkHttp client; any other path is read as a
 * local file. A missing file, a failed response or an undecodable image gives null, which lets
 * stitchLongImage drop that page. The scope argument is never used, and the blocking work runs on
 * the caller's thread, which in stitchLongImage is Dispatchers.IO.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

/**
 * Bitmap 加载器
 * 封装 loadBitmapFromPath 的核心逻辑
 */
class PdfSignBitmapLoader(
    private val path: String,
    private val activity: PdfSignActivity
) : suspend (CoroutineScope) -> Bitmap? {

    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        return try {
            // Any path starting with "http" in any case is fetched over the network; everything
            // else is read as a local file.
            if (path.startsWith("http", ignoreCase = true)) {
                val request = Request.Builder()
                    .url(activity.resolveImageUrl(path))
                    .build()
                // execute() blocks the calling thread; use closes the response on every exit path.
                activity.httpClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return@use null
                    response.body?.byteStream()?.use { stream ->
                        BitmapFactory.decodeStream(stream)
                    }
                }
            } else {
                val file = File(path)
                // A missing file gives null without throwing.
                if (file.exists()) BitmapFactory.decodeFile(path) else null
            }
        } catch (e: Exception) {
            // Any exception, network or decoding, becomes a null bitmap.
            null
        }
    }
}
