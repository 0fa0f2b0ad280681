/*
 * Provider callback that returns the OfficeToPdfService instance from getInstance, called with the
 * activity.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.service.OfficeToPdfService

class PdfServiceProvider(
    private val activity: DocumentDetailActivity
) : () -> OfficeToPdfService {
    override fun invoke(): OfficeToPdfService = OfficeToPdfService.getInstance(activity)
}
