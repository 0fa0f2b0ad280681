/*
 * Returns the OAID from OaidSourceFour when that source reports support, logging the support flag
 * first. A null context or no support gives null.
 */
package oaid;

import logging.Logger;

import provider.OaidProvider;

import sourcefour.OaidSourceFour;

import android.content.Context;

public class OaidProviderFour implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        boolean isSupported = OaidSourceFour.isSupported();
        Logger.log("getOAID", "isSupported", isSupported);
        if (!isSupported) {
            return null;
        }

        // Only the fetch needs the context; the support check above takes none.
        return OaidSourceFour.getOaid(context);
    }
}
