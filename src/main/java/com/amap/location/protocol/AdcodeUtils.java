/*
 * Checks and normalises adcode strings. padAdcode drops any decimal part and left-pads 7- and
 * 8-character codes with zeros to 9 characters, and returns 6- and 9-character codes unchanged.
 * getCountryCode combines that padded form with the length check in isValidAdcode to pick a
 * three-character country prefix.
 */
package com.amap.location.protocol;

import android.text.TextUtils;

import com.amap.location.support.log.ALLog;

public class AdcodeUtils {


    /**
     * 判断adcode是否合法，兼容6位及9位
     */
    public static boolean isValidAdcode(String adcode) {

        if (TextUtils.isEmpty(adcode)) {
            return false;
        }

        // Only the length is checked, 6 to 9 inclusive; the characters are not inspected, so
        // "abcdef" passes.
        if (adcode.length() > 9 || adcode.length() < 6) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 补全adcode为9位
     */
    public static String formatAdcode(String adcode) {

        return padAdcode(adcode);

    }

    public static String getCountryCode(String adcode) {
        String formatted = formatAdcode(adcode);
        String countryCode = "";
        // 合法性按传入的原始adcode判断
        if (!TextUtils.isEmpty(formatted) && isValidAdcode(adcode)) {
            // A 6-character code maps to "156", and any other valid code yields its first three
            // characters. For example, "12345678" pads to "012345678" and gives "012".
            if (formatted.length() == 6) {
                countryCode = "156";
            } else {
                countryCode = formatted.substring(0, 3);
            }
        }
        return countryCode;
    }

    /**
     * 将adcode补全为9位
     */
    private static String padAdcode(String adcode) {

        int len = 0;
        if (TextUtils.isEmpty(adcode)) {
            return "";
        }

        try {
            // "110000.0" becomes "110000" through the int cast. If parsing fails, the exception is
            // dropped and the string keeps its dot, so it is then judged by its length as it
            // stands.
            if (adcode.contains(".")) {
                adcode = String.valueOf((int) Double.valueOf(adcode).doubleValue());
            }
        } catch (Exception e) {
        }

        len = adcode.length();
        switch (len) {
            case 6:
                return adcode;
            case 7:
                adcode = "00" + adcode;
                return adcode;

            case 8:
                adcode = "0" + adcode;
                return adcode;

            case 9:
                return adcode;
            default:
                ALLog.i("GlobalDBUtil", "invalid adcode:" + adcode);
                return "";
        }
    }

}
