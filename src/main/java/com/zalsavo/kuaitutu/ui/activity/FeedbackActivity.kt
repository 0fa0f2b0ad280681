/*
 * Runs a feedback form for logged-in users: it takes text, an optional picked image and a feedback
 * type, and posts them to the feedback API with the stored bearer token. Feedback types start from
 * a built-in list that a successful server fetch replaces. A picked image is first copied into the
 * app cache, uploaded lazily at submit time, and its remote URL is cached so later submits reuse
 * it. Submission runs in lifecycleScope, switching to the IO dispatcher for both the upload and
 * the API call. Each exit path turns the loading state off again.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.WindowInsetsController
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.core.manager.FileUploadManager
import com.zalsavo.kuaitutu.core.manager.OSSManager
import com.zalsavo.kuaitutu.data.local.AuthTokenStore
import com.zalsavo.kuaitutu.data.remote.RetrofitClient
import com.zalsavo.kuaitutu.data.remote.dto.ApiResponse
import com.zalsavo.kuaitutu.data.remote.dto.FeedbackDto
import com.zalsavo.kuaitutu.databinding.ActivityFeedbackBinding
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import java.io.File
import java.io.FileOutputStream
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 意见反馈页面。
 *
 * 先加载反馈类型，提交时附带已上传图片的地址。
 */
class FeedbackActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFeedbackBinding
    /**
     * Shared Retrofit service, used for the asynchronous type fetch and the suspend submit call.
     */
    internal val feedbackApi = RetrofitClient.getInstance().feedbackApi
    private val uploadManager by lazy { FileUploadManager.getInstance(this) }

    /**
     * Fallback types, shown until the server returns a non-empty list or when the fetch fails.
     */
    private val defaultTypes = listOf(
        FeedbackDto.FeedbackType("bug", "Bug 反馈"),
        FeedbackDto.FeedbackType("feature", "功能建议"),
        FeedbackDto.FeedbackType("other", "其他")
    )

    private var feedbackTypes: List<FeedbackDto.FeedbackType> = defaultTypes
    private var selectedType: FeedbackDto.FeedbackType = defaultTypes.first()
    /**
     * Absolute path of the cached copy of the picked image; null means no image is attached.
     */
    private var selectedImagePath: String? = null
    /**
     * Remote URL of selectedImagePath once uploaded; it is reset whenever the image changes, so a
     * stale URL is never sent for a new picture.
     */
    private var uploadedImageUrl: String? = null
    private val minFeedbackLength = 5
    private val maxFeedbackLength = 150

    /**
     * A null URI result is ignored, leaving any earlier selection intact.
     */
    private val imagePicker = registerForActivityResult(ImagePickContracts.GetContentContract()) { uri ->
        if (uri != null) {
            handleImageSelected(uri)
        }
    }

    // ==================== 初始化 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws content behind the system bars, which are made transparent or white and given dark
        // icons below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.WHITE

        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // Checked after setContentView but before any listener is attached, so a logged-out user
        // never reaches a working form.
        if (!AuthTokenStore.isLoggedIn(this)) {
            FloatingToast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setupTopBar()
        setupListeners()
        updateWordCount(0)
        loadFeedbackTypes()
    }

    private fun setupTopBar() {
        binding.btnBack.setOnClickListener {
            finish()
        }
        binding.tvHistory.setOnClickListener {
            startActivity(Intent(this, FeedbackHistoryActivity::class.java))
        }
    }

    private fun setupListeners() {
        binding.btnSubmit.setOnClickListener {
            submitFeedback()
        }

        binding.btnUploadImage.setOnClickListener {
            imagePicker.launch(Unit)
        }

        binding.btnDeleteImage.setOnClickListener {
            clearSelectedImage()
        }

        // LengthFilter stops typing or pasting past 150 characters, so the watcher below reports
        // at most 150.
        binding.etFeedback.filters = arrayOf(InputFilter.LengthFilter(maxFeedbackLength))
        binding.etFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateWordCount(s?.length ?: 0)
            }
            override fun afterTextChanged(editable: Editable?) = Unit
        })
    }

    // ==================== 反馈类型加载 ====================

    private fun loadFeedbackTypes() {
        feedbackApi.getFeedbackTypes().enqueue(object : Callback<ApiResponse<List<FeedbackDto.FeedbackType>>> {
            override fun onResponse(
                call: Call<ApiResponse<List<FeedbackDto.FeedbackType>>>,
                response: Response<ApiResponse<List<FeedbackDto.FeedbackType>>>
            ) {
                // A null body, null data or an empty list keeps the current types and selection.
                val types = response.body()?.data
                if (!types.isNullOrEmpty()) {
                    feedbackTypes = types
                    // The selection resets to the first server type, because the default value may
                    // not exist in the server list.
                    selectedType = types.first()
                    updateTypeDisplay()
                }
            }

            override fun onFailure(call: Call<ApiResponse<List<FeedbackDto.FeedbackType>>>, t: Throwable) {
                updateTypeDisplay()
            }
        })
    }

    private fun updateTypeDisplay() {
    }

    private fun updateWordCount(length: Int) {
        // The count shown is clamped to 0..150; the field's length filter keeps the text within it.
        val safeLength = length.coerceIn(0, maxFeedbackLength)
        binding.tvWordCount.text = getString(R.string.feedback_word_count_format, safeLength)
    }

    private fun showTypeSelectionDialog() {
        val labels = feedbackTypes.map { it.label }.toTypedArray()
        // Matches by value rather than identity; if nothing matches, indexOfFirst gives -1 and no
        // item is pre-checked.
        val currentIndex = feedbackTypes.indexOfFirst { it.value == selectedType.value }

        AlertDialog.Builder(this)
            .setTitle("选择反馈类型")
            .setSingleChoiceItems(labels, currentIndex) { dialog, which ->
                selectedType = feedbackTypes[which]
                updateTypeDisplay()
                dialog.dismiss()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    // ==================== 图片选择 ====================

    private fun handleImageSelected(uri: Uri) {
        val cachePath = copyUriToCache(uri)
        if (cachePath != null) {
            selectedImagePath = cachePath
            // Clears the cached URL so the next submit uploads this new image rather than the
            // previous one.
            uploadedImageUrl = null
            // Previews straight from the URI, capped at 2048x2048 to bound decode memory, while
            // the cached copy is what gets uploaded.
            Glide.with(binding.ivImagePreview)
                .load(uri)
                .override(2048, 2048)
                .fitCenter()
                .into(binding.ivImagePreview)
            binding.btnDeleteImage.visibility = View.VISIBLE
        } else {
            FloatingToast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun copyUriToCache(uri: Uri): String? {
        return try {
            // Returns null when the resolver yields no stream; any exception during open or copy
            // also yields null, which the caller reports as a read failure.
            val inputStream = contentResolver.openInputStream(uri) ?: return null
            // The name comes from the current millisecond, so successive picks normally write
            // separate cache files.
            val cacheFile = File(cacheDir, "feedback_${System.currentTimeMillis()}.jpg")
            inputStream.use { input ->
                FileOutputStream(cacheFile).use { output -> input.copyTo(output) }
            }
            cacheFile.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Drops both the path and the uploaded URL, so the next submit sends an empty images list.
     */
    private fun clearSelectedImage() {
        selectedImagePath = null
        uploadedImageUrl = null
        binding.ivImagePreview.setImageResource(R.drawable.ic_image_placeholder)
        binding.btnDeleteImage.visibility = View.GONE
    }

    // ==================== 提交反馈 ====================

    private fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        // Disabling the submit button while loading prevents a second tap from launching a
        // parallel submission.
        binding.btnSubmit.isEnabled = !loading
        binding.etFeedback.isEnabled = !loading
    }

    private suspend fun uploadSelectedImageIfNeeded(): Result<List<String>> {
        // selectedImagePath 是本地缓存文件绝对路径；没有选择图片时传空列表表示无图。
        val path = selectedImagePath ?: return Result.success(emptyList())
        // After a failed API call the user can retry without uploading the same image again.
        uploadedImageUrl?.let { return Result.success(listOf(it)) }

        return withContext(Dispatchers.IO) {
            val uploadResult = uploadManager.uploadFile(path, "image")
            if (uploadResult.isSuccess) {
                // Caching here lets the retry path above return the URL without another upload.
                uploadedImageUrl = uploadResult.getOrThrow().ossUrl
                Result.success(listOf(uploadedImageUrl!!))
            } else {
                // A failure with no exception is wrapped so the caller always has something to
                // pass to the error mapper.
                Result.failure(uploadResult.exceptionOrNull() ?: Exception("图片上传失败"))
            }
        }
    }

    private fun buildTitleFromContent(content: String): String {
        // 用内容前 20 个字符生成标题，为空时使用默认标题。
        if (content.isBlank()) {
            return getString(R.string.feedback_default_title)
        }
        // Newlines become spaces before truncation, e.g. "Crash\non start page now" becomes "Crash
        // on start page " (20 chars); ifBlank covers a prefix made only of whitespace.
        return content.replace("\n", " ").take(20).ifBlank {
            getString(R.string.feedback_default_title)
        }
    }

    /**
     * Retrofit suspend call returning a Response; HTTP errors come back in it, while network
     * failures throw.
     */
    private suspend fun submitFeedbackTask(
        accessToken: String,
        request: FeedbackDto.SubmitRequest
    ) = feedbackApi.submitFeedback("Bearer $accessToken", request)

    private fun clearForm() {
        binding.etFeedback.setText("")
        updateWordCount(0)
        clearSelectedImage()
    }

    private fun submitFeedback() {
        // Checked on every submit because the token can be cleared after onCreate's login check
        // passed.
        val accessToken = AuthTokenStore.getToken(this)
        if (accessToken.isNullOrBlank()) {
            FloatingToast.makeText(this, "登录状态已失效，请重新登录", Toast.LENGTH_SHORT).show()
            return
        }

        // Length is measured after trimming, so "  abc  " counts as 3 and is rejected against the
        // 5-character minimum.
        val content = binding.etFeedback.text?.toString()?.trim().orEmpty()
        if (content.length < minFeedbackLength) {
            FloatingToast.makeText(this, getString(R.string.feedback_word_count_hint), Toast.LENGTH_SHORT).show()
            return
        }

        val type = selectedType
        val title = buildTitleFromContent(content)

        // Blank contacts and any containing "*" are sent as null instead of the stored string.
        val contact = AuthTokenStore.getContact(this)
            ?.takeIf { it.isNotBlank() && !it.contains("*") }

        lifecycleScope.launch {
            // Loading is switched on before the upload, so the button stays disabled across both
            // network steps.
            setLoading(true)

            // 图片需先上传，再将地址作为 images 列表提交。
            val imageResult = uploadSelectedImageIfNeeded()
            // An upload failure stops the submit before any request is built; the form keeps its
            // text and image.
            if (imageResult.isFailure) {
                setLoading(false)
                FloatingToast.makeText(
                    this@FeedbackActivity,
                    OSSManager.getUserFriendlyError(imageResult.exceptionOrNull()),
                    Toast.LENGTH_SHORT
                ).show()
                return@launch
            }

            val request = FeedbackDto.SubmitRequest(
                type = type.value,
                title = title,
                content = content,
                images = imageResult.getOrDefault(emptyList()),
                contact = contact
            )

            try {
                val response = withContext(Dispatchers.IO) {
                    submitFeedbackTask(accessToken, request)
                }
                // Turned off before inspecting the result, so both the success and the error
                // branches leave the form usable.
                setLoading(false)

                val body = response.body()
                // Success needs all three: an HTTP 2xx, a parsed body and an application code of
                // 0; a 200 with a non-zero code falls through to the error branch.
                if (response.isSuccessful && body != null && body.code == 0) {
                    FloatingToast.makeText(this@FeedbackActivity, getString(R.string.feedback_submit_success), Toast.LENGTH_SHORT).show()
                    // Clearing also removes the image and cached URL, so the next feedback starts
                    // empty.
                    clearForm()
                } else {
                    val message = when {
                        // A server message wins over status-code text, e.g. a 401 that carries a
                        // body message shows that message, not the expiry text.
                        body?.message != null -> body.message
                        response.code() == 401 -> "登录已过期，请重新登录"
                        response.code() == 500 -> "服务器错误，请稍后重试"
                        else -> getString(R.string.feedback_submit_failed)
                    }
                    FloatingToast.makeText(this@FeedbackActivity, message, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                setLoading(false)
                // Only host-lookup and timeout failures get specific text; every other exception,
                // including parse errors, shows the generic network message.
                val message = when (e) {
                    is UnknownHostException -> getString(R.string.network_unavailable)
                    is SocketTimeoutException -> getString(R.string.network_timeout)
                    else -> getString(R.string.network_error)
                }
                FloatingToast.makeText(this@FeedbackActivity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
