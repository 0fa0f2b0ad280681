/*
 * Shows the signed-in user's devices and lets the user sign one of them out. onCreate gets the API
 * client, binds the views and starts the first load. The load callback then switches the screen
 * between four states through the show helpers: loading, empty, error and list. Tapping a device
 * opens a confirmation dialog, and confirming calls logoutDevice, which removes the entry once the
 * server accepts. Both requests read the stored token and send it as a Bearer Authorization
 * header.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remote.api.UserApi
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.UserDto.DeviceInfo
import com.zalsavo.kuaitutu.data.remote.dto.UserDto.DeviceListResponse
import com.zalsavo.kuaitutu.ui.adapter.DeviceAdapter
import com.zalsavo.kuaitutu.ui.dialog.ConfirmDialog
import com.zalsavo.kuaitutu.util.DeviceInfoHelper
import com.zalsavo.kuaitutu.util.FloatingToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceManageActivity : AppCompatActivity() {

    /**
     * These views are bound in initViews, so initViews must run before loadDeviceList or any show
     * helper touches them.
     */
    private lateinit var rvDeviceList: RecyclerView
    private lateinit var layoutLoading: View
    private lateinit var layoutEmpty: View
    private lateinit var layoutError: View
    private lateinit var btnRetry: Button
    private lateinit var deviceAdapter: DeviceAdapter

    private lateinit var userApi: UserApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_manage)

        // The client is assigned before loadDeviceList runs, because that call uses it straight
        // away.
        userApi = RetrofitClient.getInstance().getUserApi()

        // The order matters here: setupListeners and loadDeviceList both use views that initViews
        // binds.
        initViews()
        setupListeners()
        loadDeviceList()
    }

    private fun initViews() {
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener { finish() }

        rvDeviceList = findViewById(R.id.rvDeviceList)
        layoutLoading = findViewById(R.id.layoutLoading)
        layoutEmpty = findViewById(R.id.layoutEmpty)
        layoutError = findViewById(R.id.layoutError)
        btnRetry = findViewById(R.id.btnRetry)

        // The adapter starts with an empty list and is filled later through updateDevices; its
        // click callback passes the tapped device to the confirmation dialog.
        deviceAdapter = DeviceAdapter(mutableListOf()) { device ->
            showLogoutConfirmDialog(device)
        }
        rvDeviceList.layoutManager = LinearLayoutManager(this)
        rvDeviceList.adapter = deviceAdapter
    }

    private fun setupListeners() {
        // Retry repeats the whole load, including the switch back to the loading state.
        btnRetry.setOnClickListener {
            loadDeviceList()
        }
    }

    private fun loadDeviceList() {
        // The loading state is shown first, so the missing-token path below still ends on the
        // error layout and not on an old list.
        showLoading()
        val token = AuthTokenStore.getToken(this)
        // A null or blank token sends no request at all.
        if (token.isNullOrBlank()) {
            showError()
            FloatingToast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }

        val authHeader = "Bearer $token"
        // The request runs asynchronously through enqueue; on Android, Retrofit delivers these
        // callbacks on the main thread, so they can change views directly.
        userApi.getDeviceList(authHeader).enqueue(object : Callback<ApiResponse<DeviceListResponse>> {
            override fun onResponse(
                call: Call<ApiResponse<DeviceListResponse>>,
                response: Response<ApiResponse<DeviceListResponse>>
            ) {
                if (response.isSuccessful) {
                    val body = response.body()
                    // Success needs both an HTTP 2xx status and a body code of 0. A 2xx reply with
                    // a null body or any other code shows the error state with the server message,
                    // or a default text if there is none.
                    if (body != null && body.code == 0) {
                        // A null data object or a null device list counts as empty and leads to
                        // the empty state, not the error state.
                        val devices = body.data?.devices ?: emptyList()
                        if (devices.isEmpty()) {
                            showEmpty()
                        } else {
                            val enriched = enrichDeviceInfo(devices)
                            showDeviceList(enriched)
                        }
                    } else {
                        showError()
                        FloatingToast.makeText(this@DeviceManageActivity, body?.message ?: "加载失败", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    showError()
                    FloatingToast.makeText(this@DeviceManageActivity, "网络错误: ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            }

            // This covers requests that never produced an HTTP response, such as connection
            // failures.
            override fun onFailure(call: Call<ApiResponse<DeviceListResponse>>, t: Throwable) {
                showError()
                FloatingToast.makeText(this@DeviceManageActivity, "网络错误: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    // Fills blank fields of the current device with details read from this device
    private fun enrichDeviceInfo(devices: List<DeviceInfo>): List<DeviceInfo> {
        val details = DeviceInfoHelper.getDetails(this)
        // The local name is used when it is not blank; otherwise the local model is used, so a
        // blank name with model "X1" gives "X1".
        val fallbackName = details.deviceName?.takeIf { it.isNotBlank() } ?: details.deviceModel

        // Only entries flagged isCurrent are changed. For these, any non-blank server value wins,
        // and for example a null server deviceType is replaced by the locally read type.
        return devices.map { device ->
            if (device.isCurrent) {
                // copy keeps id and every other field, and replaces only these four.
                device.copy(
                    deviceName = device.deviceName?.takeIf { it.isNotBlank() } ?: fallbackName,
                    deviceType = device.deviceType?.takeIf { it.isNotBlank() } ?: details.deviceType,
                    deviceModel = device.deviceModel?.takeIf { it.isNotBlank() } ?: details.deviceModel,
                    platform = device.platform?.takeIf { it.isNotBlank() } ?: details.platform
                )
            } else {
                device
            }
        }
    }

    /**
     * The other three state layouts are hidden before the list is handed to the adapter.
     */
    private fun showDeviceList(devices: List<DeviceInfo>) {
        layoutLoading.visibility = View.GONE
        layoutEmpty.visibility = View.GONE
        layoutError.visibility = View.GONE
        rvDeviceList.visibility = View.VISIBLE
        deviceAdapter.updateDevices(devices)
    }

    private fun showLogoutConfirmDialog(device: DeviceInfo) {
        val title = getString(R.string.device_logout_confirm_title)
        val message = getString(R.string.device_logout_confirm_message)
        val confirmText = getString(R.string.common_confirm)
        val cancelText = getString(R.string.common_cancel)

        ConfirmDialog.showConfirm(
            context = this,
            title = title,
            message = message,
            confirmText = confirmText,
            cancelText = cancelText,
            onConfirm = {
                logoutDevice(device)
            }
        )
    }

    /**
     * No loading state is shown here, so the list stays visible while the request runs.
     */
    private fun logoutDevice(device: DeviceInfo) {
        val token = AuthTokenStore.getToken(this)
        if (token.isNullOrBlank()) {
            FloatingToast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }

        val authHeader = "Bearer $token"
        // device.id tells the server which device entry to sign out.
        userApi.logoutDevice(authHeader, device.id).enqueue(object : Callback<ApiResponse<Any>> {
            override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 0) {
                        FloatingToast.makeTextRes(this@DeviceManageActivity, R.string.device_logout_success, Toast.LENGTH_SHORT).show()
                        // The entry is removed locally only after the server confirms with code 0;
                        // on any failure the list stays as it was.
                        deviceAdapter.removeDevice(device.id)
                        // Removing the last remaining device leaves the adapter with no items,
                        // which switches the screen to the empty state.
                        if (deviceAdapter.itemCount == 0) {
                            showEmpty()
                        }
                    } else {
                        // The default failure text is used when the body or its message is null.
                        val errorMsg = body?.message ?: getString(R.string.device_logout_failed)
                        FloatingToast.makeText(this@DeviceManageActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    FloatingToast.makeText(this@DeviceManageActivity, getString(R.string.device_logout_failed), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                FloatingToast.makeText(this@DeviceManageActivity, "${getString(R.string.device_logout_failed)}: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Each of the four show helpers makes exactly one of the four containers visible and hides the
     * other three, so the states never overlap.
     */
    private fun showLoading() {
        layoutLoading.visibility = View.VISIBLE
        layoutEmpty.visibility = View.GONE
        layoutError.visibility = View.GONE
        rvDeviceList.visibility = View.GONE
    }

    private fun showEmpty() {
        layoutLoading.visibility = View.GONE
        layoutEmpty.visibility = View.VISIBLE
        layoutError.visibility = View.GONE
        rvDeviceList.visibility = View.GONE
    }

    private fun showError() {
        layoutLoading.visibility = View.GONE
        layoutEmpty.visibility = View.GONE
        layoutError.visibility = View.VISIBLE
        rvDeviceList.visibility = View.GONE
    }
}
