/*
 * Builds a new LocalOfficePreviewService bound to the given activity on each invocation, exposed
 * as a plain function object.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.service.LocalOfficePreviewService

class OfficePreviewServiceFactory(
    private val activity: DocumentDetailActivity
) : () -> LocalOfficePreviewService {
    override fun invoke(): LocalOfficePreviewService {
        return LocalOfficePreviewService(activity)
    }
}
