/*
 * A plain record of the values that one loader reports about an ad: session, position, network,
 * placement, strategy id, timings, request ids, the cached placement ecpm, and the advertised
 * app's name, developer, package, title and description. All fields are public and can change.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * What one loader reports about its ad.
 */
public class StatisticsAdBean {

    public String sessionId;
    /**
     * These fields have no setter: position, sourceType, placementId, stgId and
     * requestConfigTimeCost are assigned directly.
     */
    public String position;
    public String sourceType;
    public String placementId;
    public String stgId;
    public int stratifyBestWaiting;
    public long requestConfigTimeCost;
    public double adPoolCachePlacementEcpm;
    public String csjRequestId;
    public String placementRequestId;
    public String adReflectionAbnormalClassName;
    public String adAppName;
    public String adAppDeveloperName;
    public String adAppPackageName;
    public String adDesc;
    public String adTitle;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStratifyBestWaiting(int stratifyBestWaiting) {
        this.stratifyBestWaiting = stratifyBestWaiting;
    }

    public void setAdPoolCachePlacementEcpm(double adPoolCachePlacementEcpm) {
        this.adPoolCachePlacementEcpm = adPoolCachePlacementEcpm;
    }

    public void setCsjRequestId(String csjRequestId) {
        this.csjRequestId = csjRequestId;
    }

    public void setPlacementRequestId(String placementRequestId) {
        this.placementRequestId = placementRequestId;
    }

    public void setAdReflectionAbnormalClassName(String adReflectionAbnormalClassName) {
        this.adReflectionAbnormalClassName = adReflectionAbnormalClassName;
    }

    public void setAdAppName(String adAppName) {
        this.adAppName = adAppName;
    }

    public void setAdAppDeveloperName(String adAppDeveloperName) {
        this.adAppDeveloperName = adAppDeveloperName;
    }

    public void setAdAppPackageName(String adAppPackageName) {
        this.adAppPackageName = adAppPackageName;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }
}
