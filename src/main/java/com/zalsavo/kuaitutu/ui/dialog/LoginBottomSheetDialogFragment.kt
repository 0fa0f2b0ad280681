/*
 * Runs a two-step SMS login in a bottom sheet. The first page of a ViewFlipper takes a phone
 * number and requests a code, and the second takes the code and submits the login. Both buttons do
 * nothing until the privacy checkbox is ticked, and both network calls run asynchronously through
 * Retrofit's enqueue. The number saved when a send starts is the one later submitted with the
 * code. The login and user-detail responses go to separate callback objects, and onDismiss tells
 * the host when the sheet closes without a successful login.
 */
package com.zalsavo.kuaitutu.ui.dialog

import analytics.TrackerUtils
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto
import com.zalsavo.kuaitutu.util.DeviceInfoHelper
import com.zalsavo.kuaitutu.util.FloatingToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")
class LoginBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * These are internal rather than private, so other code in the module can read or change them,
     * including the callback objects this fragment hands itself to.
     */
    internal lateinit var btnGetCode: Button
    internal lateinit var btnLogin: Button
    internal lateinit var viewFlipper: ViewFlipper
    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    internal lateinit var tvPhoneDisplay: TextView
    private lateinit var tvBack: TextView
    private lateinit var cbProtocol: CheckBox
    private lateinit var tvPrivacyPolicy: TextView

    /**
     * This is set only when a send starts for a valid number. Login always submits this value, not
     * whatever the phone field holds now, and it stays empty if no send was started.
     */
    private var currentPhone: String = ""
    /**
     * This is true from the start of a send until its response or failure arrives, so repeated
     * taps cannot fire a second request.
     */
    internal var isSendingCode = false
    internal var isLoginSuccessful = false

    // Callbacks
    var onLoginSuccess: (() -> Unit)? = null
    var onDismissWithoutLogin: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            // The sheet's container view can only be looked up once the dialog is showing, which
            // is why this work sits in the show listener.
            val bottomSheet = dialog.findViewById<View>(com.zalsavo.kuaitutu.R.id.design_bottom_sheet)
            // 去除默认背景，保持透明
            bottomSheet?.setBackgroundResource(android.R.color.transparent)

            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // State 3 is the library's expanded state. With skipCollapsed set, the sheet opens
                // at full height and never rests at the collapsed height.
                behavior.state = 3
                behavior.skipCollapsed = true
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_login_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackerUtils.trackPage(requireContext())

        initViews(view)
        setupListeners()
    }

    private fun initViews(view: View) {
        viewFlipper = view.findViewById(R.id.view_flipper)
        etPhone = view.findViewById(R.id.et_phone)
        etCode = view.findViewById(R.id.et_code)
        btnGetCode = view.findViewById(R.id.btn_get_code)
        btnLogin = view.findViewById(R.id.btn_login)
        cbProtocol = view.findViewById(R.id.cb_protocol)
        tvPrivacyPolicy = view.findViewById(R.id.tv_privacy_policy)
        tvPhoneDisplay = view.findViewById(R.id.tv_phone_display)
        tvBack = view.findViewById(R.id.tv_back)

        // 设置动画
        viewFlipper.setInAnimation(requireContext(), R.anim.right_in_activity)
        viewFlipper.setOutAnimation(requireContext(), R.anim.slide_out_left)
    }

    private fun setupListeners() {
        // 发送验证码按钮
        btnGetCode.setOnClickListener {
            val phone = etPhone.text.toString().trim()

            if (!cbProtocol.isChecked) {
                FloatingToast.makeText(requireContext(), "请先勾选并同意隐私政策", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            AuthTokenStore.checkLocalCache(requireContext())

            // A new send is ignored while one is in flight, and currentPhone changes only when a
            // request actually goes out.
            if (validatePhone(phone)) {
                if (!isSendingCode) {
                    currentPhone = phone
                    sendVerificationCode(phone)
                }
            } else {
                FloatingToast.makeText(requireContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            }
        }

        // 登录按钮
        btnLogin.setOnClickListener {
            val code = etCode.text.toString().trim()

            if (!cbProtocol.isChecked) {
                FloatingToast.makeText(requireContext(), "请先勾选并同意隐私政策", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            AuthTokenStore.checkLocalCache(requireContext())

            // The check counts characters after trimming, and the inclusive range accepts lengths
            // 4 through 6.
            if (code.length in 4..6) {
                login(currentPhone, code)
            } else {
                FloatingToast.makeText(requireContext(), "请输入4位或6位验证码", Toast.LENGTH_SHORT).show()
            }
        }

        // 返回按钮
        tvBack.setOnClickListener {
            // The animations are swapped so the flipper slides back in the opposite direction from
            // the forward move.
            viewFlipper.setInAnimation(requireContext(), R.anim.slide_in_left)
            viewFlipper.setOutAnimation(requireContext(), R.anim.right_out_activity)
            viewFlipper.showPrevious()
            // 恢复动画
            viewFlipper.postDelayed({
                if (isAdded) {
                    viewFlipper.setInAnimation(requireContext(), R.anim.right_in_activity)
                    viewFlipper.setOutAnimation(requireContext(), R.anim.slide_out_left)
                }
            }, 500)
        }

        // 隐私政策点击
        tvPrivacyPolicy.setOnClickListener {
            val dialog = PrivacyPolicyBottomSheet.newInstance()
            dialog.show(childFragmentManager, "PrivacyPolicyBottomSheet")
        }
    }

    /**
     * The pattern needs 11 digits, a leading 1 and a second digit from 3 to 9. For example,
     * "13912345678" passes, while "12912345678" fails on its second digit.
     */
    private fun validatePhone(phone: String): Boolean {
        return phone.length == 11 && phone.matches(Regex("^1[3-9]\\d{9}$"))
    }

    private fun sendVerificationCode(phone: String) {
        isSendingCode = true
        btnGetCode.isEnabled = false
        btnGetCode.text = "发送中..."

        val request = AuthDto.SendSmsRequest(phone, "login")
        val api = RetrofitClient.getInstance().authApi

        api.sendSms(request).enqueue(object : Callback<ApiResponse<Any>> {
            override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                // The response can arrive after the sheet closed, and touching views or
                // requireContext then would fail.
                if (!isAdded || view == null) return

                // Success needs both an HTTP 2xx and a body code of 0. An HTTP error usually has
                // no parsed body, so the message falls back to the default text.
                if (response.isSuccessful && response.body()?.code == 0) {
                    FloatingToast.makeText(requireContext(), "验证码已发送", Toast.LENGTH_SHORT).show()
                    tvPhoneDisplay.text = "已发送至 $phone"
                    // The flipper moves to the code-entry page only after the server accepts the
                    // send.
                    viewFlipper.showNext()
                } else {
                    val msg = response.body()?.message ?: "发送失败"
                    FloatingToast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                }
                // 重置发送状态
                isSendingCode = false
                btnGetCode.isEnabled = true
                btnGetCode.text = "获取验证码"
            }

            override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                if (!isAdded || view == null) return

                FloatingToast.makeText(requireContext(), "网络请求失败: ${t.message}", Toast.LENGTH_SHORT).show()
                // 失败重置
                isSendingCode = false
                btnGetCode.isEnabled = true
                btnGetCode.text = "获取验证码"
            }
        })
    }

    private fun login(phone: String, code: String) {
        btnLogin.isEnabled = false
        btnLogin.text = "登录中..."

        // The application context stays valid after this fragment detaches, which is why it is
        // given to the callback rather than the fragment's own context.
        val appContext = requireContext().applicationContext
        val deviceDetails = DeviceInfoHelper.getDeviceDetails(requireContext())
        val appVer = getAppVersion()
        // The device id and model travel both in the top-level request fields and inside the
        // nested DeviceInfo. The platform is assigned after construction.
        val deviceInfo = AuthDto.DeviceInfo(deviceDetails.model, deviceDetails.osVersion, deviceDetails.brand, appVer, deviceDetails.deviceId)
        deviceInfo.platform = "android"

        val request = AuthDto.LoginRequest(
            phone, code, deviceDetails.deviceId,
            deviceDetails.model, deviceDetails.manufacturer,
            deviceDetails.osVersion, "android",
            deviceInfo
        )

        val api = RetrofitClient.getInstance().authApi
        // The callback receives this fragment, so it can reach the internal members, such as the
        // login button and refreshUserDetail.
        api.loginWithSms(request).enqueue(LoginCallback(phone, appContext, this))
    }

    internal fun refreshUserDetail(token: String?, appContext: Context) {
        // No request is made for a null, empty or whitespace-only token.
        if (token.isNullOrBlank()) return
        val authHeader = "Bearer $token"

        RetrofitClient.getInstance().userApi.getUserDetail(authHeader)
            .enqueue(UserDetailCallback(appContext))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The host hears about a dismissal without login only while isLoginSuccessful is still
        // false, so a successful login must set it before the sheet closes.
        if (!isLoginSuccessful) {
            onDismissWithoutLogin?.invoke()
        }
    }

    private fun getAppVersion(): String {
        return try {
            // A null versionName or any lookup exception both yield the same fallback string, so
            // the request always carries a version.
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName ?: "1.9.9"
        } catch (e: Exception) { "1.9.9" }
    }
}
