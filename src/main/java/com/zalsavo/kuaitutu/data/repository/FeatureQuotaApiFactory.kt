/*
 * Supplies FeatureQuotaApi as a no-argument function object, fetching it from the RetrofitClient
 * singleton on each invocation.
 */
package com.zalsavo.kuaitutu.data.repository

import app.remote.api.FeatureQuotaApi
import com.zalsavo.kuaitutu.data.remote.RetrofitClient

/**
 * 配额 API 提供者：从 RetrofitClient 取得 FeatureQuotaApi。
 */
object FeatureQuotaApiFactory : () -> FeatureQuotaApi {
    override fun invoke(): FeatureQuotaApi {
        return RetrofitClient.getInstance().featureQuotaApi()
    }
}
