/*
 * Holds one position's config as parsed values only, with no logic beyond getters and setters.
 * AdLoader copies an item's adId, property, mutedConfig and adStyle in its constructor, and reads
 * adType, adPositionType, priorityS, weightL and thirdEcpm through its own getters, each of which
 * falls back to 0 when it has no item. AdLoader.setLimitConfig copies stgId into the load
 * statistics.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.ArrayList;

/**
 * The server's config of one ad position: its bidding items and its waterfall items by priority.
 */
public class PositionConfigBean {

    private int adPositionType;
    /**
     * Both lists start empty, so their getters give a non-null list until a setter stores null.
     * The getters hand back the stored list itself, so adding to it changes this bean.
     */
    private ArrayList<PositionConfigItem> bidConfigs = new ArrayList<>();
    private ArrayList<PositionConfigItem> adConfig = new ArrayList<>();
    /**
     * Copied into the statistics bean by AdLoader.setLimitConfig; a null config leaves the
     * statistics' value null.
     */
    private String stgId;
    private String limitStg;
    /** ecpm from which an item's show count is kept; {@link Integer#MAX_VALUE} keeps none */
    private int ecpmLimit = Integer.MAX_VALUE;
    private boolean cache;

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }

    public void setBidConfigs(ArrayList<PositionConfigItem> bidConfigs) {
        this.bidConfigs = bidConfigs;
    }

    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(ArrayList<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

    public int getEcpmLimit() {
        return ecpmLimit;
    }

    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * One ad of a position: its network, its code id there and how it is loaded.
     */
    public static class PositionConfigItem {

        private String adPlatform;
        /**
         * Becomes the loader's positionId, which also goes into the statistics as placementId.
         */
        private String adId;
        private int adType;
        /**
         * A value of 29 makes AdLoader.renderNativeView wrap its renderer in NativeAdStyle29; any
         * other value draws the plain title, description and button layout.
         */
        private int adStyle;
        /**
         * Both the bean and each item carry this value; AdLoader.getPositionType reads the item's,
         * not the bean's.
         */
        private int adPositionType;
        /**
         * Boxed so the server can leave it out. AdLoader.getEcpmByProperty uses it only when the
         * network gave no price of its own, and reads null as 0, so an item without it counts as 0
         * yuan.
         */
        private Double thirdEcpm;
        private int priorityS;
        private int weightL;
        private String recordShowCountKey;
        private int maxShowCount;
        /** billing mode; 5 is CPM, priced by the network */
        private int property;
        /** 0 the network's default, 1 muted, else with sound */
        private int mutedConfig;
        private boolean useIcon;

        public String getAdPlatform() {
            return adPlatform;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public int getAdStyle() {
            return adStyle;
        }

        public void setAdStyle(int adStyle) {
            this.adStyle = adStyle;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        public Double getThirdEcpm() {
            return thirdEcpm;
        }

        public void setThirdEcpm(Double thirdEcpm) {
            this.thirdEcpm = thirdEcpm;
        }

        public int getPriorityS() {
            return priorityS;
        }

        public void setPriorityS(int priorityS) {
            this.priorityS = priorityS;
        }

        public int getWeightL() {
            return weightL;
        }

        public void setWeightL(int weightL) {
            this.weightL = weightL;
        }

        public String getRecordShowCountKey() {
            return recordShowCountKey;
        }

        public void setRecordShowCountKey(String recordShowCountKey) {
            this.recordShowCountKey = recordShowCountKey;
        }

        public int getMaxShowCount() {
            return maxShowCount;
        }

        public void setMaxShowCount(int maxShowCount) {
            this.maxShowCount = maxShowCount;
        }

        public int getProperty() {
            return property;
        }

        public void setProperty(int property) {
            this.property = property;
        }

        public int getMutedConfig() {
            return mutedConfig;
        }

        public void setMutedConfig(int mutedConfig) {
            this.mutedConfig = mutedConfig;
        }

        public boolean isUseIcon() {
            return useIcon;
        }

        public void setUseIcon(boolean useIcon) {
            this.useIcon = useIcon;
        }
    }
}
