/*
 * Fixes the digest of AbstractBasicSigner, so callers supply only key parameters and options. Each
 * instance constructs its own new Digest and shares none.
 */
package crypto.impl;

import crypto.signer.SignerConfig;

import crypto.digest.Digest;

import crypto.base.AbstractBasicSigner;
import crypto.base.Parameters;

public class BasicSignerWrapper
    extends AbstractBasicSigner
{
    public BasicSignerWrapper(Parameters keyParams, SignerConfig.Options options)
    {
        super(keyParams, new Digest(), options);
    }
}
