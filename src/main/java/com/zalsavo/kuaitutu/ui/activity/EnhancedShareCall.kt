package com.zalsavo.kuaitutu.ui.activity

import api.EnhancedShareResponse
import app.remote.api.ShareRequest
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import retrofit2.Response

/**
 * Returns the raw Retrofit Response, so callers must check the HTTP status and body themselves.
 */
private suspend fun DocumentExportActivity.enhancedShareCall(
    authHeader: String,
    shareRequest: ShareRequest
): Response<ApiResponse<EnhancedShareResponse>> = exportApi.share(authHeader, getDeviceId(), shareRequest)
