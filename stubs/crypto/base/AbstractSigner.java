// Stand-in for the signer base of the signing library that crypto/impl is a fragment of (not held):
// it feeds the messages to the engine's stream and hands back the engine's signature.
package crypto.base;

import crypto.api.SignerEngine;
import crypto.message.Message;
import crypto.signer.SignerConfig;
import crypto.signer.SignerKey;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public abstract class AbstractSigner {
    protected final SignerEngine engine;
    protected final SignerConfig.Options options;

    protected AbstractSigner(SignerEngine engine, SignerConfig.Options options) {
        this.engine = engine;
        this.options = options;
    }

    protected static class PrimaryMessage {
        final Message message;
        public PrimaryMessage(Message message) { this.message = message; }
    }

    protected static class SecondaryMessage {
        final Message message;
        public SecondaryMessage(Message message) { this.message = message; }
    }

    /** A signature as the result of a signing run. */
    public static class Signature implements Parameters {
        public final byte[] value;
        public Signature(byte[] value) { this.value = value; }
    }

    protected Parameters execute(SignerKey key, PrimaryMessage primary, SecondaryMessage secondary) {
        try (OutputStream out = engine.getOutputStream()) {
            out.write(primary.message.getEncoded());
            if (secondary != null) {
                out.write(secondary.message.getEncoded());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Signature(engine.getSignature());
    }
}
