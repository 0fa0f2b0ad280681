/*
 * Opens the VIP upgrade dialog each time it is invoked with a feature quota. The quota argument
 * itself is never read.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.data.remote.dto.FeatureQuotaDto
import com.zalsavo.kuaitutu.ui.dialog.VipUpgradeDialog

internal class VipUpgradeAction(private val activity: DocumentDetailActivity) : Function1<FeatureQuotaDto.FeatureQuota, Unit> {
    override fun invoke(quota: FeatureQuotaDto.FeatureQuota) {
        // 显示升级弹窗
        VipUpgradeDialog.newInstance().show(activity.supportFragmentManager, "VipUpgradeDialog")
    }
}
