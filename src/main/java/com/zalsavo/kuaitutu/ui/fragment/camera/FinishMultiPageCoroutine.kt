/*
 * Decides where a finished multi-page capture goes. It goes into an existing document only in
 * scan-only mode with a usable id. Every other case leads to the detail screen.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope

class FinishMultiPageCoroutine(
    private val isScanOnlyMode: Boolean,
    private val existingDocumentId: String?,
    private val fragment: ExamEraseFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (isScanOnlyMode) {
            // A null, empty or whitespace-only id falls through to the same navigation as the
            // non-scan-only branch.
            if (existingDocumentId != null && existingDocumentId.isNotBlank()) {
                fragment.processAndAddToExistingDocumentInternal(existingDocumentId)
            } else {
                fragment.navigateToDetailWithPendingProcess()
            }
        } else {
            fragment.navigateToDetailWithPendingProcess()
        }
    }
}
