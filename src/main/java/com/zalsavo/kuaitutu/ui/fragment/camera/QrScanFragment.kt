/*
 * Scans QR codes and barcodes from a photo taken through the camera base class or from an image
 * picked in the gallery. Both paths decode a Bitmap on the IO dispatcher inside the view lifecycle
 * scope and then pass it to scanBitmap, which runs ML Kit and hands the results to
 * BarcodeResultCallback. onBarcodeDetected shows one barcode in a dialog. setProcessing(true) is
 * called before decoding, and the isProcessing flag then blocks new capture and gallery taps. The
 * flag is cleared by a read error, by a scan failure, or when the result dialog is dismissed. The
 * scanner exists only between onViewCreated and onDestroyView.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.camera.CameraMode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.databinding.DialogBarcodeResultBinding
import com.zalsavo.kuaitutu.databinding.FragmentQrScanBinding
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 二维码 / 条形码扫描：拍照或从相册选图识别，结果以对话框展示
 */
class QrScanFragment : BaseCameraFragment() {

    /**
     * _binding is non-null only between onCreateView and onDestroyView, and binding throws outside
     * that span. Code that may run late therefore reads _binding with a safe call.
     */
    private var _binding: FragmentQrScanBinding? = null
    private val binding: FragmentQrScanBinding
        get() = _binding!!

    /**
     * Created in onViewCreated, then closed and set to null in onDestroyView. scanBitmap treats
     * null here as a read failure.
     */
    private var barcodeScanner: BarcodeScanner? = null
    /**
     * Blocks the capture and gallery buttons while an image is being decoded or scanned, or while
     * its result dialog is open.
     */
    private var isProcessing = false
    /**
     * Kept so onDestroyView can dismiss a dialog that is still showing. The dialog's dismiss
     * listener sets this back to null.
     */
    private var resultDialog: Dialog? = null

    /**
     * Registered as a field because activity-result launchers must be registered before the
     * fragment starts. A cancelled pick gives a null uri, and nothing happens.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scanUri(uri)
    }

    companion object {
        fun newInstance() = QrScanFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentQrScanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        barcodeScanner = BarcodeScanning.getClient()
    }

    override fun getCameraMode(): CameraMode = CameraMode.QR_SCAN

    override fun getCaptureControlLayoutId(): Int = R.layout.layout_capture_controls_qr

    override fun setupCaptureControls(container: ViewGroup) {
        container.findViewById<View>(R.id.btnCapture)?.setOnClickListener {
            if (!isProcessing) takePhoto()
        }
        container.findViewById<View>(R.id.btnGallery)?.setOnClickListener {
            if (!isProcessing) pickImageLauncher.launch("image/*")
        }
        // The PDF import button is hidden because this mode reads only images.
        container.findViewById<View>(R.id.btnImportPdf)?.visibility = View.GONE
    }

    /**
     * Receives the saved photo's path. decodeFile returns null for an unreadable file, and
     * scanBitmap then reports a read failure.
     */
    override fun onPhotoTaken(path: String) {
        setProcessing(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(path) }
            scanBitmap(bitmap)
        }
    }

    private fun scanUri(uri: Uri) {
        setProcessing(true)
        // The resolver is fetched before the coroutine starts. runCatching turns any error while
        // opening or decoding the stream into a null bitmap.
        val resolver = requireContext().contentResolver
        viewLifecycleOwner.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                runCatching { resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()
            }
            scanBitmap(bitmap)
        }
    }

    private fun scanBitmap(bitmap: Bitmap?) {
        val scanner = barcodeScanner
        // A null bitmap or an already-closed scanner ends processing and shows the read-failure
        // toast.
        if (bitmap == null || scanner == null) {
            setProcessing(false)
            FloatingToast.makeText(requireContext(), "图片读取失败", Toast.LENGTH_SHORT).show()
            return
        }
        val callback = BarcodeResultCallback(this)
        // Rotation 0 makes ML Kit read the bitmap exactly as decoded. The listeners run later,
        // after the task completes, and may fire after the view is gone.
        scanner.process(InputImage.fromBitmap(bitmap, 0))
            .addOnSuccessListener { barcodes ->
                if (barcodes.isEmpty() && isFragmentUiReady()) {
                    FloatingToast.makeText(requireContext(), "未识别到二维码或条形码", Toast.LENGTH_SHORT).show()
                }
                callback(barcodes.toMutableList())
            }
            .addOnFailureListener {
                // Failure clears the processing flag here because no result dialog will appear to
                // clear it.
                setProcessing(false)
                if (isFragmentUiReady()) {
                    FloatingToast.makeText(requireContext(), "识别失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }
    }

    fun setProcessing(processing: Boolean) {
        isProcessing = processing
        // Reads _binding with a safe call because the ML Kit listeners can call this after
        // onDestroyView.
        _binding?.ivScanLine?.visibility = if (processing) View.INVISIBLE else View.VISIBLE
    }

    fun onBarcodeDetected(barcode: Barcode) {
        // rawValue is used first, then displayValue, then an empty string. Only QR_CODE gets the
        // QR title; every other format is titled as a barcode. Value types other than URL, WiFi,
        // phone and email are all tagged as text.
        val content = barcode.rawValue ?: barcode.displayValue ?: ""
        val dialogBinding = DialogBarcodeResultBinding.inflate(layoutInflater)
        dialogBinding.txtTitle.text = if (barcode.format == Barcode.FORMAT_QR_CODE) "二维码识别结果" else "条形码识别结果"
        dialogBinding.txtTypeTag.text = when (barcode.valueType) {
            Barcode.TYPE_URL -> "网址"
            Barcode.TYPE_WIFI -> "WiFi"
            Barcode.TYPE_PHONE -> "电话"
            Barcode.TYPE_EMAIL -> "邮箱"
            else -> "文本"
        }
        dialogBinding.txtContent.text = content
        val dialog = Dialog(requireContext())
        dialog.setContentView(dialogBinding.root)
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // One listener serves both copy buttons. Copying also dismisses the dialog, which runs the
        // dismiss listener below.
        val copy = View.OnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("barcode", content))
            FloatingToast.makeText(requireContext(), "已复制", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
        dialogBinding.btnCopy.setOnClickListener(copy)
        dialogBinding.btnCopyIcon.setOnClickListener(copy)
        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        // Copy, cancel, back and onDestroyView all end in this listener, which enables the scan
        // buttons again.
        dialog.setOnDismissListener {
            resultDialog = null
            setProcessing(false)
        }
        resultDialog = dialog
        dialog.show()
    }

    override fun onDestroyView() {
        resultDialog?.dismiss()
        // After close the scanner is set to null, so any later scanBitmap reports a read failure
        // instead of using a closed client.
        barcodeScanner?.close()
        barcodeScanner = null
        _binding = null
        super.onDestroyView()
    }
}
