/*
 * Records the items and attribute sets passed to its handler callbacks in public fields for later
 * reading; items build up a list in call order, and signer and recipient keep the last value set.
 */
package org.bouncycastle.cms;

import java.util.ArrayList;
import java.util.List;

public class RecordCollector extends CmsHandler {

    public final List items;
    public CmsParty signer;
    public CmsParty recipient;
    public CmsAttributeTable.Attributes attributes;

    public RecordCollector() {
        items = new ArrayList();
        signer = null;
        recipient = null;
    }

    @Override
    public void addItem(final CmsAttribute item) {
        items.add(item);
    }

    @Override
    public void applyAttributes(final CmsAttributeSet params) {
        // Each call replaces the attributes kept earlier rather than merging with them.
        this.attributes = params.getAttributes();
    }

    public void setSigner(final CmsParty signer) {
        this.signer = signer;
    }

    public void setRecipient(final CmsParty recipient) {
        this.recipient = recipient;
    }

}
