/*
 * Forwards the edited PDF path, which may be null, and its image list to PdfSignActivity.
 */
package com.zalsavo.kuaitutu.ui.activity

/** 编辑结果回调 */
class EditedPdfResultHandler(private val receiver: Any) : (String?, List<String>) -> Unit {
    override fun invoke(path: String?, imgs: List<String>) {
        (receiver as PdfSignActivity).handleEditedPdfResult(path, imgs)
    }
}
