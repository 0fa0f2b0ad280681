/*
 * Holds the camera screen's UI state as read-only StateFlows, each backed by a private
 * MutableStateFlow that only this class writes. It owns one CameraManager, passes real mode
 * changes on to it, and releases it when the view model is cleared. Multi-page capture collects
 * image paths, and the list is emptied when that mode is switched off or toggled. Scan-only mode
 * also stores an existing document's id, title and images. ID card guided capture tracks the
 * current side (1 or 2) and its preview paths, and resets both on entering or leaving the mode or
 * on changing the card type.
 */
package com.zalsavo.kuaitutu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.camera.CameraManager
import app.camera.CameraMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 统一相机界面的 ViewModel
 * 管理相机模式、多页拍摄状态和捕获的图片
 */
class UnifiedCameraViewModel(application: Application) : AndroidViewModel(application) {

    // CameraManager（每个 ViewModel 管理自己的实例）
    val cameraManager = CameraManager(application)

    // 当前相机模式
    private val _currentMode = MutableStateFlow(CameraMode.DOCUMENT_SCAN)
    /**
     * Callers can only read the exposed flows; every change goes through the methods below.
     */
    val currentMode: StateFlow<CameraMode> = _currentMode.asStateFlow()

    // 相机权限状态
    private val _hasPermission = MutableStateFlow(false)
    val hasPermission: StateFlow<Boolean> = _hasPermission.asStateFlow()

    // 加载状态
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // 加载提示文案
    private val _loadingMessage = MutableStateFlow("")
    val loadingMessage: StateFlow<String> = _loadingMessage.asStateFlow()

    // 多页拍摄模式开关
    private val _isMultiPageMode = MutableStateFlow(false)
    val isMultiPageMode: StateFlow<Boolean> = _isMultiPageMode.asStateFlow()

    // 本会话已拍摄的图片路径列表
    private val _capturedImages = MutableStateFlow<List<String>>(emptyList())
    val capturedImages: StateFlow<List<String>> = _capturedImages.asStateFlow()

    // 仅扫描模式
    private val _isScanOnlyMode = MutableStateFlow(false)
    val isScanOnlyMode: StateFlow<Boolean> = _isScanOnlyMode.asStateFlow()

    // QR 码处理状态
    private val _isQrProcessing = MutableStateFlow(false)
    val isQrProcessing: StateFlow<Boolean> = _isQrProcessing.asStateFlow()

    // 追加模式的上下文信息
    private val _existingDocumentId = MutableStateFlow<String?>(null)
    val existingDocumentId: StateFlow<String?> = _existingDocumentId.asStateFlow()

    /**
     * Written together with _existingDocumentId and _existingImages by setScanOnlyMode, so each
     * call overwrites all three.
     */
    private val _existingDocumentTitle = MutableStateFlow<String?>(null)
    val existingDocumentTitle: StateFlow<String?> = _existingDocumentTitle.asStateFlow()

    private val _existingImages = MutableStateFlow<List<String>>(emptyList())
    val existingImages: StateFlow<List<String>> = _existingImages.asStateFlow()

    // 证件类型状态
    private val _cardType = MutableStateFlow(1)
    /**
     * Starts at 1, and setCardType stores any Int without a range check.
     */
    val cardType: StateFlow<Int> = _cardType.asStateFlow()

    // 证件引导模式是否激活
    private val _isInCaptureMode = MutableStateFlow(false)
    val isInCaptureMode: StateFlow<Boolean> = _isInCaptureMode.asStateFlow()

    // 身份证正反面拍摄状态：1=正面, 2=反面
    private val _idCardSide = MutableStateFlow(1)
    val idCardSide: StateFlow<Int> = _idCardSide.asStateFlow()

    // 身份证本地预览路径列表（用于展示拍摄的正反面）
    private val _idCardCapturedPaths = MutableStateFlow<List<String>>(emptyList())
    val idCardCapturedPaths: StateFlow<List<String>> = _idCardCapturedPaths.asStateFlow()

    // 签名拍摄模式标记
    private val _isSignatureCaptureMode = MutableStateFlow(false)
    val isSignatureCaptureMode: StateFlow<Boolean> = _isSignatureCaptureMode.asStateFlow()

    /**
     * Only setTextExtracting writes this flag.
     */
    private val _isTextExtracting = MutableStateFlow(false)
    val isTextExtracting: StateFlow<Boolean> = _isTextExtracting.asStateFlow()

    fun setTextExtracting(extracting: Boolean) {
        _isTextExtracting.value = extracting
    }

    /**
     * 切换相机模式
     */
    fun switchMode(mode: CameraMode) {
        // Picking the current mode again does nothing, so CameraManager.switchMode is called only
        // on an actual change.
        if (_currentMode.value != mode) {
            _currentMode.value = mode
            cameraManager.switchMode(mode)
        }
    }

