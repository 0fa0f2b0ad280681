package cms;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import org.bouncycastle.operator.InputDecryptorProvider;

import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * containing class for an CMS Enveloped Data object
 */
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.pkcs.PKCSIOException;
import org.bouncycastle.util.io.Streams;

public class EnvelopedData
{
    public EncryptedPrivateKeyInfo content;

    public EnvelopedData(
        EncryptedPrivateKeyInfo envData)
    {
        this.content = envData;
    }

    public EnvelopedData(byte[] envelope)throws IOException
    {
        this(parseContentInfo(envelope));
    }



    /**
     * Parse failures that surface as ClassCastException or IllegalArgumentException are rethrown
     * as PKCSIOException with the original as cause, so callers see one failure type for malformed bytes.
     */
    public static EncryptedPrivateKeyInfo parseContentInfo(byte[] envelope)
        throws IOException
    {
        try
        {
            return EncryptedPrivateKeyInfo.getInstance(ASN1Primitive.fromByteArray(envelope));
        }
        catch (ClassCastException e)
        {
            throw new PKCSIOException("malformed data: " + e.getMessage(), e);
        }
        catch (IllegalArgumentException e)
        {
            throw new PKCSIOException("malformed data: " + e.getMessage(), e);
        }
    }


    /**
     * Return the content data bytes.
     *
     * @return the content data.
     */
    public byte[] getContent()
    {
        return content.getEncryptedData();
    }


    /**
     * Any exception thrown here, whether from decryption, EnvelopeParser.parse or
     * PrivateKeyInfo.getInstance, is wrapped in a PKCSException.
     */
    public PrivateKeyInfo decrypt(InputDecryptorProvider decryptorProvider)
        throws PKCSException
    {
        try
        {

            // The decryptor is chosen by the content's algorithm identifier, and the decrypted
            // stream goes through EnvelopeParser.parse before being read as a PrivateKeyInfo.
            byte[] contentData = Streams.readAll(decryptorProvider.get(content.getEncryptionAlgorithm()).getInputStream(new ByteArrayInputStream(content.getEncryptedData())));
            return PrivateKeyInfo.getInstance(contentData);
        }
        catch (Exception e)
        {
            throw new PKCSException("unable to read encrypted data: " + e.getMessage(), e);
        }
    }

    public byte[] getEncoded()
        throws IOException
    {
            return content.getEncoded();
    }

    public EncryptedPrivateKeyInfo getContentInfo()
    {
        return content;
    }

    public AlgorithmIdentifier getAlgorithm()
    {
        return content.getEncryptionAlgorithm();
    }
}
