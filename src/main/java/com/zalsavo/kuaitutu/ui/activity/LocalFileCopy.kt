/*
 * Copies a Uri's content into a local File through copyUriToLocalFile.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.net.Uri
import java.io.File

private suspend fun DocumentConvertActivity.localFileCopy(uri: Uri, fileName: String): File? = copyUriToLocalFile(uri, fileName)
