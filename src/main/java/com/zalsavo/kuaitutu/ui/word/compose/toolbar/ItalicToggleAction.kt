/*
 * Callback that requests the inverse of the italic state.
 */
package com.zalsavo.kuaitutu.ui.word.compose.toolbar

class ItalicToggleAction(
    private val onItalicChange: (Boolean) -> Unit,
    private val isItalic: Boolean
) : () -> Unit {
    override fun invoke() {
        // With isItalic true, every call sends false.
        onItalicChange(!isItalic)
    }
}
