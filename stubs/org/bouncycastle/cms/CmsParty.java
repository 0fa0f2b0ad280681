// Stand-in for a class that this library fragment names and the first commit does not hold.
package org.bouncycastle.cms;

/** A signer or recipient of a CMS message, named by its id. */
public class CmsParty {
    public final Object id;

    public CmsParty(Object id) {
        this.id = id;
    }
}
