/*
 * Function object that, each time it is invoked, returns DocumentImageProvider.getInstance for the
 * bound activity.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.core.manager.DocumentImageProvider

/**
 * 文档图片提供者获取器
 */
class DocumentImageProviderGetter(private val activity: DocumentDetailActivity) : () -> DocumentImageProvider {
    override fun invoke(): DocumentImageProvider {
        return DocumentImageProvider.getInstance(activity)
    }
}
