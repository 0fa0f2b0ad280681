/*
 * Captures or picks an image, lets the user crop it with uCrop, then copies the crop into app
 * storage and hands its path to TextSelectionActivity for text recognition. Camera shots arrive
 * through onPhotoTaken and gallery picks through pickImageLauncher; both paths end in startCrop.
 * startCrop records the temporary source and output files in fields, which the crop callback and
 * onDestroyView later delete. After a successful crop, the hosting activity is finished once
 * TextSelectionActivity has been launched.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import app.camera.CameraMode
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.databinding.FragmentTextExtractBinding
import com.zalsavo.kuaitutu.ui.activity.TextSelectionActivity
import com.zalsavo.kuaitutu.util.FloatingToast
import com.zalsavo.kuaitutu.util.ImagePickContracts
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileOutputStream

/**
 * 文字识别模块 - 继承BaseCameraFragment
 */
class TextExtractFragment : BaseCameraFragment() {

    private var _binding: FragmentTextExtractBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null then.
     */
    private val binding get() = _binding!!

    private var currentPhotoPath: String? = null
    private var tempCropSourceFile: File? = null
    /**
     * Destination of the uCrop result; it is deleted only in onDestroyView, together with any
     * remaining source file.
     */
    private var tempCropOutputFile: File? = null

    companion object {
        fun newInstance() = TextExtractFragment()
    }

    override fun getCameraMode(): CameraMode = CameraMode.TEXT_EXTRACT

    override fun getCaptureControlLayoutId(): Int = R.layout.layout_capture_controls_text

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTextExtractBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Each control is looked up with a safe call, so a button absent from the container gets no
     * listener.
     */
    override fun setupCaptureControls(container: ViewGroup) {
        container.findViewById<android.view.View>(R.id.btnCapture)?.setOnClickListener {
            takePhoto()
        }

        container.findViewById<android.view.View>(R.id.btnImportPdf)?.setOnClickListener {
            FloatingToast.makeText(requireContext(), "PDF导入功能开发中", Toast.LENGTH_SHORT).show()
        }

        container.findViewById<android.view.View>(R.id.btnGallery)?.setOnClickListener {
            pickImageLauncher.launch(Unit)
        }
    }

    /** 拍照成功后，启动裁剪界面 */
    override fun onPhotoTaken(path: String) {
        currentPhotoPath = path
        val uri = Uri.fromFile(File(path))
        startCrop(uri)
    }

    /** 启动 uCrop 裁剪界面 */
    private fun startCrop(uri: Uri) {
        try {
            // content:// 的内容先复制到临时文件，再通过 FileProvider 生成 URI
            val sourceUri = if (uri.scheme == "content") {
                val tempDir = requireContext().cacheDir
                // The millisecond timestamp in the name keeps successive crops from reusing the
                // same cache file.
                val sourceFile = File(tempDir, "crop_source_${System.currentTimeMillis()}.jpg")
                tempCropSourceFile = sourceFile

                requireContext().contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(sourceFile).use { output ->
                        input.copyTo(output)
                    }
                }

                // The authority is built from the package name, so it has to match the
                // FileProvider authority registered for the app.
                FileProvider.getUriForFile(
                    requireContext(),
                    "${requireContext().packageName}.fileprovider",
                    sourceFile
                )
            } else {
                uri
            }

            // ===== 输出文件 =====
            val outputFile = File(
                requireContext().cacheDir,
                "crop_result_${System.currentTimeMillis()}.jpg"
            )
            tempCropOutputFile = outputFile
            val destinationUri = Uri.fromFile(outputFile)

            // ===== uCrop 配置 =====
            val options = UCrop.Options().apply {
                setCompressionQuality(95)
                setToolbarColor(Color.BLACK)
                setStatusBarColor(Color.BLACK)
                setToolbarWidgetColor(Color.WHITE)
                setRootViewBackgroundColor(Color.BLACK)
                setActiveControlsWidgetColor(requireContext().getColor(R.color.colorPrimary))

                // 自由裁剪（不强制比例）
                setFreeStyleCropEnabled(true)

                // 显示裁剪框
                setShowCropFrame(true)
                setShowCropGrid(true)

                setToolbarTitle("选择识别区域")
            }

            val intent = UCrop.of(sourceUri, destinationUri)
                .withOptions(options)
                .getIntent(requireContext())

            // Any exception from copying, URI building or launching is caught below and shown as a
            // toast, and no crop screen opens.
            cropLauncher.launch(intent)
        } catch (e: Exception) {
            FloatingToast.makeText(requireContext(), "启动裁剪失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /** 跳转到 TextSelectionActivity */
    private fun navigateToTextSelection(uri: Uri) {
        // File URIs such as uCrop's output are used by path; any other scheme is first copied into
        // externalCacheDir.
        val sourcePath = if (uri.scheme == "file") {
            uri.path
        } else {
            val file = File(requireContext().externalCacheDir, "album_import_${System.currentTimeMillis()}.jpg")
            requireContext().contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }
            file.absolutePath
        }

        if (sourcePath == null) {
            FloatingToast.makeText(requireContext(), "无法获取图片路径", Toast.LENGTH_SHORT).show()
            return
        }

        // A second copy into filesDir/text_extract keeps the image after onDestroyView deletes the
        // crop output. If the stream above was null, no file exists, so this returns null and the
        // failure toast shows.
        val imagePath = copyToPersistentStorage(sourcePath)
        if (imagePath == null) {
            FloatingToast.makeText(requireContext(), "保存图片失败", Toast.LENGTH_SHORT).show()
            return
        }

        TextSelectionActivity.launchImageOcr(requireActivity(), imagePath)
        // Finishing the host activity means back navigation from text selection does not return to
        // this camera screen.
        requireActivity().finish()
    }

    /** 清理临时源文件 */
    private fun cleanupTempFiles() {
        tempCropSourceFile?.delete()
        tempCropSourceFile = null
    }

    /** 清理所有临时文件（包括输出） */
    private fun cleanupAllTempFiles() {
        tempCropSourceFile?.delete()
        tempCropOutputFile?.delete()
        tempCropSourceFile = null
        tempCropOutputFile = null
    }

    /** 复制图片到 filesDir/text_extract，返回新路径，失败返回 null */
    private fun copyToPersistentStorage(sourcePath: String): String? {
        return try {
            val sourceFile = File(sourcePath)
            if (!sourceFile.exists()) return null
            val outputDir = File(requireContext().filesDir, "text_extract")
            if (!outputDir.exists()) outputDir.mkdirs()
            val outputFile = File(outputDir, "ocr_${System.currentTimeMillis()}.jpg")
            // The copy overwrites only a file with the same millisecond name; the directory is
            // created first if missing.
            sourceFile.copyTo(outputFile, overwrite = true)
            outputFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** ImagePicker 回调 - 先裁剪 */
    private val pickImageLauncher = registerForActivityResult(
        ImagePickContracts.GetContentContract()
    ) { uri ->
        uri?.let {
            startCrop(it)
        }
    }

    /** uCrop 裁剪回调 */
    private val cropLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // A canceled crop, missing data or a null output URI skips navigation, leaving the
            // user on the camera screen.
            result.data?.let { data ->
                UCrop.getOutput(data)?.let { croppedUri ->
                    navigateToTextSelection(croppedUri)
                }
            }
        }
        // 不管成功失败，只清理临时源文件
        cleanupTempFiles()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Deletes both crop files, including the output already copied to persistent storage, then
        // releases the binding.
        cleanupAllTempFiles()
        _binding = null
    }
}
