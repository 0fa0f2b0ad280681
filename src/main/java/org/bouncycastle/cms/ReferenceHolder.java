/*
 * Holds one CmsParty reference, null until setTarget stores one.
 */
package org.bouncycastle.cms;

public class ReferenceHolder {
    public CmsParty target;

    public ReferenceHolder() {
        target = null;
    }

    public void setTarget(final CmsParty target) {
        this.target = target;
    }
}
