/*
 * Declares the account endpoints for profile, quota, device list, avatar, phone, password,
 * settings, invite code, statistics, upload key and user detail. Some methods return an unexecuted
 * Call. Those with a trailing Continuation are Kotlin suspend functions that return a Response.
 * Every method sends the authorization string as the Authorization header, and every payload is
 * wrapped in ApiResponse.
 */
package app.remote.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse;
import com.zalsavo.kuaitutu.data.remote.dto.UserDto;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface UserApi {
    @GET("user/profile")
    @NonNull
    Call<ApiResponse<UserDto.UserProfileResponse>> getUserProfile(@Header("Authorization") @NonNull String authorization);

    @GET("user/quota")
    @NonNull
    Call<ApiResponse<UserDto.QuotaResponse>> getQuota(@Header("Authorization") @NonNull String authorization);

    @GET("user/devices")
    @NonNull
    Call<ApiResponse<UserDto.DeviceListResponse>> getDeviceList(@Header("Authorization") @NonNull String authorization);

    /**
     * The deviceId is substituted into the path, so deviceId 42 issues DELETE user/devices/42, and
     * no body is sent.
     */
    @DELETE("user/devices/{deviceId}")
    @NonNull
    Call<ApiResponse<Object>> logoutDevice(@Header("Authorization") @NonNull String authorization, @Path("deviceId") long deviceId);

    @PUT("user/profile")
    @NonNull
    Call<ApiResponse<Object>> updateProfile(@Header("Authorization") @NonNull String authorization, @Body @NonNull UserDto.UpdateProfileRequest request);

    @NonNull
    @POST("user/avatar")
    @Multipart
    Call<ApiResponse<UserDto.AvatarUploadResponse>> uploadAvatar(@Header("Authorization") @NonNull String authorization, @Part @NonNull MultipartBody.Part file);

    /**
     * Shares PUT user/detail with updateUserDetailV2 below. This one sends UpdateAvatarRequest
     * through a Call, while the other sends UpdateUserDetailRequest as a suspend call; both expect
     * UserDetailResponse.
     */
    @PUT("user/detail")
    @NonNull
    Call<ApiResponse<UserDto.UserDetailResponse>> updateUserDetail(@Header("Authorization") @NonNull String authorization, @Body @NonNull UserDto.UpdateAvatarRequest request);

    /**
     * Differs from AuthApi.deleteAccount, which POSTs to auth/delete and returns
     * DeleteAccountResponse; this one sends DELETE user/account and gets an untyped payload back.
     */
    @DELETE("user/account")
    @NonNull
    Call<ApiResponse<Object>> deleteAccount(@Header("Authorization") @NonNull String authorization);

    @GET("user/detail")
    @NonNull
    Call<ApiResponse<UserDto.UserDetailResponse>> getUserDetail(@Header("Authorization") @NonNull String authorization);

    @PUT("user/phone")
    @NonNull
    Call<ApiResponse<Object>> changePhone(@Header("Authorization") @NonNull String authorization, @Body @NonNull UserDto.ChangePhoneRequest request);

    @Nullable
    @PUT("user/password")
    Object changePassword(@Header("Authorization") @NonNull String authorization, @Body @NonNull UserDto.ChangePasswordRequest request, @NonNull Continuation<? super Response<ApiResponse<Object>>> continuation);

    @Nullable
    @PUT("user/settings")
    Object updateUserSettings(@Header("Authorization") @NonNull String authorization, @Body @NonNull UserDto.UpdateSettingsRequest request, @NonNull Continuation<? super Response<ApiResponse<UserDto.UserSettingsResponse>>> continuation);

    @Nullable
    @GET("user/settings")
    Object getUserSettings(@Header("Authorization") @NonNull String authorization, @NonNull Continuation<? super Response<ApiResponse<UserDto.UserSettingsResponse>>> continuation);

    @Nullable
    @GET("user/invite-code")
    Object getInviteCode(@Header("Authorization") @NonNull String authorization, @NonNull Continuation<? super Response<ApiResponse<UserDto.InviteCodeResponse>>> continuation);

    @Nullable
    @GET("user/statistics")
    Object getUserStatistics(@Header("Authorization") @NonNull String authorization, @NonNull Continuation<? super Response<ApiResponse<UserDto.UserStatisticsResponse>>> continuation);

    /**
     * A POST without a request body, so only the Authorization header is sent.
     */
    @Nullable
    @POST("user/refresh-upload-key")
    Object refreshUploadKey(@Header("Authorization") @NonNull String authorization, @NonNull Continuation<? super Response<ApiResponse<UserDto.RefreshUploadKeyResponse>>> continuation);

    @Nullable
    @PUT("user/detail")
    Object updateUserDetailV2(@Header("Authorization") @NonNull String authorization, @Body @NonNull UserDto.UpdateUserDetailRequest request, @NonNull Continuation<? super Response<ApiResponse<UserDto.UserDetailResponse>>> continuation);
}
