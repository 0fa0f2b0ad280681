/*
 * Guide sheet whose open-WeChat button posts the same result as the options sheet's open-WeChat
 * row: it uses that sheet's request key and action key with "open_wechat". As a result, the
 * listener registered on the parent fragment manager handles both the same way. Cancel posts
 * nothing.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.databinding.DialogWechatImportGuideBinding

/** 微信导入说明；「打开微信」按入口对话框的 open_wechat 交给 [WechatImportFlowCoordinator]。 */
class WechatImportGuideDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogWechatImportGuideBinding.inflate(inflater, container, false)
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnOpenWechat.setOnClickListener {
            // Posted on the parent fragment manager, so only a listener registered there under
            // this key receives it.
            parentFragmentManager.setFragmentResult(
                WechatImportOptionsDialog.REQUEST_KEY,
                bundleOf(WechatImportOptionsDialog.KEY_ACTION to "open_wechat")
            )
            dismiss()
        }
        return binding.root
    }

    companion object {
        fun newInstance() = WechatImportGuideDialog()
    }
}
