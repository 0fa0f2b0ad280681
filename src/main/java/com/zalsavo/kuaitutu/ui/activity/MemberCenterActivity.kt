/*
 * Shows the member center page, but only when FeatureFlags.AUTO_RENEWAL_DEMO is on; otherwise both
 * start and onCreate send the user to VipSubscribeActivity with the "member_center_compat" source.
 * When shown, the page fills in the stored nickname and fixed renewal text, and routes its top
 * button to ManageSubscriptionActivity.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.FeatureFlags
import com.zalsavo.kuaitutu.data.local.AuthTokenStore

/**
 * 会员中心页（连续包月模型）
 *
 * 功能开关关闭时改走 VipSubscribeActivity。
 * 顶部按钮文案为"管理订阅"，跳到 ManageSubscriptionActivity。
 */
class MemberCenterActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            if (!FeatureFlags.AUTO_RENEWAL_DEMO) {
                context.startActivity(VipSubscribeActivity.createIntent(context, "member_center_compat"))
                return
            }
            val intent = Intent(context, MemberCenterActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Repeats the flag check for launches that skip start; returning before setContentView
        // means no view is ever bound.
        if (!FeatureFlags.AUTO_RENEWAL_DEMO) {
            startActivity(VipSubscribeActivity.createIntent(this, "member_center_compat"))
            finish()
            return
        }
        setContentView(R.layout.activity_member_center)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // "订单历史"按钮 → OrderHistoryActivity
        findViewById<TextView>(R.id.tv_order_history).setOnClickListener {
            OrderHistoryActivity.start(this)
        }

        // 设置昵称，为空时用默认昵称
        val userNickname = AuthTokenStore.getNickname(this)?.takeIf { it.isNotBlank() }
            ?: "快兔兔用户"
        findViewById<TextView>(R.id.tv_nickname).text = userNickname

        // 写死的下次扣费时间
        findViewById<TextView>(R.id.tv_expire).text = "连续包月会员 · 下次扣费 2026-06-18 · 微信支付"

        // 顶部按钮 → "管理订阅"，跳到订阅管理页
        val btnTopRenew = findViewById<TextView>(R.id.btn_top_renew)
        // The text is set at runtime, so it replaces whatever the layout declares for this button.
        btnTopRenew.text = "管理订阅"
        btnTopRenew.setOnClickListener {
            ManageSubscriptionActivity.start(this)
        }

        // 显示自动续费标签和权益卡片，隐藏底部栏
        findViewById<TextView>(R.id.tv_auto_renew_badge).visibility = View.VISIBLE
        findViewById<CardView>(R.id.card_rights_vip).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE

        // 复选框设为已勾选
        findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
    }
}
