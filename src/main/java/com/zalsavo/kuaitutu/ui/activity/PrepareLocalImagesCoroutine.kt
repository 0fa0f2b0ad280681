/*
 * Turns a list of image paths into Files by calling the activity's prepareLocalImage on each path,
 * one after another, in list order.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope
import java.io.File

class PrepareLocalImagesCoroutine(
    private val imagePaths: List<String>,
    private val activity: PdfSignActivity
) : suspend (CoroutineScope) -> List<File> {
    override suspend fun invoke(scope: CoroutineScope): List<File> {
        val result = ArrayList<File>()
        for (item in imagePaths) {
            // A null result drops that path, so the returned list can be shorter than imagePaths,
            // and it is empty if every path yields null.
            activity.prepareLocalImage(item)?.let { result.add(it) }
        }
        return result
    }
}
