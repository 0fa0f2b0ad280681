/*
 * Turns the export view model's one-off UI events into actions on the export screen: starting
 * login, toasts, photo and error messages, and the VIP-upgrade and HD-paywall dialogs. As a
 * FlowCollector it can be handed straight to a flow's collect. Every branch acts on the activity
 * it was built with.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.content.Intent
import android.widget.Toast
import com.zalsavo.kuaitutu.ui.activity.PhoneLoginActivity
import com.zalsavo.kuaitutu.ui.dialog.HdPaywallDialog
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoExportViewModel
import com.zalsavo.kuaitutu.util.FloatingToast
import kotlinx.coroutines.flow.FlowCollector

class ExportUiEventCollector(
    private val activity: IdPhotoExportActivity
) : FlowCollector<IdPhotoExportViewModel.UiEvent> {
    override suspend fun emit(value: IdPhotoExportViewModel.UiEvent) {
        when (value) {
            is IdPhotoExportViewModel.UiEvent.NavigateToLogin -> {
                // A new login screen is started for every such event, and nothing here skips
                // duplicates.
                activity.startActivity(
                    Intent(
                        activity,
                        PhoneLoginActivity::class.java
                    )
                )
            }

            is IdPhotoExportViewModel.UiEvent.ShowVipUpgrade -> {
                val event = value
                // In photo mode the event opens the photo instead, with no toast and no dialog.
                if (event.isPhotoMode) {
                    // openPhoto loads the photo URL into the export preview, or the object key
                    // when the URL is null.
                    activity.openPhoto(event.photoUrl, event.objectKey)
                } else {
                    // Toast length 1 here against 0 for plain toasts, so upgrade messages use the
                    // other duration.
                    FloatingToast.makeText(activity, event.message, Toast.LENGTH_LONG).show()
                    // The tag check stops repeated upgrade events from stacking several dialogs,
                    // and the same tag is used when showing it.
                    if (activity.supportFragmentManager.findFragmentByTag("VipUpgradeDialog") == null) {
                        VipUpgradeDialog
                            .newInstance()
                            .show(activity.supportFragmentManager, "VipUpgradeDialog")
                    }
                }
            }

            is IdPhotoExportViewModel.UiEvent.ShowToast -> {
                // A plain message uses the short duration, unlike the upgrade message above.
                FloatingToast.makeText(activity, value.message, Toast.LENGTH_SHORT).show()
            }

            is IdPhotoExportViewModel.UiEvent.ShowPhotoMessage -> {
                // showPhotoMessage and showErrorMessage are both toasts on the export screen; only
                // the error one uses the long duration.
                activity.showPhotoMessage(value.message)
            }

            is IdPhotoExportViewModel.UiEvent.ShowErrorMessage -> {
                activity.showErrorMessage(value.message)
            }

            is IdPhotoExportViewModel.UiEvent.ShowHdPaywall -> {
                // This uses the same tag guard as the upgrade dialog, under its own tag, so a
                // paywall that is already showing is not opened again. The dialog gets the photo
                // id from the event.
                if (activity.supportFragmentManager.findFragmentByTag("IdPhotoHdPaywallDialog") == null) {
                    HdPaywallDialog.newInstance(value.photoId).show(activity.supportFragmentManager, "IdPhotoHdPaywallDialog")
                }
            }

        }
    }
}
