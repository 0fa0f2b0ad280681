/*
 * Obtains one device location from the AMap SDK and wraps it as a success or a coded failure
 * outcome. getCurrentLocation checks for a cached document and syncs privacy settings. It then
 * runs requestLocation under a 15 000 ms timeout, and requestLocation turns the SDK's listener
 * callback into a suspending call. Before each step a stage code is written to shared preferences,
 * and the companion can later read and remove a leftover stage. Failures carry short codes such as
 * L03 or L05 followed by the SDK error code, and each is logged by failure().
 */
package com.zalsavo.kuaitutu.core.location

import android.content.Context
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.SettingLocationClient
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class AmapLocationProvider(context: Context) {

    private val appContext = context.applicationContext

    /**
     * Cancellation is rethrown after the stored stage is cleared, so the coroutine machinery still
     * sees it. Any other throwable becomes failure L08 instead of propagating.
     */
    suspend fun getCurrentLocation(): AmapLocationOutcome {
        markStage("L01")
        return try {
            getCurrentLocationInternal()
        } catch (error: CancellationException) {
            Companion.clearDiagnosticStage(appContext)
            throw error
        } catch (error: Throwable) {
            failure("L08", error)
        }
    }

    private suspend fun getCurrentLocationInternal(): AmapLocationOutcome {
        // Without a cached document the SDK is not touched and the result is L01.
        if (!AuthTokenStore.isDocumentCached(appContext)) {
            return failure("L01")
        }
        markStage("L02")

        try {
            AmapLocationPrivacy.sync(appContext)
        } catch (error: Throwable) {
            return failure("L02", error)
        }

        // withTimeoutOrNull yields null after 15 000 ms, which maps to L07. The cancellation it
        // causes fires invokeOnCancellation, which destroys the client if it was already
        // registered.
        return withTimeoutOrNull(LOCATION_TIMEOUT_MS) {
            requestLocation()
        } ?: failure("L07")
    }

    private suspend fun requestLocation(): AmapLocationOutcome {
        return suspendCancellableCoroutine { continuation ->
            markStage("L03")

            val client = try {
                // A client built from settings is preferred, and a default client is created when
                // fromSettings returns null. A construction failure resumes with L03 and returns
                // early, so there is no client to destroy.
                SettingLocationClient.fromSettings(appContext) ?: AMapLocationClient(appContext)
            } catch (error: Throwable) {
                continuation.resume(failure("L03", error))
                return@suspendCancellableCoroutine
            }

            try {
                markStage("L04")
                // This is a one-shot, battery-saving request with address lookup and cached fixes
                // allowed. The SDK's HTTP timeout of 10 000 ms sits inside the outer 15 000 ms
                // limit.
                client.setLocationOption(
                    AMapLocationClientOption().apply {
                        locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
                        isOnceLocation = true
                        isOnceLocationLatest = false
                        isNeedAddress = true
                        isLocationCacheEnable = true
                        isSensorEnable = false
                        httpTimeOut = 10_000L
                    },
                )

                client.setLocationListener { location ->
                    markStage("L06")
                    // A non-zero SDK error code is carried into the outcome code; for example,
                    // errorCode 12 gives L05-12.
                    val outcome = when {
                        location == null -> failure("L05-N")
                        location.errorCode != 0 -> {
                            val code = "L05-${location.errorCode}"
                            Log.w(TAG, "Location failed [$code]: ${location.errorInfo}")
                            AmapLocationOutcome.Failure(code)
                        }
                        else -> try {
                            AmapLocationOutcome.Success(location.toResult())
                        } catch (error: Throwable) {
                            failure("L06", error)
                        }
                    }

                    // The timeout may already have cancelled the continuation, so resuming only
                    // while it is active avoids a second resume. The client is destroyed after
                    // every callback either way.
                    if (continuation.isActive) {
                        continuation.resume(outcome)
                    }
                    destroy(client)
                }

                // This is registered before startLocation so that a cancellation during the
                // request also releases the client.
                continuation.invokeOnCancellation { destroy(client) }
                markStage("L05")
                client.startLocation()
            } catch (error: Throwable) {
                // Any throw while configuring or starting the client releases it and reports L04.
                destroy(client)
                if (continuation.isActive) {
                    continuation.resume(failure("L04", error))
                }
            }
        }
    }

    private fun AMapLocation.toResult(): AmapLocationResult {
        // Non-blank city, district, AOI and POI names are joined with no separator. If all are
        // blank, the full address is used, and failing that the coordinates. For example, at 31.2,
        // 121.4 with nothing else set, the result is "31.2,121.4".
        val readableAddress = listOfNotNull(
            city?.takeIf(String::isNotBlank),
            district?.takeIf(String::isNotBlank),
            aoiName?.takeIf(String::isNotBlank),
            poiName?.takeIf(String::isNotBlank),
        ).joinToString("")
            .ifBlank { address?.takeIf(String::isNotBlank) ?: "$latitude,$longitude" }

        return AmapLocationResult(
            latitude = latitude,
            longitude = longitude,
            address = readableAddress,
        )
    }

    // Persists the stage reached so an interrupted attempt can be picked up later.
    private fun markStage(stage: String) {
        Companion.recordDiagnosticStage(appContext, stage)
    }

    /**
     * A failure with a throwable is logged at error level together with the throwable, and a bare
     * code is logged as a warning. Only the code reaches the caller.
     */
    private fun failure(code: String, error: Throwable? = null): AmapLocationOutcome.Failure {
        if (error == null) {
            Log.w(TAG, "Location failed [$code]")
        } else {
            Log.e(TAG, "Location failed [$code]", error)
        }
        return AmapLocationOutcome.Failure(code)
    }

    /**
     * Stop and destroy are wrapped separately, so onDestroy still runs if stopLocation throws, and
     * neither failure escapes.
     */
    private fun destroy(client: AMapLocationClient) {
        runCatching { client.stopLocation() }
            .onFailure { error -> Log.w(TAG, "Failed to stop location client", error) }
        runCatching { client.onDestroy() }
            .onFailure { error -> Log.w(TAG, "Failed to destroy location client", error) }
    }

    companion object {
        private const val TAG = "AmapLocationProvider"
        private const val LOCATION_TIMEOUT_MS = 15_000L
        private const val DIAGNOSTIC_PREFS = "location_diagnostics"
        private const val KEY_ACTIVE_STAGE = "active_stage"

        /**
         * commit() writes synchronously, so the stage is stored before the next step runs. A
         * failed write is only logged.
         */
        fun recordDiagnosticStage(context: Context, stage: String) {
            runCatching {
                context.applicationContext
                    .getSharedPreferences(DIAGNOSTIC_PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_ACTIVE_STAGE, stage)
                    .commit()
            }.onFailure { error ->
                Log.w(TAG, "Failed to persist location stage [$stage]", error)
            }
        }

        fun clearDiagnosticStage(context: Context) {
            runCatching {
                context.applicationContext
                    .getSharedPreferences(DIAGNOSTIC_PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .remove(KEY_ACTIVE_STAGE)
                    .commit()
            }.onFailure { error ->
                Log.w(TAG, "Failed to clear location stage", error)
            }
        }

        // Returns the stage left over from an unfinished attempt and removes it.
        fun consumeInterruptedStage(context: Context): String? {
            // Any error while reading or removing the stage yields null instead of throwing.
            return runCatching {
                val prefs = context.applicationContext
                    .getSharedPreferences(DIAGNOSTIC_PREFS, Context.MODE_PRIVATE)
                val stage = prefs.getString(KEY_ACTIVE_STAGE, null)
                if (stage != null) {
                    prefs.edit().remove(KEY_ACTIVE_STAGE).commit()
                }
                stage
            }.getOrNull()
        }
    }
}
