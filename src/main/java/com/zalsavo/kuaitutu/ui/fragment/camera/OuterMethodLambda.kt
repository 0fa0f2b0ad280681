/*
 * Function object that starts the fragment's photo capture when invoked.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

class OuterMethodLambda(
    private val fragment: DocumentScanFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.takePhoto()
    }
}
