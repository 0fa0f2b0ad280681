/*
 * No-argument callback that finishes the held activity when invoked.
 */
package com.zalsavo.kuaitutu.ui.activity

internal class FinishActivityAction(
    private val activity: PdfEditActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
