/*
 * Posts smart-erase detect and apply requests, each with an Authorization header and a JSON body.
 * The trailing Continuation parameter makes each one a Kotlin suspend function, so calls run
 * inside a coroutine and complete with a Retrofit Response.
 */
package app.remote.api;

import androidx.annotation.NonNull;

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse;
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseApplyRequest;
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseApplyResponse;
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseDetectRequest;
import com.zalsavo.kuaitutu.data.remote.dto.SmartEraseDetectResponse;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SmartEraseApi {
    /**
     * Returning Response rather than the bare body lets callers check the HTTP status before
     * reading ApiResponse.
     */
    @POST("smart-erase/detect")
    Object detect(@Header("Authorization") @NonNull String authorization, @Body @NonNull SmartEraseDetectRequest request, @NonNull Continuation<? super Response<ApiResponse<SmartEraseDetectResponse>>> continuation);

    @POST("smart-erase/apply")
    Object apply(@Header("Authorization") @NonNull String authorization, @Body @NonNull SmartEraseApplyRequest request, @NonNull Continuation<? super Response<ApiResponse<SmartEraseApplyResponse>>> continuation);
}
