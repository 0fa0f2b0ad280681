/*
 * Shows and toggles the user's auto-renewal status, starting in the "on" state each time the
 * screen opens. Closing goes through a confirmation dialog, then, if a saved token exists, lists
 * the user's active wechat agreements and cancels the first signed one. The screen switches to
 * "off" only when the server answers with code 0, or when there is no token or no active agreement
 * to cancel. Reopening renewal only redraws the screen. All status changes go through
 * renderStatus, which needs the three views bound in onCreate first.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.AgreementDto
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.ui.dialog.ConfirmDialog
import com.zalsavo.kuaitutu.util.FloatingToast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 订阅管理页（连续包月模型下的自动续费管理）
 *
 * 用户可关闭/重新开启自动续费签约。
 * 进入页面时按"自动续费开启"状态展示。
 */
class ManageSubscriptionActivity : AppCompatActivity() {

    /**
     * These views are bound in onCreate; renderStatus reads them, so calling it before binding
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var tvStatus: TextView
    private lateinit var btnClose: TextView
    private lateinit var btnResume: TextView
    /**
     * Resolved once when the activity is constructed and reused by both the list and cancel
     * requests.
     */
    private val agreementApi = RetrofitClient.getInstance().paymentAgreementApi

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ManageSubscriptionActivity::class.java)
            // A non-Activity context such as the application context has no task to join, so
            // startActivity needs NEW_TASK or it throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_subscription)

        tvStatus = findViewById(R.id.tv_status)
        btnClose = findViewById(R.id.btn_close_auto_renewal)
        btnResume = findViewById(R.id.btn_resume_auto_renewal)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // 跳转自动续费协议页
        findViewById<TextView>(R.id.tv_auto_renewal_agreement).setOnClickListener {
            AutoRenewalAgreementActivity.start(this)
        }

        // 关闭自动续费
        btnClose.setOnClickListener {
            // The cancellation request runs only from the dialog's confirm callback, never
            // directly from the button.
            ConfirmDialog(this) { onCancellationConfirmed() }.show()
        }

        // 重新开启
        btnResume.setOnClickListener { onResumeRenewal() }

        // 同步初始状态
        renderStatus(true)
    }

    /**
     * 帮用户重新开启自动续费，这里仅做 UI 反馈。
     */
    private fun onResumeRenewal() {
        renderStatus(true)
        FloatingToast.makeText(this, "已重新开启自动续费", Toast.LENGTH_SHORT).show()
    }

    /**
     * 用户在二次确认弹窗点击"确定取消"时调用
     */
    private fun onCancellationConfirmed() {
        // With a missing or blank token, no request is sent and the status is only switched off on
        // screen.
        val rawToken = AuthTokenStore.getToken(this)
        if (rawToken.isNullOrBlank()) {
            renderStatus(false)
            FloatingToast.makeText(this, "已关闭自动续费", Toast.LENGTH_SHORT).show()
            return
        }

        // 查当前生效协议
        val token = "Bearer $rawToken"
        // The "Bearer " prefix is added here for this call only; the raw token is passed on so
        // cancelAgreement can build its own header.
        agreementApi.listAgreements(token, "wechat", "active").enqueue(object : Callback<ApiResponse<AgreementDto.ListResponse>> {
            override fun onResponse(call: Call<ApiResponse<AgreementDto.ListResponse>>, response: Response<ApiResponse<AgreementDto.ListResponse>>) {
                // Any null in body, data or list, or a list with no isActiveSigned item, gives
                // null; for example a list of [A inactive, B active] picks B's id. Retrofit's
                // body() is null for non-2xx responses, so those also take the off branch.
                val activeId = response.body()?.data?.list?.firstOrNull { it.isActiveSigned }?.id
                if (activeId == null) {
                    renderStatus(false)
                    FloatingToast.makeText(this@ManageSubscriptionActivity, "已关闭自动续费", Toast.LENGTH_SHORT).show()
                    return
                }
                cancelAgreement(rawToken, activeId)
            }
            override fun onFailure(call: Call<ApiResponse<AgreementDto.ListResponse>>, t: Throwable) {
                // On a network failure the status is left unchanged, so the user can retry from
                // the same button.
                FloatingToast.makeText(this@ManageSubscriptionActivity, "网络错误，请重试", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun cancelAgreement(rawToken: String, agreementId: Long) {
        val token = "Bearer $rawToken"
        agreementApi.cancel(token, agreementId, AgreementDto.CancelRequest("用户在App内关闭自动续费"))
            .enqueue(object : Callback<ApiResponse<AgreementDto.Agreement>> {
                override fun onResponse(call: Call<ApiResponse<AgreementDto.Agreement>>, response: Response<ApiResponse<AgreementDto.Agreement>>) {
                    val body = response.body()
                    // Both conditions are required: an HTTP 200 whose body has code 1 shows the
                    // server's message and keeps the "on" state.
                    if (response.isSuccessful && body?.code == 0) {
                        renderStatus(false)
                        FloatingToast.makeText(this@ManageSubscriptionActivity, "已关闭自动续费", Toast.LENGTH_SHORT).show()
                    } else {
                        // Falls back to a fixed text when the body is null, as with non-2xx
                        // responses.
                        FloatingToast.makeText(this@ManageSubscriptionActivity, body?.message ?: "关闭失败，请重试", Toast.LENGTH_SHORT).show()
                    }
                }
                override fun onFailure(call: Call<ApiResponse<AgreementDto.Agreement>>, t: Throwable) {
                    FloatingToast.makeText(this@ManageSubscriptionActivity, "网络错误，请重试", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * UI 状态切换：
     *   - autoRenewing=true：显示"自动续费中" + "关闭" 按钮
     *   - autoRenewing=false：显示"已关闭，到期后失效" + "重新开启" 按钮
     */
    private fun renderStatus(autoRenewing: Boolean) {
        if (autoRenewing) {
            tvStatus.text = "自动续费中"
            // The hex literal is larger than Int.MAX_VALUE, so Kotlin types it as Long; toInt
            // keeps the same 32 bits as the Int color value.
            tvStatus.setTextColor(0xFF10A765.toInt())
            btnClose.visibility = View.VISIBLE
            btnResume.visibility = View.GONE
        } else {
            tvStatus.text = "已关闭，到期后失效"
            tvStatus.setTextColor(0xFFB0B0B0.toInt())
            btnClose.visibility = View.GONE
            btnResume.visibility = View.VISIBLE
        }
    }
}
