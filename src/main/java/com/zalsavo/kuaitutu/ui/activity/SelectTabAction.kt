/*
 * Selects the tab at the given position in tabLayout. An out-of-range position finds no tab, so
 * nothing happens.
 */
package com.zalsavo.kuaitutu.ui.activity

/**
 * 文档详情页面 - 选择Tab
 */
class SelectTabAction(private val activity: DocumentDetailActivity, private val position: Int) : () -> Unit {

    override fun invoke() {
        activity.binding.tabLayout.getTabAt(position)?.select()
    }
}
