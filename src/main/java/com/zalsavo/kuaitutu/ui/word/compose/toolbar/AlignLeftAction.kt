/*
 * Zero-argument callback that passes "left" to onSelect.
 */
package com.zalsavo.kuaitutu.ui.word.compose.toolbar

class AlignLeftAction(
    private val onSelect: (String) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSelect("left")
        // Dismissal runs only after the selection is reported.
        onDismiss()
    }
}
