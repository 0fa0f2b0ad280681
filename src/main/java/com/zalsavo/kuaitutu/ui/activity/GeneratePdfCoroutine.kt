/*
 * Builds a PDF from a document's images as a suspend block that takes a coroutine scope. The raw
 * images are enhanced and passed to the view model's loadPdf, together with a success callback and
 * an EnhanceErrorHandler. On a valid file, the activity's PDF state is set, an upload is launched
 * and the preview is shown. Failures go to one of two reporters on the UI thread, and
 * forceRegenerate decides whether the existing PDF state is cleared.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

class GeneratePdfCoroutine(
    private val activity: DocumentDetailActivity,
    private val rawImages: List<String>,
    private val forceRegenerate: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val images = activity.enhanceImages(rawImages)
            activity.viewModel.loadPdf(
                images,
                { file ->
                    // An empty or missing file counts as a failed generation
                    if (!file.exists() || file.length() == 0L) {
                        activity.runOnUiThread {
                            reportGenerationFailure(activity, forceRegenerate)
                        }
                        return@loadPdf
                    }

                    activity.setPdfFile(file)
                    activity.viewModel.setCurrentPdfFile(file)
                    activity.setRegenerating(false)
                    // The upload runs in its own coroutine on the activity's lifecycle scope, so
                    // showing the PDF does not wait for the upload to finish.
                    activity.lifecycleScope.launch {
                        activity.uploadFile("pdf", file.absolutePath)
                    }
                    activity.runOnUiThread { onPdfReady(activity, file) }
                },
                EnhanceErrorHandler(activity, forceRegenerate)
            )
        } catch (t: Exception) {
            Log.e("DocumentDetailActivity", "📄 [generatePdfAndUpload] 生成异常: ${t.message}", t)
            activity.runOnUiThread {
                reportGenerationError(activity, forceRegenerate, t)
            }
        }
    }

    companion object {
        private fun onPdfReady(activity: DocumentDetailActivity, file: File) {
            activity.setLoading(false)
            activity.showPdf(file)
        }

        /**
         * Used when loadPdf delivers an empty or missing file. With forceRegenerate it clears the
         * stored PDF file and the preview, but the message is the same in both modes.
         */
        private fun reportGenerationFailure(activity: DocumentDetailActivity, forceRegenerate: Boolean) {
            activity.setLoading(false)
            if (forceRegenerate) {
                activity.setRegenerating(true)
                activity.setPdfFile(null)
                activity.viewModel.setCurrentPdfFile(null)
                activity.resetPdfPreview(null)
            }
            activity.showError("PDF生成失败: 生成结果无效")
        }

        /**
         * Used when enhancement or the loadPdf call throws. Unlike the invalid-file path, the
         * message names regeneration when forceRegenerate is set and includes the exception
         * message.
         */
        private fun reportGenerationError(
            activity: DocumentDetailActivity,
            forceRegenerate: Boolean,
            throwable: Exception
        ) {
            activity.setLoading(false)
            if (forceRegenerate) {
                activity.setRegenerating(true)
                activity.setPdfFile(null)
                activity.viewModel.setCurrentPdfFile(null)
                activity.resetPdfPreview(null)
                activity.showError("PDF重新生成失败: ${throwable.message}")
            } else {
                activity.showError("PDF生成失败: ${throwable.message}")
            }
        }
    }
}
