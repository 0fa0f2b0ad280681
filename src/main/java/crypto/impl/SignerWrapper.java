/*
 * Adapts AbstractSigner to a supplied SignerEngine by wrapping messages as primary and optional
 * secondary before handing them to execute.
 */
package crypto.impl;

import crypto.signer.SignerKey;
import crypto.signer.SignerConfig;

import crypto.message.Message;

import crypto.base.AbstractSigner;
import crypto.base.Parameters;

import crypto.api.SignerEngine;

public class SignerWrapper
    extends AbstractSigner
{

    public SignerWrapper(SignerEngine engine, SignerConfig.Options options)
    {
        super(engine,options);
    }


    /**
     * Single-message form that delegates with no secondary message.
     */
    public Parameters process(SignerKey key, Message message)
    {
        return this.processWithSecondary(key, message, null);
    }

    public Parameters processWithSecondary(SignerKey key, Message message, Message secondaryMessage)
    {
        SecondaryMessage secondary = null;
        // A null secondaryMessage leaves secondary null, so execute receives null rather than an
        // empty wrapper.
        if (secondaryMessage != null)
        {
            secondary = new SecondaryMessage(secondaryMessage);
        }

        return super.execute(key, new PrimaryMessage(message), secondary);
    }
}
