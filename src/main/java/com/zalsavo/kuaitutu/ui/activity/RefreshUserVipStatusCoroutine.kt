/*
 * Suspend function object taking a CoroutineScope; invoking it only passes the activity and the
 * captured user detail to AuthTokenStore.cacheUserDetail.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import kotlinx.coroutines.CoroutineScope

class RefreshUserVipStatusCoroutine(
    private val activity: VipSubscribeActivity,
    private val userDetail: UserDto.UserDetailResponse,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AuthTokenStore.cacheUserDetail(activity, userDetail)
    }
}
