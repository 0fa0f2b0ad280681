/*
 * Indexed collection of entries that also carries shared parameters.
 */
package crypto.api;

import crypto.entry.Entry;
import crypto.entry.EntryException;

import crypto.base.Parameters;

public interface EntryCollection
{
    boolean isEmpty();

    Parameters getParameters();

    /**
     * Lookup may fail with EntryException.
     */
    Entry get(int position)
        throws EntryException;
}
