/*
 * A suspend task that hands its URL and target file to the activity's excelDownloader and returns
 * that Boolean unchanged. The scope argument is unused.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * 文档详情页面 - 下载 Excel 文件
 */
class DownloadExcelFileTask(
    private val activity: DocumentDetailActivity,
    private val url: String,
    private val targetFile: File
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return activity.excelDownloader.download(url, targetFile)
    }
}
