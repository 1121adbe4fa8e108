package com.obraren.sceneadsdk.adcore.plugin.data;

/** A plugin file the server lists: where to fetch it, the key it is loaded under, and whether it installs silently. */
public class PluginListBean {

    private String url;
    private String key;
    private boolean silentInstall;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSilentInstall() {
        return silentInstall;
    }

    public void setSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
    }
}
