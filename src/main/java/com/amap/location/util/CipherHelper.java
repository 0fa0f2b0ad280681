/*
 * Encrypts data with AES in CBC mode with PKCS5 padding, using a key derived from a password and
 * an IV rebuilt from an embedded string. deriveKey pads or cuts the password to 16 characters,
 * hashes it with SHA-1 and keeps the first 16 hex characters as the key bytes. encrypt derives the
 * key and rebuilds the IV on every call, then uses a new Cipher instance.
 */
package com.amap.location.util;

import com.amap.location.support.security.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {

    // The IV is kept as a reversed, comma-separated byte list whose bytes form Base64 text of another reversed byte list.
    private static byte[] decodeIv() {
        // Each step turns comma-separated numbers into bytes with Byte.parseByte, so every field
        // must fit the signed byte range.
        String locationRaw = "16,16,18,77,15,911,121,77,121,911,38,77,911,99,86,67,611,96,48,77,84,911,38,67,021,301,86,67,611,98,48,77,511,77,48,97,511,58,48,97,511,84,501,87,511,96,48,77,221,911,38,77,121,37,86,67,25,301,86,67,021,96,86,67,021,701,86,67,35,56,86,67,611,37,221,87";

        locationRaw = new StringBuffer(locationRaw).reverse().toString();
        String[] strings = locationRaw.split(",");
        byte[] bytes = new byte[strings.length];
        for (int i=0; i<strings.length; i++){
            bytes[i] = Byte.parseByte(strings[i]);
        }

        byte[] base64Bytes = Base64.decode(bytes, 2);
        // The decoded bytes become text through the platform default charset before the second
        // reverse and parse.
        locationRaw = new String(base64Bytes);
        locationRaw = new StringBuffer(locationRaw).reverse().toString();

        strings = locationRaw.split(",");
        byte[] result = new byte[strings.length];
        for (int i=0; i<strings.length; i++){
            result[i] = Byte.parseByte(strings[i]);
        }
        return result;
    }

    /**
     * Example: "abc" becomes "abc" plus thirteen "0" characters; a 20-character password is cut to
     * its first 16; null or empty becomes sixteen zeros.
     */
    public static byte[] deriveKey(String password) throws Exception {
        String key;
        if (password == null) {
            key = "";
        } else {
            key = password;
        }

        // Pad with "0" up to 16 characters
        StringBuilder newKey = new StringBuilder(16);
        // The password is appended once, then "0" one character at a time until the length reaches
        // 16.
        for (; ; ) {
            newKey.append(key);
            if (newKey.length() < 16) {
                key = "0";
            } else {
                break;
            }
        }

        if (newKey.length() > 16) {
            newKey.setLength(16);
        }

        // The input is always 16 characters here, so sha1Hex never takes its null branch and the
        // key is 16 bytes, giving AES-128.
        return sha1Hex(newKey.toString());
    }

    public static byte[] encrypt(String password, byte[] data) throws Exception {
        SecretKeySpec key = new SecretKeySpec(deriveKey(password), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(decodeIv());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        return cipher.doFinal(data);
    }

    private static byte[] sha1Hex(String text) throws NoSuchAlgorithmException {
        if (text != null && !"".equals(text)) {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(text.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hex = new StringBuilder();
            int length = hash.length;

            for (int index = 0; index < length; ++index) {
                // Adding 256 maps the signed byte to 0..255: -1 becomes 255 and is written "ff",
                // while 10 is padded to "0a".
                int value = hash[index];
                if (value < 0) {
                    value += 256;
                }

                if (value < 16) {
                    hex.append("0");
                }

                hex.append(Integer.toHexString(value));
            }

            // SHA-1 gives 40 hex characters; keeping 16 uses only the first 8 digest bytes.
            if (hex.length() > 16) {
                hex.setLength(16);
            }

            // Hex digits are ASCII, so each character becomes one key byte.
            return hex.toString().getBytes();
        } else {
            return null;
        }
    }
}
