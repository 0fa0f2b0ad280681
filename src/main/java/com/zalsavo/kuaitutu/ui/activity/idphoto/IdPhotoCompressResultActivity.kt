/*
 * Shows the result of compressing an ID photo. The file path and both sizes in KB come in as
 * extras, and the file is previewed. Saving copies its bytes into MediaStore under
 * Pictures/KuaitutuScanner on an IO thread while an overlay covers the screen. Back and continue
 * both just close this screen.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.content.ContentValues
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zalsavo.kuaitutu.databinding.ActivityIdPhotoCompressResultBinding
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Shows a compressed ID photo with its old and new sizes; saves the file's bytes as they are to the album. */
class IdPhotoCompressResultActivity : AppCompatActivity() {

    private lateinit var binding: ActivityIdPhotoCompressResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdPhotoCompressResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing path or a file that no longer exists gives null: the preview stays empty and
        // saving shows the missing-file toast.
        val file = intent.getStringExtra("COMPRESSED_FILE_PATH")?.let(::File)?.takeIf { it.exists() }
        binding.tvTitle.text = "压缩结果"
        // One decimal place, so 123.46 shows as 123.5; an absent extra shows 0.0.
        binding.tvOriginalSize.text = "原图 %.1fkb".format(intent.getFloatExtra("ORIGINAL_SIZE_KB", 0f))
        binding.tvCompressedSize.text = "压缩后 %.1fkb".format(intent.getFloatExtra("COMPRESSED_SIZE_KB", 0f))
        file?.let { binding.ivPreview.setImageBitmap(BitmapFactory.decodeFile(it.absolutePath)) }
        binding.btnBack.setOnClickListener { finish() }
        // Back to the settings page, which is still below this one.
        binding.btnContinueAdjust.setOnClickListener { finish() }
        binding.btnSaveToAlbum.setOnClickListener {
            if (file == null) {
                FloatingToast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            binding.loadingOverlay.visibility = View.VISIBLE
            lifecycleScope.launch {
                // Any exception thrown while saving counts as a failed save.
                val saved = withContext(Dispatchers.IO) { runCatching { saveToAlbum(file) }.getOrDefault(false) }
                // The coroutine resumes on the main thread here, so the views can be touched.
                binding.loadingOverlay.visibility = View.GONE
                FloatingToast.makeText(this@IdPhotoCompressResultActivity, if (saved) "已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns false when MediaStore gives no row or no stream for it; on success the new image
     * holds an unchanged copy of the file.
     */
    private fun saveToAlbum(file: File): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/KuaitutuScanner")
        }
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // use returns Unit here, so the elvis fires only when no output stream could be opened.
        contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return false
        return true
    }
}
