/*
 * Asks the tool fragment to run its import-document action when invoked.
 */
package com.zalsavo.kuaitutu.ui.fragment

class ImportDocumentAction(private val fragment: ToolFragment) : () -> Unit {
    override fun invoke() {
        fragment.openDocumentAction(DocumentAction.IMPORT_DOCUMENT)
    }
}
