/*
 * Turns a string into a rendered Aztec bit matrix. encode reads optional charset, error-correction
 * percentage and layer-count hints. encodeAztec rejects any format other than AZTEC and runs the
 * Encoder. renderMatrix then scales the symbol by a whole-number factor and centers it in the
 * requested area.
 */
package aztec;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.nio.charset.Charset;
import java.util.Map;

public final class AztecWriter implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents,
                          BarcodeFormat format,
                          int width, int height,
                          Map<EncodeHintType,?> hints) {
    // Stays null without a CHARACTER_SET hint and is handed to Encoder.encode as null.
    Charset charset = null;
    // Defaults used when no hint overrides them
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      // Hint values are read through toString, so an unknown charset name makes Charset.forName
      // throw, and a non-numeric error-correction or layer hint makes Integer.parseInt throw
      // NumberFormatException.
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }
    return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
  }

  public static BitMatrix encodeAztec(String contents, BarcodeFormat format,
                                      int width, int height,
                                      Charset charset, int eccPercent, int layers) {
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    AztecCode aztec = Encoder.encode(contents, eccPercent, layers, charset);
    return renderMatrix(aztec, width, height);
  }

  public static BitMatrix renderMatrix(AztecCode aztec, int width, int height) {
    BitMatrix matrix = aztec.getMatrix();
    if (matrix == null) {
      throw new IllegalStateException();
    }
    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    // A requested size below the symbol's is raised to it, so the scale is at least 1; 0 by 0
    // yields the matrix at one pixel per module.
    int outputWidth = Math.max(width, matrixWidth);
    int outputHeight = Math.max(height, matrixHeight);

    // Example: a 15 by 15 symbol in 100 by 80 gives min(6, 5) = 5, leaving 25 spare columns and 5
    // spare rows.
    int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
    // Integer halving puts any odd leftover on the right or bottom: 25 spare columns give 12 on
    // the left and 13 on the right.
    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
        if (matrix.get(inputX, inputY)) {
          // Each dark module becomes a multiple by multiple block; light modules stay unset in the
          // fresh output matrix.
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }

    return output;
  }

}
