package com.zalsavo.kuaitutu.ui.activity

import kotlinx.coroutines.CoroutineScope

// syncWordForEditorIfNeeded 中同步 Word 失败时提示用户的 suspend lambda 主体
class SyncWordForEditorCoroutine(
    private val activity: DocumentDetailActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * It only shows the fixed retry message and takes no other action.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showMessage("同步Word失败，请稍后重试")
    }
}
