/*
 * Clears the locally stored auth data via AuthTokenStore.clearLocalData whenever it is invoked as
 * a suspend function taking a coroutine scope.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import android.app.Application
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.CoroutineScope

class LoadUserDetailSaveCoroutine(private val context: Application) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        AuthTokenStore.clearLocalData(context)
    }
}
