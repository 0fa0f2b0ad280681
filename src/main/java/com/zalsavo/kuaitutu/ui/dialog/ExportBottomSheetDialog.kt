/*
 * A bottom sheet with save, share and cancel buttons. The companion's show stores the callbacks on
 * the instance before the sheet is shown.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.databinding.DialogExportBottomSheetBinding

/** 导出选项底部弹窗：保存到相册或分享图片。 */
class ExportBottomSheetDialog : BottomSheetDialogFragment() {

    private var onSave: (() -> Unit)? = null
    private var onShare: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogExportBottomSheetBinding.inflate(inflater, container, false)
        // Every button closes the sheet first. Save and share then run their callback, which is
        // skipped when none was set.
        binding.btnSaveAlbum.setOnClickListener { dismiss(); onSave?.invoke() }
        binding.btnShareImage.setOnClickListener { dismiss(); onShare?.invoke() }
        binding.btnCancel.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        private const val TAG = "ExportBottomSheetDialog"

        /** Callers name the actions either onSaveClick/onShareClick or onSaveToAlbum/onShare. */
        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            onSaveClick: (() -> Unit)? = null,
            onShareClick: (() -> Unit)? = null,
            onSaveToAlbum: (() -> Unit)? = null,
            onShare: (() -> Unit)? = null
        ): ExportBottomSheetDialog = ExportBottomSheetDialog().also {
            // When both names for an action are given, onSaveClick or onShareClick wins. With
            // neither, the button only closes the sheet.
            it.onSave = onSaveClick ?: onSaveToAlbum
            it.onShare = onShareClick ?: onShare
            it.show(fragmentManager, TAG)
        }
    }
}
