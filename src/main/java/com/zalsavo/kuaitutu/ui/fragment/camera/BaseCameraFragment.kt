/*
 * Hosts a camera mode inside UnifiedCameraActivity: it fills the activity's bottom control
 * container with the subclass's layout and lets the subclass wire the buttons. Photo capture goes
 * through the shared view model's cameraManager. A generation counter and an in-progress flag make
 * sure only the newest capture's callback reaches onPhotoTaken or shows an error, and only while
 * the view is resumed. onPause and onDestroyView invalidate any capture still pending. Subclasses
 * also get helpers for loading state, for restoring images after the editor is canceled, and for
 * placing a sliding segmented indicator.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.camera.CameraMode
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.viewmodel.UnifiedCameraViewModel
import com.zalsavo.kuaitutu.util.FloatingToast

/**
 * 相机 Fragment 基类
 * 
 * 🎯 职责:
 * - 管理底部浮窗按钮容器
 * - 提供通用的相机操作（拍照、页面模式切换）
 * - 约束子类必须实现的方法
 */
abstract class BaseCameraFragment : Fragment(), UnifiedCameraActivity.OnBackPressedHandler {

    /**
     * Scoped to the activity, so every camera fragment in the same activity gets the same
     * instance; it is only usable after onCreate.
     */
    internal lateinit var viewModel: UnifiedCameraViewModel

    /**
     * Kept so onDestroyView can detach the inflated controls from the activity-owned container.
     */
    private var captureControlView: View? = null

    /**
     * Blocks a second takePhoto until the current capture reports back or is invalidated.
     */
    private var isPhotoCaptureInProgress: Boolean = false

    // 每次拍照或失效时递增，用于丢弃过期的拍照回调
    private var photoCaptureGeneration: Int = 0

