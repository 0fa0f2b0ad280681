/*
 * A suspending function object that stores a prepared ViewModel on the editor activity, where
 * handleBackPress later reads its saving and unsaved-change state.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.ui.word.viewmodel.WordPaginatedDocumentViewModel
import kotlinx.coroutines.CoroutineScope

// 将创建好的 ViewModel 交给 Activity 保存
class SetViewModelCoroutine(
    private val activity: WordEditorActivity,
    private val vm: WordPaginatedDocumentViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel = vm
    }
}
