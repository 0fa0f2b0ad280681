/*
 * Builds a document from the given image paths, titled with a local-time stamp, as a suspend
 * function value that a caller runs in its own coroutine scope.
 */
package com.zalsavo.kuaitutu.ui.fragment

import com.zalsavo.kuaitutu.data.service.DocumentService
import com.zalsavo.kuaitutu.domain.model.Document
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.fragment.app.Fragment

class CreateDocumentCoroutine(
    private val fragment: Fragment,
    private val imagePaths: List<String>
) : suspend (CoroutineScope) -> Document {

    override suspend fun invoke(scope: CoroutineScope): Document {
        // getOrThrow rethrows any creation failure to the caller instead of returning it.
        return DocumentService.get(fragment.requireContext())
            .createDocumentFromImages(imagePaths, "扫描文档_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()))
            .getOrThrow()
    }
}
