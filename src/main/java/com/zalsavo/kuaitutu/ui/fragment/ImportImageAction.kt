/*
 * Asks the tool fragment to run its import-image action when invoked.
 */
package com.zalsavo.kuaitutu.ui.fragment

class ImportImageAction(private val fragment: ToolFragment) : () -> Unit {

    override fun invoke() {
        fragment.openDocumentAction(DocumentAction.IMPORT_IMAGE)
    }
}
