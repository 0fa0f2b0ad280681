package cms;

import asn1types.AlgorithmIdentifier;

import crypto.DecryptorProvider;

import structures.CmsContentInfo;
import structures.SignerIdentifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * containing class for an CMS Enveloped Data object
 */
public class EnvelopedData
{
    public CmsContentInfo content;

    public EnvelopedData(
        CmsContentInfo envData)
    {
        this.content = envData;
    }

    public EnvelopedData(byte[] envelope)throws IOException
    {
        this(parseContentInfo(envelope));
    }



    /**
     * Parse failures that surface as ClassCastException or IllegalArgumentException are rethrown
     * as CmsFault with the original as cause, so callers see one failure type for malformed bytes.
     */
    public static CmsContentInfo parseContentInfo(byte[] envelope)
        throws IOException
    {
        try
        {
            return CmsContentInfo.getInstance(ASN1Primitive.fromByteArray(envelope));
        }
        catch (ClassCastException e)
        {
            throw new CmsFault("malformed data: " + e.getMessage(), e);
        }
        catch (IllegalArgumentException e)
        {
            throw new CmsFault("malformed data: " + e.getMessage(), e);
        }
    }


    /**
     * Return the content data bytes.
     *
     * @return the content data.
     */
    public byte[] getContent()
    {
        return content.getContentData();
    }


    /**
     * Any exception thrown here, whether from decryption, EnvelopeParser.parse or
     * SignerIdentifier.getInstance, is wrapped in a CmsException.
     */
    public SignerIdentifier decrypt(DecryptorProvider decryptorProvider)
        throws CmsException
    {
        try
        {

            // The decryptor is chosen by the content's algorithm identifier, and the decrypted
            // stream goes through EnvelopeParser.parse before being read as a SignerIdentifier.
            byte[] contentData = streams.EnvelopeParser.parse(decryptorProvider.getDecryptor(content.getAlgorithm()).decrypt(new ByteArrayInputStream(content.getContentData())));
            return SignerIdentifier.getInstance(contentData);
        }
        catch (Exception e)
        {
            throw new CmsException("unable to read encrypted data: " + e.getMessage(), e);
        }
    }

    public byte[] getEncoded()
        throws IOException
    {
            return content.getEncoded();
    }

    public CmsContentInfo getContentInfo()
    {
        return content;
    }

    public AlgorithmIdentifier getAlgorithm()
    {
        return content.getAlgorithm();
    }
}
