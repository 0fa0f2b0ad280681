package com.zalsavo.kuaitutu.ui.word.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save

/**
 * Content of the editor top bar's save button: a progress spinner while saving,
 * otherwise the save icon, tinted grey when there is nothing unsaved.
 */
class EditorSaveButtonContent(
    private val isSaving: Boolean,
    private val hasUnsavedChanges: Boolean
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The spinner replaces the icon while saving, so the hasUnsavedChanges tint only applies
        // when idle.
        if (isSaving) {
            // Sized to 24dp to roughly match the icon it replaces, keeping the button from
            // resizing when saving starts or ends.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color(4280908287L),
                strokeWidth = 2.dp
            )
        } else {
            // Uses the same colour as the spinner when there are unsaved changes, and grey only
            // when nothing is pending.
            Icon(
                imageVector = Icons.Default.Save,
                contentDescription = "保存",
                tint = Color(if (!hasUnsavedChanges) 4291611852L else 4280908287L)
            )
        }
    }
}
