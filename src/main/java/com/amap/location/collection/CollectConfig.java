/*
 * Holds the settings that collection reads: two global switches, a per-instance started flag, and
 * three nested groups. The hot-grid group mixes static fields with per-instance switches; the
 * static fields are shared by every instance and are written from cloud settings. The level group
 * parses a report level from text, and the storage group holds write, upload and size limits.
 * Callers get each group through its getter and change it in place.
 */
package com.amap.location.collection;

import com.amap.location.support.log.ALLog;

import java.util.Map;

public class CollectConfig {

    /**
     * Static, so these are shared by every CollectConfig in the process.
     */
    public static boolean collectEnabled = true;
    public static boolean debugEnabled = false;

    /**
     * The manager reads this to decide whether screen on/off events drive tracking.
     */
    private boolean started = false;
    private final HotGridConfig hotGridConfig = new HotGridConfig();
    private final ConfigLevel levelConfig = new ConfigLevel();
    private final StorageConfig storageConfig = new StorageConfig();

    public static class ConfigLevel {
        private boolean forceEnabled = false;
        private boolean reportEnabled = false;
        /**
         * Volatile so a level set on one thread is seen by readers on others; it stays -1 until a
         * parsable value arrives.
         */
        public volatile byte level = -1;

        /**
         * Keeps the old level on null, empty or unparsable text, and logs parse errors instead of
         * throwing them. Values outside -128..127, such as "200", fail Byte.parseByte and are
         * dropped.
         */
        public void setLevel(String levelText) {
            if(levelText != null) {
                if(!levelText.equals("")) {
                    try {
                        level = Byte.parseByte(levelText);
                    } catch (Exception e) {
                        ALLog.e("colconfig", e);
                    }
                    return;
                }
            }
            return;
        }

        public void setReportEnabled(boolean v) {
            reportEnabled = v;
        }
        public boolean isReportEnabled() {
            return reportEnabled;
        }
        public boolean isForceEnabled() {
            return forceEnabled;
        }
        public byte getLevel() {
            return level;
        }
    }

    public static class HotGridConfig {
        /**
         * The manager's cloud refresh writes these static fields, and every reader in any instance
         * sees the same values.
         */
        private static boolean enabled  = false;
        private static int timeoutHours = 168;
        private static String urlPrefix = "https://hotgrid.example/collect-hot-grid";
        /**
         * The manager reads these by index. Entry 0 fills the default road-class map, entry 1 is
         * used in a hot area with no road-class entry, entry 2 outside hot areas, and entry 3 when
         * the iod value is 2.
         */
        private static int[] sceneDist  = {25, 25, 10, 20};
        static private Map<Integer, Integer> roadDistMap = null;
        /**
         * CollectConstants.BASE_DISTANCE divided by the chosen distance, recomputed for each
         * location while hot grid is enabled.
         */
        static private double baseRatio = 0.0D;

        private boolean trackEnabled    = true;
        private boolean fpsEnabled      = true;
        private boolean silentEnabled   = true;
        private boolean foregroundOnly  = true;
        private int     intervalMs      = 20000;
        private boolean sceneEnabled    = true;
        static public void setEnabled(boolean b) {
            enabled = b;
            return;
        }

        static public void setUrlPrefix(String template) {
            urlPrefix = template;
            return;
        }

        static public void setTimeoutHours(int hours) {
            timeoutHours = hours;
            return;
        }

        static public void setRoadDistMap(Map<Integer, Integer> map) {
            roadDistMap = map;
            return;
        }

        static public void setBaseRatio(double ratio) {
            baseRatio = ratio;
            return;
        }

        /**
         * Needs at least four entries: extra entries are ignored, and a shorter array changes
         * nothing. A 0 keeps the current value, so "0;30;0;15" turns {25,25,10,20} into
         * {25,30,10,15}. A non-numeric entry throws NumberFormatException after the earlier slots
         * are already written.
         */
        static public void parseSceneDist(String[] distStr) {
            if (distStr != null) {
                if(distStr.length >= 4) {
                    for (int i = 0; i < 4; i++) {
                        int v1 = Integer.parseInt(distStr[i]);
                        // 0 表示沿用默认距离
                        if (v1 != 0) {
                            sceneDist[i] = v1;
                        }
                    }
                }
            }
            return;
        }

        public boolean isTrackEnabled() {
            return trackEnabled;
        }

        public boolean isFpsEnabled() {
            return fpsEnabled;
        }

        public boolean isForegroundOnly() {
            return foregroundOnly;
        }

        public int getIntervalMs() {
            return intervalMs;
        }

        public void setForegroundOnly(boolean val) {
            foregroundOnly = val;
            return;
        }

        public void setTrackEnabled(boolean val) {
            trackEnabled = val;
            return;
        }

        static public boolean isEnabled() { return  enabled; }

        static public String getUrlPrefix() { return  urlPrefix; }

        static public int getTimeoutHours()  { return  timeoutHours; }

        /**
         * Returns the live array, so updates from parseSceneDist reach earlier callers, and a
         * change made through it changes the shared value.
         */
        static public int[] getSceneDist()  { return  sceneDist; }

        static public Map<Integer, Integer> getRoadDistMap()  { return  roadDistMap; }

        static public double getBaseRatio()  { return  baseRatio; }
    }

	static public class StorageConfig {
		private boolean writeEnabled  = true;
		private boolean uploadEnabled = false;
		/**
		 * Limits in bytes: 10485760 is 10 MiB in total, and 307200 is 300 KiB per file.
		 */
		private int maxTotalBytes = 10485760;
		private int maxFileBytes = 307200;
		private int maxFiles = 5;
		private boolean compressed = false;

		public void setWriteEnabled(boolean mWriteEnabled) {
			this.writeEnabled = mWriteEnabled;
		}

		public boolean isUploadEnabled() {
			return uploadEnabled;
		}

		public int getMaxTotalBytes() {
			return maxTotalBytes;
		}

		public void setUploadEnabled(boolean mUploadEnabled) {
			this.uploadEnabled = mUploadEnabled;
		}

		public int getMaxFileBytes() {
			return maxFileBytes;
		}

		public int getMaxFiles() {
			return maxFiles;
		}

		public boolean isCompressed() {
			return compressed;
		}
	}

    public void setStarted(boolean mStarted) {
        this.started = mStarted;
    }

    public boolean isStarted() {
        return started;
    }

    public HotGridConfig getHotGridConfig() {
        return this.hotGridConfig;
    }

    public ConfigLevel getLevelConfig() {
        return this.levelConfig;
    }

    public StorageConfig getStorageConfig() {
        return this.storageConfig;
    }
}
