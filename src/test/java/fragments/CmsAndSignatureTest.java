/*
 * Tests a password-protected private key and two signing helpers against Bouncy Castle and the
 * JCA. shroudedKey wraps an EC private key in a PKCS#12 bag under a SHA-1 and triple-DES password
 * encryptor and keeps only the encrypted key's encoding. EnvelopedData must parse that encoding
 * and decrypt it back, refuse another password, and refuse the encoding when it is halved.
 * EcSignatureCodec must split a DER ECDSA signature and rebuild the same bytes, and SignerWrapper
 * must feed a primary and then a secondary message into its engine's stream before taking the
 * signature. Every test draws a fresh P-256 key pair.
 */
package fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cms.EnvelopedData;
import cms.EnvelopedDataBuilder;
import crypto.api.EcSignatureCodec;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.sec.SECObjectIdentifiers;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.pkcs.bc.BcPKCS12PBEInputDecryptorProviderBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12PBEOutputEncryptorBuilder;
import org.junit.Test;

public class CmsAndSignatureTest {

    private static KeyPair ecKeys() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        // secp256r1 must match the curve identifier that ecSignatureRoundTrip hands to
        // decodeSignature.
        g.initialize(new ECGenParameterSpec("secp256r1"));
        return g.generateKeyPair();
    }

    private static byte[] shroudedKey(PrivateKeyInfo key, char[] password) throws Exception {
        PKCS12SafeBag bag = new EnvelopedDataBuilder(key, new BcPKCS12PBEOutputEncryptorBuilder(
                PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC, CBCBlockCipher.newInstance(new DESedeEngine()))
                .build(password)).build();
        // The shrouded key bag type shows the builder encrypted the key rather than storing it as
        // a plain key bag.
        assertEquals(PKCSObjectIdentifiers.pkcs8ShroudedKeyBag, bag.getType());
        // Only the encrypted key's DER goes on, so EnvelopedData never sees the bag around it.
        return ((PKCS8EncryptedPrivateKeyInfo) bag.getBagValue()).getEncoded();
    }

    @Test
    public void shroudedKeyBagBuiltThenParsedAndDecrypted() throws Exception {
        PrivateKeyInfo key = PrivateKeyInfo.getInstance(ecKeys().getPrivate().getEncoded());
        byte[] encrypted = shroudedKey(key, "secret".toCharArray());
        PrivateKeyInfo back = new EnvelopedData(encrypted)
                .decrypt(new BcPKCS12PBEInputDecryptorProviderBuilder().build("secret".toCharArray()));
        // Equal DER bytes show that decryption returned the exact key structure, not merely a key
        // of the same type.
        assertArrayEquals(key.getEncoded(), back.getEncoded());
    }

    @Test(expected = PKCSException.class)
    public void wrongPasswordIsRefused() throws Exception {
        PrivateKeyInfo key = PrivateKeyInfo.getInstance(ecKeys().getPrivate().getEncoded());
        byte[] encrypted = shroudedKey(key, "secret".toCharArray());
        // Passes only if decrypt reports the wrong password as a PKCSException.
        new EnvelopedData(encrypted).decrypt(new BcPKCS12PBEInputDecryptorProviderBuilder().build("other".toCharArray()));
    }

    @Test(expected = IOException.class)
    public void truncatedMessageIsRefused() throws Exception {
        PrivateKeyInfo key = PrivateKeyInfo.getInstance(ecKeys().getPrivate().getEncoded());
        byte[] encrypted = shroudedKey(key, "secret".toCharArray());
        // The constructor itself must throw, so the structure is parsed when EnvelopedData is
        // made, not when decrypt runs.
        new EnvelopedData(Arrays.copyOf(encrypted, encrypted.length / 2));
    }

    @Test
    public void ecSignatureRoundTrip() throws Exception {
        KeyPair kp = ecKeys();
        Signature s = Signature.getInstance("SHA256withECDSA");
        s.initSign(kp.getPrivate());
        s.update("hello".getBytes("UTF-8"));
        byte[] der = s.sign();
        // The signature is split using the curve's identifier and then re-encoded. The result must
        // equal the provider's DER byte for byte, including how each integer is minimally sized.
        byte[] again = EcSignatureCodec.encodeSignature(EcSignatureCodec.decodeSignature(SECObjectIdentifiers.secp256r1, der));
        assertArrayEquals(der, again);
        Signature v = Signature.getInstance("SHA256withECDSA");
        v.initVerify(kp.getPublic());
        v.update("hello".getBytes("UTF-8"));
        org.junit.Assert.assertTrue(v.verify(again));
    }

    @Test
    public void signerWrapperSignsPrimaryThenSecondaryMessage() throws Exception {
        KeyPair keys = ecKeys();
        Signature jca = Signature.getInstance("SHA256withECDSA");
        jca.initSign(keys.getPrivate());
        java.io.ByteArrayOutputStream fed = new java.io.ByteArrayOutputStream();
        // Only getOutputStream and getSignature do anything here. The stream collects whatever the
        // wrapper feeds in, and getSignature signs all of it at once through jca; the other
        // getters give null or false.
        crypto.api.SignerEngine engine = new crypto.api.SignerEngine() {
            public crypto.algo.Algorithm getAlgorithm() { return null; }
            public byte[] getDigest() { return null; }
            public crypto.base.Parameters getParameters() { return null; }
            public boolean isVerified() { return false; }
            public org.bouncycastle.asn1.ASN1ObjectIdentifier getAlgorithmIdentifier() { return null; }
            public java.io.OutputStream getOutputStream() { return fed; }
            public byte[] getSignature() {
                try { jca.update(fed.toByteArray()); return jca.sign(); } catch (Exception e) { throw new IllegalStateException(e); }
            }
        };
        crypto.impl.SignerWrapper signer = new crypto.impl.SignerWrapper(engine, new crypto.signer.SignerConfig.Options());
        crypto.base.AbstractSigner.Signature sig = (crypto.base.AbstractSigner.Signature)
                signer.processWithSecondary(null, () -> "head".getBytes(), () -> "tail".getBytes());
        Signature v = Signature.getInstance("SHA256withECDSA");
        v.initVerify(keys.getPublic());
        // Verifying over headtail shows that both suppliers' bytes reached the stream in that
        // order, with nothing between them.
        v.update("headtail".getBytes());
        assertEquals(true, v.verify(sig.value));
    }
}
