/*
 * Links the locator parameters and the provider and settings registered in LocatorConfig to the
 * protocol layer. Each helper handles a missing provider or settings by returning null, doing
 * nothing, or using a fixed value.
 */
package com.amap.location.networklocator.utils;

import com.amap.location.networklocator.LocatorConstants;
import com.amap.location.networklocator.LocationParams;
import com.amap.location.networklocator.config.LocatorConfig;
import com.amap.location.protocol.ProtocolInfo;

import org.json.JSONObject;

public class LocatorUtils {

    /**
     * The anonymous object keeps the params reference and reads it on every call. Later changes to
     * params, the registered provider or LocatorConstants.enableFlag show up without building a
     * new object.
     */
    public static ProtocolInfo toProtocol(final LocationParams params) {
        return new ProtocolInfo() {
            @Override
            public String getProductName() {
                return params.productName;
            }

            @Override
            public String getProductVersion() {
                return params.productVersion;
            }

            @Override
            public String getLicense() {
                return params.license;
            }

            @Override
            public String getChannel() {
                return params.channel;
            }

            @Override
            public String getProviderId() {
                return LocatorUtils.getProviderId();
            }

            @Override
            public String getPackageName() {
                return params.packageName;
            }

            @Override
            public String getAppVersion() {
                return params.appVersion;
            }

            @Override
            public boolean isDebug() {
                return params.debug;
            }

            @Override
            public boolean isFlagEnabled() {
                return LocatorConstants.enableFlag;
            }

            @Override
            public boolean isCompressed() {
                return params.compressed;
            }
        };
    }

    public static String getProviderId() {
        // Returns null when no provider is registered.
        return LocatorConfig.getProvider() != null ? LocatorConfig.getProvider().getId() : null;
    }

    public static void applyConfigJson(JSONObject config) {
        if (LocatorConfig.getProvider() != null) {
            LocatorConfig.getProvider().updateConfig(config);
        }
    }

    /**
     * Returns null when force is true or no provider is set. Only the non-forced path asks the
     * provider for data.
     */
    public static byte[] getProviderBytes(boolean force) {
        if (!force && LocatorConfig.getProvider() != null) {
            return LocatorConfig.getProvider().getUploadData();
        } else {
            return null;
        }
    }

    /**
     * Falls back to 3 when no settings are set. LocatorConfig.DefaultSettings returns 10 in that
     * same state.
     */
    public static int getRetryCount() {
        if (LocatorConfig.getSettings() != null) {
            return LocatorConfig.getSettings().getRetryLimit();
        } else {
            return 3;
        }
    }
}
