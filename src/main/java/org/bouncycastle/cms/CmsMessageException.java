/*
 * Carries a CMS message error text straight up to CMSException.
 */
package org.bouncycastle.cms;

public class CmsMessageException extends CMSException {
    public CmsMessageException(final String s) {
        super(s);
    }
}
