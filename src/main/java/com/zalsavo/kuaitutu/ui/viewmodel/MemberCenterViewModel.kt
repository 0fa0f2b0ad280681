/*
 * Loads the signed-in user's feature quotas for a member screen and exposes them, a loading flag
 * and an error text as LiveData. loadQuotas reads the VIP level and token from AuthTokenStore and
 * stops early for non-VIP users or a missing token. Otherwise it calls the quota API inside
 * viewModelScope. A success posts the quota data, while an API, HTTP or network failure posts a
 * message.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import app.remote.api.FeatureQuotaApi
import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import kotlinx.coroutines.launch

class MemberCenterViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "MemberCenterVM"
    }

    private val featureQuotaApi: FeatureQuotaApi = RetrofitClient.getInstance().featureQuotaApi

    private val _quotas = MutableLiveData<FeatureQuotaDto.AllQuotasResponse?>()
    val quotas: LiveData<FeatureQuotaDto.AllQuotasResponse?> = _quotas

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    fun loadQuotas() {
        val context = getApplication<Application>()
        val vipLevel = AuthTokenStore.getVipLevel(context)
        // A VIP level of zero or below posts null quotas and leaves the loading and error state
        // untouched.
        if (vipLevel <= 0) {
            Log.d(TAG, "Non-VIP user, skip loading quota section")
            _quotas.postValue(null)
            return
        }

        val token = AuthTokenStore.getToken(context)
        // With no token the method returns silently, so quotas keep their previous value and no
        // error is posted.
        if (token.isNullOrEmpty()) {
            Log.w(TAG, "Token is empty, cannot load quotas")
            return
        }

        // setValue must run on the main thread, so loadQuotas must be called from it.
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val response = featureQuotaApi.getAllQuotas("Bearer $token")
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    // Success needs HTTP 2xx, body code 0 and non-null data; code 0 with null data
                    // posts the body message.
                    if (apiResponse != null && apiResponse.code == 0 && apiResponse.data != null) {
                        _quotas.postValue(apiResponse.data)
                        Log.d(TAG, "Quotas loaded successfully")
                    } else {
                        _errorMessage.postValue(apiResponse?.message ?: "获取配额失败")
                        Log.w(TAG, "API error: ${apiResponse?.message}")
                    }
                } else {
                    _errorMessage.postValue("请求失败: ${response.code()}")
                    Log.e(TAG, "HTTP error: ${response.code()}")
                }
            } catch (e: Exception) {
                _errorMessage.postValue("网络错误: ${e.message}")
                Log.e(TAG, "Network error", e)
            } finally {
                // This runs for every outcome, including thrown exceptions, so loading never stays
                // true.
                _isLoading.postValue(false)
            }
        }
    }
}
