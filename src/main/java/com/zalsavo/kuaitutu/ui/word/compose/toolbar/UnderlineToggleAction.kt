/*
 * Callback that requests the inverse of the underline state.
 */
package com.zalsavo.kuaitutu.ui.word.compose.toolbar

class UnderlineToggleAction(
    private val onUnderlineChange: (Boolean) -> Unit,
    private val isUnderline: Boolean
) : () -> Unit {
    override fun invoke() {
        // With isUnderline false, every call sends true.
        onUnderlineChange(!isUnderline)
    }
}
