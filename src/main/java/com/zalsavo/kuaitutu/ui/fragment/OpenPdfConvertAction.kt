/*
 * Starts the document convert screen in pdf mode using the attached fragment's context.
 */
package com.zalsavo.kuaitutu.ui.fragment

import com.zalsavo.kuaitutu.ui.activity.DocumentConvertActivity

class OpenPdfConvertAction(private val fragment: ToolFragment) : () -> Unit {

    override fun invoke() {
        DocumentConvertActivity.start(fragment.requireContext(), "pdf")
    }
}
