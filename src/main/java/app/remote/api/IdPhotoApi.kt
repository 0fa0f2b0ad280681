/*
 * Retrofit declarations for ID photos. They cover specs, clothes, membership plans and orders, and
 * the photo lifecycle from upload through background, clothes, export and HD. Most calls are
 * suspend functions returning Response. The spec and clothes lists are fetched without an
 * Authorization header, and photo ids are Ints.
 */
package app.remote.api

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.IdPhoto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoClothes
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoListResponse
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoMembershipDto
import com.zalsavo.kuaitutu.data.remote.dto.IdPhotoSpecListResponse
import com.zalsavo.kuaitutu.data.remote.dto.PaymentDto
import com.zalsavo.kuaitutu.data.remote.dto.SyncMattingRequest
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IdPhotoApi {
    /**
     * A null isHot leaves the parameter out, which makes this the same request as getIdPhotoSpecs.
     */
    @GET("id-photo/specs")
    suspend fun getSpecs(@Query("isHot") isHot: String? = null): Response<ApiResponse<IdPhotoSpecListResponse>>

    @GET("id-photo/specs")
    suspend fun getIdPhotoSpecs(): Response<ApiResponse<IdPhotoSpecListResponse>>

    /**
     * Unlike the spec list, plans are read with an Authorization header.
     */
    @GET("id-photo/membership/plans")
    suspend fun getMembershipPlans(@Header("Authorization") authorization: String): Response<ApiResponse<IdPhotoMembershipDto.MembershipPlansResponse>>

    @GET("id-photo/photos/{photoId}/benefits")
    suspend fun getPhotoBenefits(@Header("Authorization") authorization: String, @Path("photoId") photoId: Int): Response<ApiResponse<IdPhotoMembershipDto.PhotoBenefitState>>

    /**
     * Not a suspend function: it returns a Call that the caller must execute or enqueue, and the
     * reply carries WechatPayData.
     */
    @POST("id-photo/membership/orders")
    fun createOrder(@Header("Authorization") authorization: String, @Body request: IdPhotoMembershipDto.CreateOrderRequest): Call<ApiResponse<PaymentDto.WechatPayData>>

    /**
     * Paged by page and pageSize, like the document lists.
     */
    @GET("id-photo/photos")
    suspend fun listPhotos(@Header("Authorization") authorization: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Response<ApiResponse<IdPhotoListResponse>>

    @DELETE("id-photo/photos/{id}")
    suspend fun deletePhoto(@Header("Authorization") authorization: String, @Path("id") id: Int): Response<ApiResponse<Any>>

    /**
     * Sends a SyncMattingRequest body as a PUT and replies with an IdPhoto.
     */
    @PUT("id-photo/photos/{id}/matting")
    suspend fun syncMatting(@Header("Authorization") authToken: String, @Path("id") id: Int, @Body body: SyncMattingRequest): Response<ApiResponse<IdPhoto>>

    /** Uploads the picture; the server matts it and puts it on the background colour at the spec's size. */
    @POST("id-photo/photos")
    suspend fun createPhoto(@Header("Authorization") authorization: String, @Query("specId") specId: Int?, @Query("backgroundColor") backgroundColor: String,
                            @Query("widthPx") widthPx: Int, @Query("heightPx") heightPx: Int, @Body image: RequestBody): Response<ApiResponse<IdPhoto>>

    /**
     * The body is a plain string-to-string map rather than a typed request, so its keys are not
     * checked at compile time.
     */
    @POST("id-photo/photos/{id}/background")
    suspend fun changeBackground(@Header("Authorization") authorization: String, @Path("id") id: Int, @Body body: Map<String, String>): Response<ApiResponse<IdPhoto>>

    @GET("id-photo/clothes")
    suspend fun getClothes(): Response<ApiResponse<ClothesListResponse>>

    /**
     * Same pattern as changeBackground, with Int map values.
     */
    @POST("id-photo/photos/{id}/clothes")
    suspend fun applyClothes(@Header("Authorization") authorization: String, @Path("id") id: Int, @Body body: Map<String, Int>): Response<ApiResponse<IdPhoto>>

    /** Makes the photo's standard export, from the body's sourceUrl when given; spends one ID-photo credit. */
    @POST("id-photo/photos/{id}/export")
    suspend fun exportPhoto(@Header("Authorization") authorization: String, @Path("id") id: Int, @Body body: Map<String, String>): Response<ApiResponse<IdPhoto>>

    /**
     * Takes only the photo id, with no body.
     */
    @POST("id-photo/photos/{id}/hd")
    suspend fun generateHd(@Header("Authorization") authorization: String, @Path("id") id: Int): Response<ApiResponse<IdPhoto>>

    /**
     * Nested in the interface, so it is referred to as IdPhotoApi.ClothesListResponse; the list
     * defaults to empty.
     */
    data class ClothesListResponse(val list: List<IdPhotoClothes> = emptyList())
}
