/*
 * Returns an IdPhotoApi on each invocation by calling createIdPhotoApi on the RetrofitClient
 * instance.
 */
package com.zalsavo.kuaitutu.data.repository

import app.remote.api.IdPhotoApi
import com.zalsavo.kuaitutu.data.remote.RetrofitClient

/** 延迟创建证件照接口实例。 */
object IdPhotoApiProvider : () -> IdPhotoApi {
    override fun invoke(): IdPhotoApi = RetrofitClient.getInstance().createIdPhotoApi()
}
