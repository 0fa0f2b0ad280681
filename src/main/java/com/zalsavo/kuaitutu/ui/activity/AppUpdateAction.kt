/*
 * Callable object that, when invoked, reports the APP_UPDATE dialog as finished to DialogQueue.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.ui.dialog.DialogQueue

object AppUpdateAction : () -> Unit {
    override fun invoke() {
        DialogQueue.onDialogFinished(DialogQueue.DialogType.APP_UPDATE)
    }
}
