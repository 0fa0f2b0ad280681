/*
 * Shows one feedback item, fetched by the id passed in the intent, together with its conversation
 * thread, and lets the user send a follow-up or mark the item resolved. onCreate checks login and
 * the id before the first load. Each network action gets a Bearer header from authHeaderOrFinish
 * and turns the loading state on. On success the DetailResponse the server returns is passed to
 * displayFeedbackDetail, which redraws every field and the message list, so all three requests
 * share one render path. The thread comes from stored messages or is rebuilt from the legacy
 * content and reply fields, and rendering a detail with an unread reply also sends a read mark
 * that ignores its result.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.WindowInsetsController
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.api.FeedbackApi
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.FeedbackDto
import com.zalsavo.kuaitutu.databinding.ActivityFeedbackDetailBinding
import com.zalsavo.kuaitutu.util.FloatingToast
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 反馈详情页面
 * 同时承载开发者回复、补充反馈和标记已解决操作。
 */
class FeedbackDetailActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener or request exists; every view update depends on it.
     */
    private lateinit var binding: ActivityFeedbackDetailBinding
    /**
     * Resolved once, when the activity is constructed; every request in this class goes through
     * this instance.
     */
    private val feedbackApi: FeedbackApi = RetrofitClient.getInstance().feedbackApi
    /**
     * -1 marks "no id". onCreate overwrites it from the intent, and every request sends it as the
     * feedback id.
     */
    private var feedbackId: Long = -1
    /**
     * Overwritten each time displayFeedbackDetail runs, so it holds the most recently rendered
     * server state.
     */
    private var currentDetail: FeedbackDto.DetailResponse? = null

    /**
     * Parses server timestamps that have milliseconds and a literal Z, read as UTC. A timestamp
     * without the milliseconds part does not match the pattern, so formatDate falls back to
     * showing the raw string.
     */
    private val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    /**
     * No time zone is set, so the UTC instant parsed above is shown in the device's default zone.
     */
    private val displayFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the transparent status bar and the navigation bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.WHITE
        binding = ActivityFeedbackDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // API 30 and newer use the insets controller; older versions fall back to the deprecated
        // flags below. Either way the system bar icons are drawn dark on the light bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else {
            // The flags are OR-ed into the existing visibility so other flags already set are
            // kept.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        binding.btnBack.setOnClickListener { finish() }
        binding.btnFollowUp.setOnClickListener { showFollowUpDialog() }
        binding.btnResolve.setOnClickListener { markFeedbackResolved() }
        binding.tvTitle.text = getString(R.string.feedback_view_detail)

        // A logged-out user never reaches a request, because the activity finishes here and the
        // method returns.
        if (!AuthTokenStore.isLoggedIn(this)) {
            FloatingToast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The -1 default covers a missing extra, and an explicit -1 is rejected the same way.
        feedbackId = intent.getLongExtra(EXTRA_FEEDBACK_ID, -1L)
        if (feedbackId == -1L) {
            FloatingToast.makeText(this, "反馈ID无效", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        loadFeedbackDetail()
    }

    /**
     * Disabling both action buttons while a request is in flight stops a second follow-up or
     * resolve from being sent from these buttons until the current call returns.
     */
    private fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnFollowUp.isEnabled = !loading
        binding.btnResolve.isEnabled = !loading
    }

    private fun loadFeedbackDetail() {
        // On null, authHeaderOrFinish has already shown a message and finished the activity, so
        // this only needs to return.
        val authHeader = authHeaderOrFinish() ?: return

        setLoading(true)
        feedbackApi.getFeedbackDetail(authHeader, feedbackId).enqueue(object : Callback<ApiResponse<FeedbackDto.DetailResponse>> {
            override fun onResponse(
                call: Call<ApiResponse<FeedbackDto.DetailResponse>>,
                response: Response<ApiResponse<FeedbackDto.DetailResponse>>
            ) {
                setLoading(false)
                val result = response.body()
                // Success needs both an HTTP 2xx and a body code of 0. A 2xx with a non-zero code
                // shows the server's message, or the generic load-failed text when the message is
                // null.
                if (response.isSuccessful && result?.code == 0) {
                    // Code 0 with null data is treated as an error rather than rendering an empty
                    // screen.
                    result.data?.let { detail ->
                        displayFeedbackDetail(detail)
                    } ?: showError("数据为空")
                } else {
                    showError(result?.message ?: "加载失败")
                }
            }

            override fun onFailure(call: Call<ApiResponse<FeedbackDto.DetailResponse>>, t: Throwable) {
                setLoading(false)
                // Same mapping as networkErrorMessage: unknown host, timeout, and everything else
                // each get their own string.
                val msg = when (t) {
                    is java.net.UnknownHostException -> getString(com.zalsavo.kuaitutu.R.string.network_unavailable)
                    is java.net.SocketTimeoutException -> getString(com.zalsavo.kuaitutu.R.string.network_timeout)
                    else -> getString(com.zalsavo.kuaitutu.R.string.network_error)
                }
                showError(msg)
            }
        })
    }

    /**
     * Also called with the responses from follow-up and resolve, since those endpoints return the
     * full updated detail.
     */
    private fun displayFeedbackDetail(detail: FeedbackDto.DetailResponse) {
        currentDetail = detail

        binding.tvFeedbackType.text = getTypeLabel(detail.type)
        binding.tvFeedbackTitle.text = detail.title
        binding.tvFeedbackContent.text = detail.content

        val conversation = conversationMessages(detail)
        // A reply counts if any message was sent by the admin or the legacy reply field is
        // non-blank, so threads in both the old and new formats enable the resolve button.
        val hasAdminReply = conversation.any { it.senderType == "admin" } ||
            !detail.reply.isNullOrBlank()
        val hasReply = hasAdminReply
        binding.tvFeedbackStatus.text = getStatusLabel(detail.status, hasReply)
        binding.tvFeedbackStatus.setBackgroundResource(getStatusBackground(detail.status, hasReply))
        binding.tvFeedbackTime.text = formatDate(detail.createdAt)
        renderConversation(conversation)

        // Example: status "processing" with an admin message gives isClosed false and
        // canMarkResolved true, so both buttons show and the label reads replied. Status
        // "resolved" gives isClosed true, which hides the follow-up button, the resolve button and
        // the actions row.
        val isClosed = detail.status == "closed" || detail.status == "resolved"
        val canMarkResolved = hasAdminReply && !isClosed
        binding.layoutActions.visibility = if (!isClosed || canMarkResolved) View.VISIBLE else View.GONE
        binding.btnFollowUp.visibility = if (isClosed) View.GONE else View.VISIBLE
        binding.btnResolve.visibility = if (canMarkResolved) View.VISIBLE else View.GONE

        // Runs after rendering, so the flag in follow-up and resolve responses triggers the read
        // mark as well.
        if (detail.hasUnreadReply) {
            markReplyRead()
        }
    }

    private fun renderConversation(messages: List<FeedbackDto.FeedbackMessage>) {
        // Clearing first keeps repeated renders from stacking duplicate bubbles.
        binding.layoutMessageList.removeAllViews()
        binding.layoutReply.visibility = if (messages.isNotEmpty()) View.VISIBLE else View.GONE
        messages.forEach { addMessageBubble(it) }
    }

    private fun conversationMessages(detail: FeedbackDto.DetailResponse): List<FeedbackDto.FeedbackMessage> {
        // Messages with null or blank content are dropped. Example: two stored messages, one of
        // them blank, returns only the other one, and the fallback below is skipped.
        val existing = detail.messages.orEmpty().filter { !it.content.isNullOrBlank() }
        if (existing.isNotEmpty()) {
            return existing
        }

        // No stored messages: rebuild the thread from the original content and the legacy reply field
        val initialMessage = FeedbackDto.FeedbackMessage(
            id = 0,
            feedbackId = detail.id,
            senderType = "user",
            messageType = "initial",
            content = detail.content,
            imageUrls = detail.images.orEmpty(),
            createdAt = detail.createdAt
        )

        // Fallback thread: the user's original content with its images, then the admin reply if
        // present. Both use id 0 and the original and reply timestamps.
        return buildList {
            add(initialMessage)
            if (!detail.reply.isNullOrBlank()) {
                add(
                    FeedbackDto.FeedbackMessage(
                        id = 0,
                        feedbackId = detail.id,
                        senderType = "admin",
                        messageType = "reply",
                        content = detail.reply,
                        createdAt = detail.replyAt
                    )
                )
            }
        }
    }

    private fun addMessageBubble(message: FeedbackDto.FeedbackMessage) {
        // Only "admin" aligns to the start with the light style. "system" gets its own sender
        // label but is aligned and coloured like a user message.
        val isAdmin = message.senderType == "admin"
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = if (isAdmin) Gravity.START else Gravity.END
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { it.topMargin = dp(10) }
        }

        val senderView = TextView(this).apply {
            text = when (message.senderType) {
                "admin" -> getString(R.string.feedback_message_admin)
                "system" -> getString(R.string.feedback_message_system)
                else -> getString(R.string.feedback_message_user)
            }
            setTextColor(if (isAdmin) Color.parseColor("#6B7280") else Color.parseColor("#5B7CE6"))
            textSize = 12f
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        }

        val messageView = TextView(this).apply {
            text = message.content.orEmpty()
            setTextColor(if (isAdmin) Color.parseColor("#2B3A67") else Color.WHITE)
            textSize = 14f
            setLineSpacing(dp(2).toFloat(), 1f)
            setPadding(dp(12), dp(9), dp(12), dp(9))
            // Caps the bubble at 72% of the screen width. Example: on a screen 1080 px wide, 1080
            // × 0.72 = 777.6, which truncates to 777 px.
            maxWidth = (resources.displayMetrics.widthPixels * 0.72f).toInt()
            background = GradientDrawable().apply {
                cornerRadius = dp(12).toFloat()
                setColor(Color.parseColor(if (isAdmin) "#F4F6FA" else "#5B7CE6"))
                // Only admin bubbles get a 1dp outline.
                if (isAdmin) setStroke(dp(1), Color.parseColor("#E7EAF3"))
            }
        }

        val timeView = TextView(this).apply {
            text = formatDate(message.createdAt)
            setTextColor(Color.parseColor("#A0A4AE"))
            textSize = 11f
            // Inside apply, text is the TextView's own text, so a null or blank createdAt (which
            // formatDate turns into "") hides the time row.
            visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        row.addView(senderView)
        row.addView(
            messageView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { it.topMargin = dp(4) }
        )
        row.addView(
            timeView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { it.topMargin = dp(4) }
        )
        binding.layoutMessageList.addView(row)
    }

    private fun dp(value: Int): Int {
        // Adding 0.5 rounds to the nearest pixel. Example: at density 2.75, dp(10) = 27.5 + 0.5 =
        // 28.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun markReplyRead() {
        val authHeader = authHeaderOrFinish() ?: return
        // Results are ignored in both callbacks: no UI change, no retry, and a failure stays
        // silent.
        feedbackApi.markReplyRead(authHeader, feedbackId).enqueue(object : Callback<ApiResponse<FeedbackDto.DetailResponse>> {
            override fun onResponse(
                call: Call<ApiResponse<FeedbackDto.DetailResponse>>,
                response: Response<ApiResponse<FeedbackDto.DetailResponse>>
            ) = Unit

            override fun onFailure(call: Call<ApiResponse<FeedbackDto.DetailResponse>>, t: Throwable) = Unit
        })
    }

    private fun markFeedbackResolved() {
        val authHeader = authHeaderOrFinish() ?: return
        setLoading(true)
        feedbackApi.markResolved(authHeader, feedbackId).enqueue(object : Callback<ApiResponse<FeedbackDto.DetailResponse>> {
            override fun onResponse(
                call: Call<ApiResponse<FeedbackDto.DetailResponse>>,
                response: Response<ApiResponse<FeedbackDto.DetailResponse>>
            ) {
                setLoading(false)
                val result = response.body()
                // Like follow-up, this requires non-null data. Re-rendering the returned detail
                // hides the resolve button once the status becomes resolved or closed.
                if (response.isSuccessful && result?.code == 0 && result.data != null) {
                    FloatingToast.makeText(
                        this@FeedbackDetailActivity,
                        getString(R.string.feedback_mark_resolved_success),
                        Toast.LENGTH_SHORT
                    ).show()
                    displayFeedbackDetail(result.data)
                } else {
                    showError(result?.message ?: getString(R.string.feedback_mark_resolved_failed))
                }
            }

            override fun onFailure(call: Call<ApiResponse<FeedbackDto.DetailResponse>>, t: Throwable) {
                setLoading(false)
                showError(networkErrorMessage(t))
            }
        })
    }

    private fun showFollowUpDialog() {
        val input = EditText(this).apply {
            hint = getString(R.string.feedback_follow_up_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            minLines = 4
            maxLines = 8
            isSingleLine = false
            // These padding values are raw pixels, not dp.
            setPadding(32, 20, 32, 20)
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.feedback_follow_up_title))
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.feedback_submit, null)
            .create()

        // Replace the positive button handler so the dialog stays open when the input is too short
        dialog.setOnShowListener {
            // getButton returns the button only after the dialog is shown, so the override has to
            // be set in the show listener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val content = input.text?.toString()?.trim().orEmpty()
                // Length is measured after trimming. Example: "  abc  " trims to 3 characters,
                // which is under 5, so a hint appears and the dialog stays open.
                if (content.length < MIN_FOLLOW_UP_LENGTH) {
                    FloatingToast.makeText(this, getString(R.string.feedback_word_count_hint), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                dialog.dismiss()
                submitFollowUp(content)
            }
        }
        dialog.show()
    }

    private fun submitFollowUp(content: String) {
        val authHeader = authHeaderOrFinish() ?: return
        // A stored contact is sent only when it is non-blank and contains no asterisk; otherwise
        // null is sent.
        val contact = AuthTokenStore.getContact(this)
        val payload = FeedbackDto.FollowUpRequest(
            content,
            emptyList(),
            contact?.takeIf { it.isNotBlank() && !it.contains("*") }
        )

        setLoading(true)
        feedbackApi.followUp(authHeader, feedbackId, payload).enqueue(object : Callback<ApiResponse<FeedbackDto.DetailResponse>> {
            override fun onResponse(
                call: Call<ApiResponse<FeedbackDto.DetailResponse>>,
                response: Response<ApiResponse<FeedbackDto.DetailResponse>>
            ) {
                setLoading(false)
                val result = response.body()
                if (response.isSuccessful && result?.code == 0 && result.data != null) {
                    FloatingToast.makeText(
                        this@FeedbackDetailActivity,
                        getString(R.string.feedback_follow_up_success),
                        Toast.LENGTH_SHORT
                    ).show()
                    displayFeedbackDetail(result.data)
                } else {
                    showError(result?.message ?: getString(R.string.feedback_submit_failed))
                }
            }

            override fun onFailure(call: Call<ApiResponse<FeedbackDto.DetailResponse>>, t: Throwable) {
                setLoading(false)
                showError(networkErrorMessage(t))
            }
        })
    }

    /**
     * Returns "Bearer <token>", or null after showing a message and finishing the activity.
     * Callers must stop on null.
     */
    private fun authHeaderOrFinish(): String? {
        val token = AuthTokenStore.getAuthToken(this)
        if (token.isNullOrBlank()) {
            FloatingToast.makeText(this, "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show()
            finish()
            return null
        }
        return "Bearer $token"
    }

    /**
     * Unknown type codes are shown as the raw string.
     */
    private fun getTypeLabel(type: String): String {
        return when (type) {
            "feature" -> getString(com.zalsavo.kuaitutu.R.string.feedback_type_feature)
            "bug" -> getString(com.zalsavo.kuaitutu.R.string.feedback_type_bug)
            "other" -> getString(com.zalsavo.kuaitutu.R.string.feedback_type_other)
            else -> type
        }
    }

    private fun formatDate(dateString: String?): String {
        // Null or blank input gives "". Unparseable or null-parsed input is returned unchanged
        // rather than throwing.
        if (dateString.isNullOrBlank()) return ""
        return try {
            val date = isoFormat.parse(dateString)
            if (date != null) displayFormat.format(date) else dateString
        } catch (e: Exception) { dateString }
    }

    /**
     * "processing" uses the replied background when an admin reply exists. Any unrecognised status
     * falls back to pending.
     */
    private fun getStatusBackground(status: String, hasReply: Boolean = false): Int = when (status) {
        "pending" -> R.drawable.bg_feedback_status_pending
        "processing" -> if (hasReply) R.drawable.bg_feedback_status_replied else R.drawable.bg_feedback_status_pending
        "replied", "resolved" -> R.drawable.bg_feedback_status_replied
        "closed" -> R.drawable.bg_feedback_status_closed
        else -> R.drawable.bg_feedback_status_pending
    }

    /**
     * Mirrors getStatusBackground. Example: "processing" without a reply shows the processing
     * label, and with a reply shows replied. Unknown statuses display as their raw value.
     */
    private fun getStatusLabel(status: String, hasReply: Boolean = false): String {
        return when (status) {
            "pending" -> getString(com.zalsavo.kuaitutu.R.string.feedback_status_pending)
            "processing" -> if (hasReply) {
                getString(com.zalsavo.kuaitutu.R.string.feedback_status_replied)
            } else {
                getString(com.zalsavo.kuaitutu.R.string.feedback_status_processing)
            }
            "replied" -> getString(com.zalsavo.kuaitutu.R.string.feedback_status_replied)
            "resolved" -> getString(R.string.feedback_status_resolved)
            "closed" -> getString(com.zalsavo.kuaitutu.R.string.feedback_status_closed)
            else -> status
        }
    }

    private fun networkErrorMessage(t: Throwable): String {
        return when (t) {
            is java.net.UnknownHostException -> getString(com.zalsavo.kuaitutu.R.string.network_unavailable)
            is java.net.SocketTimeoutException -> getString(com.zalsavo.kuaitutu.R.string.network_timeout)
            else -> getString(com.zalsavo.kuaitutu.R.string.network_error)
        }
    }

    /**
     * Every error goes through this one short floating toast, with no retry or dialog.
     */
    private fun showError(message: String) {
        FloatingToast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Read with getLongExtra, so callers must put the id as a Long.
         */
        const val EXTRA_FEEDBACK_ID = "feedback_id"
        /**
         * Minimum trimmed length a follow-up needs before it is submitted.
         */
        private const val MIN_FOLLOW_UP_LENGTH = 5
    }
}
