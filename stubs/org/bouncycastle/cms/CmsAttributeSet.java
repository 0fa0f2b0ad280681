// Stand-in for a class that this library fragment names and the first commit does not hold.
package org.bouncycastle.cms;

/** A set of attributes handed to a handler at once. */
public class CmsAttributeSet {
    private final CmsAttributeTable.Attributes attributes;

    public CmsAttributeSet(CmsAttributeTable.Attributes attributes) {
        this.attributes = attributes;
    }

    public CmsAttributeTable.Attributes getAttributes() {
        return attributes;
    }
}
