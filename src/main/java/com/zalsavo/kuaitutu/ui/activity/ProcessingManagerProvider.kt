/*
 * Supplies the DocumentProcessingManager singleton as a no-argument function, using the
 * application context rather than the activity itself.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.core.manager.DocumentProcessingManager

/**
 * 提供 DocumentProcessingManager 实例
 */
class ProcessingManagerProvider(
    private val activity: DocumentDetailActivity
) : Function0<DocumentProcessingManager> {

    override fun invoke(): DocumentProcessingManager {
        return DocumentProcessingManager.getInstance(activity.applicationContext)
    }
}
