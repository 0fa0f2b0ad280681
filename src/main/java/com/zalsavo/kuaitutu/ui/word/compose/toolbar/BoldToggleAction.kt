/*
 * Callback that requests the inverse of the bold state.
 */
package com.zalsavo.kuaitutu.ui.word.compose.toolbar

class BoldToggleAction(
    private val onBoldChange: (Boolean) -> Unit,
    private val isBold: Boolean
) : () -> Unit {
    override fun invoke() {
        // With isBold false, every call sends true.
        onBoldChange(!isBold)
    }
}
