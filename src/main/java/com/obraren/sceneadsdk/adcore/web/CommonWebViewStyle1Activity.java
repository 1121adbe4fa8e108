package com.obraren.sceneadsdk.adcore.web;

/**
 * The web page in style 1: the page alone, without a title bar.
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {

    @Override
    protected boolean showTitleBar() {
        return false;
    }
}
