/*
 * Asks the tool fragment to start its convert screen for excel.
 */
package com.zalsavo.kuaitutu.ui.fragment

class ExcelConvertAction(private val fragment: ToolFragment) : () -> Unit {
    override fun invoke() {
        fragment.startConvertActivity("excel")
    }
}
