// Stand-in decoding for ML Kit's barcode detector (its native engines cannot load here): decodes a bitmap with ZXing
// into the barcode parcels ML Kit's thin client reads (format, raw and display value, value type, corner points),
// for the detector of ChimeraNativeBarcodeDetectorCreator (see README).
package mlkit.zxing

import android.graphics.Bitmap
import android.graphics.Point
import com.google.android.gms.internal.mlkit_vision_barcode.zzu
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import com.google.zxing.MultiFormatReader

/**
 * Decodes every barcode ZXing finds in the bitmap and types its value only by prefix (URL, Wi-Fi,
 * phone, email), reporting all else as plain text, unlike ML Kit, which also recognizes value
 * types such as contact info, SMS, geo points and calendar events.
 */
object ZxingBarcodeScanning {
    @JvmStatic
    fun decode(bitmap: Bitmap): Array<zzu> {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val binary = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, h, pixels)))
        val hints = mapOf(DecodeHintType.TRY_HARDER to true)
        val results = try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(binary, hints)
        } catch (e: NotFoundException) {
            emptyArray<Result>()
        }
        return results.map { r ->
            val text = r.text ?: ""
            val corners = r.resultPoints?.filterNotNull()?.map { Point(it.x.toInt(), it.y.toInt()) }?.toTypedArray()
            zzu(format(r.barcodeFormat), text, text, valueType(text), corners,
                null, null, null, null, null, null, null, null, null, null, false, 0.0)
        }.toTypedArray()
    }

    private fun format(format: BarcodeFormat): Int = when (format) {
        BarcodeFormat.QR_CODE -> Barcode.FORMAT_QR_CODE
        BarcodeFormat.CODE_128 -> Barcode.FORMAT_CODE_128
        BarcodeFormat.CODE_39 -> Barcode.FORMAT_CODE_39
        BarcodeFormat.CODE_93 -> Barcode.FORMAT_CODE_93
        BarcodeFormat.CODABAR -> Barcode.FORMAT_CODABAR
        BarcodeFormat.DATA_MATRIX -> Barcode.FORMAT_DATA_MATRIX
        BarcodeFormat.EAN_13 -> Barcode.FORMAT_EAN_13
        BarcodeFormat.EAN_8 -> Barcode.FORMAT_EAN_8
        BarcodeFormat.ITF -> Barcode.FORMAT_ITF
        BarcodeFormat.UPC_A -> Barcode.FORMAT_UPC_A
        BarcodeFormat.UPC_E -> Barcode.FORMAT_UPC_E
        BarcodeFormat.PDF_417 -> Barcode.FORMAT_PDF417
        BarcodeFormat.AZTEC -> Barcode.FORMAT_AZTEC
        else -> Barcode.FORMAT_UNKNOWN
    }

    private fun valueType(text: String): Int = when {
        text.startsWith("http://", true) || text.startsWith("https://", true) -> Barcode.TYPE_URL
        text.startsWith("WIFI:") -> Barcode.TYPE_WIFI
        text.startsWith("tel:", true) -> Barcode.TYPE_PHONE
        text.startsWith("mailto:", true) -> Barcode.TYPE_EMAIL
        else -> Barcode.TYPE_TEXT
    }
}
