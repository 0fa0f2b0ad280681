/*
 * Copies picked URIs to local files, requires that all of them share one detected format, then
 * passes their paths to importFiles and records a format-convert quota use. Each URI gets a
 * display name, a format from detectFormat and a copy from copyToLocal. If either the format or
 * the copy comes back null, that URI is skipped without notice. isImporting stays true for the
 * whole run, and the finally block clears it and refreshes the adapter even after an early return
 * or exception.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import android.widget.Toast
import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import com.zalsavo.kuaitutu.ui.activity.DocumentConvertActivity.ConvertFormat
import com.zalsavo.kuaitutu.ui.activity.DocumentConvertActivity.ImportItem
import com.zalsavo.kuaitutu.util.FloatingToast

/**
 * 导入文件并完成同格式转换
 */
private suspend fun DocumentConvertActivity.ImportPictureConversion(uris: List<Uri>, sourceType: String) {
    isImporting = true
    clearItems()
    try {
        val items = ArrayList<ImportItem>()
        uris.forEach { uri ->
            val displayName = queryDisplayName(uri) ?: "import_${System.currentTimeMillis()}"
            val source = buildSource(uri, displayName)
            val format = detectFormat(source) ?: return@forEach
            val local = copyToLocal(uri, displayName) ?: return@forEach
            items.add(ImportItem(local.absolutePath, format))
        }
        // An empty result, or a mix such as one PDF and one IMAGE, stops here before importFiles
        // runs or any quota is used.
        if (items.isEmpty() || items.any { it.format != items.first().format }) {
            hideProgress()
            FloatingToast.makeText(this, "本次仅支持导入同一格式", Toast.LENGTH_SHORT).show()

            return
        }
        val format = items.first().format
        val paths = items.map { it.path }
        // Fall back to the caller's source type when the format has no fixed import type
        val importType = when (format) {
            ConvertFormat.PDF -> "pdf"
            ConvertFormat.WORD -> "word"
            ConvertFormat.IMAGE -> "image"
            else -> sourceType
        }
        importFiles(paths, importType)

        // Quota is consumed only after importFiles returns without throwing.
        FeatureQuotaManager.consumeAsync(
            context = this,
            featureKey = FeatureQuotaDto.FeatureKey.FORMAT_CONVERT
        )
    } finally {
        isImporting = false
        documentAdapter.items.also { refreshItems(it) }
    }
}
