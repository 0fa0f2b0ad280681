/*
 * Feature-quota callback that calls the activity's dismissLoading before showing a
 * VipUpgradeDialog.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog

class LongImageVipUpgradeAction(
    private val activity: PdfSignActivity,
) : ((FeatureQuotaDto.FeatureQuota) -> Unit) {
    override fun invoke(it: FeatureQuotaDto.FeatureQuota) {
        activity.dismissLoading()
        // Each call creates a new dialog and shows it with the tag "VipUpgradeDialog".
        VipUpgradeDialog.newInstance()
            .show(activity.supportFragmentManager, "VipUpgradeDialog")
    }
}
