/*
 * Carries what an Aztec detection produced: the bit matrix and result points kept by
 * DetectorResult, plus whether the symbol is compact, its data-block and layer counts, and a count
 * of corrected errors. The five-argument constructor delegates with errorsCorrected set to 0.
 * Every extra field is public and final, so the getters only mirror values fixed at construction.
 */
package aztec;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.ResultPoint;

public final class AztecDetectorResult extends DetectorResult {

  public final boolean compact;
  public final int nbDatablocks;
  public final int nbLayers;
  public final int errorsCorrected;

  public AztecDetectorResult(BitMatrix bits,
                             ResultPoint[] points,
                             boolean compact,
                             int nbDatablocks,
                             int nbLayers) {
    this(bits, points, compact, nbDatablocks, nbLayers, 0);
  }

  public AztecDetectorResult(BitMatrix bits,
                             ResultPoint[] points,
                             boolean compact,
                             int nbDatablocks,
                             int nbLayers,
                             int errorsCorrected) {
    super(bits, points);
    this.compact = compact;
    this.nbDatablocks = nbDatablocks;
    this.nbLayers = nbLayers;
    this.errorsCorrected = errorsCorrected;
  }

  public int getErrorsCorrected() {
    return errorsCorrected;
  }

  public boolean isCompact() {
    return compact;
  }

  public int getNbDatablocks() {
    return nbDatablocks;
  }

  public int getNbLayers() {
    return nbLayers;
  }

}
