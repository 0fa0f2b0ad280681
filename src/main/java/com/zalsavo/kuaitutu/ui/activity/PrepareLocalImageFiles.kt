/*
 * Resolves each image path to a file through the activity, dropping paths it cannot resolve and
 * keeping the input order.
 */
package com.zalsavo.kuaitutu.ui.activity

import java.io.File
import kotlinx.coroutines.CoroutineScope

class PrepareLocalImageFiles(
    private val imagePaths: List<String>,
    private val activity: DocumentConvertActivity
) : suspend (CoroutineScope) -> List<File> {

    override suspend fun invoke(scope: CoroutineScope): List<File> {
        return imagePaths.mapNotNull { activity.resolveImageFile(it) }
    }
}
