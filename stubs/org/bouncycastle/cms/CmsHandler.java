// Stand-in for a class that this library fragment names and the first commit does not hold.
package org.bouncycastle.cms;

/** Receives the parts of a CMS message as it is read. */
public abstract class CmsHandler {
    public abstract void addItem(CmsAttribute item);

    public abstract void applyAttributes(CmsAttributeSet params);
}
