/*
 * Requests an STS token from oss/stsToken, sending the caller's authorization string as the header
 * value and returning an unexecuted Retrofit Call.
 */
package app.remote.api;

import androidx.annotation.NonNull;

import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse;
import com.zalsavo.kuaitutu.data.remote.dto.OssTokenResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface OssApi {
    @GET("oss/stsToken")
    @NonNull
    Call<ApiResponse<OssTokenResponse>> getStsToken(@Header("Authorization") @NonNull String authorization);
}
