/*
 * Adapts clearDocumentPreview into a no-argument callback that can be passed around.
 */
package com.zalsavo.kuaitutu.ui.activity

/**
 * Clears the document preview.
 */
class ClearDocumentAction(private val activity: DocumentDetailActivity) : () -> Unit {

    override fun invoke() {
        activity.clearDocumentPreview()
    }
}
