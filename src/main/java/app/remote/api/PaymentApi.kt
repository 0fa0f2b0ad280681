/*
 * Payment calls declared as Retrofit Calls rather than suspend functions, so the caller must
 * execute or enqueue each one; every call sends the caller's Authorization header value.
 */
package app.remote.api

import com.google.gson.JsonObject
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.PaymentDto
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** Orders: created unpaid; their state stays unpaid until the order is paid. */
interface PaymentApi {
    @GET("payment/orders")
    fun getOrders(@Header("Authorization") authorization: String): Call<ApiResponse<List<PaymentDto.Order>>>

    @POST("payment/wechat/orders")
    fun createWechatPay(@Header("Authorization") authorization: String, @Body request: PaymentDto.CreateOrderRequest): Call<ApiResponse<PaymentDto.WechatPayData>>

    /**
     * Replies as a raw JsonObject rather than ApiResponse, so the caller reads the reply fields
     * itself.
     */
    @POST("payment/alipay/orders")
    fun createAlipay(@Header("Authorization") authorization: String, @Body request: PaymentDto.CreateOrderRequest): Call<JsonObject>

    /**
     * The order id is a Long path segment.
     */
    @GET("payment/orders/{orderId}")
    fun getOrderStatus(@Header("Authorization") authorization: String, @Path("orderId") orderId: Long): Call<ApiResponse<PaymentDto.OrderStatusResponse>>
}
