/*
 * Lets the user change their nickname. The field is prefilled from AuthTokenStore with a live
 * length counter, and saving sends a profile update with the stored bearer token. Only when the
 * HTTP call succeeds and the body's code is 0 is the nickname written locally through
 * AuthTokenStore; the screen then returns RESULT_OK and closes. Any other outcome shows a message
 * and enables the button again. The isSaving flag and the disabled button together keep a second
 * tap from sending a duplicate request while one is pending.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import com.zalsavo.kuaitutu.databinding.ActivityEditNicknameBinding
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Edits the nickname: saved on the server (PUT user/profile), then in the users table and the session. */
class EditNicknameActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditNicknameBinding

    // 是否正在保存
    private var isSaving = false

    companion object {
        private const val TAG = "EditNicknameActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditNicknameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener { finish() }
        // The listener is attached before setText, so the prefilled nickname also updates the
        // counter; a null text counts as 0.
        binding.etNickname.doAfterTextChanged { binding.tvCharCount.text = "${it?.length ?: 0}字" }
        binding.etNickname.setText(AuthTokenStore.getNickname(this))
        // 保存
        binding.btnSave.setOnClickListener { saveNickname() }
    }

    private fun saveNickname() {
        // Rejects taps while a request is in flight; only showSaveError clears the flag, because
        // success closes the screen.
        if (isSaving) return
        // Surrounding whitespace is trimmed, so a nickname made only of spaces counts as empty and
        // is never sent.
        val nickname = binding.etNickname.text.toString().trim()
        if (nickname.isEmpty()) {
            FloatingToast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show()
            return
        }
        val token = AuthTokenStore.getToken(this)
        // No request is made without a non-blank token, and the button stays enabled.
        if (token.isNullOrBlank()) {
            FloatingToast.makeText(this, "未登录，请重新登录", Toast.LENGTH_SHORT).show()
            return
        }

        isSaving = true
        binding.btnSave.isEnabled = false
        RetrofitClient.getInstance().getUserApi().updateProfile("Bearer $token", UserDto.UpdateProfileRequest(nickname = nickname))
            .enqueue(object : Callback<ApiResponse<Any>> {
                override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                    val apiResponse = response.body()
                    // A 2xx status is not enough: the body must also carry code 0, and a missing
                    // body counts as failure.
                    if (response.isSuccessful && apiResponse?.code == 0) {
                        // The local update is a suspend call, so it runs in lifecycleScope and
                        // completes before the result is set and the screen finishes.
                        lifecycleScope.launch {
                            AuthTokenStore.updateUserNicknameInDb(this@EditNicknameActivity, nickname)
                            FloatingToast.makeText(this@EditNicknameActivity, "昵称修改成功", Toast.LENGTH_SHORT).show()
                            setResult(RESULT_OK)
                            finish()
                        }
                    } else {
                        Log.e(TAG, "Nickname update failed: ${response.code()} ${apiResponse?.message}")
                        // Prefers the server's message and falls back to the HTTP status code, for
                        // example when the body is missing.
                        showSaveError(apiResponse?.message ?: "修改失败: ${response.code()}")
                    }
                }

                override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                    Log.e(TAG, "Nickname update network error", t)
                    showSaveError("网络错误: ${t.message}")
                }
            })
    }

    private fun showSaveError(message: String) {
        isSaving = false
        binding.btnSave.isEnabled = true
        FloatingToast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
