// Stand-in (see EnumNumbers): the symbol format enum, numbered as the public Barcode.FORMAT_* constants (0 unset).
package mivemex;

import com.google.mlkit.vision.barcode.common.Barcode;

final class SymbolFormatMapper {
    private static final int[] NUMBERS = {Barcode.FORMAT_ALL_FORMATS, Barcode.FORMAT_CODE_128,
            Barcode.FORMAT_CODE_39, Barcode.FORMAT_CODE_93, Barcode.FORMAT_CODABAR, Barcode.FORMAT_DATA_MATRIX,
            Barcode.FORMAT_EAN_13, Barcode.FORMAT_EAN_8, Barcode.FORMAT_ITF, Barcode.FORMAT_QR_CODE,
            Barcode.FORMAT_UPC_A, Barcode.FORMAT_UPC_E, Barcode.FORMAT_PDF417, Barcode.FORMAT_AZTEC};

    static int mapValue(int n) { return EnumNumbers.position(NUMBERS, n); }
}
