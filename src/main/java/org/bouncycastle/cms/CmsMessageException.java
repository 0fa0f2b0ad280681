package org.bouncycastle.cms;

/**
 * Carries only a message string, no underlying cause.
 */
public class CmsMessageException extends CmsFault {
    public CmsMessageException(final String s) {
        super(s);
    }
}
