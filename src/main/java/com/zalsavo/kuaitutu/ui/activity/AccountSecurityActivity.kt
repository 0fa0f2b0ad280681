/*
 * Builds the account screen entirely in code as a column of clickable rows. Most rows open another
 * activity, while clearing the cache and logging out run here. The cache size label and avatar
 * preview are filled in after setContentView. All background work runs in lifecycleScope, so it
 * stops with the activity.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.format.Formatter
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.mapper.UserMapper
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.databinding.DialogLogoutConfirmBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Account and security: avatar, nickname, phone, devices, privacy, clear cache, delete account and log out. */
class AccountSecurityActivity : AppCompatActivity() {
    lateinit var ivAvatarPreview: ImageView
    private lateinit var tvCacheSize: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pixel sizes are dp times density, so 16dp at density 3 is 48px.
        val d = resources.displayMetrics.density
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
        // Each row is added to root as it is built, so rows appear in call order. A value, when
        // given, sits to the right of the label.
        fun row(label: String, value: TextView? = null, onClick: () -> Unit): View = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding((16 * d).toInt(), (14 * d).toInt(), (16 * d).toInt(), (14 * d).toInt())
            // Width 0 with weight 1 lets the label take all spare width, which pushes any value to
            // the right edge; -2 is wrap content.
            addView(TextView(context).apply { text = label; textSize = 15f }, LinearLayout.LayoutParams(0, -2, 1f))
            value?.let { addView(it) }
            setOnClickListener { onClick() }
        }.also { root.addView(it) }
        root.addView(TextView(this).apply {
            text = "账号与安全"; textSize = 18f; setPadding((16 * d).toInt(), (16 * d).toInt(), 0, (8 * d).toInt())
            setOnClickListener { finish() }
        })
        ivAvatarPreview = ImageView(this).apply { layoutParams = LinearLayout.LayoutParams((40 * d).toInt(), (40 * d).toInt()) }
        // The cast holds because row builds a LinearLayout. The preview is appended after the
        // label.
        val avatarRow = row("头像") { startActivity(Intent(this, EditAvatarActivity::class.java)) } as LinearLayout
        avatarRow.addView(ivAvatarPreview)
        row("昵称") { startActivity(Intent(this, EditNicknameActivity::class.java)) }
        // The phone row only shows the masked number; tapping it does nothing.
        row("手机号", TextView(this).apply { text = UserMapper.maskPhone(AuthTokenStore.getPhone(this@AccountSecurityActivity)) }) {}
        row("登录设备管理") { startActivity(Intent(this, DeviceManageActivity::class.java)) }
        row("隐私设置") { PrivacySettingsActivity.start(this) }
        tvCacheSize = TextView(this)
        row("清除缓存", tvCacheSize) { clearCache() }
        row("注销账号") { startActivity(Intent(this, DeleteAccountActivity::class.java)) }
        row("退出登录") { confirmLogout() }
        setContentView(root)
        // Reads tvCacheSize, so it must stay after the cache row is built.
        refreshCacheSize()
        loadAvatar()
    }

    private fun loadAvatar() {
        // The default image is set first. It stays if there is no stored URL, or if the load
        // throws, because runCatching swallows the failure.
        ivAvatarPreview.setImageResource(R.drawable.ic_default_avatar)
        val url = AuthTokenStore.getAvatarUrl(this)?.takeIf { it.isNotBlank() } ?: return
        lifecycleScope.launch { runCatching { LoadAvatarCoroutine(OSSManager.getInstance(this@AccountSecurityActivity), url, this@AccountSecurityActivity).invoke(this) } }
    }

    /**
     * A recursive byte total. A null or missing path counts as 0, and so does a folder that cannot
     * be listed.
     */
    private fun dirSize(f: File?): Long = when {
        f == null || !f.exists() -> 0
        f.isFile -> f.length()
        else -> f.listFiles()?.sumOf { dirSize(it) } ?: 0
    }

    fun refreshCacheSize() {
        // Adds the internal and external caches; a missing external cache adds 0.
        val size = dirSize(cacheDir) + dirSize(externalCacheDir)
        tvCacheSize.text = Formatter.formatFileSize(this, size)
    }

    /**
     * Deletes everything under dir but not dir itself. all stops at the first child that fails to
     * delete, and a folder that cannot be listed returns true.
     */
    fun deleteDirectory(dir: File): Boolean = dir.listFiles()?.all { if (it.isDirectory) deleteDirectory(it) && it.delete() else it.delete() } ?: true

    private fun clearCache() {
        // A spinner dialog that cannot be cancelled blocks the screen while the cache is cleared.
        val progress = AlertDialog.Builder(this).setView(ProgressBar(this)).setCancelable(false).create()
        progress.show()
        lifecycleScope.launch {
            try {
                // Clearing runs on IO, and the success step then runs back on the main thread. Any
                // exception dismisses the dialog and shows the failure.
                withContext(Dispatchers.IO) { ClearCacheWorkerCoroutine(this@AccountSecurityActivity).invoke(this) }
                ClearCacheSuccessCoroutine(this@AccountSecurityActivity, progress).invoke(this)
            } catch (e: Exception) {
                progress.dismiss()
                ClearCacheFailureToastCoroutine(this@AccountSecurityActivity, e).invoke(this)
            }
        }
    }

    private fun confirmLogout() {
        val dialog = AlertDialog.Builder(this).create()
        val b = DialogLogoutConfirmBinding.inflate(layoutInflater)
        b.btnCancel.setOnClickListener { dialog.dismiss() }
        b.btnConfirm.setOnClickListener { dialog.dismiss(); logout() }
        dialog.setView(b.root)
        dialog.show()
    }

    private fun logout() {
        lifecycleScope.launch {
            try {
                // If the synchronous logout throws, logout is called instead and the retry
                // navigation runs, so both paths lead back to the main tab.
                AuthTokenStore.logoutSync(this@AccountSecurityActivity)
                LogoutToMainTabCoroutine(this@AccountSecurityActivity).invoke(this)
            } catch (e: Exception) {
                AuthTokenStore.logout(this@AccountSecurityActivity)
                LogoutToMainTabRetryCoroutine(this@AccountSecurityActivity).invoke(this)
            }
        }
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, AccountSecurityActivity::class.java))
    }
}
