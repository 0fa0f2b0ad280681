/*
 * Entry sheet of the WeChat import. Each row posts one action string ("choose_chat", "open_wechat"
 * or "show_guide") under KEY_ACTION, with REQUEST_KEY, to the parent fragment manager and then
 * dismisses. Close dismisses without a result.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.databinding.DialogWechatImportOptionsBinding

/** 微信导入入口：选择聊天文件、打开微信或查看导入说明；选择经 fragment result 交给 [WechatImportFlowCoordinator]。 */
class WechatImportOptionsDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogWechatImportOptionsBinding.inflate(inflater, container, false)
        binding.btnClose.setOnClickListener { dismiss() }
        binding.llChooseWechatChat.setOnClickListener { choose("choose_chat") }
        binding.llOpenWechat.setOnClickListener { choose("open_wechat") }
        binding.llWechatImportHelp.setOnClickListener { choose("show_guide") }
        return binding.root
    }

    private fun choose(action: String) {
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to action))
        dismiss()
    }

    companion object {
        /**
         * Shared with the guide sheet, which posts its open-WeChat action under these same keys.
         */
        const val REQUEST_KEY = "wechat_import_options_request"
        const val KEY_ACTION = "wechat_import_options_action"
    }
}
