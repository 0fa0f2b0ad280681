/*
 * A function object that flags the editor activity's document as modified, so that
 * finishWithResult reports the change to the caller.
 */
package com.zalsavo.kuaitutu.ui.activity

import android.util.Log

class MarkModifiedAction(private val activity: WordEditorActivity) : () -> Unit {
    override fun invoke() {
        activity.hasDocumentModified = true
        Log.d("WordEditorActivity", "Document saved successfully, hasDocumentModified=true")
    }
}
