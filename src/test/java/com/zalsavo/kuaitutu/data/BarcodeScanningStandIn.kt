package com.zalsavo.kuaitutu.data

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import mlkit.zxing.ZxingBarcodeScanning
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for ML Kit's barcode scanner, whose detector (native barhopper) cannot load here: BarcodeScanning hands
 * out the ZXing scanner of stubs/mlkit/zxing. The served classes leave no seam to register another detector (see
 * README), so this is the one place that puts the stand-in in ML Kit's stead.
 */
@Implements(BarcodeScanning::class)
class BarcodeScanningStandIn {
    companion object {
        @JvmStatic @Implementation
        fun getClient(): BarcodeScanner = ZxingBarcodeScanning.getClient()
    }
}
