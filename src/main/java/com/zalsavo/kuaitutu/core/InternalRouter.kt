/*
 * Sends the user wherever a popup or link action points: an external viewer, an in-app screen, a
 * payment dialog, an agreement sheet or a main-screen tab. navigate first settles which payment
 * config to use, logs how it chose, then branches on linkType. The "internal" case goes on to
 * navigateInternal, and the two pay types go to helpers that need a config with a target. Flows
 * that ask for consent open WelcomeAgreementBottomSheetDialog and put the next step in its onAgree
 * callback. The object keeps no state besides TAG.
 */
package com.zalsavo.kuaitutu.core

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.camera.CameraMode
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.dto.ActivityPopupDto
import com.zalsavo.kuaitutu.ui.activity.DocumentConvertActivity
import com.zalsavo.kuaitutu.ui.activity.InviteFriendsActivity
import com.zalsavo.kuaitutu.ui.activity.MainActivity
import com.zalsavo.kuaitutu.ui.activity.UnifiedCameraActivity
import com.zalsavo.kuaitutu.ui.activity.VipSubscribeActivity
import com.zalsavo.kuaitutu.ui.activity.idphoto.IdPhotoHomeActivity
import com.zalsavo.kuaitutu.ui.dialog.AgreementDialogs
import com.zalsavo.kuaitutu.ui.dialog.LoginBottomSheetDialogFragment
import com.zalsavo.kuaitutu.ui.dialog.WelcomeAgreementBottomSheetDialog
import com.zalsavo.kuaitutu.util.FloatingToast

/**
 * 应用内页面路由跳转工具类
 *
 * 根据 linkType 和 linkValue 将用户导航到对应的应用内功能页面，
 * 统一处理页面导航逻辑。
 *
 * 路由编码参考：
 * - scan → UnifiedCameraActivity（文档扫描）
 * - convertWord/convertPdf/convertExcel → DocumentConvertActivity
 * - idPhotoHome → IdPhotoHomeActivity
 * - welcomePayment → 支付弹窗
 * - subscription → VipSubscribeActivity
 * - agreement → 协议签署弹窗（如有动作确认配置则确认后继续跳转）
 * - inviteFriends → 邀请好友页（未登录先登录）
 * - documents → 切换到文档 Tab
 * - tools → 切换到工具 Tab
 */
object InternalRouter {

    private const val TAG = "InternalRouter"

