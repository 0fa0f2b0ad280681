/*
 * Decodes an image file on the IO dispatcher and hands the bitmap to the view model, logging
 * rather than rethrowing any exception.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import android.graphics.BitmapFactory
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadOriginalBitmapJob(
    private val imagePath: String,
    private val viewModel: IdPhotoEditViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            try {
                // A null decode result, as for a missing or undecodable file, leaves the original
                // bitmap unset and logs nothing.
                val bitmap = BitmapFactory.decodeFile(imagePath)
                bitmap?.let {
                    viewModel.setOriginalBitmap(it)
                }
            } catch (e: Exception) {
                Log.e("IdPhotoEditViewModel", "Failed to load original bitmap", e)
            }
        }
    }
}
