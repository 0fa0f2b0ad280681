/*
 * Signing engine contract exposing its algorithm, identifier and parameters, an output stream for
 * input data, and the resulting digest, signature and verification flag.
 */
package crypto.api;

import crypto.algo.Algorithm;

import crypto.base.Parameters;

import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface SignerEngine
{
    Algorithm getAlgorithm();

    byte[] getDigest();

    Parameters getParameters();

    boolean isVerified();

    ASN1ObjectIdentifier getAlgorithmIdentifier();

    OutputStream getOutputStream();

    byte[] getSignature();
}
