/*
 * Renders each page of a local PDF through the activity, then stitches the pages into one long
 * image named after the file. It returns the long image path paired with the page paths.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * 长图转换器
 * 封装 convertPdfToLongImage 的核心逻辑
 */
class LongImageConverter(
    private val activity: PdfSignActivity,
    private val localPdfFile: File
) : suspend (CoroutineScope) -> Pair<String, List<String>>? {

    override suspend fun invoke(scope: CoroutineScope): Pair<String, List<String>>? {
        val uri = Uri.fromFile(localPdfFile)
        val renderedPages = activity.renderPdfPages(uri)
        // With no rendered pages there is nothing to stitch, so the result is null.
        if (renderedPages.isEmpty()) return null

        val longImagePath = activity.stitchLongImage(
            pagePaths = renderedPages,
            baseName = localPdfFile.nameWithoutExtension
        ) ?: return null

        // A null from stitchLongImage also gives null.
        return longImagePath to renderedPages
    }
}
