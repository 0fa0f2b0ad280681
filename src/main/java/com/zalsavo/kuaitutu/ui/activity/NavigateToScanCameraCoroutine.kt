/*
 * Before opening the scan camera, loads the stored docType on the IO dispatcher and adopts it only
 * when the current docType is blank or "image" and the stored one is non-blank.
 */
package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 协程：导航到扫描相机
 */
suspend fun DocumentDetailActivity.navigateToScanCamera() {
    val localDocType = withContext(Dispatchers.IO) {
        loadLocalDocType()
    }
    // 当前 docType 为空或为 image 时，使用本地记录的 docType
    val shouldUseLocalDocType = docType.isNullOrBlank() || docType == "image"
    if (shouldUseLocalDocType && localDocType != null) {
        localDocType.takeIf { it.isNotBlank() }?.let { docType = it }
    }
    openScanCamera()
}
