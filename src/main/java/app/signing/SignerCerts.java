package app.signing;

import org.bouncycastle.cert.X509CertificateHolder;

import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;

import org.bouncycastle.asn1.cms.SignerIdentifier;

import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.KeyTransRecipientId;

public class SignerCerts {

    public final SignerIdentifier signerId;
    public final X509CertificateHolder[] certificates;

    /**
     * <p>Creates a new instance of SignerCerts.</p>
     * 필드 셋팅
     * @param signerId the signer's ID
     * @param certificate the signer's public key certificate.
     *
     */
    public SignerCerts(SignerIdentifier signerId, X509CertificateHolder certificate) {
        // Wraps the single certificate so it becomes element 0, the one getCertificate,
        // getIssuerAndSerial and getSubjectKeyId all read.
        this(signerId, new X509CertificateHolder[]{certificate});
    }

    /**
     * <p>Creates a new instance of SignerCerts.</p>
     * 필드 배열로 셋팅
     * @param signerId the signer's ID
     * @param certificates the signer's certificates; the array is copied.
     *
     */
    public SignerCerts(SignerIdentifier signerId, X509CertificateHolder[] certificates) {
        this.signerId = signerId;

        // Copies into a fresh array so later writes to the caller's array do not change this
        // object; a null array fails here with an exception.
        this.certificates = new X509CertificateHolder[certificates.length];

        System.arraycopy(certificates, 0, this.certificates, 0, certificates.length);
    }

    /**
     * Retrieves the SignerId.
     *
     * @return the SignerId.
     */
    public SignerIdentifier getSignerId() {
        return signerId;
    }

    /*
     * Retrieves the first certificate.
     *
     * @return certificate
     */
    public X509CertificateHolder getCertificate() {
        // Throws ArrayIndexOutOfBoundsException when the object was built from an empty array.
        return certificates[0];
    }

    /*
     * Retrieves a copy of the certificates.
     *
     * @return certificates
     */
    public X509CertificateHolder[] getCertificates() {
        // Returns a fresh copy each call so callers cannot reorder or replace the held
        // certificates.
        X509CertificateHolder[] res = new X509CertificateHolder[certificates.length];
        System.arraycopy(certificates, 0, res, 0, res.length);
        return res;
    }

    /*
     * Builds an identifier from the first certificate's issuer, serial number
     * and subject key identifier.
     *
     * @return the identifier.
     */
     public RecipientId getIssuerAndSerial() {
        // Issuer, serial and key id all come from element 0; other certificates in the array play
        // no part.
        return new KeyTransRecipientId(certificates[0].getIssuer(), certificates[0].getSerialNumber(), getSubjectKeyId());
    }

    /*
     * Subject key identifier of the first certificate, or null if it has none.
     */
    public final byte[] getSubjectKeyId() {
        SubjectKeyIdentifier ski = SubjectKeyIdentifier.fromExtensions(certificates[0].getExtensions());

        // A certificate without the extension yields null rather than an empty array, so callers
        // must test for null.
        if (ski == null) {
            return null;
        } else {
            return ski.getKeyIdentifier();
        }
    }
}
