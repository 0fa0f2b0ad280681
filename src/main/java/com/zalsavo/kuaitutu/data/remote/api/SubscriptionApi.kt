/*
 * Declares the paywall lookup and the auto-renewal agreement calls; all of them return a Call, to
 * be executed off the main thread or enqueued.
 */
package com.zalsavo.kuaitutu.data.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.AgreementDto
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.SubscriptionDto
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SubscriptionApi {
    /**
     * scene and authorization may be null; Retrofit then leaves out that query parameter and that
     * header, so logged-out users can still fetch a paywall.
     */
    @GET("subscription/paywall")
    fun getPaywall(@Query("platform") platform: String, @Query("scene") scene: String?, @Header("Authorization") authorization: String?): Call<ApiResponse<SubscriptionDto.PaywallResponse>>
}

/** Auto-renewal agreements of the logged-in user. */
interface PaymentAgreementApi {
    @GET("payment/agreements")
    fun listAgreements(@Header("Authorization") authorization: String, @Query("channel") channel: String, @Query("status") status: String): Call<ApiResponse<AgreementDto.ListResponse>>

    /**
     * Cancelling posts an optional reason and answers the agreement record for that id.
     */
    @POST("payment/agreements/{id}/cancel")
    fun cancel(@Header("Authorization") authorization: String, @Path("id") id: Long, @Body request: AgreementDto.CancelRequest): Call<ApiResponse<AgreementDto.Agreement>>
}
