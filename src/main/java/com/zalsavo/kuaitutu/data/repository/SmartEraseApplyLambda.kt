/*
 * Wraps one smart-erase apply call as a suspending function object that takes a CoroutineScope and
 * returns a Result, so a caller can run it inside its own coroutine. invoke builds the request
 * from the constructor values and logs it. It then calls repository.api().apply with
 * repository.token() and logs the response. Unless a 403 with a readable error body comes back
 * first, the response goes to repository.toResult. Any exception thrown along the way is logged
 * and returned as Result.failure rather than rethrown.
 */
package com.zalsavo.kuaitutu.data.repository

import android.util.Log
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseApplyRequest
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseApplyResponse
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseRegion
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class SmartEraseApplyLambda(
    private val sourceImageUrl: String,
    private val pageIndex: Int,
    private val eraseType: String,
    private val regions: List<SmartEraseRegion>,
    private val manualMaskUrl: String?,
    private val repository: SmartEraseRepository,
) : suspend (CoroutineScope) -> Result<SmartEraseApplyResponse> {
    /**
     * The scope argument is never read, so the call runs in whatever context the caller invokes it
     * from.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<SmartEraseApplyResponse> {
        return try {
            // Arguments are passed by position, so their order must match the
            // SmartEraseApplyRequest constructor.
            val request = SmartEraseApplyRequest(
                sourceImageUrl,
                pageIndex,
                eraseType,
                regions,
                manualMaskUrl,
            )
            Log.d(
                "yyy",
                "smartErase apply/request url=${repository.buildUrl("smart-erase/apply")} " +
                    "baseUrl=https://api.app.example/api/v1/ path=smart-erase/apply page=$pageIndex " +
                    "type=$eraseType source=${repository.shortUrl(sourceImageUrl)} regions=${regions.size} " +
                    "first=${repository.describeRegions(regions)} mask=${repository.shortUrl(manualMaskUrl)}",
            )
            val response = repository.api().apply(repository.token(), request)
            val body = response.body()
            val data = body?.data
            // The error body is read only for non-success responses and cut to its first 500
            // characters. If reading it throws, the value becomes null and the call is not
            // aborted.
            val errorBody = if (!response.isSuccessful) {
                runCatching { response.errorBody()?.string()?.take(500) }.getOrNull()
            } else {
                null
            }
            Log.d(
                "yyy",
                "smartErase apply/response http=${response.code()} code=${body?.code} message=${body?.message} " +
                    "dataPage=${data?.pageIndex} result=${repository.shortUrl(data?.resultImageUrl)} " +
                    "provider=${data?.provider} errorBody=$errorBody",
            )
            // 403: prefer the server's message, else fall back to the quota-exhausted text
            if (response.code() == 403 && errorBody != null) {
                // A body that is not JSON, or has no non-blank "message" field, yields null. For
                // example, an error body of "Forbidden" leads to the fallback text below.
                val serverMessage = runCatching {
                    JSONObject(errorBody).optString("message")
                }.getOrNull()?.takeIf { it.isNotBlank() }
                return Result.failure(
                    Exception(serverMessage ?: "本月智能消除次数已用完，升级会员可无限使用"),
                )
            }
            // Every other status reaches the shared toResult with the "apply" label. This includes
            // a 403 whose error body could not be read.
            repository.toResult(response, "apply")
        } catch (error: Exception) {
            Log.e("SmartEraseRepository", "apply failed", error)
            Log.d(
                "yyy",
                "smartErase apply/exception page=$pageIndex type=$eraseType error=${error.message}",
                error,
            )
            Result.failure(error)
        }
    }
}
