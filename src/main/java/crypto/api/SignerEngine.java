package crypto.api;

import crypto.algo.Algorithm;

import crypto.base.Parameters;

import java.io.OutputStream;

import org.bouncycastle.asn1.OOOO0O_2;

/**
 * Signing engine exposing its algorithm, digest, output stream and signature.
 */
public interface SignerEngine
{
    Algorithm getAlgorithm();

    byte[] getDigest();

    Parameters getParameters();

    boolean isVerified();

    OOOO0O_2 getAlgorithmIdentifier();

    OutputStream getOutputStream();

    byte[] getSignature();
}
