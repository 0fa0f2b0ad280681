/*
 * Sheet that asks which WeChat content to import. Chat images post "image" and files post "file"
 * under the key "wechat_import_type", with request key "wechat_import_type_request", to the parent
 * fragment manager, and then the sheet dismisses. Cancel posts nothing.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.databinding.DialogWechatImportTypeBinding

/** 选择从微信导入的内容类型（聊天图片或文件），结果经 fragment result 交给 [WechatImportFlowCoordinator]。 */
class WechatImportTypeDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogWechatImportTypeBinding.inflate(inflater, container, false)
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvImportChatImages.setOnClickListener { choose("image") }
        binding.tvImportFile.setOnClickListener { choose("file") }
        return binding.root
    }

    private fun choose(type: String) {
        // The keys are plain literals here, so a listener must use exactly these strings.
        parentFragmentManager.setFragmentResult("wechat_import_type_request", bundleOf("wechat_import_type" to type))
        dismiss()
    }
}
