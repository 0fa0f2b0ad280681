// Stand-in for a class that this library fragment names and the first commit does not hold.
package org.bouncycastle.cms;

import org.bouncycastle.asn1.cms.Attribute;

/** One attribute of a CMS message. */
public class CmsAttribute {
    public final Attribute attribute;

    public CmsAttribute(Attribute attribute) {
        this.attribute = attribute;
    }
}
