/*
 * Static helpers that pick a beacon payload out of a BLE ScanRecord and read fields from it.
 * extractIBeaconData returns the 23-byte manufacturer payload. formatUuid, getMajor, getMinor and
 * getTxPower index straight into that array, so they assume its length and do no checks of their
 * own. calculateDistance turns a transmit power and an RSSI into a distance estimate.
 */
package com.amap.location.signal.impl.helper;

import android.bluetooth.le.ScanRecord;
import android.util.SparseArray;

public class IBeaconParser {
    private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

    /**
     * Returns -1 when either input is 0. Otherwise the ratio of RSSI to transmit power picks one
     * of two curves. With txPower -59 and rssi -50 the ratio is about 0.847 and the result is
     * about 0.19. Equal values give ratio 1 and a result of 0.89976 + 0.111 = 1.01076.
     */
    public static double calculateDistance(int txPower, int rssi) {
        if (rssi == 0 || txPower == 0) {
            return -1.0d;
        }
        double ratio = rssi * 1.0d / txPower;
        if (ratio < 1.0d) {
            return Math.pow(ratio, 10.0d);
        }
        return (Math.pow(ratio, 7.7095d) * 0.89976d) + 0.111d;
    }

    public static int toUnsignedShort(byte high, byte low) {
        // Masking each byte with 255 drops the sign, so 0xFF, 0xFF gives 65535 and 0x01, 0xFF
        // gives 511.
        return ((high & 255) << 8) + (low & 255);
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        byte[] hex = new byte[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int offset = i * 2;
            // The high nibble is masked after the shift so that negative bytes still index 0 to
            // 15, and byte -1 becomes "FF".
            hex[offset] = HEX_DIGITS[(bytes[i] >> 4) & 15];
            hex[offset + 1] = HEX_DIGITS[bytes[i] & 15];
        }
        return new String(hex);
    }

    public static byte[] extractIBeaconData(ScanRecord scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        // Records too short for the 27-byte iBeacon structure (length, type, company id and the
        // 23-byte payload) are rejected before the manufacturer data is examined.
        if (scanRecord.getBytes() != null && scanRecord.getBytes().length < 27) {
            return null;
        }
        SparseArray<byte[]> manufacturerSpecificData = scanRecord.getManufacturerSpecificData();
        if (manufacturerSpecificData == null || manufacturerSpecificData.size() == 0) {
            return null;
        }
        int size = manufacturerSpecificData.size();
        // Entries are checked in the array's order, and the first matching one is returned as it
        // is.
        for (int i = 0; i < size; i++) {
            int iKeyAt = manufacturerSpecificData.keyAt(i);
            byte[] value = manufacturerSpecificData.get(iKeyAt);
            // Apple company id (76) with the iBeacon type/length prefix 0x02 0x15
            if (iKeyAt == 76 && value != null && value.length == 23 && value[0] == 2 && value[1] == 21) {
                return value;
            }
        }
        return null;
    }

    public static String formatUuid(byte[] data) {
        byte[] uuidBytes = new byte[16];
        // Copies payload bytes 2 to 17, so data must hold at least 18 bytes. The resulting 32 hex
        // digits are split 8-4-4-4-12 with dashes.
        System.arraycopy(data, 2, uuidBytes, 0, 16);
        String hexString = toHexString(uuidBytes);
        return (hexString.substring(0, 8) + "-") + hexString.substring(8, 12) + "-" + hexString.substring(12, 16) + "-" + hexString.substring(16, 20) + "-" + hexString.substring(20, 32);
    }

    public static int getTxPower(byte[] data) {
        // Returned as a signed byte, so 0xC5 reads as -59.
        return data[22];
    }

    public static int getMajor(byte[] data) {
        // Bytes 18–19 follow the UUID; the minor field read by getMinor comes after them.
        return toUnsignedShort(data[18], data[19]);
    }

    public static int getMinor(byte[] data) {
        return toUnsignedShort(data[20], data[21]);
    }
}
