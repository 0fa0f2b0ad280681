/*
 * Screen listing the app's legal and privacy documents. Each row opens a fixed web page with its
 * own title in WebBrowserActivity, and the back icon closes the screen.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.zalsavo.kuaitutu.R

/**
 * 隐私设置页面Activity
 * 展示隐私政策、协议等链接列表
 */
class PrivacySettingsActivity : AppCompatActivity() {

    companion object {
        /**
         * No FLAG_ACTIVITY_NEW_TASK is added, so callers are expected to pass an Activity context.
         */
        fun start(context: Context) {
            val intent = Intent(context, PrivacySettingsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_settings)

        initViews()
    }

    /**
     * This must run after setContentView, because each lookup is typed non-null and would throw if
     * the layout lacked the id.
     */
    private fun initViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackClick(it)
        }

        findViewById<LinearLayout>(R.id.llUserTerms).setOnClickListener {
            openUserTerms(it)
        }

        findViewById<LinearLayout>(R.id.llPrivacyPolicy).setOnClickListener {
            openPrivacyPolicy(it)
        }

        findViewById<LinearLayout>(R.id.llPaymentAgreement).setOnClickListener {
            openPaymentAgreement(it)
        }

        findViewById<LinearLayout>(R.id.llCollectedInfo).setOnClickListener {
            openCollectedInfoList(it)
        }

        findViewById<LinearLayout>(R.id.llSharedInfo).setOnClickListener {
            openThirdPartySharingList(it)
        }

        findViewById<LinearLayout>(R.id.llChildrenPrivacy).setOnClickListener {
            openChildrenPrivacy(it)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Every handler below only forwards a fixed address and title to WebBrowserActivity.start;
     * this screen stays open underneath.
     */
    private fun openUserTerms(view: View) {
        WebBrowserActivity.start(this, "https://share.app.example/terms/userterms/index.html", "用户协议")
    }

    private fun openPrivacyPolicy(view: View) {
        WebBrowserActivity.start(this, "https://share.app.example/terms/privacy/index.html", "隐私政策")
    }

    private fun openPaymentAgreement(view: View) {
        WebBrowserActivity.start(this, "https://share.app.example/terms/payment/agreement/index.html", "付款服务协议")
    }

    private fun openCollectedInfoList(view: View) {
        WebBrowserActivity.start(this, "https://share.app.example/terms/privacy-list/index.html", "已收集个人信息清单")
    }

    private fun openThirdPartySharingList(view: View) {
        WebBrowserActivity.start(this, "https://share.app.example/terms/third-privacy-list/index.html", "第三方共享个人信息清单")
    }

    private fun openChildrenPrivacy(view: View) {
        WebBrowserActivity.start(this, "https://share.app.example/terms/children/index.html", "儿童隐私声明")
    }
}