    companion object {
        protected const val PAGE_MODE_ANIMATION_DURATION_MS = 160L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(UnifiedCameraViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val container = requireActivity().let { activity ->
            (activity as? UnifiedCameraActivity)?.getCaptureControlContainer()
        } ?: return

        if (container is FrameLayout) {
            // The container belongs to the activity, so controls left by a previously shown
            // fragment are cleared first.
            container.removeAllViews()
            val controlView = LayoutInflater.from(requireContext())
                .inflate(getCaptureControlLayoutId(), container, false)
            captureControlView = controlView
            container.addView(controlView)
            // Subclasses receive the container rather than the inflated view, so findViewById
            // searches the whole container. This is skipped when the activity has no container or
            // it is not a FrameLayout.
            setupCaptureControls(container)
        }
    }

    abstract fun getCameraMode(): CameraMode

    /**
     * 🎯 子类必须实现：返回当前模式对应的底部浮窗布局ID
     */
    abstract fun getCaptureControlLayoutId(): Int

    /**
     * 🎯 子类必须实现：设置按钮点击事件
     * 
     * 在布局加载完成后调用，子类可在此设置按钮监听器
     * 
     * @param container 浮窗容器，可通过 container.findViewById() 获取按钮
     */
    abstract fun setupCaptureControls(container: ViewGroup)

    /**
     * By default back presses are not consumed.
     */
    override fun handleBackPressed(): Boolean = false

    override fun onDestroyView() {
        // Invalidating before the controls are removed means a capture that finishes later is
        // dropped instead of touching a destroyed view.
        invalidatePendingPhotoCapture()
        captureControlView?.let { controlView ->
            val parent = controlView.parent as? ViewGroup
            parent?.removeView(controlView)
        }
        captureControlView = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        invalidatePendingPhotoCapture()
    }

    /**
     * 处理编辑界面取消的统一逻辑
     * 
     * 规则:
     * 1. 如果编辑界面返回了剩余图片路径：
     *    - 恢复图片预览
     *    - 如果是自动识别模式（非扫一扫专用），标记为多页模式
     * 2. 如果编辑界面没有返回剩余图片路径（普通取消）：
     *    - 清空图片预览
     */
    protected fun handleScanEditorCanceled(data: Intent?) {
        // A null list means a plain cancel and clears the images. An empty list still goes through
        // setCapturedImages.
        val remainingPaths = data?.getStringArrayListExtra("result_remaining_image_paths")
        if (remainingPaths != null) {
            // Multi-page mode is turned on only when images remain, scan-only mode is off and no
            // QR processing is running.
            if (remainingPaths.isNotEmpty() && !viewModel.isScanOnlyMode.value && !viewModel.isQrProcessing.value) {
                viewModel.setMultiPageMode(true)
            }
            viewModel.setCapturedImages(remainingPaths)
        } else {
            viewModel.clearCapturedImages()
        }
    }

    internal fun showLoading(message: String = "") {
        viewModel.showLoading(message)
    }

    internal fun hideLoading() {
        viewModel.hideLoading()
    }

    private fun isReadyForPhotoResult(): Boolean {
        return isFragmentUiReady()
    }

    private fun invalidatePendingPhotoCapture() {
        // Any callback that captured an older generation now fails its equality check and returns
        // early.
        photoCaptureGeneration++
        isPhotoCaptureInProgress = false
    }

    internal fun isFragmentUiReady(): Boolean {
        // Requires RESUMED, so results that arrive while paused are dropped. onPause also
        // invalidates them anyway.
        return isAdded &&
            view != null &&
            viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    internal fun takePhoto() {
        if (isPhotoCaptureInProgress || !isReadyForPhotoResult()) {
            return
        }

        isPhotoCaptureInProgress = true
        // With the counter at 4, this capture holds 5. If onPause raises the counter to 6 before
        // the callback runs, 5 != 6 and the result is ignored.
        val captureGeneration = ++photoCaptureGeneration
        viewModel.cameraManager.takePhoto(
            { path: String ->
                if (captureGeneration != photoCaptureGeneration) {
                    return@takePhoto
                }
                // The flag is reset before the readiness check, so a result that is dropped still
                // allows the next capture.
                isPhotoCaptureInProgress = false
                if (!isReadyForPhotoResult()) {
                    return@takePhoto
                }
                onPhotoTaken(path)
            },
            { error: Exception ->
                if (captureGeneration != photoCaptureGeneration) {
                    return@takePhoto
                }
                isPhotoCaptureInProgress = false
                if (!isReadyForPhotoResult()) {
                    return@takePhoto
                }
                val errorMsg = getPhotoErrorMessage(error)
                FloatingToast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show()
            }
        )
    }

    protected fun updateSegmentedIndicator(
        toggle: View,
        indicator: View,
        selectedButton: View,
        animate: Boolean,
        durationMs: Long = PAGE_MODE_ANIMATION_DURATION_MS
    ) {
        val toggleWidth = toggle.width
        val selectedWidth = selectedButton.width
        // A zero width means there is nothing to measure yet. A one-shot layout listener retries
        // once the toggle lays out.
        if (toggleWidth == 0 || selectedWidth == 0) {
            // 容器尚未完成布局测量：布局完成后直接定位，不做动画
            // 已完成布局但宽度仍为 0 时，同样等待下一次布局
            run {
                toggle.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself so it runs once. The retry passes
                            // animate=false so the first placement snaps into position.
                            view.removeOnLayoutChangeListener(this)
                            updateSegmentedIndicator(toggle, indicator, selectedButton, false, durationMs)
                        }
                    }
                )
            }
            return
        }

        // Stops any running slide so it cannot override the new target.
        indicator.animate().cancel()

        val indicatorParams = indicator.layoutParams
        if (indicatorParams.width != selectedWidth) {
            indicatorParams.width = selectedWidth
            indicator.layoutParams = indicatorParams
        }

        // left is in the button's parent coordinates. The indicator's translationX is lined up
        // with that value.
        val targetTranslationX = selectedButton.left.toFloat()
        if (!animate) {
            indicator.translationX = targetTranslationX
            return
        }

        // Starting an animation is skipped when the indicator is already at the target.
        if (indicator.translationX == targetTranslationX) {
            return
        }

        indicator.animate()
            .translationX(targetTranslationX)
            .setDuration(durationMs)
            .start()
    }

    abstract fun onPhotoTaken(path: String)

    /**
     * 🎯 统一的错误消息获取逻辑
     * 
     * @param error 异常
     * @return 更友好的错误提示
     */
    private fun getPhotoErrorMessage(error: Exception): String {
        // A null message becomes empty, so it falls through to the generic retry text.
        val message = error.message ?: ""
        return when {
            // The branches are checked in order. For example, "Camera is closed while capturing"
            // matches the first branch, not the capturing one.
            message.contains("camera is closed", ignoreCase = true) ||
            message.contains("not ready", ignoreCase = true) ||
            message.contains("not available", ignoreCase = true) -> "相机准备中，请稍候再试"
            message.contains("capturing", ignoreCase = true) -> "正在拍摄，请稍候"
            message.isBlank() -> "拍照失败，请重试"
            else -> "拍照失败: $message"
        }
    }
}
