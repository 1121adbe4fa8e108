/*
 * A deprecated banner loader that never requests an ad: once initialization finishes it records a
 * load failure and moves on to the next loader. Showing only makes the banner container from the
 * worker params visible. Caching is turned off for this loader.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import static base.helper.strings.LogStringHelper.text;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 百度广告加载器
 */
@Deprecated
public class BaiduBannerLoader extends AdLoader {

    private final AtomicBoolean loading = new AtomicBoolean(false);

    public BaiduBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig,
                             IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfig, adListener, params, sceneAdId);
    }

    @Override
    public boolean isSupportCache() {
        return false;
    }

    @Override
    protected void doShow(Activity activity) {
        // Requires params and its banner container to be non-null, since neither is checked here.
        params.getBannerContainer().setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadAfterInit() {
        // The failure is recorded with the fixed code -100 before loadNext, so the stat is in
        // place before the next loader starts.
        loadFailStat(-100, text(""));
        loadNext();
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
