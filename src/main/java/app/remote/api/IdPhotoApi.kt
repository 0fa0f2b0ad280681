package app.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpecListResponse
import com.zalsavo.kuaitutu.data.remote.dto.PaymentDto
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IdPhotoApi {
    @GET("id-photo/specs")
    suspend fun getSpecs(@Query("isHot") isHot: String? = null): Response<ApiResponse<IdPhotoSpecListResponse>>

    @GET("id-photo/specs")
    suspend fun getIdPhotoSpecs(): Response<ApiResponse<IdPhotoSpecListResponse>>

    @GET("id-photo/membership/plans")
    suspend fun getMembershipPlans(@Header("Authorization") authorization: String): Response<ApiResponse<IdPhotoMembershipDto.MembershipPlansResponse>>

    @GET("id-photo/photos/{photoId}/benefits")
    suspend fun getPhotoBenefits(@Header("Authorization") authorization: String, @Path("photoId") photoId: Int): Response<ApiResponse<IdPhotoMembershipDto.PhotoBenefitState>>

    @POST("id-photo/membership/orders")
    fun createOrder(@Header("Authorization") authorization: String, @Body request: IdPhotoMembershipDto.CreateOrderRequest): Call<ApiResponse<PaymentDto.WechatPayData>>
}
