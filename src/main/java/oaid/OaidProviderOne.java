/*
 * Returns the OAID from OaidSourceOne when that source reports support, logging the support flag
 * first. A null context or no support gives null.
 */
package oaid;

import sourceone.OaidSourceOne;

import logging.Logger;

import provider.OaidProvider;

import android.content.Context;

public class OaidProviderOne implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        boolean isSupported = OaidSourceOne.isSupported();
        Logger.log("getOAID", "isSupported", isSupported);
        if (!isSupported) {
            return null;
        }

        // Only the fetch needs the context; the support check above takes none.
        return OaidSourceOne.getOaid(context);
    }
}
