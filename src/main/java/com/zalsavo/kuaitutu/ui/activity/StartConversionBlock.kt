/*
 * Adapts a no-argument suspend function that passes the stored Document list to the activity's
 * convertComposeDocuments.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.domain.model.Document

class StartConversionBlock(
    private val activity: PdfSignActivity,
    private val composeDocuments: List<Document>
) : suspend () -> Unit {
    override suspend fun invoke() {
        activity.convertComposeDocuments(composeDocuments)
    }
}
