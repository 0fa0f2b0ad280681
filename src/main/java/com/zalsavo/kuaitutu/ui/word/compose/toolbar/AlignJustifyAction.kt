/*
 * Zero-argument callback that passes "justify" to onSelect.
 */
package com.zalsavo.kuaitutu.ui.word.compose.toolbar

class AlignJustifyAction(
    private val onSelect: (String) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSelect("justify")
        // Dismissal runs only after the selection is reported.
        onDismiss()
    }
}
