/*
 * Sends a share request through the activity's exportApi with the given auth header and the device
 * id from DeviceInfoHelper, returning the raw Retrofit response to the caller.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.api.EnhancedShareResponse
import app.remote.api.ShareRequest
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.util.DeviceInfoHelper
import retrofit2.Response

private suspend fun DocumentExportActivity.enhancedShareCall(
    authHeader: String,
    shareRequest: ShareRequest
): Response<ApiResponse<EnhancedShareResponse>> = exportApi.share(authHeader, DeviceInfoHelper.getDeviceId(this), shareRequest)
