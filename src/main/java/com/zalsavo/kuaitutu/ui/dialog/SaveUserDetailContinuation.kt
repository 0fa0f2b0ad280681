/*
 * Packages a context and user-detail response as a suspend function that persists them via
 * AuthTokenStore.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.content.Context

import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.UserDto

import kotlinx.coroutines.CoroutineScope

class SaveUserDetailContinuation(
    private val c: Context,
    private val userDetail: UserDto.UserDetailResponse
) : suspend (CoroutineScope) -> Unit {
    /**
     * The passed scope goes unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        AuthTokenStore.saveUserDetail(c, userDetail)
    }
}
