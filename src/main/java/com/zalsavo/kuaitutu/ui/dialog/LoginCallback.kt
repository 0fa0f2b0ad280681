/*
 * Handles the reply to the SMS login request. A successful reply stores the user and phone, starts
 * the sign-in on the main thread and asks the sheet to fetch user details. It then marks the sheet
 * as logged in, runs the sheet's callback and closes it. Any other reply, or a network failure,
 * shows a toast and re-enables the login button. UserDetailCallback stores the detail fetched
 * after login and ignores every failure.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.content.Context
import android.widget.Toast
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.local.onLoginSuccess
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The SMS login reply of the login sheet: signs in through AuthTokenStore.onLoginSuccess, then closes the sheet. */
internal class LoginCallback(
    private val phone: String,
    private val appContext: Context,
    private val fragment: LoginBottomSheetDialogFragment
) : Callback<ApiResponse<AuthDto.LoginResponse>> {

    override fun onResponse(call: Call<ApiResponse<AuthDto.LoginResponse>>, response: Response<ApiResponse<AuthDto.LoginResponse>>) {
        val body = response.body()
        // data stays null unless the call succeeded over HTTP, has a body, carries code 0 and
        // holds a data object. For example, HTTP 200 with code 1 falls through to the error toast.
        val data = body?.takeIf { response.isSuccessful && it.code == 0 }?.data
        if (data != null) {
            // The phone typed on the sheet is written onto the returned user before the user is
            // saved.
            val user = data.user?.also { it.phone = phone }
            user?.let { AuthTokenStore.saveUser(appContext, it) }
            AuthTokenStore.savePhone(appContext, phone)
            // The session is stored at once (on the main thread); the services, flags, sync and quotas follow.
            CoroutineScope(Dispatchers.Main.immediate).launch {
                // A missing token becomes an empty string, and a missing user id becomes 0.
                AuthTokenStore.onLoginSuccess(appContext, data.token.orEmpty(), data.refreshToken, user?.id ?: 0L)
            }
            fragment.refreshUserDetail(data.token, appContext)
            FloatingToast.makeText(appContext, "登录成功", Toast.LENGTH_SHORT).show()
            // The flag is set before the callback and the dismiss, so anything that reacts to the
            // sheet closing already sees the login as done.
            fragment.isLoginSuccessful = true
            fragment.onLoginSuccess?.invoke()
            // Skipped when the sheet is already detached. State-loss dismissal avoids a crash if
            // the reply arrives after the state was saved.
            if (fragment.isAdded) fragment.dismissAllowingStateLoss()
            return
        }
        // Shows the server's message when the body has one, otherwise a generic retry message.
        FloatingToast.makeText(appContext, body?.message ?: "登录失败，请重试", Toast.LENGTH_SHORT).show()
        resetButton()
    }

    override fun onFailure(call: Call<ApiResponse<AuthDto.LoginResponse>>, t: Throwable) {
        FloatingToast.makeText(appContext, "网络请求失败: ${t.message}", Toast.LENGTH_SHORT).show()
        resetButton()
    }

    /**
     * The reply can arrive after the sheet's view is gone, so the button is touched only while the
     * fragment is added and still has a view.
     */
    private fun resetButton() {
        if (!fragment.isAdded || fragment.view == null) return
        fragment.btnLogin.isEnabled = true
        fragment.btnLogin.text = "登录"
    }
}

/** Stores the user detail fetched after login. */
internal class UserDetailCallback(private val appContext: Context) : Callback<ApiResponse<UserDto.UserDetailResponse>> {
    override fun onResponse(call: Call<ApiResponse<UserDto.UserDetailResponse>>, response: Response<ApiResponse<UserDto.UserDetailResponse>>) {
        // Any non-success answer is dropped without feedback.
        val data = response.body()?.takeIf { response.isSuccessful && it.code == 0 }?.data ?: return
        AuthTokenStore.saveUserDetail(appContext, data)
    }

    override fun onFailure(call: Call<ApiResponse<UserDto.UserDetailResponse>>, t: Throwable) {}
}
