package cms;

import crypto.DecryptorProvider;

import helpers.ContentInfoHelper;

import structures.EncryptedContentInfo;
import structures.EnvelopedDataInfo;
import structures.ObjectIdentifiers;

import org.bouncycastle.asn1.OO0O0O_2;

public class EncryptedData
{
    public OO0O0O_2 encryptedContent;


    /**
     * Accepts only content whose algorithm does not match ENCRYPTED_DATA; such content must go
     * through the constructor that takes a DecryptorProvider.
     */
    public EncryptedData(EncryptedContentInfo encContentInfo)
    {
        if (encContentInfo.getAlgorithm().matches(ObjectIdentifiers.ENCRYPTED_DATA))
        {
            throw new IllegalArgumentException("encryptedData requires constructor with decryptor.");
        }

        this.encryptedContent = OO0O0O_2.oooO(org.bouncycastle.asn1.OOOO00_2.ooO0(encContentInfo.getEncryptedContentData()).oooo());
    }

    /**
     * This is the counterpart of the constructor above: only ENCRYPTED_DATA content is accepted
     * here, and a CmsException carries any extraction failure.
     */
    public EncryptedData(EncryptedContentInfo encContentInfo, DecryptorProvider decryptorProvider)
        throws CmsException
    {
        if (!encContentInfo.getAlgorithm().matches(ObjectIdentifiers.ENCRYPTED_DATA))
        {
            throw new IllegalArgumentException("encryptedData requires constructor with decryptor.");
        }

        org.bouncycastle.cms.O00OO_2 envelopedDataParser = new org.bouncycastle.cms.O00OO_2(ContentInfoHelper.toEnvelope(encContentInfo));

        try
        {
            encryptedContent = OO0O0O_2.oooO(envelopedDataParser.OOOO(decryptorProvider));
        }
        catch (org.bouncycastle.cms.OOO0O0_2 rge)
        {
            throw new CmsException("unable to extract data: " + rge.getMessage(), rge);
        }
    }

    /**
     * Builds one entry per element of encryptedContent, keeping index order; an empty sequence
     * yields an empty array.
     */
    public CmsEnvelopedData[] getRecipientInfos()
    {
        CmsEnvelopedData[] infos = new CmsEnvelopedData[encryptedContent.size()];
        for (int t = 0; t != encryptedContent.size(); t++)
        {
            infos[t] = new CmsEnvelopedData(EnvelopedDataInfo.parse(encryptedContent.ooo0(t)));
        }

        return infos;
    }
}
