// Stand-in for ML Kit's barcode scanner (com.google.mlkit:barcode-scanning is served but runs native code that
// cannot load here): a BarcodeScanner that decodes the InputImage's bitmap with ZXing and hands back ML Kit
// Barcode objects built on a BarcodeSource. The served classes leave no seam to register it behind
// BarcodeScanning.getClient, so the test shadow BarcodeScanningStandIn puts it there (see README).
package mlkit.zxing

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.odml.image.MlImage
import com.google.android.gms.common.Feature
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import com.google.zxing.MultiFormatReader

object ZxingBarcodeScanning {
    fun getClient(): BarcodeScanner = ZxingBarcodeScanner()
}

class ZxingBarcodeScanner : BarcodeScanner {
    override fun process(image: InputImage): Task<List<Barcode>> {
        val bitmap = image.bitmapInternal ?: return Tasks.forException(IllegalArgumentException("bitmap input only"))
        return try {
            Tasks.forResult(decode(bitmap))
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    override fun process(image: MlImage): Task<List<Barcode>> =
        Tasks.forException(UnsupportedOperationException("MlImage input is not supported"))

    override fun process(bitmap: Bitmap, rotationDegrees: Int): Task<List<Barcode>> =
        process(InputImage.fromBitmap(bitmap, rotationDegrees))

    override fun process(image: android.media.Image, rotationDegrees: Int): Task<List<Barcode>> =
        Tasks.forException(UnsupportedOperationException("media image input is not supported"))

    override fun process(image: android.media.Image, rotationDegrees: Int, matrix: android.graphics.Matrix): Task<List<Barcode>> =
        Tasks.forException(UnsupportedOperationException("media image input is not supported"))

    override fun process(buffer: java.nio.ByteBuffer, width: Int, height: Int, rotationDegrees: Int, format: Int): Task<List<Barcode>> =
        Tasks.forException(UnsupportedOperationException("byte buffer input is not supported"))

    override fun close() = Unit
    override fun getDetectorType(): Int = 1
    override fun getOptionalFeatures(): Array<Feature> = emptyArray()

    fun decode(bitmap: Bitmap): List<Barcode> {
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
        return results.map { Barcode(ZxingSource(it)) }
    }
}

private class ZxingSource(private val r: Result) : BarcodeSource {
    private val text: String = r.text ?: ""
    override fun getFormat(): Int = when (r.barcodeFormat) {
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
    override fun getValueType(): Int = when {
        text.startsWith("http://", true) || text.startsWith("https://", true) -> Barcode.TYPE_URL
        text.startsWith("WIFI:") -> Barcode.TYPE_WIFI
        text.startsWith("tel:", true) -> Barcode.TYPE_PHONE
        text.startsWith("mailto:", true) -> Barcode.TYPE_EMAIL
        else -> Barcode.TYPE_TEXT
    }
    override fun getBoundingBox(): Rect? {
        val pts = r.resultPoints?.filterNotNull().orEmpty()
        if (pts.isEmpty()) return null
        return Rect(pts.minOf { it.x }.toInt(), pts.minOf { it.y }.toInt(), pts.maxOf { it.x }.toInt(), pts.maxOf { it.y }.toInt())
    }
    override fun getCornerPoints(): Array<Point>? = r.resultPoints?.filterNotNull()?.map { Point(it.x.toInt(), it.y.toInt()) }?.toTypedArray()
    override fun getDisplayValue(): String = text
    override fun getRawValue(): String = text
    override fun getRawBytes(): ByteArray? = r.rawBytes
    override fun getCalendarEvent(): Barcode.CalendarEvent? = null
    override fun getContactInfo(): Barcode.ContactInfo? = null
    override fun getDriverLicense(): Barcode.DriverLicense? = null
    override fun getEmail(): Barcode.Email? = null
    override fun getGeoPoint(): Barcode.GeoPoint? = null
    override fun getPhone(): Barcode.Phone? = null
    override fun getSms(): Barcode.Sms? = null
    override fun getUrl(): Barcode.UrlBookmark? = null
    override fun getWifi(): Barcode.WiFi? = null
}
