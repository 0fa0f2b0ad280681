/*
 * Packages a crop-screen launch as a suspend block: it builds the SignatureScanCropActivity intent
 * from the coordinator's activity, the cached file's absolute path and the subject type, then
 * hands it to the supplied launcher.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Intent

import java.io.File

import kotlinx.coroutines.CoroutineScope

/**
 * All inputs are fixed at construction, so each invocation relaunches the same file and subject.
 */
class LaunchCropCoroutine(
    private val launcher: (Intent) -> Unit,
    private val coordinator: PdfEditImportCoordinator,
    private val cacheFile: File,
    private val subjectType: SignatureScanCropActivity.SubjectType,
) : suspend (CoroutineScope) -> Unit {
    // Opens the crop screen for the file copied into the cache.
    override suspend fun invoke(scope: CoroutineScope) {
        launcher(
            SignatureScanCropActivity.createIntent(
                coordinator.activity,
                cacheFile.absolutePath,
                subjectType
            )
        )
    }
}
