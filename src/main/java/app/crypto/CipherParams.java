/*
 * Holds a Cipher together with an IV, a key, and three integers (offset, length and count) as one
 * mutable parameter object. Callers fill it through the constructor or the setters and read it
 * back through the getters. The fields are public, so they can also be read or changed directly.
 */
package app.crypto;

import javax.crypto.Cipher;

public class CipherParams {
    public int length;
    public Cipher cipher;
    public byte[] iv;

    public int offset;
    public byte [] key;

    public int count;


    /**
     * Each argument is stored exactly as given, with no checks. The iv and key arrays are kept by
     * reference, so later writes to the caller's arrays show up here.
     */
    public CipherParams(Cipher cipher, byte[] iv, int offset, int length, byte[] key, int count) {
        this.cipher=cipher;
        this.iv=iv;
        this.offset=offset;
        this.length=length;
        this.key = key;
        this.count=count;
    }

    public void setLength(int length) {
        this.length=length;
    }
    public void setCipher(Cipher cipher) {
        this.cipher=cipher;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public int getLength() {
        return length;
    }

    public Cipher getCipher() {
        return cipher;
    }

    public byte[] getIv() {
        return iv;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public byte[] getKey() {
        return key;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }
}
