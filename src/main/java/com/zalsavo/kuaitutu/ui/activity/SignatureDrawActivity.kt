/*
 * Provides a full-screen signature screen where the user draws on a SignaturePadView, picks one of
 * four colors and one of three stroke widths, then confirms. Confirming writes the trimmed drawing
 * as a PNG into the cache directory and returns its absolute path in the result Intent under
 * EXTRA_SIGNATURE_PATH. Callers start the screen with createIntent and can load the returned file
 * with decodeSignature. onCreate wires the color row, the width drawer and the clear, cancel and
 * confirm buttons, and each picker re-highlights its own options from the list it was given.
 * Immersive mode is applied before setContentView and again whenever the window regains focus.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.ui.widget.SignaturePadView
import com.zalsavo.kuaitutu.util.FloatingToast

class SignatureDrawActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "SignatureDrawActivity"
        /**
         * Stroke presets are in dp and are converted to pixels with dpToPx; medium is both the
         * starting width and the preset highlighted first.
         */
        private const val STROKE_WIDTH_THIN_DP = 5f
        private const val STROKE_WIDTH_MEDIUM_DP = 7.5f
        private const val STROKE_WIDTH_THICK_DP = 10.5f
        /**
         * Key of the result extra that holds the absolute path of the saved PNG; it is set only
         * together with RESULT_OK.
         */
        const val EXTRA_SIGNATURE_PATH = "extra_signature_path"

        fun createIntent(context: Context): Intent {
            return Intent(context, SignatureDrawActivity::class.java)
        }

        /**
         * Returns null for a null or blank path or a missing file; otherwise returns what
         * BitmapFactory.decodeFile yields, which is null when the file cannot be decoded.
         */
        fun decodeSignature(path: String?): Bitmap? {
            if (path.isNullOrBlank()) return null
            val file = java.io.File(path)
            if (!file.exists()) return null
            return BitmapFactory.decodeFile(file.absolutePath)
        }
    }

    private lateinit var signaturePad: SignaturePadView
    private lateinit var strokeDrawerOptions: View
    private lateinit var strokeDrawerButton: View

    /**
     * Multiplies by screen density, so 7.5 dp at density 2.0 gives 15 px.
     */
    private fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableImmersiveMode()
        setContentView(R.layout.activity_signature_draw)

        signaturePad = findViewById(R.id.signature_pad)!!
        strokeDrawerOptions = findViewById(R.id.layout_signature_stroke_options)!!
        strokeDrawerButton = findViewById(R.id.btn_signature_stroke_drawer)!!

        // Consume all insets so the root lays out edge to edge
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.signature_draw_root)!!) { _, _ ->
            WindowInsetsCompat.CONSUMED
        }

        // 设置颜色选项
        val colors = listOf(
            Triple(R.id.signature_color_black, Color.parseColor("#111827"), R.drawable.bg_color_black_selected),
            Triple(R.id.signature_color_blue, Color.parseColor("#2563EB"), R.drawable.bg_color_blue_selected),
            Triple(R.id.signature_color_red, Color.parseColor("#EF4444"), R.drawable.bg_color_red_selected),
            Triple(R.id.signature_color_orange, Color.parseColor("#F59E0B"), R.drawable.bg_color_orange_selected)
        )

        // The starting color and width match the black swatch and the medium preset highlighted
        // below, so the pad and the pickers agree on first display.
        signaturePad.setStrokeColor(Color.parseColor("#111827"))
        signaturePad.setStrokeWidth(dpToPx(STROKE_WIDTH_MEDIUM_DP))

        bindColorOptions(colors, R.id.signature_color_black)
        setupStrokeDrawer()

        findViewById<TextView>(R.id.btn_clear_signature)!!.setOnClickListener {
            signaturePad.clear()
        }

        findViewById<TextView>(R.id.btn_cancel_signature)!!.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.btn_confirm_signature)!!.setOnClickListener {
            confirmSignature()
        }
    }

    private fun enableImmersiveMode() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // Short-edges cutout mode exists only from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }

        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Bars stay hidden, and a swipe shows them only temporarily without leaving immersive
        // mode.
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
    }

    /**
     * Re-applies immersive mode each time focus returns, so the bars are hidden again after
     * another window has covered this one.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            enableImmersiveMode()
        }
    }

    /**
     * Gives each swatch its selected drawable when its id equals selectedId and its plain drawable
     * otherwise. The click listener changes the pad color and calls this method again with the
     * clicked id, so only the last clicked swatch shows as selected.
     */
    private fun bindColorOptions(colors: List<Triple<Int, Int, Int>>, selectedId: Int) {
        colors.forEach { (viewId, color, selectedDrawable) ->
            val colorView = findViewById<View>(viewId)!!
            colorView.setBackgroundResource(
                if (viewId == selectedId) {
                    selectedDrawable
                } else {
                    // Plain drawables are chosen by view id, and any unmatched id falls through to
                    // the orange drawable, so a new swatch needs its own branch here.
                    when (viewId) {
                        R.id.signature_color_black -> R.drawable.bg_color_black
                        R.id.signature_color_blue -> R.drawable.bg_color_blue
                        R.id.signature_color_red -> R.drawable.bg_color_red
                        else -> R.drawable.bg_color_orange
                    }
                }
            )
            colorView.setOnClickListener {
                signaturePad.setStrokeColor(color)
                bindColorOptions(colors, viewId)
            }
        }
    }

    private fun setupStrokeDrawer() {
        val presets = listOf(
            Triple(R.id.preset_signature_thin, R.id.preset_signature_thin_preview, dpToPx(STROKE_WIDTH_THIN_DP)),
            Triple(R.id.preset_signature_medium, R.id.preset_signature_medium_preview, dpToPx(STROKE_WIDTH_MEDIUM_DP)),
            Triple(R.id.preset_signature_thick, R.id.preset_signature_thick_preview, dpToPx(STROKE_WIDTH_THICK_DP))
        )

        // Sizes each preview dot to its stroke width in pixels, with a 4 dp floor, so the dots
        // show the relative widths. The cast throws unless the preview's parent is a FrameLayout.
        presets.forEach { (_, previewViewId, strokePx) ->
            val preview = findViewById<View>(previewViewId)!!
            val lp = preview.layoutParams as FrameLayout.LayoutParams
            // At density 2.0 the thin preset is 10 px and the floor is 8 px, so the dot is 10 px;
            // all three presets are wider than 4 dp, so the floor leaves them unchanged.
            val diameterPx = strokePx.toInt().coerceAtLeast(dpToPx(4f).toInt())
            lp.width = diameterPx
            lp.height = diameterPx
            preview.layoutParams = lp
        }

        strokeDrawerButton.setOnClickListener {
            strokeDrawerOptions.visibility =
                if (strokeDrawerOptions.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // Picking a preset applies its pixel width, moves the highlight to that preset and closes
        // the drawer.
        presets.forEach { (containerId, _, widthPx) ->
            findViewById<FrameLayout>(containerId)!!.setOnClickListener {
                signaturePad.setStrokeWidth(widthPx)
                highlightThicknessPreset(presets, containerId)
                strokeDrawerOptions.visibility = View.GONE
            }
        }

        highlightThicknessPreset(presets, R.id.preset_signature_medium)
    }

    private fun highlightThicknessPreset(
        presets: List<Triple<Int, Int, Float>>,
        selectedContainerId: Int
    ) {
        presets.forEach { (containerId, _, _) ->
            findViewById<FrameLayout>(containerId)!!.setBackgroundResource(
                if (containerId == selectedContainerId) {
                    R.drawable.bg_thickness_preset_selected
                } else {
                    R.drawable.bg_thickness_preset
                }
            )
        }
    }

    private fun confirmSignature() {
        // A null export is treated as an empty pad, so the screen shows a short toast and stays
        // open.
        val bitmap = signaturePad.exportTrimmedBitmap()
        if (bitmap == null) {
            FloatingToast.makeText(this, "请先签名", android.widget.Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // The timestamp gives each confirmation a new file in cacheDir, and earlier files are
            // not deleted here.
            val signatureFile = java.io.File(cacheDir, "signature_${System.currentTimeMillis()}.png")
            // use closes the stream even if compress throws; PNG is lossless, so the quality value
            // of 100 has no effect.
            java.io.FileOutputStream(signatureFile).use { output ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            }

            // The result is set only after the file has been written; on any exception the screen
            // stays open, and the error is logged and shown in a toast.
            setResult(RESULT_OK, Intent().putExtra(EXTRA_SIGNATURE_PATH, signatureFile.absolutePath))
            finish()
        } catch (e: Exception) {
            Log.e(TAG, "保存签名失败", e)
            FloatingToast.makeText(this, "签名保存失败", android.widget.Toast.LENGTH_SHORT).show()
        } finally {
            // The exported bitmap is recycled on both success and failure, so it must not be used
            // after confirmSignature returns.
            bitmap.recycle()
        }
    }
}
