/*
 * Holds the sequence of SafeBags carried by a PKCS#12 ContentInfo, taken either straight from the
 * octets of unencrypted content or by CMS-decrypting encryptedData content with a caller-supplied
 * decryptor. getRecipientInfos then wraps each element of that sequence as a PKCS12SafeBag.
 */
package cms;

import org.bouncycastle.operator.InputDecryptorProvider;

import org.bouncycastle.asn1.cms.ContentInfo;

import org.bouncycastle.asn1.pkcs.SafeBag;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCSException;

public class EncryptedData
{
    public ASN1Sequence encryptedContent;


    /**
     * Accepts only content whose algorithm does not match ENCRYPTED_DATA; such content must go
     * through the constructor that takes a InputDecryptorProvider.
     */
    public EncryptedData(org.bouncycastle.asn1.pkcs.ContentInfo encContentInfo)
    {
        if (encContentInfo.getContentType().equals(PKCSObjectIdentifiers.encryptedData))
        {
            throw new IllegalArgumentException("encryptedData requires constructor with decryptor.");
        }

        // The content must be an octet string whose octets hold a DER sequence; anything else
        // makes the Bouncy Castle getInstance calls throw.
        this.encryptedContent = ASN1Sequence.getInstance(org.bouncycastle.asn1.ASN1OctetString.getInstance(encContentInfo.getContent()).getOctets());
    }

    /**
     * This is the counterpart of the constructor above: only ENCRYPTED_DATA content is accepted
     * here, and a PKCSException carries any extraction failure.
     */
    public EncryptedData(org.bouncycastle.asn1.pkcs.ContentInfo encContentInfo, InputDecryptorProvider decryptorProvider)
        throws PKCSException
    {
        if (!encContentInfo.getContentType().equals(PKCSObjectIdentifiers.encryptedData))
        {
            throw new IllegalArgumentException("encryptedData requires constructor with decryptor.");
        }

        // The PKCS ContentInfo is reread as a CMS ContentInfo, the form CMSEncryptedData takes.
        org.bouncycastle.cms.CMSEncryptedData envelopedDataParser = new org.bouncycastle.cms.CMSEncryptedData(ContentInfo.getInstance(encContentInfo));

        try
        {
            // The decrypted bytes must themselves encode a sequence of SafeBags.
            encryptedContent = ASN1Sequence.getInstance(envelopedDataParser.getContent(decryptorProvider));
        }
        catch (org.bouncycastle.cms.CMSException rge)
        {
            throw new PKCSException("unable to extract data: " + rge.getMessage(), rge);
        }
    }

    public PKCS12SafeBag[] getRecipientInfos()
    {
        // One bag per element, in sequence order; each element must parse as a SafeBag.
        PKCS12SafeBag[] infos = new PKCS12SafeBag[encryptedContent.size()];
        for (int t = 0; t != encryptedContent.size(); t++)
        {
            infos[t] = new PKCS12SafeBag(SafeBag.getInstance(encryptedContent.getObjectAt(t)));
        }

        return infos;
    }
}
