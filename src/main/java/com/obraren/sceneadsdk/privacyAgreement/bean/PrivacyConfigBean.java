package com.obraren.sceneadsdk.privacyAgreement.bean;

/** One category of the bundled privacy config: the app's category, the one reported, and its text. */
public class PrivacyConfigBean {

    public String categoryIn;
    public String categoryOut;
    public String content;
}
