package com.zalsavo.kuaitutu.data.local

import android.content.Context
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import kotlinx.coroutines.CoroutineScope

internal class SaveUserDetailToDbCoroutine(
    private val ctx: Context,
    private val userDetail: UserDto.UserDetailResponse
) {
    /**
     * Delegates to SessionManager.saveUserDetailToDb with no error handling here.
     */
    suspend operator fun CoroutineScope.invoke() {
        SessionManager.saveUserDetailToDb(ctx, userDetail)
    }
}
