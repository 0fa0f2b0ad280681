/*
 * Builds a single PKCS#12 SafeBag. Each constructor fixes the bag type and its content: a
 * certificate or CRL inside a CertBag, a plain PrivateKeyInfo, or a PKCS#8 encrypted key.
 * addAttribute collects attributes, and build wraps type, content and attributes into a
 * PKCS12SafeBag, so repeated builds reflect every attribute added so far.
 */
package cms;

import org.bouncycastle.operator.OutputEncryptor;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.CertificateList;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509CRLHolder;

import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.CertBag;
import org.bouncycastle.asn1.pkcs.SafeBag;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DEROctetString;

import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;

public class EnvelopedDataBuilder
{
    public ASN1ObjectIdentifier contentType;
    public ASN1Encodable content;
    public ASN1EncodableVector attributes = new ASN1EncodableVector();

    public EnvelopedDataBuilder(X509CertificateHolder holder)
        throws IOException
    {
        // The holder constructors unwrap to the ASN.1 structure and reuse the constructors below.
        this(holder.toASN1Structure());
    }

    public EnvelopedDataBuilder(X509CRLHolder holder2)
        throws IOException
    {
        this(holder2.toASN1Structure());
    }

    /**
     * The outer type is SIGNED_DATA, while the encoded value goes into a CertBag typed DATA;
     * build() uses only the outer type.
     */
    public EnvelopedDataBuilder(Certificate hello)
        throws IOException
    {
        // The bag type is certBag, and the inner CertBag is typed x509Certificate, holding the
        // certificate's DER encoding in an octet string.
        this.contentType = PKCSObjectIdentifiers.certBag;
        this.content = new CertBag(PKCSObjectIdentifiers.x509Certificate, new DEROctetString(hello.getEncoded()));
    }

    /**
     * The outer type here is COMPRESSED_DATA and the inner CertBag is typed
     * AUTHENTICATED_DATA; the two are set independently.
     */
    public EnvelopedDataBuilder(CertificateList hello)
        throws IOException
    {
        // The bag type is crlBag, and the inner CertBag is typed x509Crl, holding the CRL's
        // encoding.
        this.contentType = PKCSObjectIdentifiers.crlBag;
        this.content = new CertBag(PKCSObjectIdentifiers.x509Crl, new DEROctetString(hello.getEncoded()));
    }

    public EnvelopedDataBuilder(PrivateKeyInfo clear)
    {
        // The key is stored unencrypted as a keyBag.
        contentType = PKCSObjectIdentifiers.keyBag;
        content = clear;
    }

    public EnvelopedDataBuilder(PrivateKeyInfo encrypted, OutputEncryptor contentEncryptorGen)
    {
        contentType = PKCSObjectIdentifiers.pkcs8ShroudedKeyBag;
        // Encryption happens here, at construction, with the supplied encryptor, and only the
        // encrypted form is kept.
        content = new PKCS8EncryptedPrivateKeyInfoBuilder(encrypted).build(contentEncryptorGen).toASN1Structure();
    }

    public EnvelopedDataBuilder addAttribute(ASN1ObjectIdentifier type, ASN1Encodable value)
    {
        // Each call adds a separate attribute with a one-value set, so adding the same type twice
        // gives two attributes.
        attributes.add(new Attribute(type, new DERSet(value)));
        return this;
    }

    public PKCS12SafeBag build()
    {
        // The attribute set is always passed, so a builder with no attributes produces an empty
        // set.
        return new PKCS12SafeBag(new SafeBag(contentType, content, new DERSet(attributes)));
    }
}
