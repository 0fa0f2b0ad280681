// Stand-in for a class that this library fragment names and the first commit does not hold.
package org.bouncycastle.cms;

import org.bouncycastle.asn1.cms.AttributeTable;

/** Holds the attributes of a CMS message as a table. */
public class CmsAttributeTable {
    /** The attribute table that a handler is given. */
    public static class Attributes {
        public final AttributeTable table;

        public Attributes(AttributeTable table) {
            this.table = table;
        }
    }
}
