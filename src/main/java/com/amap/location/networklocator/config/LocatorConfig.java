/*
 * Holds process-wide static configuration: a settings object and a provider, both set from
 * outside, plus a fixed defaults object. Each getter on the defaults object forwards to the
 * current settings when one is set and otherwise returns a built-in constant. The check runs on
 * every call, so code that already holds the defaults object sees a later setSettings without
 * fetching it again. Setting null returns every getter to its constant.
 */
package com.amap.location.networklocator.config;

import com.amap.location.core.LocatorSettingsSpec;

public class LocatorConfig {
    /**
     * Null until setSettings is called. Every DefaultSettings getter reads it through
     * getActiveSettings, so this one field decides between real and fallback values.
     */
    private static LocatorSettings settings;
    /**
     * Created once when the class is initialised. The nested constructor is private, so only
     * LocatorConfig creates DefaultSettings objects, and this field holds the one it creates.
     */
    private static LocatorSettingsSpec defaults = new DefaultSettings();
    /**
     * Null until setProvider is called. LocatorUtils checks it for null before each use and
     * returns null or does nothing when it is missing.
     */
    private static LocatorProvider provider;

    public static LocatorProvider getProvider() {
        return provider;
    }

    public static void setSettings(LocatorSettings settings) {
        LocatorConfig.settings = settings;
    }

    public static void setProvider(LocatorProvider provider) {
        LocatorConfig.provider = provider;
    }

    public static LocatorSettings getSettings() {
        return settings;
    }

    public static LocatorSettingsSpec getDefaults() {
        return defaults;
    }

    /**
     * Returns the same field as getSettings. The defaults test this on every call, so a null here
     * means constants.
     */
    public static LocatorSettings getActiveSettings() {
        return settings;
    }

    /**
     * Every getter follows one pattern: delegate to the active settings if present, else return a
     * constant. For example, with no settings getRetryLimit gives 10, getCapacity gives 100 and
     * isEnabled gives true. LocatorUtils.getRetryCount gives 3 in that same state, because it
     * reads settings directly.
     */
    public static class DefaultSettings implements LocatorSettingsSpec {

        private DefaultSettings() {
        }

        @Override
        public boolean isEnabled() {
            // The null test is repeated for each call rather than cached, so settings installed or
            // cleared at runtime take effect on the next read.
            if (getActiveSettings() != null) {
                return getActiveSettings().isEnabled();
            } else {
                return true;
            }
        }

        @Override
        public long getMinInterval() {
            if (getActiveSettings() != null) {
                return getActiveSettings().getMinInterval();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isForceUpload() {
            if (getActiveSettings() != null) {
                return getActiveSettings().isForceUpload();
            } else {
                return false;
            }
        }

        @Override
        public int getMaxCount() {
            if (getActiveSettings() != null) {
                return getActiveSettings().getMaxCount();
            } else {
                return 6;
            }
        }

        @Override
        public int getTimeoutSecs() {
            if (getActiveSettings() != null) {
                return getActiveSettings().getTimeoutSecs();
            } else {
                return 8;
            }
        }

        @Override
        public int getRetryLimit() {
            if (getActiveSettings() != null) {
                return getActiveSettings().getRetryLimit();
            } else {
                return 10;
            }
        }

        @Override
        public int getBatchSize() {
            if (getActiveSettings() != null) {
                return getActiveSettings().getBatchSize();
            } else {
                return 5;
            }
        }

        @Override
        public int getCapacity() {
            if (getActiveSettings() != null) {
                return getActiveSettings().getCapacity();
            } else {
                return 100;
            }
        }

        @Override
        public boolean isCollectWifi() {
            if (getActiveSettings() != null) {
                return getActiveSettings().isCollectWifi();
            } else {
                return false;
            }
        }

        @Override
        public float getConfidence() {
            if (getActiveSettings() != null) {
                return getActiveSettings().getConfidence();
            } else {
                return 0.95f;
            }
        }

        @Override
        public int getMinCellCount() {
            if (getActiveSettings() != null) {
                return getActiveSettings().getMinCellCount();
            } else {
                return 100;
            }
        }

        @Override
        public float getRadiusLimit() {
            if (getActiveSettings() != null) {
                return getActiveSettings().getRadiusLimit();
            } else {
                return 1000.0f;
            }
        }

        @Override
        public int getMaxAgeSecs() {
            if (getActiveSettings() != null) {
                return getActiveSettings().getMaxAgeSecs();
            } else {
                return 60;
            }
        }

        @Override
        public int getMaxCellCount() {
            if (getActiveSettings() != null) {
                return getActiveSettings().getMaxCellCount();
            } else {
                return 16;
            }
        }

        @Override
        public boolean isUseNetwork() {
            if (getActiveSettings() != null) {
                return getActiveSettings().isUseNetwork();
            } else {
                return false;
            }
        }
    }
}
