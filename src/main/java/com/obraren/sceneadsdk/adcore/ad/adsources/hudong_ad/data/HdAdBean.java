package com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data;

/** An interactive ad as the server sends it: where a click leads, and the urls pinged when it shows and when it is clicked. */
public class HdAdBean {

    private String jumpProtocol;
    private String showUrl;
    private String clickUrl;

    public String getJumpProtocol() {
        return jumpProtocol;
    }

    public void setJumpProtocol(String jumpProtocol) {
        this.jumpProtocol = jumpProtocol;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
