/*
 * Singleton factory function whose every call returns the ConvertApi created by the shared
 * RetrofitClient instance.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.api.ConvertApi

/**
 * 通过 RetrofitClient 单例提供 ConvertApi
 */
object ConvertApiProvider : () -> ConvertApi {
    override fun invoke(): ConvertApi =
        RetrofitClient.getInstance().createConvertApi()
}
