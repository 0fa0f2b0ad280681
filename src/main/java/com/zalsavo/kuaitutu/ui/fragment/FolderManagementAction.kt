/*
 * Asks the tool fragment to run its folder-management document action when invoked.
 */
package com.zalsavo.kuaitutu.ui.fragment

class FolderManagementAction(private val fragment: ToolFragment) : () -> Unit {
    override fun invoke() {
        fragment.openDocumentAction(DocumentAction.OPEN_FOLDER_MANAGEMENT)
    }
}
