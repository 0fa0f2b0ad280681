/*
 * Runs a phone-number login screen with two routes to the same sign-in: an SMS code typed by the
 * user, and a one-click route where OneClickManager supplies an access token. onCreate may hand
 * off to PhoneLoginActivityNew before any layout is set. Otherwise it binds views, wires click
 * handlers and applies window insets, in that order, because the handlers and the insets listener
 * read the bound fields. Each of the three request buttons first requires the protocol checkbox,
 * then validates input and posts a Retrofit call. On success that call stores the user, starts the
 * coroutine sign-in, requests the user detail and opens MainActivity. The flags codeSending and
 * oneClickBusy keep a second request from starting while one is pending, and codeSending stays set
 * until the countdown timer ends.
 */
package com.zalsavo.kuaitutu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zalsavo.kuaitutu.R;
import com.zalsavo.kuaitutu.data.local.AuthTokenStore;
import com.zalsavo.kuaitutu.data.local.OnLoginSuccessCoroutineKt;
import com.zalsavo.kuaitutu.data.remote.RetrofitClient;
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse;
import com.zalsavo.kuaitutu.data.remote.dto.AuthDto;
import com.zalsavo.kuaitutu.data.remote.dto.UserDto;
import com.zalsavo.kuaitutu.ui.dialog.PrivacyPolicyBottomSheet;
import com.zalsavo.kuaitutu.util.DeviceInfoHelper;
import com.zalsavo.kuaitutu.util.FloatingToast;

import auth.OneClickManager;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手机号登录页
 * <p>实现短信验证码登录、一键登录、用户协议/隐私政策勾选交互。</p>
 */
public class PhoneLoginActivity extends AppCompatActivity {

    public ImageView backButton;
    public EditText phoneInput;
    public EditText codeInput;
    public CheckBox protocolCheckBox;
    public LinearLayout protocolLayout;
    public TextView loginButton;
    public TextView sendCodeButton;
    public TextView privacyPolicyView;
    public TextView oneClickButton;
    public ScrollView loginScrollView;
    /**
     * Holds the running resend countdown. startCountdown replaces it and onDestroy cancels it, so
     * its ticks stop writing to sendCodeButton once the screen is gone; it stays null until a code
     * has been sent successfully.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set from the moment an SMS request is posted. It is cleared when the request fails or when
     * the countdown finishes, and onSendCodeClick ignores taps while it is set.
     */
    public boolean codeSending = false;

    /**
     * Set while a one-click attempt is in flight, from the phone-number fetch through the login
     * call. It is cleared on a token error, on any server reply, or on a network failure.
     */
    public boolean oneClickBusy = false;

    /**
     * Copied from the from_one_click_login intent extra before the redirect check runs.
     */
    public boolean fromOneClickLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // OneClickManager is initialised here only when privacy was already accepted in storage
        // and the manager is not yet initialised. This must come before shouldRedirectToNew,
        // because that check returns false unless the manager is initialised.
        AuthTokenStore authStore = AuthTokenStore.INSTANCE;
        if (authStore.isPrivacyAccepted(this)) {
            OneClickManager oneClickManager = OneClickManager.INSTANCE;
            if (!oneClickManager.isInitialized()) {
                oneClickManager.initialize(getApplicationContext());
            }
        }

        fromOneClickLogin = getIntent().getBooleanExtra("from_one_click_login", false);

        // On redirect the rest of onCreate is skipped, so setContentView never runs and every view
        // field stays null.
        if (shouldRedirectToNew()) {
            Intent intent = new Intent(this, PhoneLoginActivityNew.class);
            startActivity(intent);
            finish();
            return;
        }

        // Turns on edge-to-edge drawing with a transparent status bar; setupInsets adds the bar
        // space back as padding.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_phone_login_layout);

