/*
 * Runs the invite-friends screen: each time it resumes it fetches the user's invite code and URL
 * with a bearer token, shows up to five invited-user avatars, and lets the user open a share
 * bottom sheet. Two fields carry state across calls: `inviteInfo` holds the last valid payload,
 * and `isLoadingInviteInfo` stops requests from overlapping. Taps on the button or any slot go
 * through `openInviteActions`, which shows the sheet from the cached payload or starts a load that
 * opens it once ready. `onCreate` runs `initViews` before `onResume` calls `loadInviteInfo`,
 * because loading writes to the `lateinit` `inviteButton`.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.UserDto
import com.zalsavo.kuaitutu.ui.dialog.InviteShareBottomSheetDialog
import com.zalsavo.kuaitutu.util.FloatingToast
import transformation.AvatarTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InviteFriendsActivity : AppCompatActivity() {

    /**
     * Built lazily, so the Retrofit client is first fetched when the first invite request runs.
     */
    private val userApi by lazy {
        RetrofitClient.getInstance().userApi
    }

    /**
     * Assigned in `initViews`; any read before `onCreate` has run throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var inviteButton: TextView

    /**
     * Set only after a response with both a non-blank code and URL; a later failed reload leaves
     * the earlier value in place.
     */
    private var inviteInfo: UserDto.InviteCodeResponse? = null
    /**
     * True only while a request is in flight; the coroutine clears it before parsing the result,
     * on both success and failure.
     */
    private var isLoadingInviteInfo = false

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, InviteFriendsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars; `setupEdgeToEdge` adds the top inset back to
        // the toolbar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_invite_friends)
        // API 30+ requests dark status-bar icons through `insetsController`; older versions use
        // the deprecated visibility flag for the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        initViews()
        setupEdgeToEdge()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so the invited-user row refreshes when the user returns; a
        // second call during a running load returns at once.
        loadInviteInfo()
    }

    private fun initViews() {
        Glide.with(this).load(R.drawable.ic_invite_hero_reward).override(512, 512)
            .fitCenter().into(findViewById<ImageView>(R.id.ivInviteHeroReward))
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        inviteButton = findViewById<TextView>(R.id.btnInvite).apply {
            setOnClickListener { openInviteActions() }
        }
        findViewById<View>(R.id.layoutToolbar)
        findViewById<TextView>(R.id.tvHelpBoostDebugEntry).visibility = View.GONE
        // All five slots route to the same action as the invite button.
        listOf(
            R.id.slotInvite1,
            R.id.slotInvite2,
            R.id.slotInvite3,
            R.id.slotInvite4,
            R.id.slotInvite5
        ).forEach { slotId ->
            findViewById<View>(slotId).setOnClickListener { openInviteActions() }
        }
    }

    private fun setupEdgeToEdge() {
        // Converts 56dp to pixels, e.g. density 3.0 gives 168px; with a 72px status-bar inset the
        // toolbar becomes 240px tall.
        val toolbarHeight = resources.displayMetrics.density.let { density -> (56 * density).toInt() }
        val toolbar = findViewById<View>(R.id.layoutToolbar)
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { _, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            toolbar.setPadding(toolbar.paddingLeft, systemBars.top, toolbar.paddingRight, toolbar.paddingBottom)
            // The cast requires the toolbar's parent to be a `FrameLayout`; any other parent
            // throws `ClassCastException` here.
            toolbar.layoutParams = (toolbar.layoutParams as android.widget.FrameLayout.LayoutParams).apply {
                height = toolbarHeight + systemBars.top
            }
            // Returns the insets unconsumed, so other views still receive them.
            windowInsets
        }
    }

    private fun loadInviteInfo(showShareWhenReady: Boolean = false) {
        if (isLoadingInviteInfo) return
        val accessToken = AuthTokenStore.getAccessToken(context = this)
        // Without a token, no request is made: the screen shows a toast and closes.
        if (accessToken.isNullOrBlank()) {
            FloatingToast.makeText(this, "请先登录后再邀请好友", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Disables and dims the button while loading, so repeated taps cannot start a second
        // request.
        isLoadingInviteInfo = true
        inviteButton.isEnabled = false
        inviteButton.alpha = 0.7f
        inviteButton.text = "加载中..."
        lifecycleScope.launch {
            // `runCatching` turns network exceptions into a null result, which is handled the same
            // way as an HTTP error.
            val response = runCatching {
                withContext(Dispatchers.IO) {
                    userApi.getInviteCode("Bearer $accessToken")
                }
            }
            isLoadingInviteInfo = false
            // A non-2xx response or a missing body gives null here, which leads to the retry state
            // below.
            val body = response.getOrNull()
                ?.takeIf { it.isSuccessful }
                ?.body()
            // The payload may be wrapped once more in a nested field
            val inviteData = body?.data?.nested
                ?: body?.data
            // Both code and URL are required; if either is blank the button becomes a retry
            // control, and a toast appears only when the user asked to share.
            if (inviteData?.inviteCode.isNullOrBlank() || inviteData?.inviteUrl.isNullOrBlank()) {
                inviteButton.isEnabled = true
                inviteButton.alpha = 1f
                inviteButton.text = "重新加载"
                if (showShareWhenReady) {
                    FloatingToast.makeText(this@InviteFriendsActivity, "邀请信息加载失败，请重试", Toast.LENGTH_SHORT).show()
                }
                return@launch
            }
            inviteInfo = inviteData
            inviteButton.isEnabled = true
            inviteButton.alpha = 1f
            inviteButton.text = "邀请好友"
            renderInvitedUsers(inviteData)
            if (showShareWhenReady) {
                // Reached only from a tap that found no cached data, so the sheet opens as soon as
                // the data arrives.
                showInviteShareDialog(inviteData)
            }
        }
    }

    /**
     * Cached data opens the sheet immediately; otherwise a load starts that opens it afterwards,
     * and a tap during an ongoing load does nothing.
     */
    private fun openInviteActions() {
        val loaded = inviteInfo
        if (loaded != null) {
            showInviteShareDialog(loaded)
        } else if (!isLoadingInviteInfo) {
            loadInviteInfo(showShareWhenReady = true)
        }
    }

    private fun renderInvitedUsers(inviteData: UserDto.InviteCodeResponse) {
        val avatarViews = listOf(
            findViewById<ImageView>(R.id.ivInvitedUser1),
            findViewById<ImageView>(R.id.ivInvitedUser2),
            findViewById<ImageView>(R.id.ivInvitedUser3),
            findViewById<ImageView>(R.id.ivInvitedUser4),
            findViewById<ImageView>(R.id.ivInvitedUser5)
        )
        val plusViews = listOf(
            findViewById<TextView>(R.id.tvInvitePlus1),
            findViewById<TextView>(R.id.tvInvitePlus2),
            findViewById<TextView>(R.id.tvInvitePlus3),
            findViewById<TextView>(R.id.tvInvitePlus4),
            findViewById<TextView>(R.id.tvInvitePlus5)
        )
        val users = inviteData.invitedUsers.orEmpty()
        // Uses the larger of `todayInvites` and the list size, capped at five. For example,
        // `todayInvites` 3 with one user gives 3 avatars, and indices 1–2 fall back to the default
        // image; `todayInvites` 7 gives 5.
        val invitedCount = maxOf(inviteData.todayInvites, users.size).coerceAtMost(avatarViews.size)
        avatarViews.forEachIndexed { index, imageView ->
            val shouldShowAvatar = index < invitedCount
            imageView.visibility = if (shouldShowAvatar) View.VISIBLE else View.GONE
            // Each slot shows either an avatar or its plus placeholder, never both.
            plusViews[index].visibility = if (shouldShowAvatar) View.GONE else View.VISIBLE
            if (shouldShowAvatar) {
                loadInvitedUserAvatar(imageView, users.getOrNull(index)?.avatar)
            } else {
                // Cancels any pending Glide load so a late result cannot overwrite the default
                // image in an emptied slot.
                Glide.with(this).clear(imageView)
                imageView.setImageResource(R.mipmap.default_avatar)
            }
        }
    }

    private fun loadInvitedUserAvatar(imageView: ImageView, avatarUrl: String?) {
        if (avatarUrl.isNullOrBlank()) {
            imageView.setImageResource(R.mipmap.default_avatar)
            return
        }
        val ossManager = OSSManager.getInstance(this)
        // Private OSS URLs are handed to a coroutine in `lifecycleScope`, which is cancelled when
        // the activity is destroyed; other URLs load through Glide at 256px, with the default
        // avatar shown as placeholder and on error.
        if (ossManager.isPrivateOssUrl(avatarUrl)) {
            lifecycleScope.launch {
                loadPrivateInvitedUserAvatar(
                    ossManager = ossManager,
                    avatarUrl = avatarUrl,
                    context = this@InviteFriendsActivity,
                    imageView = imageView
                )
            }
        } else {
            Glide.with(this)
                .load(avatarUrl)
                .override(256, 256)
                .transform(AvatarTransformation())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(imageView)
        }
    }

    private fun showInviteShareDialog(inviteData: UserDto.InviteCodeResponse) {
        val inviteUrl = inviteData.inviteUrl
        val inviteCode = inviteData.inviteCode
        // Checks again here, because this method receives the payload directly rather than through
        // the load path.
        if (inviteUrl.isNullOrBlank() || inviteCode.isNullOrBlank()) {
            FloatingToast.makeText(this, "邀请信息加载失败，请重试", Toast.LENGTH_SHORT).show()
            return
        }
        InviteShareBottomSheetDialog.show(
            fragmentManager = supportFragmentManager,
            inviteUrl = inviteUrl,
            inviteCode = inviteCode,
            miniappPath = inviteData.miniappPath,
            miniappEnvVersion = inviteData.miniappEnvVersion
        ) {
            // The trailing lambda given to the dialog starts the poster screen with the same code
            // and URL, plus `miniappCodeUrl`.
            InvitePosterActivity.start(
                context = this,
                inviteUrl = inviteUrl,
                inviteCode = inviteCode,
                miniappCodeUrl = inviteData.miniappCodeUrl,
            )
        }
    }
}
