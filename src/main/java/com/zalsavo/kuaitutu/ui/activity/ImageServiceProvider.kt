/*
 * Provider callback that returns the OfficeToImageService instance from getInstance, called with
 * the activity.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.service.OfficeToImageService

class ImageServiceProvider(
    private val activity: DocumentDetailActivity
) : () -> OfficeToImageService {
    override fun invoke(): OfficeToImageService = OfficeToImageService.getInstance(activity)
}
