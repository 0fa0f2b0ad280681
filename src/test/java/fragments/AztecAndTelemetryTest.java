/*
 * Checks two round trips. An Aztec symbol that AztecWriter encodes into a 200 by 200 BitMatrix is
 * redrawn as pixels, binarized and read by AztecReader back to the same text. A message that
 * CodedWriter writes as field 1 holding 7 and field 2 holding "tablet" parses into SyncMessage's
 * revision and deviceName, and the same bytes cut short must fail.
 */
package fragments;

import static org.junit.Assert.assertEquals;

import app.telemetry.CodedInputStream;
import app.telemetry.CodedWriter;
import app.telemetry.SyncMessage;
import aztec.AztecReader;
import aztec.AztecWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import java.util.Arrays;
import org.junit.Test;

public class AztecAndTelemetryTest {

    @Test
    public void aztecWrittenThenRead() throws Exception {
        BitMatrix m = new AztecWriter().encode("scan me 123", BarcodeFormat.AZTEC, 200, 200);
        int w = m.getWidth(), h = m.getHeight();
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // RGBLuminanceSource takes opaque ARGB ints in row-major order (index y * w + x),
                // so set modules are drawn black and unset ones white.
                px[y * w + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)));
        assertEquals("scan me 123", new AztecReader().decode(image).getText());
    }

    private static byte[] message() throws Exception {
        CodedWriter out = new CodedWriter();
        out.writeInt32(1, 7);
        out.writeString(2, "tablet");
        return out.toByteArray();
    }

    @Test
    public void codedWriterOutputParsesBack() throws Exception {
        byte[] b = message();
        SyncMessage m = (SyncMessage) new SyncMessage().mergeFrom(CodedInputStream.newInstance(b, 0, b.length));
        assertEquals(7, m.revision);
        assertEquals("tablet", m.deviceName);
    }

    @Test(expected = RuntimeException.class)
    public void truncatedMessageFails() throws Exception {
        byte[] b = Arrays.copyOf(message(), message().length - 3);
        // Passes only if mergeFrom throws an unchecked exception on the shortened bytes; a checked
        // exception fails the test.
        new SyncMessage().mergeFrom(CodedInputStream.newInstance(b, 0, b.length));
    }
}
