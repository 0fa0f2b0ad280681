/*
 * Suspending function object that re-fetches membership data with forceRefresh, calling the
 * repository in sequence: photo benefits, then summary, then entitlements.
 */
package com.zalsavo.kuaitutu.core.manager

import com.zalsavo.kuaitutu.data.repository.IdPhotoMembershipRepository
import kotlinx.coroutines.CoroutineScope

class RefreshAfterConsumeContinuation(
    private val photoId: Int,
    private val repository: IdPhotoMembershipRepository
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Non-positive ids skip only the photo-benefits call.
        if (photoId > 0) {
            repository.getPhotoBenefits(photoId, forceRefresh = true)
        }
        repository.getMembershipSummary(forceRefresh = true)
        repository.getEntitlements(forceRefresh = true)
    }
}
