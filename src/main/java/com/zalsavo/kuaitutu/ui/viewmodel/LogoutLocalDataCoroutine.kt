/*
 * Wipes local data through AuthTokenStore.clearLocalData when invoked as a suspend function with a
 * coroutine scope; errors are not caught here.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import android.app.Application
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import kotlinx.coroutines.CoroutineScope

class LogoutLocalDataCoroutine(private val context: Application) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        AuthTokenStore.clearLocalData(context)
    }
}
