/*
 * Completes a login by saving the token, the optional refresh token and the user id, then marking
 * the session logged in. Only with privacy consent does it go on to start services, load the
 * current user, run one sync, schedule periodic sync and refresh quotas.
 */
package com.zalsavo.kuaitutu.data.local

import android.content.Context
import android.util.Log
import com.zalsavo.kuaitutu.core.manager.FeatureQuotaManager
import com.zalsavo.kuaitutu.data.sync.SyncRunner
import com.zalsavo.kuaitutu.data.sync.SyncWorker

suspend fun AuthTokenStore.onLoginSuccess(ctx: Context, token: String, refreshToken: String?, userId: Long) {
        saveToken(ctx, token)
        saveRefreshToken(ctx, refreshToken)
        saveUserId(ctx, userId)
        setLoggedIn(ctx, true)
        // Credentials are saved before this check, so without consent the user stays logged in but
        // no background work starts.
        if (!hasPrivacyConsent(ctx)) {
            Log.w("SessionManager", "Skip post-login background services before privacy consent")
            return
        }
        initServices(ctx.applicationContext)
        startBackgroundServices(ctx)
        getCurrentUserFromDb(ctx)
        // Sync failures are swallowed; the periodic worker is scheduled regardless
        runCatching {
            SyncRunner(ctx.applicationContext).runSync()
        }
        SyncWorker.schedule(ctx.applicationContext)
        FeatureQuotaManager.refreshAllQuotasAsync(ctx)
    }
