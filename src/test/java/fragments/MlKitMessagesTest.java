/*
 * Checks the message classes' defaults and enum checks. Setting width and height on a fresh
 * builder must leave the shared default instance at zero. Default options report mode 1, format
 * type 1 and model type 1, with no formats. Each verifier's zza accepts listed numbers and refuses
 * others.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.mlkit.vision.barcode.common.Barcode;
import mivemex.BarcodeDetectorOptions;
import mivemex.FormatTypeVerifier;
import mivemex.ImageDimensions;
import mivemex.ModeVerifier;
import mivemex.ModelDescriptor;
import mivemex.SymbolFormatChecker;
import mivemex.SymbolInfo;
import mivemex.ImageDimensionsBuilder;
import org.junit.Test;

public class MlKitMessagesTest {
    @Test
    public void builderWritesACopyNotTheSharedDefault() {
        ImageDimensionsBuilder builder = ImageDimensions.newBuilder();
        assertNotNull(builder.setWidth(640).setHeight(480));
        // Still zero after the setters, so the builder writes into its own copy and not into the
        // default instance.
        assertEquals(0, ImageDimensions.getDefaultInstance().getWidth());
        assertEquals(0, ImageDimensions.getDefaultInstance().getHeight());
    }

    @Test
    public void detectorOptionsMapTheirEnumNumbers() {
        BarcodeDetectorOptions options = BarcodeDetectorOptions.getDefaultInstance();
        assertEquals(1, options.getMode());
        assertEquals(1, options.getFormatType());
        assertEquals(1, ModelDescriptor.getDefaultInstance().getModelType());
        assertEquals(0, options.getFormatsCount());
        assertTrue(ModeVerifier.INSTANCE.zza(2));
        assertTrue(FormatTypeVerifier.INSTANCE.zza(Barcode.TYPE_URL));
        assertTrue(SymbolFormatChecker.instance.zza(Barcode.FORMAT_QR_CODE));
    }

    @Test
    public void unknownEnumNumbersAreRejected() {
        // Numbers outside each verifier's set, such as mode 3 or type 99, give false rather than
        // an exception.
        assertFalse(ModeVerifier.INSTANCE.zza(3));
        assertFalse(FormatTypeVerifier.INSTANCE.zza(99));
        assertFalse(SymbolFormatChecker.instance.zza(3));
        assertEquals(1, SymbolInfo.getDefaultInstance().getFormat());
    }
}
