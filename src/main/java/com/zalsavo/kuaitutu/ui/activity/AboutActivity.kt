/*
 * Shows an about screen with a fixed version label, two links that open the user-terms or
 * privacy-policy bottom sheet, and a row for choosing the server line. onCreate must inflate the
 * layout before initViews runs, because every findViewById call depends on it. The server row
 * reads the current line from ApiDomainManager.ServerLineSelector. A single-choice dialog then
 * writes the picked line back through select and updates the row label.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.remote.ApiDomainManager
import com.zalsavo.kuaitutu.ui.dialog.PrivacyPolicyBottomSheet

/**
 * 关于应用
 */
class AboutActivity : AppCompatActivity() {

    /**
     * Each tap builds a fresh sheet from tabType and shows it under one fixed fragment tag.
     */
    fun showTermsDialog(tabType: PrivacyPolicyBottomSheet.SheetType) {
        PrivacyPolicyBottomSheet.newInstance(tabType)
            .show(supportFragmentManager, "PrivacyPolicyBottomSheet")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initViews()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        // 版本号
        val versionName = "1.9.9"
        findViewById<TextView>(R.id.tvVersion).text = versionName

        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            showTermsDialog(PrivacyPolicyBottomSheet.SheetType.USER_TERMS)
        }

        findViewById<TextView>(R.id.tvPrivacyPolicy).setOnClickListener {
            showTermsDialog(PrivacyPolicyBottomSheet.SheetType.PRIVACY_POLICY)
        }

        initServerLineRow()
    }

    private fun initServerLineRow() {
        val llServerLine      = findViewById<LinearLayout>(R.id.llServerLine)
        findViewById<View>(R.id.dividerServerLine)
        val tvServerLineValue = findViewById<TextView>(R.id.tvServerLineValue)

        // 显示当前线路名称
        tvServerLineValue.text = ApiDomainManager.ServerLineSelector.current().displayName

        llServerLine.setOnClickListener {
            val lines        = ApiDomainManager.ServerLine.values()
            // This index marks the active line as checked in the dialog; for example, if the
            // current line is the second enum constant, item 1 starts selected.
            val currentIndex = lines.indexOf(ApiDomainManager.ServerLineSelector.current())
            val options      = lines.map { it.displayName }.toTypedArray()

            androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("服务器线路")
                .setSingleChoiceItems(options, currentIndex) { dialog, which ->
                    ApiDomainManager.ServerLineSelector.select(lines[which])
                    // The label is set here directly, since initServerLineRow fills it only once
                    // at setup.
                    tvServerLineValue.text = lines[which].displayName
                    // Dismissing on the first tap lets a selection take effect without a confirm
                    // button.
                    dialog.dismiss()
                }
                .setNegativeButton("取消", null)
                .show()
        }
    }
}