    /**
     * 设置初始模式
     */
    fun setInitialMode(mode: CameraMode) {
        // Unlike switchMode, this only updates the flow and never calls cameraManager.switchMode.
        _currentMode.value = mode
    }

    /**
     * 设置权限状态
     */
    fun setHasPermission(hasPermission: Boolean) {
        _hasPermission.value = hasPermission
    }

    /**
     * 设置多页拍摄模式
     */
    fun setMultiPageMode(isMultiPage: Boolean) {
        _isMultiPageMode.value = isMultiPage
        // Turning multi-page off drops the collected paths, but turning it on keeps any list
        // already there.
        if (!isMultiPage) {
            _capturedImages.value = emptyList()
        }
    }

    /**
     * 切换多页拍摄模式
     */
    fun togglePageMode() {
        // Clears the list in both directions, so toggling on, off and on again ends with an empty
        // list.
        _isMultiPageMode.value = !_isMultiPageMode.value
        _capturedImages.value = emptyList()
    }

    /**
     * 添加已拍摄的图片路径
     */
    fun addCapturedImage(path: String) {
        // Assigns a new list built with plus rather than changing the old one, so the StateFlow
        // sees a different value and emits. The same path can be added twice.
        _capturedImages.value = _capturedImages.value + path
    }

    /**
     * 从已拍摄列表中移除指定图片
     */
    fun removeCapturedImage(path: String) {
        // Removes every entry equal to path. An unknown path leaves the contents unchanged.
        _capturedImages.value = _capturedImages.value.filter { it != path }
    }

    /**
     * 清空已拍摄的图片列表
     */
    fun clearCapturedImages() {
        _capturedImages.value = emptyList()
    }

    /**
     * 设置已拍摄的图片列表（外部直接替换列表）
     */
    fun setCapturedImages(paths: List<String>) {
        _capturedImages.value = paths
    }

    /**
     * 显示加载提示
     */
    fun showLoading(message: String = "") {
        // An empty message is allowed, and hideLoading puts the message back to empty.
        _loadingMessage.value = message
        _isLoading.value = true
    }

    /**
     * 隐藏加载提示
     */
    fun hideLoading() {
        _isLoading.value = false
        _loadingMessage.value = ""
    }

    /**
     * 释放资源
     */
    override fun onCleared() {
        super.onCleared()
        // Releases the CameraManager this instance owns once the view model is cleared.
        cameraManager.release()
    }

    /**
     * 设置仅扫描模式及追加模式的上下文信息
     */
    fun setScanOnlyMode(
        enabled: Boolean,
        documentId: String? = null,
        documentTitle: String? = null,
        existingImagePaths: List<String> = emptyList()
    ) {
        // Calling with enabled = false and the defaults also clears the append context to null and
        // an empty list.
        _isScanOnlyMode.value = enabled
        _existingDocumentId.value = documentId
        _existingDocumentTitle.value = documentTitle
        _existingImages.value = existingImagePaths
    }

    /**
     * 设置 QR 码处理状态
     */
    fun setQrProcessing(processing: Boolean) {
        _isQrProcessing.value = processing
    }

    // ==================== 证件引导模式 ====================

    /**
     * 进入证件引导模式
     */
    fun enterCaptureMode() {
        // Entering always restarts at the front side (1) with no preview paths.
        _isInCaptureMode.value = true
        _idCardSide.value = 1
        _idCardCapturedPaths.value = emptyList()
    }

    /**
     * 退出证件引导模式
     */
    fun exitCaptureMode() {
        _isInCaptureMode.value = false
        _idCardSide.value = 1
        _idCardCapturedPaths.value = emptyList()
    }

    /**
     * 设置证件类型
     */
    fun setCardType(type: Int) {
        // Any call restarts the two-side capture at side 1, even when the type is unchanged.
        _cardType.value = type
        // 重置身份证拍摄状态
        _idCardSide.value = 1
        _idCardCapturedPaths.value = emptyList()
    }

    /**
     * 添加身份证拍摄本地路径（用于预览展示）
     */
    fun addIdCardCapturedPath(path: String) {
        // Appends in call order with no limit on how many paths are kept.
        _idCardCapturedPaths.value = _idCardCapturedPaths.value + path
    }

    fun setSignatureCaptureMode(enabled: Boolean) {
        _isSignatureCaptureMode.value = enabled
    }

    /**
     * 切换到身份证反面拍摄
     */
    fun switchToSecondCardSide() {
        // Only changes the side to 2 and keeps the paths already captured.
        _idCardSide.value = 2
    }

    /**
     * 清空身份证拍摄路径
     */
    fun clearIdCardCapturedPaths() {
        // Leaves the side and the capture mode flag unchanged.
        _idCardCapturedPaths.value = emptyList()
    }
}
