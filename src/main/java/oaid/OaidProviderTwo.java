/*
 * Returns the OAID from OaidSourceTwo when that source reports support, logging the support flag
 * first. A null context or no support gives null.
 */
package oaid;

import logging.Logger;

import provider.OaidProvider;

import sourcetwo.OaidSourceTwo;

import android.content.Context;

public class OaidProviderTwo implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        // Unlike the other sources, this support check needs the context.
        boolean isSupported = OaidSourceTwo.isSupported(context);
        Logger.log("getOAID", "isSupported", isSupported);
        if (!isSupported) {
            return null;
        }

        return OaidSourceTwo.getOaid(context);
    }
}
