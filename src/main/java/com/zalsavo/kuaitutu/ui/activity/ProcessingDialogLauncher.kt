/*
 * Builds and shows a modal telling the user how many pages are still processing, offering to keep
 * waiting or go home. The activity's processingDialog field ties the steps together: the guard
 * reads it, it is set before show, and the dismiss listener clears it.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.zalsavo.kuaitutu.R

internal class ProcessingDialogLauncher(
    private val activity: DocumentDetailActivity
) : () -> Unit {

    override fun invoke() {
        // Returns early while a dialog is already on screen, so repeated calls show just one.
        if (activity.processingDialog?.isShowing == true) return
        val processingCount = activity.processingCount

        val content = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_document_processing_choice, null)
        content.findViewById<TextView>(R.id.tv_processing_message).text =
            activity.getString(R.string.document_processing_dialog_message, processingCount)

        val dialog = AlertDialog.Builder(activity).create()
        dialog.setView(content, 0, 0, 0, 0)

        content.findViewById<TextView>(R.id.btn_wait_processing).setOnClickListener {
            dialog.dismiss()
        }
        content.findViewById<TextView>(R.id.btn_home_processing).setOnClickListener {
            dialog.dismiss()
            activity.navigateHome()
        }

        dialog.setOnDismissListener {
            // The identity check stops a late dismiss of an older dialog from clearing a newer
            // one.
            if (activity.processingDialog === dialog) {
                activity.processingDialog = null
            }
        }
        activity.processingDialog = dialog
        dialog.show()
        // Window settings follow show(); width is 88% of the screen, e.g. 1080 px gives 950 px.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.50f)
            setLayout(
                (activity.resources.displayMetrics.widthPixels * 0.88f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        content.startAnimation(
            AnimationUtils.loadAnimation(activity, R.anim.dialog_processing_enter)
        )
    }
}
