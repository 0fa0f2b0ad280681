/*
 * Bundles a certificate store with its expiry time, processed value, source and an optional signer
 * identifier, all fixed at construction. Callers read them through getters and use isExpired and
 * isEmpty to decide whether the entry is still usable.
 */
package cache;

import org.bouncycastle.cert.X509CertificateHolder;

import org.bouncycastle.asn1.cms.SignerIdentifier;

import org.bouncycastle.util.Store;

/**
 * Simple state holder for the cache.
 */
public class CacheEntry
{
    public final Store<X509CertificateHolder> payload;
    /**
     * Compared against System.currentTimeMillis, so it is epoch milliseconds.
     */
    public final long expiresAt;
    public final Value value;
    public final Source source;
    public final SignerIdentifier metadata;

    public CacheEntry(Store<X509CertificateHolder> payload, long expiresAt, Value value, Source source)
    {
        this.payload = payload;
        this.expiresAt = expiresAt;
        this.value = value;
        this.source = source;
        // Entries built through this constructor always report null from getMetadata.
        this.metadata = null;
    }

    public CacheEntry(Store<X509CertificateHolder> payload, long expiresAt, Value value, Source source, SignerIdentifier metadata)
    {
        this.payload = payload;
        this.expiresAt = expiresAt;
        this.value = value;
        this.source = source;
        this.metadata = metadata;
    }

    public Store<X509CertificateHolder> getPayload()
    {
        return payload;
    }

    /**
     * Only the value decides emptiness, so an entry with a non-empty payload but a null value
     * still counts as empty.
     */
    public boolean isEmpty()
    {
        return value == null;
    }

    public SignerIdentifier getMetadata()
    {
        return metadata;
    }

    public boolean isExpired()
    {
        // Strict comparison: an entry whose expiresAt equals the current millisecond is not yet
        // expired.
        return expiresAt < System.currentTimeMillis();
    }

    public long getExpiresAt()
    {
        return expiresAt;
    }

    public Source getSource()
    {
        return source;
    }

    public Value getValue()
    {
        return value;
    }

    /**
     *
     * @return The content encapsulated in the source.
     */
    public Object getSourceContent()
    {
        // A null source makes this throw NullPointerException.
        return source.getContent();
    }

}
