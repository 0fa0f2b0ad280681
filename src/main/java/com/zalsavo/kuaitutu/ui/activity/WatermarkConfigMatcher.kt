/*
 * Predicate accepting any watermark config whose id equals the id of the config it was built with.
 */
package com.zalsavo.kuaitutu.ui.activity

import com.zalsavo.kuaitutu.ui.widget.WatermarkRenderer

class WatermarkConfigMatcher(
    private val config: WatermarkRenderer.Config
) : (WatermarkRenderer.Config) -> Boolean {
    override fun invoke(it: WatermarkRenderer.Config): Boolean {
        return it.id == config.id
    }
}
