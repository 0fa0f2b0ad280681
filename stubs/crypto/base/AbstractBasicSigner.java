// Stand-in for the basic signer base of the signing library that crypto/impl is a fragment of (not held).
package crypto.base;

import crypto.digest.Digest;
import crypto.signer.SignerConfig;

public abstract class AbstractBasicSigner {
    protected final Parameters keyParams;
    protected final Digest digest;
    protected final SignerConfig.Options options;

    protected AbstractBasicSigner(Parameters keyParams, Digest digest, SignerConfig.Options options) {
        this.keyParams = keyParams;
        this.digest = digest;
        this.options = options;
    }
}
