package com.zalsavo.kuaitutu.ui.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.zalsavo.kuaitutu.R
import com.zalsavo.kuaitutu.databinding.ActivityPdfEditBinding
import com.zalsavo.kuaitutu.ui.widget.PdfEditCanvasView

/**
 * Manages the text-input overlay lifecycle on the PDF edit canvas:
 * showing / hiding / committing text overlays, IME keyboard handling,
 * and overlay positioning logic.
 *
 * @param activity          Provides access to [getSystemService] for the IME manager.
 * @param binding           The activity's view binding (overlay EditText, canvas, container).
 * @param onOverlayCommitted Called after the overlay is hidden.
 * @param dpToPx             Converts dp float to pixels.
 */
class PdfEditTextOverlayCoordinator(
    private val activity: PdfEditActivity,
    private val binding: ActivityPdfEditBinding,
    private val onOverlayCommitted: () -> Unit,
    private val dpToPx: (Float) -> Float
) {

    // Minimum space (in dp) between the overlay's bottom edge and the IME's top edge.
    companion object {
        private const val TEXT_OVERLAY_GAP = 8  // dp
    }

    private var editingTextElement: PdfEditCanvasView.TextElement? = null
    private var suppressNextTextOverlayOpen: Boolean = false

    // Target position of the overlay; pendingTextY is used as the vertical
    // position when the IME is hidden.
    private var pendingTextX: Float = 0f
    private var pendingTextY: Float = 0f

    // IME height threshold (px) used to detect whether the soft keyboard is visible.
    private val imeVisibleThresholdPx: Int by lazy {
        // Lazy because dpToPx is only needed once the first keyboard check runs.
        dpToPx(80f).toInt()
    }

    /** Opens the overlay EditText for a new text input session at the given canvas position. */
    private fun showTextInputOverlay(x: Float, y: Float) {
        val editText = binding.textOverlayEditText

        pendingTextX = x
        pendingTextY = y
        // A null element marks this session as a new addition, so commit creates an element
        // instead of updating one.
        editingTextElement = null
        editText.setText("")
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.setTextColor(binding.editCanvas.getTextColor())
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.editCanvas.getTextSize())
        applyModernTextOverlayStyle(editText, R.string.pdf_text_overlay_hint_add)
        editText.isFocusableInTouchMode = true
        editText.isFocusable = true
        editText.isCursorVisible = true
        editText.isLongClickable = true
        editText.visibility = View.VISIBLE
        editText.requestFocus()
        showKeyboard(editText)
        positionTextOverlay(pendingTextX, pendingTextY)
    }

    /**
     * Reads the overlay content and either updates an existing [PdfEditCanvasView.TextElement]
     * or creates a new one, then hides the overlay and signals the host activity.
     */
    fun commitTextOverlay() {
        val editText = binding.textOverlayEditText
        // Guards against double commits, e.g. an outside touch followed by the IME Done action,
        // which would otherwise add the text twice.
        if (editText.visibility != View.VISIBLE) {
            return
        }

        // Whitespace-only input counts as empty, so it adds nothing for a new overlay and removes
        // an edited element.
        val text = editText.text?.toString()?.trim().orEmpty()
        val existing = editingTextElement
        if (existing != null) {
            // Clearing all text of an existing element deletes it rather than leaving an empty
            // element on the canvas.
            if (text.isNotEmpty()) {
                existing.setEditing(false)
                binding.editCanvas.updateText(existing, text)
                binding.editCanvas.selectElement(existing)
            } else {
                binding.editCanvas.removeElement(existing)
                binding.editCanvas.clearSelection()
            }
            editingTextElement = null
        } else if (text.isNotEmpty()) {
            val x = editText.x
            // The overlay's y is its top edge, while text elements are placed by baseline, so the
            // text size is added; e.g. an overlay at y = 300 with 40px text yields a baseline of
            // 340.
            val y = editText.y + editText.textSize.toFloat()
            val element = binding.editCanvas.addText(
                text = text,
                x = x,
                y = y,
                isHandwriting = false,
                textSize = binding.editCanvas.getTextSize()
            )
            binding.editCanvas.selectElement(element)
        }

        // Cleared before hiding so stale text is not shown the next time the overlay opens.
        editText.setText("")
        editText.clearFocus()
        editText.visibility = View.GONE
        hideKeyboard(editText)
        onOverlayCommitted()
    }

    // ── IME detection and overlay layout management ────────────────────────

    /**
     * Returns the top of the soft keyboard in the container's coordinate space,
     * or `null` when the keyboard is hidden.
     */
    private fun getImeTopInContainer(container: View): Float? {
        val r = Rect()
        binding.root.getWindowVisibleDisplayFrame(r)
        val screenHeight = binding.root.rootView.height
        // If the window frame is short by at least the threshold, the keyboard is visible.
        if (screenHeight - r.bottom < imeVisibleThresholdPx) {
            return null
        }
        val loc = IntArray(2)
        container.getLocationOnScreen(loc)
        // Converts the screen-space visible bottom into container coordinates by subtracting the
        // container's screen top; e.g. r.bottom 1200 with the container at 200 gives 1000.
        return (r.bottom - loc[1]).toFloat()
    }

    /** Applies the modern rounded background, padding, and elevation to the overlay EditText. */
    private fun applyModernTextOverlayStyle(editText: EditText, hintResId: Int) {
        val paddingH = dpToPx(12f).toInt()
        val paddingV = dpToPx(8f).toInt()
        editText.setBackgroundResource(R.drawable.bg_text_overlay_modern)
        editText.setPadding(paddingH, paddingV, paddingH, paddingV)
        editText.includeFontPadding = false
        editText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        editText.setHint(hintResId)
        editText.setHintTextColor(Color.parseColor("#80909AA7"))
        editText.elevation = dpToPx(8f)
        editText.minWidth = dpToPx(140f).toInt()
        editText.minHeight = dpToPx(42f).toInt()
        editText.maxLines = 1
    }

    /**
     * Ensures the overlay does not overlap the soft keyboard.
     * If the overlay would be hidden behind the keyboard, it is shifted upward.
     * When the keyboard is hidden, the overlay returns to its pending position.
     */
    fun adjustTextOverlayForImeIfNeeded() {
        val editText = binding.textOverlayEditText
        if (editText.visibility != View.VISIBLE) return

        val container = binding.editCanvasContainer
        val containerWidth = container.width
        val containerHeight = container.height
        // Before layout the sizes are 0 and clamping would pin the overlay to the origin, so the
        // adjustment waits for a later pass.
        if (containerWidth <= 0 || containerHeight <= 0 || editText.height <= 0) return

        val maxLeft = (containerWidth - editText.width).coerceAtLeast(0)
        val maxTop = (containerHeight - editText.height).coerceAtLeast(0)
        editText.x = editText.x.coerceIn(0f, maxLeft.toFloat())

        val imeTop = getImeTopInContainer(container)
        if (imeTop == null) {
            // With no keyboard the overlay returns to the requested position rather than staying
            // wherever an earlier keyboard pass pushed it.
            editText.y = pendingTextY.coerceIn(0f, maxTop.toFloat())
            return
        }

        val bottomLimit = imeTop - dpToPx(TEXT_OVERLAY_GAP.toFloat())
        if (editText.y + editText.height > bottomLimit) {
            // Clamped at 0 so a very tall keyboard never moves the overlay above the container; in
            // that case it may still overlap the keyboard.
            val movedY = (bottomLimit - editText.height).coerceAtLeast(0f)
            editText.y = movedY
        } else {
            editText.y = editText.y.coerceIn(0f, maxTop.toFloat())
        }
    }

    /**
     * Opens the overlay EditText in edit mode, pre-filled with an existing text element.
     * The element is marked as "editing".
     */
    fun showTextEditOverlay(element: PdfEditCanvasView.TextElement) {
        val editText = binding.textOverlayEditText
        editingTextElement = element
        pendingTextX = element.x
        // Inverse of the commit conversion: the overlay top is the baseline minus the text size,
        // clamped at 0 so elements near the top edge do not push the overlay off-canvas.
        pendingTextY = (element.baselineY - element.textSize).coerceAtLeast(0f)
        editText.setText(element.text)
        editText.setSelection(element.text.length)
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.setTextColor(element.textColor)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, element.textSize)
        applyModernTextOverlayStyle(editText, R.string.pdf_text_overlay_hint_edit)
        editText.isFocusableInTouchMode = true
        editText.isFocusable = true
        editText.isCursorVisible = true
        editText.isLongClickable = true
        editText.visibility = View.VISIBLE
        editText.requestFocus()
        showKeyboard(editText)
        // The element is flagged while the overlay covers it; commit resets the flag only when
        // text remains, otherwise the element is removed.
        element.setEditing(true)
        binding.editCanvas.clearSelection()
        binding.editCanvas.invalidate()
        positionTextOverlay(pendingTextX, pendingTextY)
    }

    /** Hides the soft keyboard associated with [view]. */
    private fun hideKeyboard(view: View) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Handles a tap on the canvas by opening a new text input overlay.
     *
     * Skips the overlay if the previous overlay was just committed (the
     * [suppressNextTextOverlayOpen] flag is set by [handleOutsideTouch]).
     */
    fun handleCanvasTextTap(x: Float, y: Float) {
        if (suppressNextTextOverlayOpen) {
            suppressNextTextOverlayOpen = false
            return
        }
        showTextInputOverlay(x, y)
    }

    /**
     * Detects taps outside the overlay EditText while it is visible.
     * If the tap falls outside the overlay bounds, the overlay is committed.
     */
    fun handleOutsideTouch(event: MotionEvent) {
        // Only the down event is checked, so one gesture commits at most once.
        if (event.action != MotionEvent.ACTION_DOWN) return

        val editText = binding.textOverlayEditText
        if (editText.visibility != View.VISIBLE) return

        val location = IntArray(2)
        editText.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + editText.width
        val bottom = top + editText.height
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()

        // Bounds are inclusive on both ends, so a touch exactly on the overlay edge counts as
        // inside.
        val isInsideOverlay = rawX in left..right && rawY in top..bottom
        if (!isInsideOverlay) {
            // Set before committing so the same gesture, when it also reaches the canvas as a text
            // tap, does not immediately open a fresh overlay; handleCanvasTextTap consumes and
            // clears the flag on the next tap.
            suppressNextTextOverlayOpen = true
            commitTextOverlay()
        }
    }

    /**
     * Displays the soft keyboard for [view] on the next frame via [View.post],
     * then adjusts the overlay position for the IME.
     */
    private fun showKeyboard(view: View) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return
        // 在下一帧展示输入法
        view.post {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            // 立即校正一次悬浮框位置
            adjustTextOverlayForImeIfNeeded()
            // Re-adjust once more after a short delay.
            view.postDelayed({ adjustTextOverlayForImeIfNeeded() }, 120L)
        }
    }

    /**
     * Positions the overlay EditText at ([targetX], [targetY]) on the canvas,
     * clamping to the canvas bounds and then adjusting for the IME if needed.
     * The actual work is deferred to the next frame via [View.post].
     */
    private fun positionTextOverlay(targetX: Float, targetY: Float) {
        val editText = binding.textOverlayEditText
        val container = binding.editCanvasContainer

        // 下一帧再执行
        container.post {
            val maxLeft = (container.width - editText.width).coerceAtLeast(0)
            val maxTop = (container.height - editText.height).coerceAtLeast(0)
            val clampedX = targetX.coerceIn(0f, maxLeft.toFloat())
            val clampedY = targetY.coerceIn(0f, maxTop.toFloat())
            editText.x = clampedX
            editText.y = clampedY
            adjustTextOverlayForImeIfNeeded()
        }
    }
}
