/*
 * A no-argument function object that forwards each call to activity.runHelper().
 */
package com.zalsavo.kuaitutu.ui.activity

/**
 * 文档详情页面 - 执行助手
 */
class RunHelperAction(private val activity: DocumentDetailActivity) : () -> Unit {

    override fun invoke() {
        activity.runHelper()
    }
}
