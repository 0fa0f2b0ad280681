/*
 * Zero-argument callback that passes "right" to onSelect.
 */
package com.zalsavo.kuaitutu.ui.word.compose.toolbar

class AlignRightAction(
    private val onSelect: (String) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSelect("right")
        // Dismissal runs only after the selection is reported.
        onDismiss()
    }
}
