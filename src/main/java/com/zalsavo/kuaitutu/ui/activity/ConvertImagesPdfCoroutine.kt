/*
 * Binds a local PDF file into a no-argument suspend function that runs the activity's images
 * conversion.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import java.io.File

class ConvertImagesPdfCoroutine(
    private val activity: PdfSignActivity,
    private val localPdfFile: File,
) : suspend () -> Unit {
    override suspend fun invoke() {
        activity.convertImagesPdf(localPdfFile.absolutePath)
        // Runs only after the conversion returns normally, so a thrown exception skips the quota
        // check.
        FeatureQuotaManager.checkQuota(activity, FeatureQuotaDto.FeatureKey.FORMAT_CONVERT)
    }
}
