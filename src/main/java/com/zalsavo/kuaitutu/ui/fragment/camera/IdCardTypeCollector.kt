/*
 * Passes every card type from the ID-card view model to updateCardTypeUI; the call suspends while
 * collecting, so nothing after it in the same coroutine would run.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class IdCardTypeCollector(private val fragment: IdCardScanFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs until the scope is cancelled; a newer card type cancels an unfinished updateCardType
     * before applying the latest one.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // ====== 🪪 切换卡类型 ======
        fragment.viewModel.cardType.collectLatest { type ->
            fragment.updateCardTypeUI(type)
        }
    }
}
