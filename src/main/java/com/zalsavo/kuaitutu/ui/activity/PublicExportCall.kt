/*
 * Sends an export request through the activity's exportApi with the auth header and
 * DeviceInfoHelper's device id, returning the raw Retrofit response unparsed.
 */
package com.zalsavo.kuaitutu.ui.activity

import app.remote.api.ExportRequest
import com.zalsavo.kuaitutu.data.remote.api.PublicExportResponse
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.util.DeviceInfoHelper
import retrofit2.Response

private suspend fun DocumentExportActivity.publicExportCall(
    authHeader: String,
    exportRequest: ExportRequest
): Response<ApiResponse<PublicExportResponse>> = exportApi.export(authHeader, DeviceInfoHelper.getDeviceId(this), exportRequest)
