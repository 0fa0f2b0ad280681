package com.zalsavo.kuaitutu.core.location

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.zalsavo.kuaitutu.data.local.AuthTokenStore

/**
 * Aligns Amap location SDK privacy flags with [LocalDocumentCacheChecker.hasAcceptedCurrentPolicySync].
 * The SDK is only updated when the accepted state differs from the last applied one.
 */
object AmapLocationPrivacy {
    /**
     * Volatile makes the last applied value visible across threads; concurrent calls may still
     * both update the SDK.
     */
    @Volatile
    private var lastAppliedAccepted: Boolean? = null

    fun sync(context: Context) {
        val appContext = context.applicationContext
        val accepted = AuthTokenStore.hasPrivacyConsent(appContext)
        // Starts as null so the first call always pushes flags to the SDK, even when the policy is
        // not accepted.
        if (lastAppliedAccepted == accepted) {
            return
        }
        // Show is reported before agree; both take the same accepted value, so revoking acceptance
        // also clears them.
        AMapLocationClient.updatePrivacyShow(appContext, accepted, accepted)
        AMapLocationClient.updatePrivacyAgree(appContext, accepted)
        lastAppliedAccepted = accepted
    }
}
