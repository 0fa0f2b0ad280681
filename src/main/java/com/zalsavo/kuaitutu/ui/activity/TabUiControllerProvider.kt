/*
 * Supplies a new DocumentDetailTabUiController on each call, built from the activity's binding as
 * it stands when the call is made.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.ui.activity.documentdetail.DocumentDetailTabUiController

// 基于当前 binding 创建 DocumentDetailTabUiController
class TabUiControllerProvider(
    private val activity: DocumentDetailActivity
) : () -> DocumentDetailTabUiController {
    override fun invoke(): DocumentDetailTabUiController =
        DocumentDetailTabUiController(activity.binding)
}
