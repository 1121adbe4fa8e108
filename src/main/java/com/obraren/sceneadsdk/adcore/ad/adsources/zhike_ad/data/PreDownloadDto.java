/*
 * Plain holder with no checks: id and typeId read 0 and the strings null until set.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

/** An app to download ahead: its package, url, and the ad resource it comes from. */
public class PreDownloadDto {

    private long id;
    private String mPackageName;
    private String mUrl;
    private String resourceId;
    private int typeId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The accessor names keep the M of the field names (getMPackageName, getMUrl), so code looking
     * them up by name must use these.
     */
    public String getMPackageName() {
        return mPackageName;
    }

    public void setMPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public String getMUrl() {
        return mUrl;
    }

    public void setMUrl(String url) {
        this.mUrl = url;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * Identifies the ad resource the app comes from.
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
