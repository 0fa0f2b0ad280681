package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.databinding.ActivitySignatureScanCropBinding
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 签名/印章裁剪：旋转、选框（全图或默认内缩框），确认后裁剪并保存为 PNG，以 extra_signature_path 返回。
 */
class SignatureScanCropActivity : AppCompatActivity() {

    enum class SubjectType(val displayName: String, val guidePreset: com.zalsavo.kuaitutu.ui.widget.SignatureGuideOverlayView.GuidePreset) {
        SIGNATURE("签名", com.zalsavo.kuaitutu.ui.widget.SignatureGuideOverlayView.GuidePreset.SIGNATURE),
        STAMP("印章", com.zalsavo.kuaitutu.ui.widget.SignatureGuideOverlayView.GuidePreset.STAMP)
    }

    private lateinit var binding: ActivitySignatureScanCropBinding
    private var rotation = 0
    private val normalized = RectF(DEFAULT_RECT)
    private lateinit var subjectType: SubjectType
    private lateinit var imagePath: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignatureScanCropBinding.inflate(layoutInflater)
        setContentView(binding.root)
        subjectType = runCatching { SubjectType.valueOf(intent.getStringExtra(EXTRA_SUBJECT_TYPE).orEmpty()) }
            .getOrDefault(SubjectType.SIGNATURE)
        val path = intent.getStringArrayListExtra(EXTRA_IMAGE_PATHS)?.firstOrNull()
        if (path == null || !File(path).isFile) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        imagePath = path
        binding.titleText.text = "裁剪${subjectType.displayName}"
        binding.backButton.setOnClickListener { setResult(RESULT_CANCELED); finish() }
        binding.rotateLeftButton.setOnClickListener { rotation = (rotation + 270) % 360; showPreview() }
        binding.rotateRightButton.setOnClickListener { rotation = (rotation + 90) % 360; showPreview() }
        binding.fullButton.setOnClickListener { normalized.set(0f, 0f, 1f, 1f) }
        binding.resetButton.setOnClickListener { normalized.set(DEFAULT_RECT); rotation = 0; showPreview() }
        binding.confirmButton.setOnClickListener { confirm() }
        showPreview()
    }

    private fun showPreview() {
        val bitmap = BitmapFactory.decodeFile(imagePath) ?: return
        binding.sourceImage.setImageBitmap(if (rotation != 0) rotateBitmap(bitmap, rotation) ?: bitmap else bitmap)
    }

    private fun confirm() {
        binding.confirmButton.isEnabled = false
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { CropAndSaveBitmap(imagePath, this@SignatureScanCropActivity, RectF(normalized))(this) }
            binding.loadingLayout.visibility = View.GONE
            if (result == null) {
                binding.confirmButton.isEnabled = true
                binding.hintText.text = "${subjectType.displayName}保存失败，请重试"
                return@launch
            }
            setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT_PATH, result).putExtra(EXTRA_SUBJECT_TYPE, subjectType.name))
            finish()
        }
    }

    fun rotationOf(): Int = rotation

    fun targetFileOf(): SubjectType = subjectType

    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap? = runCatching {
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
    }.getOrNull()

    fun showProgress(message: String) {
        runOnUiThread {
            binding.loadingText.text = message
            binding.loadingLayout.visibility = View.VISIBLE
        }
    }

    /** 保存裁剪结果到应用的签名目录，返回文件；失败返回 null。 */
    suspend fun uploadBitmap(bitmap: Bitmap): File? = withContext(Dispatchers.IO) {
        runCatching {
            val dir = File(filesDir, "signatures").apply { mkdirs() }
            val file = File(dir, "${subjectType.name.lowercase()}_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        }.getOrNull()
    }

    companion object {
        const val EXTRA_IMAGE_PATHS = "extra_image_paths"
        const val EXTRA_SUBJECT_TYPE = "extra_subject_type"
        const val EXTRA_RESULT_PATH = "extra_signature_path"
        private val DEFAULT_RECT = RectF(0.1f, 0.1f, 0.9f, 0.9f)

        fun createIntent(context: Context, imagePath: String, subjectType: SubjectType): Intent =
            createIntent(context, arrayListOf(imagePath), subjectType)

        fun createIntent(context: Context, imagePaths: ArrayList<String>, subjectType: SubjectType): Intent =
            Intent(context, SignatureScanCropActivity::class.java)
                .putStringArrayListExtra(EXTRA_IMAGE_PATHS, imagePaths)
                .putExtra(EXTRA_SUBJECT_TYPE, subjectType.name)
    }
}
