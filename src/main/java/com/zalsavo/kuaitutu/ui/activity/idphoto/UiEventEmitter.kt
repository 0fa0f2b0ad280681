/*
 * Carries each one-shot UI event from the view model to the activity. The events cover login
 * navigation, photo refresh, closing the screen, messages, toasts and three kinds of dialog. emit
 * only delegates to handleUiEvent, which branches on the event type. Before each dialog is shown,
 * its tag is looked up in the activity's fragment manager, so a repeated event does not stack a
 * second copy while one is still attached.
 */
package com.zalsavo.kuaitutu.ui.activity.idphoto

import android.widget.Toast
import com.zalsavo.kuaitutu.ui.activity.PhoneLoginActivity
import com.zalsavo.kuaitutu.ui.dialog.HdPaywallDialog
import com.zalsavo.kuaitutu.ui.dialog.IdPhotoCreditPaywallDialog
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog
import com.zalsavo.kuaitutu.ui.viewmodel.IdPhotoEditViewModel
import kotlinx.coroutines.flow.FlowCollector

class UiEventEmitter(
    private val activity: IdPhotoEditActivity
) : FlowCollector<IdPhotoEditViewModel.UiEvent> {
    override suspend fun emit(value: IdPhotoEditViewModel.UiEvent) {
        handleUiEvent(value)
    }

    private fun handleUiEvent(event: IdPhotoEditViewModel.UiEvent) {
        when (event) {
            is IdPhotoEditViewModel.UiEvent.NavigateToLogin -> {
                // Login opens on top of this screen; this activity is not finished here.
                activity.startActivity(android.content.Intent(activity, PhoneLoginActivity::class.java))
            }
            is IdPhotoEditViewModel.UiEvent.RefreshPhotoState -> {
                activity.refreshPhotoState()
            }
            is IdPhotoEditViewModel.UiEvent.CloseScreen -> {
                activity.finish()
            }
            is IdPhotoEditViewModel.UiEvent.ShowVipUpgrade -> {
                if (activity.supportFragmentManager.findFragmentByTag("VipUpgradeDialog") == null) {
                    VipUpgradeDialog.newInstance().show(activity.supportFragmentManager, "VipUpgradeDialog")
                }
            }
            is IdPhotoEditViewModel.UiEvent.ShowPaywall -> {
                // The paywall type is logged before any tag check, so it is recorded even when no
                // new dialog appears and for types that show nothing.
                activity.logPaywallType(event.type)
                when (event.type) {
                    IdPhotoEditViewModel.PaywallType.EXPORT -> {
                        if (activity.supportFragmentManager.findFragmentByTag("IdPhotoCreditPaywallDialog") == null) {
                            // Width is raised to at least 1, so 0 becomes 1, while height is
                            // passed as is.
                            IdPhotoCreditPaywallDialog.newInstance(event.widthMm.coerceAtLeast(1), event.heightMm, event.specName)
                                .show(activity.supportFragmentManager, "IdPhotoCreditPaywallDialog")
                        }
                    }
                    IdPhotoEditViewModel.PaywallType.AI_GENERATE -> {
                        // This tag differs from the dialog class name, and it must stay equal to
                        // the tag used in show below or duplicates are no longer caught.
                        if (activity.supportFragmentManager.findFragmentByTag("IdPhotoHdPaywallDialog") == null) {
                            // The photo id is read when the event arrives; with no photo loaded,
                            // -1 is passed.
                            val photo = activity.viewModel.photo.value
                            HdPaywallDialog.newInstance(
                                photo?.id ?: -1,
                                event.widthMm,
                                event.heightMm,
                                event.specName,
                                event.source
                            ).show(activity.supportFragmentManager, "IdPhotoHdPaywallDialog")
                        }
                    }
                    else -> Unit
                }
            }
            is IdPhotoEditViewModel.UiEvent.ShowMessage -> {
                activity.showMessage(event.message)
            }
            is IdPhotoEditViewModel.UiEvent.ShowToast -> {
                // A toast goes through the app's FloatingToast for a short duration, while
                // ShowMessage above is left to the activity.
                com.zalsavo.kuaitutu.util.FloatingToast.makeText(activity, event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
