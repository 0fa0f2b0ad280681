/*
 * Declares a signature engine whose methods take the shape of java.security.Signature. Signing is
 * set up from a private key, optionally with a SecureRandom, and verifying from a public key or a
 * certificate. Data is then fed through the update overloads for a single byte, an array, an array
 * slice or a ByteBuffer, and finished by sign or verify. Accessors report the private key, the
 * algorithm name and whether the engine is initialized.
 */
package app.crypto.keys;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.Certificate;

public interface SignatureEngine {

    PrivateKey getPrivateKey ();

    boolean isInitialized ();

    String getAlgorithm ();

    void initSign (PrivateKey key) throws InvalidKeyException;

    void initSign (PrivateKey key, SecureRandom random) throws InvalidKeyException;

    void initVerify (Certificate certificate) throws InvalidKeyException;

    void initVerify (PublicKey key) throws InvalidKeyException;

    int sign (byte[] out, int outOff, int outLen) throws SignatureException;

    byte[] sign () throws SignatureException;

    void update (byte b) throws SignatureException;

    void update (byte[] in) throws SignatureException;

    void update (ByteBuffer input) throws SignatureException;

    void update (byte[] in, int inOff, int len) throws SignatureException;

    boolean verify (byte[] sig) throws SignatureException;

    boolean verify (byte[] sig, int sigOff, int sigLen) throws SignatureException;
}
