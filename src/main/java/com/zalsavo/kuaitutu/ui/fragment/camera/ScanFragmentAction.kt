/*
 * Adapts the fragment's takePhoto call into a no-argument Unit function.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

internal class ScanFragmentAction(
    private val fragment: WhiteboardScanFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.takePhoto()
    }
}
