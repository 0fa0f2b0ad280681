/*
 * Adapts the fragment's takePhoto call to a no-argument function value.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

/**
 * 回调：触发 fragment 拍照。
 */
class FragmentActionCallback(private val fragment: PptScanFragment) : () -> Unit {
    override fun invoke() {
        fragment.takePhoto()
    }
}
