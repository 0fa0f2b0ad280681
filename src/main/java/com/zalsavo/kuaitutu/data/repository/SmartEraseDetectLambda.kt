/*
 * Wraps one smart-erase detect call as a suspending function object over a CoroutineScope that
 * returns a Result. invoke builds a SmartEraseDetectRequest, logs it and calls
 * repository.api().detect with the token. It logs the HTTP status, image size and region count,
 * then passes the response to repository.toResult. Unlike the apply call, it has no special 403
 * handling. Exceptions are logged and returned as Result.failure.
 */
package com.zalsavo.kuaitutu.data.repository

import android.util.Log
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseDetectRequest
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseDetectResponse
import kotlinx.coroutines.CoroutineScope

class SmartEraseDetectLambda(
    private val sourceImageUrl: String,
    private val pageIndex: Int,
    private val eraseType: String,
    private val repository: SmartEraseRepository,
) : suspend (CoroutineScope) -> Result<SmartEraseDetectResponse> {
    override suspend fun invoke(scope: CoroutineScope): Result<SmartEraseDetectResponse> {
        return try {
            val request = SmartEraseDetectRequest(sourceImageUrl, pageIndex, eraseType)
            Log.d(
                "yyy",
                "smartErase detect/request url=${repository.buildUrl("smart-erase/detect")} " +
                    "baseUrl=https://api.app.example/api/v1/ path=smart-erase/detect page=$pageIndex " +
                    "type=$eraseType source=${repository.shortUrl(sourceImageUrl)}",
            )
            val response = repository.api().detect(repository.token(), request)
            val body = response.body()
            val data = body?.data
            // Only non-success responses have their error body captured, capped at 500 characters.
            // If reading it throws, the value is null.
            val errorBody = if (!response.isSuccessful) {
                runCatching { response.errorBody()?.string()?.take(500) }.getOrNull()
            } else {
                null
            }
            // A missing body, data or region list is logged as -1, which keeps it distinct from an
            // empty region list, logged as 0.
            Log.d(
                "yyy",
                "smartErase detect/response http=${response.code()} code=${body?.code} message=${body?.message} " +
                    "dataPage=${data?.pageIndex} image=${data?.imageWidth}x${data?.imageHeight} " +
                    "regions=${data?.regions?.size ?: -1} first=${repository.describeRegions(data?.regions)} " +
                    "errorBody=$errorBody",
            )
            repository.toResult(response, "detect")
        } catch (error: Exception) {
            Log.e("SmartEraseRepository", "detect failed", error)
            Log.d(
                "yyy",
                "smartErase detect/exception page=$pageIndex type=$eraseType error=${error.message}",
                error,
            )
            // The failure carries the caught exception itself, so callers can inspect its type and
            // message.
            Result.failure(error)
        }
    }
}