    /**
     * 根据 linkType 和 linkValue 执行页面跳转
     *
     * @param activity 触发跳转的 FragmentActivity
     * @param linkType 跳转类型：internal/url/none/pay_with_agreement/pay_without_agreement
     * @param linkValue 跳转目标标识
     * @param actionConfig 内部动作配置（可派生 paymentConfig 作为兜底）
     * @param paymentConfig 支付配置（无目标时回退到 actionConfig 派生的配置）
     */
    fun navigate(
        activity: FragmentActivity,
        linkType: String,
        linkValue: String?,
        actionConfig: ActivityPopupDto.ActionConfig? = null,
        paymentConfig: ActivityPopupDto.PaymentConfig? = null
        //这里指定默认值的原因：如果调用方没传，就用默认值 → null，不需要传
    ) {
        // The config derived from actionConfig is computed every time, because it serves both as
        // the fallback and as a logged value.
        val actionDerivedPaymentConfig = actionConfig?.toPaymentConfig()
        // An incoming config wins only if it has a target. For example, an incoming config without
        // a target plus an actionConfig that yields one resolves to the derived config. If both
        // inputs are null, the result is null.
        val resolvedPaymentConfig = when {
            paymentConfig != null && paymentConfig.hasTarget() -> paymentConfig
            else -> actionDerivedPaymentConfig
        }
        // This flag is true only when the caller passed a payment object with no target and
        // actionConfig could supply one. It is used only for logging and does not change the
        // resolved config.
        val suspiciousEmptyPaymentConfigOverride =
            paymentConfig != null &&
                !paymentConfig.hasTarget() &&
                actionDerivedPaymentConfig != null &&
                actionDerivedPaymentConfig.hasTarget()

        Log.d(
            TAG,
            "PopupPayTrace/router: linkType=$linkType, linkValue=$linkValue, actionConfig=$actionConfig, " +
                "incomingPaymentConfig=${paymentConfig?.debugSummary()}, " +
                "actionDerivedPaymentConfig=${actionDerivedPaymentConfig?.debugSummary()}, " +
                "resolvedPaymentConfig=${resolvedPaymentConfig?.debugSummary()}, " +
                "suspiciousEmptyPaymentConfigOverride=$suspiciousEmptyPaymentConfigOverride"
        )

        if (suspiciousEmptyPaymentConfigOverride) {
            Log.w(TAG, "PopupPayTrace/router suspicious: incoming paymentConfig 为空对象但 actionConfig 可回退")
        }

        // linkType must match one of these strings exactly and is case-sensitive. Any other value
        // is logged and nothing happens.
        when (linkType) {
            "none" -> {
                // 无跳转
            }

            "url" -> {
                // A null linkValue with linkType "url" is ignored silently, with no toast.
                if (linkValue != null) {
                    // startActivity throws if no installed app can handle the URI. Catching
                    // Exception turns that failure into a toast instead of a crash.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkValue))
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        FloatingToast.makeText(
                            activity,
                            "无法打开链接",
                            0
                        ).show()
                    }
                }
            }

            "pay_without_agreement" -> {
                // The resolved config is passed, not the raw paymentConfig argument, so the
                // actionConfig fallback applies here too.
                navigatePaymentWithoutAgreement(activity, resolvedPaymentConfig)
            }

            "pay_with_agreement" -> {
                navigatePaymentWithAgreement(activity, resolvedPaymentConfig)
            }

            "internal" -> {
                navigateInternal(
                    activity = activity,
                    linkValue = linkValue,
                    actionConfig = actionConfig,
                    paymentConfig = resolvedPaymentConfig
                )
            }

            else -> {
                android.util.Log.w(TAG, "未知 linkType: $linkType")
            }
        }
    }

    /**
     * There are three possible outcomes. A config with a target opens the dialog with that config.
     * With no target and fallback off, the code logs and shows a toast. With no target and
     * fallback on, the dialog opens without a config. In this object, only "welcomePayment" passes
     * true.
     */
    private fun showPaymentDialog(
        activity: FragmentActivity,
        paymentConfig: ActivityPopupDto.PaymentConfig?,
        allowDefaultFallback: Boolean
    ) {
        if (paymentConfig?.hasTarget() == true) {
            AgreementDialogs.show(activity.supportFragmentManager, paymentConfig)
            return
        }

        if (!allowDefaultFallback) {
            Log.w(
                TAG,
                "PopupPayTrace/showPaymentDialog missing: paymentConfig=${paymentConfig?.debugSummary()}, " +
                    "allowDefaultFallback=$allowDefaultFallback"
            )
            FloatingToast.makeText(
                activity,
                "支付配置缺失",
                0
            ).show()
            return
        }

        AgreementDialogs.show(activity.supportFragmentManager)
    }

    private fun navigatePaymentWithoutAgreement(
        activity: FragmentActivity,
        paymentConfig: ActivityPopupDto.PaymentConfig?
    ) {
        // Because of this check, showPaymentDialog is reached from here only with a config that
        // has a target.
        if (paymentConfig?.hasTarget() != true) {
            Log.w(TAG, "PopupPayTrace/missing pay_without_agreement: paymentConfig=${paymentConfig?.debugSummary()}")
            FloatingToast.makeText(
                activity,
                "支付配置缺失",
                0
            ).show()
            return
        }

        showPaymentDialog(activity, paymentConfig, allowDefaultFallback = false)
    }

    private fun showPaymentAgreementConfirmDialog(
        activity: FragmentActivity,
        onConfirm: () -> Unit
    ) {
        // Skips the sheet when the host activity is finishing or destroyed, so no fragment dialog
        // is attached to a screen that is going away.
        if (activity.isFinishing || activity.isDestroyed) {
            Log.w(TAG, "showPaymentAgreementConfirmDialog: activity 已结束，忽略展示")
            return
        }

        WelcomeAgreementBottomSheetDialog.showWithAction(
            fragmentManager = activity.supportFragmentManager,
            onAgree = onConfirm
        )
    }

    private fun navigatePaymentWithAgreement(
        activity: FragmentActivity,
        paymentConfig: ActivityPopupDto.PaymentConfig?
    ) {
        // The target is checked before asking for consent, so the user is never asked to agree
        // only to get the missing-config toast afterwards.
        if (paymentConfig?.hasTarget() != true) {
            Log.w(TAG, "PopupPayTrace/missing pay_with_agreement: paymentConfig=${paymentConfig?.debugSummary()}")
            FloatingToast.makeText(
                activity,
                "支付配置缺失",
                0
            ).show()
            return
        }

        // The payment dialog is created only inside the onAgree callback, so it opens after the
        // agreement sheet reports consent.
        showPaymentAgreementConfirmDialog(activity) {
            showPaymentDialog(activity, paymentConfig, allowDefaultFallback = false)
        }
    }

    /**
     * 处理 internal 类型的页面跳转
     */
    private fun navigateInternal(
        activity: FragmentActivity,
        linkValue: String?,
        actionConfig: ActivityPopupDto.ActionConfig?,
        paymentConfig: ActivityPopupDto.PaymentConfig?
    ) {
        // A null linkValue matches no branch and falls through to the unknown-value log.
        when (linkValue) {
            "scan" -> {
                UnifiedCameraActivity.start(activity, CameraMode.DOCUMENT_SCAN)
            }

            "convertWord" -> {
                DocumentConvertActivity.start(activity, "word")
            }

            "convertPdf" -> {
                DocumentConvertActivity.start(activity, "pdf")
            }

            "convertExcel" -> {
                DocumentConvertActivity.start(activity, "excel")
            }

            "idPhotoHome" -> {
                activity.startActivity(Intent(activity, IdPhotoHomeActivity::class.java))
            }

            "welcomePayment" -> {
                showPaymentDialog(activity, paymentConfig, allowDefaultFallback = true)
            }

            "subscription" -> {
                VipSubscribeActivity.start(activity, "internal_router")
            }

            "agreement" -> {
                // 优先使用 actionConfig 中的二次确认配置
                val confirmAction = actionConfig?.confirmAction
                // The order of priority is confirmAction first, then a payment config with a
                // target, then the plain agreement sheet.
                if (confirmAction != null) {
                    android.util.Log.d(
                        TAG,
                        "agreement: confirmAction=${confirmAction.linkType}/${confirmAction.linkValue}"
                    )
                    // After consent, the code re-enters navigate with the linkType and linkValue
                    // of confirmAction and the already resolved paymentConfig. actionConfig is not
                    // passed along, so that second pass derives no fallback. If it lands on
                    // "agreement" again, it can only take the payment or default branch, which
                    // prevents an endless confirm loop.
                    WelcomeAgreementBottomSheetDialog.showWithAction(
                        fragmentManager = activity.supportFragmentManager,
                        onAgree = {
                            navigate(
                                activity = activity,
                                linkType = confirmAction.linkType,
                                linkValue = confirmAction.linkValue,
                                paymentConfig = paymentConfig
                            )
                        }
                    )
                } else if (paymentConfig?.hasTarget() == true) {
                    android.util.Log.d(TAG, "agreement: 使用支付配置打开支付弹窗")
                    // This is the same consent-then-pay sequence as pay_with_agreement, reached
                    // through an internal link instead.
                    WelcomeAgreementBottomSheetDialog.showWithAction(
                        fragmentManager = activity.supportFragmentManager,
                        onAgree = {
                            showPaymentDialog(activity, paymentConfig, allowDefaultFallback = false)
                        }
                    )
                } else {
                    // 无二次确认配置：走默认协议流程
                    android.util.Log.d(TAG, "agreement: 无 confirmAction，走默认流程")
                    WelcomeAgreementBottomSheetDialog.show(
                        activity.supportFragmentManager
                    )
                }
            }

            "inviteFriends" -> {
                // 邀请好友：未登录弹登录框，已登录跳转邀请页
                if (!AuthTokenStore.isLoggedIn(activity)) {
                    // When the user is not logged in, a new login sheet is built each time. Its
                    // success callback opens the invite page using the captured activity.
                    val loginSheet = LoginBottomSheetDialogFragment()
                    loginSheet.onLoginSuccess = {
                        InviteFriendsActivity.start(activity)
                    }
                    loginSheet.show(activity.supportFragmentManager, "LoginBottomSheet")
                } else {
                    // A user who is already logged in goes straight to the invite page without any
                    // dialog.
                    InviteFriendsActivity.start(activity)
                }
            }

            "certificate" -> {

                // 证件处理：跳转证件扫描页
                UnifiedCameraActivity.start(activity, CameraMode.ID_CARD_SCAN)
            }




            "documents" -> {
                (activity as? MainActivity)?.switchToTab(1)
            }

            "tools" -> {
                (activity as? MainActivity)?.switchToTab(2)
            }

            "ocr" -> {
                // The OCR, watermark and handwriting routes all open the same camera activity.
                // Only the CameraMode passed in differs.
                UnifiedCameraActivity.start(activity, CameraMode.TEXT_EXTRACT)
            }

            "watermarkRemoval" -> {
                UnifiedCameraActivity.start(activity, CameraMode.WATERMARK_REMOVE)
            }

            "handwritingRemoval" -> {
                UnifiedCameraActivity.start(activity, CameraMode.EXAM_ERASE)
            }

            else -> {
                // Unknown values, including codes missing from this when block, are only logged.
                // The user sees nothing.
                android.util.Log.w(TAG, "未知 linkValue: $linkValue")
            }
        }
    }
}
