/*
 * Wraps WordComposeContent in MaterialTheme, so the Word preview composes under Material 3
 * theming.
 */
package com.zalsavo.kuaitutu.ui.activity

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

class WordComposeHost(
    private val cloudId: String,
    private val activity: DocumentDetailActivity,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // A new content object is built and invoked on each composition of this lambda.
        MaterialTheme(
            content = { WordComposeContent(
                cloudId,
                activity
            )() }
        )
    }
}
