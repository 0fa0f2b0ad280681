// Stand-in (see EnumNumbers): the value type enum, numbered as the public Barcode.TYPE_* constants.
package mivemex;

import com.google.mlkit.vision.barcode.common.Barcode;

final class FormatTypeMapper {
    private static final int[] NUMBERS = {Barcode.TYPE_UNKNOWN, Barcode.TYPE_CONTACT_INFO, Barcode.TYPE_EMAIL,
            Barcode.TYPE_ISBN, Barcode.TYPE_PHONE, Barcode.TYPE_PRODUCT, Barcode.TYPE_SMS, Barcode.TYPE_TEXT,
            Barcode.TYPE_URL, Barcode.TYPE_WIFI, Barcode.TYPE_GEO, Barcode.TYPE_CALENDAR_EVENT,
            Barcode.TYPE_DRIVER_LICENSE};

    static int fromNumber(int n) { return EnumNumbers.position(NUMBERS, n); }
}
