/*
 * Reads an Aztec symbol from a binary bitmap in up to two passes over one Detector built from the
 * bitmap's black matrix. The first pass looks for a normal symbol; only if detection or decoding
 * throws does a second pass look for an inverted one. The successful pass supplies the points and
 * decoded content. The points go to an optional result-point callback, and the content goes into a
 * Result whose metadata carries byte segments, error-correction level, a combined corrected-error
 * count and a symbology identifier. reset has no state to clear.
 */
package aztec;

import com.google.zxing.common.DecoderResult;

import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.aztec.AztecDetectorResult;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {

  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image,
                       Map<DecodeHintType,?> hints)
      throws NotFoundException, FormatException {

    // A failure of the first attempt is kept and only rethrown if the inverted attempt
    // fails as well.
    NotFoundException notFoundException = null;
    FormatException formatException = null;
    // Binarization happens once, and both passes reuse this detector; a NotFoundException from
    // getBlackMatrix escapes here before either pass.
    Detector detector = new Detector(image.getBlackMatrix());
    DecoderResult decoderResult = null;
    ResultPoint[] points = null;
    AztecDetectorResult detectorResult = null;

    // 1. Detect and decode the Aztec symbol
    try {
      detectorResult = detector.detect(false);
      points = detectorResult.getPoints();
      decoderResult = new Decoder().decode(detectorResult);

    } catch (NotFoundException e) {
      notFoundException = e;
    } catch (FormatException e) {
      formatException = e;
    }

    // decoderResult is still null when the first pass threw, which sends control to the inverted
    // search.
    if (decoderResult == null) {
      // 2. Detect and decode the Aztec symbol(inverted)
      try {
        detectorResult = detector.detect(true);
        points = detectorResult.getPoints();
        decoderResult = new Decoder().decode(detectorResult);
      } catch (FormatException | NotFoundException e) {
        // When both passes fail, the first pass's exception wins, a FormatException before a
        // NotFoundException; the second pass's own exception is thrown only if the first recorded
        // none.
        if (formatException != null) {
          throw formatException;
        } else if (notFoundException != null) {
          throw notFoundException;
        } else {
          throw e;
        }
      }
    }

    if (hints != null) {
      ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        // points is non-null here because it is set from the same detector result that led to the
        // successful decode.
        for (ResultPoint point : points) {
          rpcb.foundPossibleResultPoint(point);
        }
      }
    }

    Result result = new Result(decoderResult.getText(),
                               decoderResult.getRawBytes(),
                               decoderResult.getNumBits(),
                               points,
                               BarcodeFormat.AZTEC,
                               System.currentTimeMillis());
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    // Corrections from both stages add up, e.g. 2 during detection and 5 during decoding report 7.
    int errors = detectorResult.getErrorsCorrected();
    errors += decoderResult.getErrorsCorrected();
    result.putMetadata(ResultMetadataType.ERRORS_CORRECTED, errors);
    // Concatenation with an empty string turns the int modifier into text, e.g. 1 becomes "1".
    result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "" + decoderResult.getSymbologyModifier());

    return result;
  }

  @Override
  public void reset() {
    // do nothing
  }

}
