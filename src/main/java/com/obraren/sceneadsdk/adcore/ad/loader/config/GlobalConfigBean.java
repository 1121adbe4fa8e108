package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * The server's global ad config: loading strategy by position type, bidding additions and show caps.
 */
public class GlobalConfigBean {

    public List<StrategyConfig> configs;
    public BigDecimal winEcpmAddition;
    public BigDecimal lossEcpmAddition;
    /** 1: server-to-server bidding */
    public int s2sMode;
    public ShowCapConfig showCapConfig;

    public static class StrategyConfig {
        public int positionType;
        /** minutes a loaded ad stays in the cache */
        public int cacheExpireTime;
        /** milliseconds a group waits for its loaders */
        public int waitTime;
    }

    public static class ShowCapConfig {
        private PlatformCaps platformConfig;
        private boolean positionCapEnabled;
        private Map<Integer, Integer> positionCaps;

        public PlatformCaps getPlatformConfig() {
            return platformConfig;
        }

        public void setPlatformConfig(PlatformCaps platformConfig) {
            this.platformConfig = platformConfig;
        }

        public boolean isPositionCapEnabled() {
            return positionCapEnabled;
        }

        public void setPositionCapEnabled(boolean positionCapEnabled) {
            this.positionCapEnabled = positionCapEnabled;
        }

        public Map<Integer, Integer> getPositionCaps() {
            return positionCaps;
        }

        public void setPositionCaps(Map<Integer, Integer> positionCaps) {
            this.positionCaps = positionCaps;
        }

        /** daily show caps: all networks together, and one network each */
        public static class PlatformCaps {
            public int totalCap;
            public int firstPlatformCap;
            public int secondPlatformCap;
            public int thirdPlatformCap;
            public int fourthPlatformCap;
        }
    }
}
