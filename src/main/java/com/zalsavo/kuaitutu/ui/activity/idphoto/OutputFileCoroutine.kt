/*
 * Writes the bitmap to a new timestamped JPEG in the export directory, compressed to fit the
 * optional minKb/maxKb range. Returns that file only when compression succeeds and the file
 * exists.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.graphics.Bitmap
import app.bitmap.BitmapUtil
import app.bitmap.FileUtil
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * 处理最终输出文件生成的协程封装。
 * 将位图按目标大小区间压缩写入输出文件，失败或文件不存在时返回 null。
 */
class OutputFileCoroutine(
    private val activity: IdPhotoCompressActivity,
    private val bitmap: Bitmap,
    private val minKb: Int?,
    private val maxKb: Int?
) : suspend (CoroutineScope) -> File? {
    override suspend operator fun invoke(scope: CoroutineScope): File? {
        val exportDir = FileUtil.getExportDir(activity)
        val outputFile = File(exportDir, "ID_Photo_Compress_${System.currentTimeMillis()}.jpg")
        val success = BitmapUtil.compressToKbRange(
            bitmap,
            outputFile,
            minKb = minKb,
            maxKb = maxKb
        )

        // A reported success with no file on disk still yields null.
        return if (success && outputFile.exists()) outputFile else null
    }
}
