/*
 * Zero-argument callback that passes "center" to onSelect.
 */
package com.zalsavo.kuaitutu.ui.word.compose.toolbar

class AlignCenterAction(
    private val onSelect: (String) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSelect("center")
        // Dismissal runs only after the selection is reported.
        onDismiss()
    }
}