        // API 30 and later request dark status-bar icons through the insets controller; older
        // releases use the light-status-bar system UI flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Order matters: bindClickListeners and setupInsets dereference the fields that bindViews
        // assigns.
        bindViews();
        bindClickListeners();
        setupInsets();
    }

    /**
     * 判断是否需要跳转到新版登录页
     */
    public final boolean shouldRedirectToNew() {
        // Redirects only when every check holds: privacy accepted, not launched from one-click
        // login, not logged in, one-click can start, and the manager is initialised. Any failing
        // check keeps this screen. For example, a logged-out user who accepted privacy, whose
        // manager onCreate initialised, goes to the new page if canStartOneClick passes.
        AuthTokenStore authStore = AuthTokenStore.INSTANCE;
        if (!authStore.isPrivacyAccepted(this)) return false;
        if (getIntent().getBooleanExtra("from_one_click_login", false)) return false;
        if (authStore.isLoggedIn(this)) return false;

        OneClickManager oneClickManager = OneClickManager.INSTANCE;
        if (!oneClickManager.canStartOneClick(this)) return false;

        return oneClickManager.isInitialized();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it cannot update sendCodeButton after destruction; the null check
        // covers screens where no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final void bindViews() {
        backButton = findViewById(R.id.iv_back);
        loginScrollView = findViewById(R.id.sv_login);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        protocolCheckBox = findViewById(R.id.cb_protocol);
        protocolLayout = findViewById(R.id.ll_protocol);
        loginButton = findViewById(R.id.tv_login);
        sendCodeButton = findViewById(R.id.tv_send_code);
        privacyPolicyView = findViewById(R.id.tv_privacy_policy);
        oneClickButton = findViewById(R.id.tv_one_click_login);

        // The login button starts enabled only if the checkbox is already checked, and
        // onProtocolChecked keeps the two in step afterwards. Alpha stays at 1, so a disabled
        // button looks no different.
        loginButton.setEnabled(protocolCheckBox.isChecked());
        loginButton.setAlpha(1.0f);
    }

    public final void bindClickListeners() {
        // Method references route each view to a private handler below.
        backButton.setOnClickListener(this::onBackClick);

        protocolCheckBox.setOnCheckedChangeListener(this::onProtocolChecked);

        // Tapping anywhere on the protocol row flips the checkbox, which fires onProtocolChecked
        // and so also updates the login button.
        protocolLayout.setOnClickListener(this::toggleProtocol);

        sendCodeButton.setOnClickListener(this::onSendCodeClick);

        privacyPolicyView.setOnClickListener(this::showPrivacyPolicy);

        loginButton.setOnClickListener(this::onLoginClick);

        oneClickButton.setOnClickListener(this::onOneClickClick);
    }

    /**
     * 沉浸式状态栏：给内容容器加 statusBar paddingTop，paddingBottom 取键盘与 navigationBar 中较大者
     */
    public final void setupInsets() {
        LinearLayout contentContainer = findViewById(R.id.ll_content_container);
        // A layout without this container gets no inset padding at all.
        if (contentContainer == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(contentContainer, (v, insets) -> applyWindowInsets(v, insets));
    }

    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        int statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        int keyboardBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        int navigationBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        // Top padding is the status bar height, and bottom padding is the larger of the keyboard
        // and the navigation bar. For example, a keyboard of 800px over a 48px navigation bar
        // gives 800, and a hidden keyboard (0) gives 48. Left and right padding are kept as they
        // were.
        int bottomPadding = Math.max(keyboardBottom, navigationBottom);
        view.setPadding(view.getPaddingLeft(), statusBarTop, view.getPaddingRight(), bottomPadding);

        // 键盘弹出时滚动到底部，避免输入框被遮挡
        if (keyboardBottom > 0 && loginScrollView != null) {
            // Posted so the scroll runs after the new padding has been applied and laid out.
            loginScrollView.post(() -> scrollToBottom());
        }

        // The insets are returned unchanged rather than consumed.
        return insets;
    }

    private void scrollToBottom() {
        loginScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    // === 点击事件处理 ===

    private void onBackClick(View view) {
        // Closes the screen directly instead of going through the back-press dispatch.
        finish();
    }

    private void onProtocolChecked(android.widget.CompoundButton buttonView, boolean isChecked) {
        // The checkbox alone enables the login button; phone and code are validated later, in
        // onLoginClick.
        loginButton.setEnabled(isChecked);
    }

    private void toggleProtocol(View view) {
        // Setting the inverted state goes through setChecked, so the checked-change listener still
        // fires.
        boolean isChecked = !protocolCheckBox.isChecked();
        protocolCheckBox.setChecked(isChecked);
    }

    private void onSendCodeClick(View view) {
        if (!protocolCheckBox.isChecked()) {
            FloatingToast.makeText(this, "请先勾选并同意隐私政策", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs after the agreement check passes and before input validation, the same order used
        // by the other two request handlers.
        AuthTokenStore.INSTANCE.checkLocalDocumentCache(this);
        String phone = phoneInput.getText().toString().trim();
        if (!isValidPhone(phone)) {
            FloatingToast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Ignores the tap while a request is pending or the countdown runs, in addition to the
        // disabled button.
        if (codeSending) return;
        sendSmsCode(phone);
    }

    private void onOneClickClick(View view) {
        if (!protocolCheckBox.isChecked()) {
            FloatingToast.makeText(this, "请先勾选并同意隐私政策", Toast.LENGTH_SHORT).show();
            return;
        }
        AuthTokenStore.INSTANCE.checkLocalDocumentCache(this);
        startOneClickLogin();
    }

    private void onLoginClick(View view) {
        if (!protocolCheckBox.isChecked()) {
            FloatingToast.makeText(this, "请先勾选并同意隐私政策", Toast.LENGTH_SHORT).show();
            return;
        }
        AuthTokenStore.INSTANCE.checkLocalDocumentCache(this);
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (!isValidPhone(phone)) {
            FloatingToast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Accepts codes of exactly 4 or 6 characters; the characters themselves are not checked to
        // be digits here.
        if (code.length() != 4 && code.length() != 6) {
            FloatingToast.makeText(this, "请输入4位或6位验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        loginWithCode(phone, code);
    }

    private void showPrivacyPolicy(View view) {
        // Shows the policy as a bottom sheet on the support fragment manager without changing the
        // checkbox.
        PrivacyPolicyBottomSheet bottomSheet = PrivacyPolicyBottomSheet.Companion.newInstance();
        bottomSheet.show(getSupportFragmentManager(), "PrivacyPolicyBottomSheet");
    }

    // === 业务逻辑 ===

    public final void sendSmsCode(String phone) {
        // The flag and button are set before the call is posted so a second tap cannot start
        // another request. They are reset here only on failure; on success the countdown's
        // onFinish resets them.
        codeSending = true;
        sendCodeButton.setEnabled(false);

        AuthDto.SendSmsRequest request = new AuthDto.SendSmsRequest(phone, "login");
        // Retrofit on Android delivers these callbacks on the main thread, which is why they touch
        // views directly.
        RetrofitClient.getInstance().getAuthApi().sendSms(request)
                .enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        // Success needs HTTP success, a body, and an application code of 0. An
                        // HTTP success with another code shows the server's message.
                        if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0) {
                            FloatingToast.makeText(PhoneLoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                            startCountdown();
                        } else {
                            // Falls back to a local message only when there is no body at all.
                            String msg = response.body() != null ? response.body().getMessage() : "发送失败，请重试";
                            FloatingToast.makeText(PhoneLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                            codeSending = false;
                            sendCodeButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                        t.printStackTrace();
                        // A network failure shows the throwable's message and re-enables sending
                        // at once, with no countdown.
                        FloatingToast.makeText(PhoneLoginActivity.this, "网络请求失败: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                        codeSending = false;
                        sendCodeButton.setEnabled(true);
                    }
                });
    }

    public final boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits that start with 1 followed by a digit from 3 to 9. For
        // example, 13800000000 passes and 12800000000 fails on the second digit. phone must not be
        // null; callers pass trimmed field text.
        return phone.length() == 11 && phone.matches("^1[3-9]\\d{9}$");
    }

    public final void startCountdown() {
        // Cancels any earlier timer first so two timers never write to the same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 60 seconds in 1-second ticks. The label shows the whole seconds left, truncated, so
        // 59,500 ms shows 59.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                sendCodeButton.setText(seconds + "秒后重新发送");
            }

            @Override
            public void onFinish() {
                // Finishing restores the label, re-enables the button and clears codeSending,
                // which is the normal end of a send cycle.
                sendCodeButton.setText("发送验证码");
                sendCodeButton.setEnabled(true);
                codeSending = false;
            }
        }.start();
    }

    public final void loginWithCode(String phone, String code) {
        // Device details are sent twice: as flat fields of LoginRequest and nested inside a
        // DeviceInfo.
        DeviceInfoHelper.DeviceDetails deviceDetails = DeviceInfoHelper.INSTANCE.getDeviceDetails(this);
        String appVersion = getAppVersionName();

        AuthDto.DeviceInfo deviceInfo = new AuthDto.DeviceInfo(
                deviceDetails.getModel(), deviceDetails.getBrand(),
                deviceDetails.getOsVersion(), appVersion, deviceDetails.getDeviceId()
        );
        deviceInfo.setPlatform("android");

        AuthDto.LoginRequest request = new AuthDto.LoginRequest(
                phone, code, deviceDetails.getDeviceId(), deviceDetails.getModel(),
                deviceDetails.getScreenResolution(), deviceDetails.getBrand(), "android", deviceInfo
        );

        RetrofitClient.getInstance().getAuthApi().loginWithSms(request)
                .enqueue(new Callback<ApiResponse<AuthDto.LoginResponse>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<AuthDto.LoginResponse>> call,
                                           Response<ApiResponse<AuthDto.LoginResponse>> response) {
                        Log.d("PhoneLoginActivity", "========== Login Response ==========");
                        Log.d("PhoneLoginActivity", "Response code: " + response.code());
                        Log.d("PhoneLoginActivity", "Is successful: " + response.isSuccessful());

                        // The same three-part success test as in sendSmsCode; no busy flag guards
                        // this path.
                        if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0) {
                            Log.d("PhoneLoginActivity", "API response code: " + response.body().getCode());
                            Log.d("PhoneLoginActivity", "API response message: " + response.body().getMessage());

                            AuthDto.LoginResponse loginResponse = response.body().getData();
                            // A code of 0 with null data counts as failure, and the screen stays
                            // open with a toast.
                            if (loginResponse != null) {
                                Log.d("PhoneLoginActivity", "Login data received:");
                                Log.d("PhoneLoginActivity", "  Token: " + (loginResponse.getToken() != null ? "exists" : "NULL"));
                                Log.d("PhoneLoginActivity", "  RefreshToken: " + (loginResponse.getRefreshToken() != null ? "exists" : "NULL"));
                                Log.d("PhoneLoginActivity", "  User: " + (loginResponse.getUser() != null ? "exists" : "NULL"));

                                AuthDto.UserInfo user = loginResponse.getUser();
                                if (user != null) {
                                    // The number the user typed overwrites the returned user's
                                    // phone before the user is saved and logged.
                                    user.setPhone(phone);
                                    Log.d("PhoneLoginActivity", "  User ID: " + user.getId());
                                    Log.d("PhoneLoginActivity", "  User Phone: " + user.getPhone());
                                    Log.d("PhoneLoginActivity", "  User Nickname: " + user.getNickname());
                                }

                                // User and phone are saved before the sign-in sets the
                                // logged-in flag.
                                AuthTokenStore authStore = AuthTokenStore.INSTANCE;
                                authStore.saveUser(PhoneLoginActivity.this, user);
                                authStore.savePhone(PhoneLoginActivity.this, phone);
                                // onLoginSuccess launches a coroutine and does not wait for it to
                                // complete, so fetchUserDetail and goToMain run without waiting
                                // for the sign-in work.
                                onLoginSuccess(loginResponse);
                                fetchUserDetail(loginResponse.getToken());

                                Log.d("PhoneLoginActivity", "Login info saved successfully");
                                Log.d("PhoneLoginActivity", "========================================");

                                FloatingToast.makeText(PhoneLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                // Opens the main screen and finishes this one, so the toast above
                                // is the last thing shown from here.
                                goToMain();
                            } else {
                                Log.e("PhoneLoginActivity", "Login data is NULL!");
                                FloatingToast.makeText(PhoneLoginActivity.this, "登录失败，数据异常", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Failure shows the server's message when a body exists, otherwise a
                            // local one.
                            String msg = response.body() != null ? response.body().getMessage() : "登录失败，请重试";
                            Log.e("PhoneLoginActivity", "Login failed: " + msg);
                            FloatingToast.makeText(PhoneLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<AuthDto.LoginResponse>> call, Throwable t) {
                        t.printStackTrace();
                        FloatingToast.makeText(PhoneLoginActivity.this, "网络请求失败: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // === 一键登录 ===

    public final void startOneClickLogin() {
        // Taps are dropped silently while an attempt is in progress.
        if (oneClickBusy) return;

        OneClickManager oneClickManager = OneClickManager.INSTANCE;
        // Late initialisation needs privacy to be accepted in storage, not just the checkbox
        // ticked. If initialize still leaves the manager uninitialised, the user gets a toast
        // instead.
        if (!oneClickManager.isInitialized()) {
            AuthTokenStore authStore = AuthTokenStore.INSTANCE;
            if (!authStore.isPrivacyAccepted(this)) {
                FloatingToast.makeText(this, "请先勾选并同意隐私政策", Toast.LENGTH_SHORT).show();
                return;
            }
            oneClickManager.initialize(getApplicationContext());
            if (!oneClickManager.isInitialized()) {
                FloatingToast.makeText(this, "一键登录服务未初始化", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Unsupported networks stop here, before any busy state is set, so the button stays
        // usable.
        if (!oneClickManager.isNetworkSupported()) {
            FloatingToast.makeText(this, "当前网络环境不支持一键登录，请使用验证码登录", Toast.LENGTH_SHORT).show();
            return;
        }

        // Busy state starts only after every check passes, so the early returns above leave the
        // button untouched.
        oneClickBusy = true;
        oneClickButton.setEnabled(false);
        oneClickButton.setText("正在获取手机号...");

        // Success continues in onTokenReceived and errors go to onTokenError; the numeric argument
        // is passed through as given.
        oneClickManager.fetchPhoneNumber(
                this,
                5000,
                this::onTokenReceived,
                this::onTokenError
        );
    }

    /**
     * Returns Unit because the callback is a Kotlin function type. It calls oneClickLogin directly
     * without switching threads, unlike onTokenError.
     */
    private Unit onTokenReceived(String accessToken) {
        Log.d("PhoneLoginActivity", "一键登录Token获取成功");
        oneClickLogin(accessToken);
        return Unit.INSTANCE;
    }

    private Unit onTokenError(String code, String msg) {
        Log.e("PhoneLoginActivity", "一键登录Token获取失败: code=" + code + ", msg=" + msg);

        // Posted to the UI thread because it resets views; runOnUiThread runs it at once when
        // already on that thread.
        runOnUiThread(() -> onOneClickFailed(code, msg));
        return Unit.INSTANCE;
    }

    private void onOneClickFailed(String code, String msg) {
        oneClickBusy = false;
        oneClickButton.setEnabled(true);
        oneClickButton.setText("本机号码一键登录");

        // A user cancel resets the button but shows no toast; any other code shows the message.
        if ("USER_CANCEL".equals(code)) {
            return;
        }

        FloatingToast.makeText(this, "一键登录失败：" + msg, Toast.LENGTH_SHORT).show();
    }

    public final void oneClickLogin(String accessToken) {
        DeviceInfoHelper deviceHelper = DeviceInfoHelper.INSTANCE;
        // The top-level deviceId comes from getDeviceId, while the nested info carries the device
        // id from getDeviceDetails.
        String deviceId = deviceHelper.getDeviceId(this);
        String appVersion = getAppVersionName();
        DeviceInfoHelper.DeviceDetails deviceDetails = deviceHelper.getDeviceDetails(this);

        AuthDto.OneClickDeviceInfo deviceInfo = new AuthDto.OneClickDeviceInfo(
                deviceDetails.getBrand(), deviceDetails.getModel(),
                deviceDetails.getOsVersion(), appVersion, deviceDetails.getDeviceId());
        deviceInfo.setPlatform("android");

        AuthDto.OneClickLoginRequest request = new AuthDto.OneClickLoginRequest(accessToken, deviceId, deviceInfo);
        RetrofitClient.getInstance().getAuthApi().loginOneClick(request)
                .enqueue(new Callback<ApiResponse<AuthDto.LoginResponse>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<AuthDto.LoginResponse>> call,
                                           Response<ApiResponse<AuthDto.LoginResponse>> response) {
                        // The busy state is cleared first on every reply, whether it succeeded or
                        // not.
                        oneClickBusy = false;
                        oneClickButton.setEnabled(true);
                        oneClickButton.setText("本机号码一键登录");

                        Log.d("PhoneLoginActivity", "========== OneClick Login Response ==========");
                        Log.d("PhoneLoginActivity", "Response code: " + response.code());

                        if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0) {
                            AuthDto.LoginResponse loginResponse = response.body().getData();
                            if (loginResponse != null) {
                                Log.d("PhoneLoginActivity", "一键登录成功");
                                AuthDto.UserInfo user = loginResponse.getUser();
                                AuthTokenStore authStore = AuthTokenStore.INSTANCE;
                                // Unlike the SMS path, no phone is saved here, since the user
                                // typed none. user is passed to saveUser even when it is null.
                                authStore.saveUser(PhoneLoginActivity.this, user);
                                onLoginSuccess(loginResponse);
                                fetchUserDetail(loginResponse.getToken());
                                FloatingToast.makeText(PhoneLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                goToMain();
                            } else {
                                Log.e("PhoneLoginActivity", "一键登录数据为空");
                                FloatingToast.makeText(PhoneLoginActivity.this, "登录失败，数据异常", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String msg = response.body() != null ? response.body().getMessage() : "登录失败，请重试";
                            Log.e("PhoneLoginActivity", "一键登录失败: " + msg);
                            FloatingToast.makeText(PhoneLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<AuthDto.LoginResponse>> call, Throwable t) {
                        // A network failure also clears the busy state and restores the button
                        // label before the toast.
                        oneClickBusy = false;
                        oneClickButton.setEnabled(true);
                        oneClickButton.setText("本机号码一键登录");
                        t.printStackTrace();
                        FloatingToast.makeText(PhoneLoginActivity.this, "网络请求失败: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Signs in through AuthTokenStore.onLoginSuccess: the session at once, then the services, flags, sync and quotas. */
    private void onLoginSuccess(AuthDto.LoginResponse loginResponse) {
        // A null token becomes an empty string and a missing user becomes id 0 before they reach
        // the coroutine.
        String token = loginResponse.getToken() != null ? loginResponse.getToken() : "";
        long userId = loginResponse.getUser() != null ? loginResponse.getUser().getId() : 0L;
        // Main.immediate runs the coroutine at once on the main thread until its first suspension.
        // The scope is created fresh and is not tied to the activity's lifecycle, so finishing the
        // screen does not cancel it.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().getImmediate()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> OnLoginSuccessCoroutineKt.onLoginSuccess(AuthTokenStore.INSTANCE, getApplicationContext(), token,
                        loginResponse.getRefreshToken(), userId, continuation));
    }

    public final void fetchUserDetail(String token) {
        // A null or empty token skips the request. The detail is stored only on code 0 with data,
        // and failures are ignored.
        if (token == null || token.isEmpty()) return;
        String authHeader = "Bearer " + token;
        RetrofitClient.getInstance().getUserApi().getUserDetail(authHeader)
                .enqueue(new Callback<ApiResponse<UserDto.UserDetailResponse>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<UserDto.UserDetailResponse>> call,
                                           Response<ApiResponse<UserDto.UserDetailResponse>> response) {
                        if (response.isSuccessful() && response.body() != null
                                && response.body().getCode() == 0 && response.body().getData() != null) {
                            AuthTokenStore.INSTANCE.saveUserDetail(PhoneLoginActivity.this, response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<UserDto.UserDetailResponse>> call, Throwable t) {
                    }
                });
    }

    public final void goToMain() {
        // The arguments 0 and true are passed straight to MainActivity.start; finishing removes
        // this screen from the back stack.
        MainActivity.start(this, 0, true);
        finish();
    }

    public final String getAppVersionName() {
        try {
            // If the package lookup throws, a fixed version string is returned so the request
            // still carries a value.
            android.content.pm.PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "1.9.9";
        }
    }
}
