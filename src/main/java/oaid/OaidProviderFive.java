/*
 * Obtains an OAID through OaidSourceFive. The helper is created and initialized lazily, on the
 * first call that has a non-null context, and the result of that initialization decides support.
 */
package oaid;

import logging.Logger;

import provider.OaidProvider;

import sourcefive.OaidSourceFive;

import android.content.Context;

public class OaidProviderFive implements OaidProvider {

    /**
     * 初始化返回此值表示支持
     */
    public static final int SUPPORTED_CODE = 1;

    public OaidSourceFive helper;

    /**
     * 是否已经初始化
     */
    public boolean initialized = false;

    public boolean supported = false;

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        if (!initialized) {
            helper = new OaidSourceFive();
            // Only a return code of exactly 1 counts as support. Init is never retried, so any
            // other code keeps this instance unsupported.
            supported = helper.init(context, null) == SUPPORTED_CODE;
            initialized = true;
        }
        Logger.log("getOAID", "isSupported", supported);
        if (supported && helper.isAvailable()) {
            return helper.getOaid();
        }
        return null;
    }
}
