/*
 * Loads the profile screen's user details and document statistics, taking from the local database
 * and auth store first and then from the user-detail API. Results reach the UI only through the
 * LiveData fields. Document and favorite counts merge two sources: Room flows feed the local
 * fields, successful API responses feed the remote fields, and each post shows the larger value. A
 * successful response is written back to the token store and the user table. A 401 wipes the local
 * session, and other failures fall back to locally stored user data.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalsavo.kuaitutu.data.local.AuthTokenStore as TokenManager
import com.zalsavo.kuaitutu.data.local.database.AppDatabase
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import com.zalsavo.kuaitutu.domain.model.User
import com.zalsavo.kuaitutu.util.DebugHelper
import com.zalsavo.kuaitutu.data.local.AuthTokenStore as SessionManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.mapper.UserMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * ProfileViewModel.kt
 * "我的"页面的业务逻辑管理类。
 * 
 * 功能:
 * 1. 调用接口获取用户详情
 * 2. 从本地 Token 判断登录态
 * 3. 401 未授权处理
 */
class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val userApi = RetrofitClient.getInstance().userApi
    /**
     * Shared by the count observers and both id-photo count loads.
     */
    private val documentDao = AppDatabase.getInstance(application).documentDao()

    // ==================== LiveData ====================

    /** 用户详情 */
    private val _userDetail = MutableLiveData<User?>()
    val userDetail: LiveData<User?> = _userDetail

    /** 加载状态 */
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /** 错误信息 */
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    /** 文档统计 */
    private val _documentCount = MutableLiveData(0)
    val documentCount: LiveData<Int> = _documentCount

    private val _favoriteCount = MutableLiveData(0)
    val favoriteCount: LiveData<Int> = _favoriteCount

    // 本地与远程各自最新的计数，显示两者较大值
    private var localDocumentCount = 0
    private var localFavoriteCount = 0
    /**
     * The remote counts stay 0 until the first successful detail response, so local counts alone
     * drive the display until then.
     */
    private var remoteDocumentCount = 0
    private var remoteFavoriteCount = 0

    /** 证件照数量 */
    private val _idCardCount = MutableLiveData(0)
    val idCardCount: LiveData<Int> = _idCardCount

    // Largest PDF / other-file counts seen so far (PdfCountMaxUpdater, OtherCountMaxUpdater).
    val pdfCountState = MutableLiveData(0)
    val otherCountState = MutableLiveData(0)

    // ==================== 初始化 ====================

    init {
        // 调试：打印会话信息
        DebugHelper.printSessionInfo(application)
        
        // Observation starts before the login check, so local counts update even for a logged-out
        // user.
        observeLocalCounts()

        // 如果已登录，加载用户数据
        if (TokenManager.isLoggedIn(application)) {
            Log.d("ProfileViewModel", "User is logged in, loading user detail...")
            loadUserFromDatabase()  // 优先从本地数据库加载（快速显示）
            // Both calls run: the database load posts a cached user, while this call starts a
            // network request at once. If the cached user is missing or incomplete, the database
            // load starts a second forced request.
            loadStatistics()        // 并刷新统计数据
        } else {
            Log.w("ProfileViewModel", "User is NOT logged in")
        }
    }

    /**
     * 加载文档统计数据（强制从服务器刷新用户详情）
     */
    private fun loadStatistics() {
        loadUserDetail(forceRefresh = true)
    }
    
    /**
     * 加载用户详情
     * 
     * 流程:
     * 1. 非强制刷新时仅从本地数据库加载
     * 2. 获取本地 Token，未登录则直接返回
     * 3. 调用用户详情接口
     * 4. 成功 → 返回真实用户数据
     * 5. 401 未授权 → 清空本地会话
     * 6. 其他错误 → 使用本地存储数据作为 fallback
     */
    fun loadUserDetail(forceRefresh: Boolean = false) {
        // The non-forced path never touches isLoading, so only network loads show a spinner.
        if (!forceRefresh) {
            loadUserFromDatabase()
            return
        }

        // Every later exit (empty token, response, failure) resets this to false.
        _isLoading.value = true
        val token = TokenManager.getToken(getApplication())
        
        Log.d("ProfileViewModel", "Loading user detail...")
        Log.d("ProfileViewModel", "Token exists: ${!token.isNullOrEmpty()}")
        Log.d("ProfileViewModel", "Token length: ${token?.length}")
        
        // 未登录
        if (token.isNullOrEmpty()) {
            _isLoading.value = false
            Log.w("ProfileViewModel", "Token is null or empty, user not logged in")
            // 不自动跳转登录页
            return
        }
        val authHeader = "Bearer $token"
        Log.d("ProfileViewModel", "Calling API with auth header: Bearer ***")
        
        // 调用用户详情 API
        userApi.getUserDetail(authHeader).enqueue(object : Callback<ApiResponse<UserDto.UserDetailResponse>> {
            
            // =====================================================
            // getUserDetail.onResponse - 处理获取用户详情响应
            // =====================================================
            override fun onResponse(
                call: Call<ApiResponse<UserDto.UserDetailResponse>>,
                response: Response<ApiResponse<UserDto.UserDetailResponse>>
            ) {
                // On Android, Retrofit delivers enqueue callbacks on the main thread, which is why
                // setValue is used directly here.
                _isLoading.value = false
                Log.d("ProfileViewModel", "API Response received")
                Log.d("ProfileViewModel", "Response code: ${response.code()}")
                Log.d("ProfileViewModel", "Is successful: ${response.isSuccessful}")
                
                if (response.isSuccessful) {
                    // HTTP 200: 先从 body 取业务响应码
                    val body = response.body()
                    Log.d("ProfileViewModel", "API Response body code: ${body?.code}")
                    Log.d("ProfileViewModel", "API Response message: ${body?.message}")
                    
                    // 检查业务响应码和数据是否有效
                    if (body != null && body.code == 0 && body.data != null) {
                        val user = UserMapper.toUser(body.data)
                        // 取本地与远程 vipLevel 的较大值
                        val localVipLevel = TokenManager.getVipLevel(getApplication())
                        // The local VIP level can only raise the shown level. For example, remote
                        // 1 and local 2 give 2, while remote 3 and local 2 give 3.
                        val resolvedUser = user.copy(vipLevel = maxOf(user.vipLevel, localVipLevel))
                        _userDetail.value = resolvedUser
                        // 取远程最新计数与本地最新计数的较大值
                        remoteDocumentCount = body.data.totalScanCount
                        remoteFavoriteCount = body.data.favoriteCount
                        // For example, remote 12 and local 15 show 15. A later local flow emission
                        // of 16 shows 16, because the observer compares against the stored remote
                        // value.
                        _documentCount.postValue(maxOf(remoteDocumentCount, localDocumentCount))
                        _favoriteCount.postValue(maxOf(remoteFavoriteCount, localFavoriteCount))
                        
                        // 保存到 TokenManager 和本地数据库
                        saveUserToLocal(body.data)
                    } else {
                        // 业务错误，使用本地缓存数据
                        val errMsg = body?.message ?: "获取用户信息失败"
                        // The business message is shown when present, otherwise a generic one, and
                        // cached data is still displayed.
                        _errorMessage.value = errMsg
                        // 使用 Token 中存储的本地数据
                        loadUserFromLocal()
                    }
                } else {
                    // HTTP 错误
                    val errorBody = response.errorBody()?.string()
                    Log.e("ProfileViewModel", "API Error - Code: ${response.code()}")
                    Log.e("ProfileViewModel", "Error body: $errorBody")
                    
                    // Only 401 clears the session. It sets no error message and leaves the user
                    // null instead of falling back to cache.
                    if (response.code() == 401) {
                        // 401 未授权：清空本地会话
                        viewModelScope.launch {
                            // Clearing runs in a coroutine, so the null user below is posted
                            // before the clear finishes.
                            SessionManager.clearCompleteLocalData(getApplication())
                        }
                        _userDetail.value = null
                        Log.w("ProfileViewModel", "401 Unauthorized - clearing session")
                    } else {
                        // 其他错误，使用本地缓存数据
                        _errorMessage.value = "网络请求失败: ${response.code()} - $errorBody"
                        // Non-401 HTTP errors include the raw error body text in the message.
                        loadUserFromLocal()
                    }
                }
            }
            
            // =====================================================
            // getUserDetail.onFailure - 处理网络请求失败
            // =====================================================
            override fun onFailure(
                call: Call<ApiResponse<UserDto.UserDetailResponse>>,
                t: Throwable
            ) {
                // Transport failures, such as no connection or a timeout, end here and take the
                // same local fallback as business errors.
                _isLoading.value = false
                // 网络错误，使用本地缓存数据
                _errorMessage.value = "网络错误: ${t.message}"
                Log.e("ProfileViewModel", "API Failure: ${t.message}", t)
                DebugHelper.printApiError("loadUserDetail", -1, "Network failure", t)
                loadUserFromLocal()
            }
        })
    }
    
    /**
     * 保存用户数据到 Token 存储和本地数据库
     */
    private fun saveUserToLocal(userDetail: UserDto.UserDetailResponse) {
        // The application context is captured for use inside the coroutine, which can outlive the
        // callback.
        val context = getApplication<android.app.Application>()
        viewModelScope.launch {
            // 1. 保存用户数据到 TokenManager
            TokenManager.saveUserDetail(context, userDetail)
            
            // 2. 保存用户数据到本地数据库
            try {
                val localUserEntity = UserMapper.fromUserDetailDto(userDetail)
                val localLevel = TokenManager.getVipLevel(context)
                // The same max rule for VIP level as on screen, plus a fresh cache timestamp for
                // the stored row.
                val resolvedEntity = localUserEntity.copy(vipLevel = maxOf(localUserEntity.vipLevel, localLevel), cachedAt = System.currentTimeMillis())
                val localUserDao = AppDatabase.getInstance(context).userDao()
                localUserDao.insertOrUpdate(resolvedEntity)
                // The phone number is masked before logging.
                Log.d("ProfileViewModel", "User saved to database: ${UserMapper.maskPhone(resolvedEntity.phone)}")
            } catch (e: Exception) {
                Log.e("ProfileViewModel", "Failed to save user to database", e)
            }
        }
    }
    
    // ==================== 退出登录 ====================
    
    /**
     * 退出登录
     * 异步清理本地数据。
     */
    fun logout() {
        val context = getApplication<android.app.Application>()
        // 异步清理本地数据库和临时文件
        viewModelScope.launch {
            // The session store is cleared first, then the cached user rows are deleted, and the
            // session info is printed after both.
            SessionManager.clearLocalDataOnly(context)
            AppDatabase.getInstance(context).userDao().deleteAll()
            DebugHelper.printSessionInfo(context)
        }
    }
    
    // ==================== 本地数据加载 ====================
    
    /**
     * 监听本地数据库中的文档数、收藏数，并加载证件照数量
     */
    private fun observeLocalCounts() {
        viewModelScope.launch {
            // collectLatest suspends for as long as the flow emits, so each flow gets its own
            // launch. Otherwise the later collectors would never start.
            documentDao.getDocumentCount().collectLatest { count ->
                // 取本地最新计数与远程最新计数的较大值
                localDocumentCount = count
                _documentCount.postValue(maxOf(count, remoteDocumentCount))
            }
        }
        viewModelScope.launch {
            documentDao.getFavoriteCount().collectLatest { count ->
                // 取本地最新计数与远程最新计数的较大值
                localFavoriteCount = count
                _favoriteCount.postValue(maxOf(count, remoteFavoriteCount))
            }
        }
        viewModelScope.launch {
            try {
                // A one-shot read, not observed. The id-photo count changes only when
                // refreshStatisticsOnly reloads it.
                val count = documentDao.getCountByDocType("id_photo")
                _idCardCount.postValue(count)
            } catch (e: Exception) {
                Log.e("ProfileViewModel", "Failed to load id card count", e)
            }
        }
    }

    /**
     * 从本地数据库加载用户信息
     */
    private fun loadUserFromDatabase() {
        viewModelScope.launch {
            val context = getApplication<android.app.Application>()
            // This reads the stored user through the token store, not through documentDao.
            val localUser = TokenManager.getCurrentUserFromDb(context)
            if (localUser != null) {
                Log.d("ProfileViewModel", "User loaded from database: ${localUser.nickname}")
                // postValue is used because this coroutine may not run on the main thread.
                _userDetail.postValue(localUser)
                // 如果本地数据库中缺少 phone 或 nickname，
                // 主动拉远程完整用户详情
                if (isUserInfoIncomplete(localUser)) {
                    Log.d("ProfileViewModel", "Local user info incomplete, fetching detail from server")
                    loadUserDetail(forceRefresh = true)
                }
            } else {
                Log.d("ProfileViewModel", "No user found in database, fetching from server...")
                // With no cached user, this goes straight to the network path, which returns early
                // when no token is stored.
                loadUserDetail(forceRefresh = true)
            }
        }
    }
    
    /**
     * 判断本地用户信息是否不完整
     * 当 phone 或 nickname 为空白时返回 true
     */
    private fun isUserInfoIncomplete(user: User): Boolean {
        // Whitespace-only values count as missing, because isBlank is true for them.
        return user.nickname.isBlank() || user.phone.isBlank()
    }
    
    /**
     * 从本地 Token 存储加载用户数据
     * 作为网络不可用时的 fallback
     */
    private fun loadUserFromLocal() {
        viewModelScope.launch {
            val context = getApplication<android.app.Application>()
            // 优先从完整用户数据获取
            val localUser = TokenManager.getCurrentUserFromDb(context)
            if (localUser != null) {
                _userDetail.postValue(localUser)
            } else {
                // 如果完整数据不存在，使用零散数据构建
                val userId = TokenManager.getUserId(context)
                // With no positive user id, nothing is posted and the previous userDetail value
                // stays.
                if (userId > 0) {
                    // Missing phone becomes an empty string and missing nickname becomes "用户". The
                    // remaining arguments are filled positionally from the token store or with
                    // fixed values.
                    _userDetail.postValue(User(
                        userId,
                        TokenManager.getPhone(context) ?: "",
                        TokenManager.getNickname(context) ?: "用户",
                        TokenManager.getAvatarUrl(context),
                        TokenManager.getVipLevel(context),
                        TokenManager.getVipExpireAt(context),
                        null,
                        0L,
                        0L,
                        null
                    ))
                }
            }
        }
    }
    
    // ==================== 刷新 ====================
    
    /**
     * 刷新用户详情并重新加载证件照数量
     */
    fun refreshStatisticsOnly() {
        // The network refresh and the id-photo count reload run at the same time, with no ordering
        // between them.
        loadUserDetail(forceRefresh = true)
        viewModelScope.launch {
            try {
                val count = documentDao.getCountByDocType("id_photo")
                _idCardCount.postValue(count)
            } catch (e: Exception) {
                Log.e("ProfileViewModel", "Failed to refresh id card count", e)
            }
        }
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        // The id-photo count is not reloaded here, unlike refreshStatisticsOnly.
        loadUserDetail(forceRefresh = true)
    }
}
