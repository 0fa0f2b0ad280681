/*
 * Takes barcode scan results and passes the first one to the scan fragment on the UI thread,
 * clearing the fragment's processing flag whenever nothing is delivered.
 */
package com.zalsavo.kuaitutu.ui.fragment.camera

import com.google.mlkit.vision.barcode.common.Barcode

class BarcodeResultCallback(private val fragment: QrScanFragment) :
    (MutableList<Barcode>) -> Unit {
    override fun invoke(barcodes: MutableList<Barcode>) {
        if (barcodes.isNotEmpty()) {
            // Only the first barcode is used; the others are dropped.
            val barcode = barcodes[0]
            val activity = fragment.activity
            if (activity == null) {
                fragment.setProcessing(false)
                return
            }
            activity.runOnUiThread { deliverBarcode(fragment, barcode) }
        } else {
            fragment.setProcessing(false)
        }
    }

    private fun deliverBarcode(fragment: QrScanFragment, barcode: Barcode) {
        // Checked again on the UI thread, because the fragment's UI can go away before the posted
        // block runs.
        if (!fragment.isFragmentUiReady()) {
            fragment.setProcessing(false)
            return
        }
        fragment.onBarcodeDetected(barcode)
    }
}
