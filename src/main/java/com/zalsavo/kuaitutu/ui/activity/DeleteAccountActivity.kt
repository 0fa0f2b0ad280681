/*
 * Lets the signed-in user delete their account after typing a fixed confirmation word, then signs
 * them out locally. The text watcher enables the button only on an exact match. A click re-checks
 * the text and calls performDeleteAccount, which sends an authorized delete request through
 * Retrofit. A successful reply or a missing token leads to completeLogout, which clears stored
 * auth data and restarts at the phone login screen, while any failure restores the button for
 * another try. The isDeletingAccount flag is shared across these steps so that only one request is
 * in flight.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteAccountActivity : AppCompatActivity() {

    private lateinit var etConfirmInput: EditText
    private lateinit var btnConfirmDelete: Button
    /**
     * Set before the request is sent and cleared only on failure; after success it stays true, so
     * further clicks do nothing while the logout navigation runs.
     */
    private var isDeletingAccount = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account)

        initViews()
        setupListeners()
    }

    private fun initViews() {
        etConfirmInput = findViewById(R.id.etConfirmInput)
        btnConfirmDelete = findViewById(R.id.btnConfirmDelete)

        val ivBack: ImageView = findViewById(R.id.ivBack)
        ivBack.setOnClickListener {
            finish()
        }
    }

    private fun setupListeners() {
        etConfirmInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val inputText = s?.toString() ?: ""
                // The comparison is exact and sensitive to whitespace, so a trailing space leaves
                // the button disabled.
                val isConfirmed = inputText == "删除"

                btnConfirmDelete.isEnabled = isConfirmed
                if (isConfirmed) {
                    btnConfirmDelete.setBackgroundResource(R.drawable.bg_button_disabled)
                } else {
                    btnConfirmDelete.setBackgroundResource(R.drawable.bg_button_disabled)
                }
            }
        })

        btnConfirmDelete.setOnClickListener {
            // The text is checked again on click so that a request is only sent when the field
            // still holds the exact word.
            val inputText = etConfirmInput.text.toString()
            if (inputText == "删除") {
                performDeleteAccount()
            }
        }
    }

    private fun performDeleteAccount() {
        // Drops repeated clicks while a request is outstanding.
        if (isDeletingAccount) return

        val token = AuthTokenStore.getToken(this)
        // With no token there is nothing to authorize the request, so the server is never called
        // and the user is signed out locally instead.
        if (token.isNullOrBlank()) {
            FloatingToast.makeTextRes(this, R.string.account_delete_token_missing, Toast.LENGTH_SHORT).show()
            completeLogout()
            return
        }

        // The button is disabled and relabeled before enqueueing so a second tap cannot start
        // another request.
        isDeletingAccount = true
        btnConfirmDelete.isEnabled = false
        btnConfirmDelete.text = getString(R.string.account_delete_in_progress)

        RetrofitClient.getInstance().getUserApi()
            .deleteAccount("Bearer $token")
            .enqueue(object : Callback<ApiResponse<Any>> {
                // Retrofit on Android delivers these callbacks on the main thread, so the views
                // can be updated directly.
                override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                    if (response.isSuccessful) {
                        val apiResponse = response.body()
                        // Success needs both an HTTP 2xx status and a body whose code is 0; for
                        // example HTTP 200 with code 3 falls to the else branch and shows the
                        // server message, or the generic failure text if that message is null.
                        if (apiResponse != null && apiResponse.code == 0) {
                            onAccountDeleted()
                        } else {
                            val msg = apiResponse?.message ?: getString(R.string.account_delete_failed)
                            showDeleteAccountFailed(msg)
                        }
                    } else {
                        // A 401 means the request was not authorized, so, as with any other error
                        // status, nothing was deleted
                        showDeleteAccountFailed(getString(R.string.account_delete_failed_with_code, response.code()))
                    }
                }

                // Called for network errors or when the response cannot be converted; the reason
                // falls back to a fixed string when the throwable has no message.
                override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                    showDeleteAccountFailed(getString(R.string.account_delete_failed_with_reason, t.localizedMessage ?: "unknown error"))
                }
            })
    }

    private fun onAccountDeleted() {
        FloatingToast.makeTextRes(this, R.string.account_delete_success, Toast.LENGTH_SHORT).show()
        completeLogout()
    }

    private fun showDeleteAccountFailed(msg: String) {
        // Resets the in-progress state so the user can retry with the same input.
        isDeletingAccount = false
        btnConfirmDelete.isEnabled = true
        btnConfirmDelete.text = getString(R.string.account_delete_confirm_button)
        FloatingToast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    private fun completeLogout() {
        // lifecycleScope ties this work to the activity, so it is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            try {
                AuthTokenStore.clearLocalData(this@DeleteAccountActivity)
                AuthTokenStore.setLoggedIn(this@DeleteAccountActivity, false)
                withContext(Dispatchers.Main) {
                    val intent = Intent(this@DeleteAccountActivity, PhoneLoginActivity::class.java)
                    // NEW_TASK with CLEAR_TASK starts login in a fresh task, so Back cannot return
                    // to screens from the deleted session; finishAffinity also closes the
                    // activities below this one.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finishAffinity()
                }
            } catch (e: Exception) {
                // Navigation is repeated here so the user still reaches the login screen even when
                // clearing local data throws.
                Log.e("DeleteAccount", "Logout cleanup failed", e)
                withContext(Dispatchers.Main) {
                    val intent = Intent(this@DeleteAccountActivity, PhoneLoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finishAffinity()
                }
            }
        }
    }
}
