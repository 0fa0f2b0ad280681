/*
 * Declares the Retrofit endpoints for signing in, registering, sending SMS codes, refreshing
 * tokens, and ending or handing off a session. Every method returns an unexecuted Call that the
 * caller must execute or enqueue, and every payload arrives wrapped in ApiResponse. Sign-in,
 * register, SMS and refresh requests carry only a JSON body. Logout, handoff ticket and account
 * deletion carry the token in the Authorization header instead.
 */
package app.remote.api;

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse;
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthApi {
    @POST("auth/login")
    Call<ApiResponse<AuthDto.LoginResponse>> login(@Body AuthDto.UnifiedLoginRequest request);

    @POST("auth/login/sms")
    Call<ApiResponse<AuthDto.LoginResponse>> loginWithSms(@Body AuthDto.LoginRequest request);

    @POST("auth/login/oneclick")
    Call<ApiResponse<AuthDto.LoginResponse>> loginOneClick(@Body AuthDto.OneClickLoginRequest request);

    @POST("auth/register")
    Call<ApiResponse<AuthDto.LoginResponse>> register(@Body AuthDto.RegisterRequest request);

    @POST("auth/sms/send")
    Call<ApiResponse<Object>> sendSms(@Body AuthDto.SendSmsRequest request);

    @POST("auth/refresh")
    Call<ApiResponse<AuthDto.RefreshTokenResponse>> refreshToken(@Body AuthDto.RefreshTokenRequest request);

    @POST("auth/logout")
    Call<ApiResponse<Object>> logout(@Header("Authorization") String token);

    @POST("auth/handoff/ticket")
    Call<ApiResponse<AuthDto.HandoffTicketResponse>> createHandoffTicket(@Header("Authorization") String token);

    @POST("auth/delete")
    Call<ApiResponse<AuthDto.DeleteAccountResponse>> deleteAccount(@Header("Authorization") String token);
}
