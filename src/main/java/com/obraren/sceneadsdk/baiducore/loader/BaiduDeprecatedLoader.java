/*
 * A deprecated loader that fails every load without making any ad request: loadAfterInit records a
 * failure and hands control to loadNext. doShow only calls the inherited renderNativeView.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import static base.helper.strings.LogStringHelper.text;

/**
 * 百度广告加载器
 */
@Deprecated
public class BaiduDeprecatedLoader extends AdLoader {

    public BaiduDeprecatedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                                 IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        // No request is made, so the failure message comes from a fixed string rather than from
        // any response.
        String msg = "";
        loadFailStat(text(msg));
        loadNext();
    }
}
