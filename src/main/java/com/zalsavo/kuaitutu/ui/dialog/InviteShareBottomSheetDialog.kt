/*
 * A bottom sheet that offers four invite actions (share to a WeChat chat, share to Moments, copy
 * the link, open a poster) plus a cancel button. The companion show() puts the URL, invite code,
 * mini program path and environment version into the fragment arguments, and the click handlers
 * read them back at tap time. The poster callback is kept in a plain field rather than in the
 * arguments, so a recreated instance has it null. Each successful action ends in closeSafely.
 */
package com.zalsavo.kuaitutu.ui.dialog

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.util.FloatingToast
import app.bitmap.WeChatShareHelper
import java.net.URLEncoder

/**
 * 邀请分享 BottomSheet。
 */
class InviteShareBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "InviteShareBottomSheetDialog"
        private const val ARG_INVITE_URL = "invite_url"
        private const val ARG_INVITE_CODE = "invite_code"
        private const val ARG_MINIAPP_PATH = "miniapp_path"
        private const val ARG_MINIAPP_ENV_VERSION = "miniapp_env_version"

        fun show(
            fragmentManager: FragmentManager,
            inviteUrl: String,
            inviteCode: String,
            miniappPath: String?,
            miniappEnvVersion: String?,
            onSharePoster: (() -> Unit)? = null,
        ): InviteShareBottomSheetDialog {
            // If a sheet with this tag already exists, it is returned as it is, and the new URL,
            // code and callback passed to this call are ignored.
            val existing = fragmentManager.findFragmentByTag(TAG)
            if (existing is InviteShareBottomSheetDialog) return existing
            return InviteShareBottomSheetDialog().apply {
                this.onSharePoster = onSharePoster
                arguments = Bundle().apply {
                    putString(ARG_INVITE_URL, inviteUrl)
                    putString(ARG_INVITE_CODE, inviteCode)
                    putString(ARG_MINIAPP_PATH, miniappPath)
                    putString(ARG_MINIAPP_ENV_VERSION, miniappEnvVersion)
                }
            }.also {
                // show() commits a fragment transaction, which would throw after state is saved.
                // In that case the new instance is still returned, but it is never shown.
                if (!fragmentManager.isStateSaved) {
                    it.show(fragmentManager, TAG)
                }
            }
        }
    }

    private var onSharePoster: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The design_bottom_sheet view is only reachable once the dialog is showing, so the
        // behavior is configured in the show listener.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            // Clearing the container's background leaves the inflated layout's own background as
            // the only visible one.
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                // Forces the sheet fully open, so it never stops at the collapsed peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isFitToContents = true
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.dialog_invite_share_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.layoutShareWechat)?.setOnClickListener { shareToWeChat(0) }
        view.findViewById<View>(R.id.layoutShareMoments)?.setOnClickListener { shareToWeChat(1) }
        view.findViewById<View>(R.id.layoutShareCopyLink)?.setOnClickListener { copyInviteLink() }
        // The sheet is dismissed first, then the caller's poster action runs. If the callback is
        // null, the tap only closes the sheet.
        view.findViewById<View>(R.id.layoutSharePoster)?.setOnClickListener {
            closeSafely()
            onSharePoster?.invoke()
        }
        view.findViewById<View>(R.id.btnCancel)?.setOnClickListener { closeSafely() }
    }

    private fun copyInviteLink() {
        val context = context ?: return
        val inviteUrl = arguments?.getString(ARG_INVITE_URL).orEmpty()
        val inviteCode = arguments?.getString(ARG_INVITE_CODE).orEmpty()
        // A blank URL stops the copy with a toast. A blank invite code only changes the clip
        // label, never the copied text.
        if (inviteUrl.isBlank()) {
            FloatingToast.makeText(context, "邀请链接暂不可用", Toast.LENGTH_SHORT).show()
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // For example, code "A1" gives the label "快兔兔邀请码 A1", while the clip text is always the
        // bare URL.
        clipboard.setPrimaryClip(
            ClipData.newPlainText(
                if (inviteCode.isNotBlank()) "快兔兔邀请码 $inviteCode" else "快兔兔邀请链接",
                inviteUrl,
            ),
        )
        FloatingToast.makeText(context, "邀请链接已复制", Toast.LENGTH_SHORT).show()
        closeSafely()
    }

    private fun closeSafely() {
        if (isAdded) {
            // Skipped when the fragment is detached. Allowing state loss lets a late tap dismiss
            // the sheet after onSaveInstanceState without throwing.
            dismissAllowingStateLoss()
        }
    }

    /**
     * scene 0 shares a mini program card to a chat; any other scene shares the invite webpage to that scene.
     */
    private fun shareToWeChat(scene: Int) {
        val context = context ?: return
        val inviteUrl = arguments?.getString(ARG_INVITE_URL).orEmpty()
        if (inviteUrl.isBlank()) {
            FloatingToast.makeText(context, "邀请链接暂不可用", Toast.LENGTH_SHORT).show()
            return
        }
        val title = "邀请你体验快兔兔扫描王"
        val description = "智能扫描、文字识别、格式转换，一部手机轻松处理文档"
        val shared =
            if (scene == 0) {
                val inviteCode = arguments?.getString(ARG_INVITE_CODE).orEmpty()
                // A null or blank path falls back to the built-in help page path.
                val miniappPath = arguments?.getString(ARG_MINIAPP_PATH).takeIf { !it.isNullOrBlank() }
                        ?: "pages/invite/help/index"
                // The separator keeps any existing query intact. For example, "pages/a?x=1" with
                // code "A B" becomes "pages/a?x=1&inviteCode=A+B", because URLEncoder turns a
                // space into '+'. A blank code yields an empty "inviteCode=".
                val separator = if (miniappPath.contains('?')) '&' else '?'
                val pathWithInvite = "$miniappPath${separator}inviteCode=" + URLEncoder.encode(inviteCode, "UTF-8")
                // A null or blank version defaults to "release".
                val miniappEnvVersion = arguments?.getString(ARG_MINIAPP_ENV_VERSION).takeIf { !it.isNullOrBlank() } ?: "release"
                WeChatShareHelper.shareMiniProgram(
                    context,
                    inviteUrl,
                    pathWithInvite,
                    miniappEnvVersion,
                    title,
                    description,
                )
            } else {
                // The scene number is passed straight through as the share target; the Moments
                // button sends 1.
                WeChatShareHelper.shareWebpage(
                    context,
                    inviteUrl,
                    title,
                    description,
                    target = scene,
                )
            }
        // The helper's Boolean decides the outcome. On false, the sheet stays open and the user is
        // asked to check that WeChat is installed.
        if (shared) {
            closeSafely()
        } else {
            FloatingToast.makeText(context, "请确认已安装微信后重试", Toast.LENGTH_SHORT).show()
        }
    }
}
