/*
 * Returns the OAID from OaidSourceThree after a one-time static init, then a support check. It
 * gives null for a null context or when support is missing.
 */
package oaid;

import logging.Logger;

import provider.OaidProvider;

import sourcethree.OaidSourceThree;

import android.content.Context;

public class OaidProviderThree implements OaidProvider {

    /**
     * 是否已经初始化
     */
    public boolean initialized = false;

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        // The guard flag belongs to each instance while init is static, so every new provider
        // instance calls init once more.
        if (!initialized) {
            OaidSourceThree.init(context);
            initialized = true;
        }

        boolean isSupported = OaidSourceThree.isSupported();
        Logger.log("getOAID", "isSupported", isSupported);
        if (!isSupported) {
            return null;
        }

        return OaidSourceThree.getOaid(context);
    }
}
