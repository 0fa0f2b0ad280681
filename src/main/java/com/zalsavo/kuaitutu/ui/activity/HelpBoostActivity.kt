/*
 * Shows a help-boost screen that draws behind transparent system bars and fills in the signed-in
 * user's nickname and a circular avatar. onCreate sets the window flags and the layout, then calls
 * initViews, setupEdgeToEdge and bindUserInfo; all three look up views, so they must run after
 * setContentView. Private OSS avatar URLs are signed inside a lifecycle coroutine before Glide
 * loads them, while other URLs go straight to Glide.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.util.StableGlideUrl
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.launch

class HelpBoostActivity : AppCompatActivity() {

    companion object {
        /**
         * Starts the screen with a plain intent and no extras, since the screen reads the user
         * data from AuthTokenStore itself.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HelpBoostActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        // With decor fitting turned off, content draws under the bars, which is why
        // setupEdgeToEdge pads the toolbar and content by the inset sizes.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_help_boost)
        // On API 30 and later the insets controller requests dark status bar icons, and older
        // versions use the system UI flag, which replaces the whole flags value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            controller?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        initViews()
        setupEdgeToEdge()
        bindUserInfo()
    }

    private fun setupEdgeToEdge() {
        val toolbar = findViewById<View>(R.id.layoutToolbar)
        val content = findViewById<View>(R.id.layoutContent)
        val density = resources.displayMetrics.density
        // A 56dp base height in pixels: at density 3.0 it is 168 px, so a 72 px status bar inset
        // makes the toolbar 240 px tall.
        val toolbarHeight = (56 * density).toInt()
        // Read once, outside the listener, so repeated inset passes add the bar height to the
        // layout's own padding rather than stacking it.
        val contentBottomPadding = content.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = systemBars.top)
            // The cast requires the toolbar's parent to be a FrameLayout and throws
            // ClassCastException under any other parent.
            val layoutParams = v.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = toolbarHeight + systemBars.top
            v.layoutParams = layoutParams
            // The insets are returned unchanged, not consumed, so the content view's listener
            // still receives them.
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = contentBottomPadding + systemBars.bottom)
            insets
        }
    }

    private fun bindUserInfo() {
        val tvNickname = findViewById<TextView>(R.id.tvNickname)
        val ivAvatar = findViewById<ImageView>(R.id.ivAvatar)
        val nickname = AuthTokenStore.getNickname(this)
        val avatarUrl = AuthTokenStore.getAvatarUrl(this)
        // A null, empty or whitespace-only nickname falls back to the default user name.
        tvNickname.text = nickname.takeIf { !it.isNullOrBlank() } ?: "快兔兔用户"
        loadAvatar(ivAvatar, avatarUrl)
    }

    private fun loadAvatar(target: ImageView, avatarUrl: String?) {
        if (avatarUrl.isNullOrBlank()) {
            target.setImageResource(R.mipmap.default_avatar)
            return
        }
        val ossManager = OSSManager.getInstance(this)
        // Private OSS objects need an accessible URL resolved before loading
        if (ossManager.isPrivateOssUrl(avatarUrl)) {
            lifecycleScope.launch {
                // This suspends inside lifecycleScope, so the load is cancelled if the activity is
                // destroyed before the signed URL arrives.
                val signedUrl = ossManager.generateSignedUrlWithAutoRefresh(avatarUrl)
                Glide.with(this@HelpBoostActivity)
                    .load(StableGlideUrl(signedUrl, avatarUrl))
                    .override(1024, 1024)
                    .transform(CircleCrop())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(target)
            }
        } else {
            // Public URLs are loaded directly, with the same size, circle crop and default-avatar
            // placeholder and error image as the signed path.
            Glide.with(this)
                .load(avatarUrl)
                .override(1024, 1024)
                .transform(CircleCrop())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(target)
        }
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<View>(R.id.btnHelpBoost).setOnClickListener {
            FloatingToast.makeText(
                this,
                "帮TA助力测试中...",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
