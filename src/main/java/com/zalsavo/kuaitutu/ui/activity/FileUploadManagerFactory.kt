package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.core.manager.FileUploadManager

// Lazily obtains the upload manager for the given activity.
class FileUploadManagerFactory(private val activity: DocumentDetailActivity) : () -> FileUploadManager {
    /**
     * Delegates to the shared getInstance accessor, so this factory creates no manager of its own.
     */
    override fun invoke(): FileUploadManager {
        return FileUploadManager.getInstance(activity)
    }
}
