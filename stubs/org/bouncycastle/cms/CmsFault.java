// Stand-in for a class that this library fragment names and the first commit does not hold.
package org.bouncycastle.cms;

/** A CMS processing failure. */
public class CmsFault extends CMSException {
    public CmsFault(String message) {
        super(message);
    }
}
