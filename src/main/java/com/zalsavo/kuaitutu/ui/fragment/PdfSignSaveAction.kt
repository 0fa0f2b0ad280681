/*
 * Runs the signing screen's save helper with the fragment's context, which must be attached.
 */
package com.zalsavo.kuaitutu.ui.fragment

import com.zalsavo.kuaitutu.ui.activity.PdfSignActivity

class PdfSignSaveAction(private val fragment: ToolFragment) : () -> Unit {

    override fun invoke() {
        PdfSignActivity.save(fragment.requireContext())
    }
}
