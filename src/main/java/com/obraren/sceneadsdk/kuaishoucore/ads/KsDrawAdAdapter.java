/*
 * Loads one Kuaishou draw video ad through the SDK load manager and places its view into the
 * banner container taken from the worker params. The flow starts in loadAfterInitNormalOrS2S,
 * which hands loadDrawAd to runIfSdkReady. The load callback either reports failure through
 * loadNext and loadFailStat, or keeps the first ad, records its ECPM, builds the interaction
 * listener and tells adListener the ad loaded. doShow relies on the drawAd and
 * drawInteractionListener fields set by that callback, so it does nothing until a load has
 * succeeded. Clicks and shows are forwarded to adListener, while video playback events are only
 * logged.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import strings.codec.helper.LogStringHelper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手draw视频加载器
 *
 */
public class KsDrawAdAdapter extends KuaishouBaseLoader {
    
    /**
     * Set only by a successful load callback. It stays null before then, which doShow treats as
     * nothing to show.
     */
    private KsDrawAd drawAd;
    
    /**
     * Built in the same callback that assigns drawAd, so it is non-null whenever drawAd is. doShow
     * attaches it again just before the view is added.
     */
    private KsDrawAd.AdInteractionListener drawInteractionListener;
    
    public KsDrawAdAdapter(final Context context, final AdSource sourceData, final PositionConfigBean.PositionConfigItem positionConfigItem, final IAdListener adListener, final AdWorkerParams params, String sceneAdId) {
        super(context, sourceData, positionConfigItem, adListener, params, sceneAdId);
    }
    
    private void loadDrawAd() {
        
        // Each call sends a new request. A later success replaces both drawAd and
        // drawInteractionListener.
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {
            
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("") + code + LogStringHelper.decode("") + msg);
                loadNext();
                loadFailStat(code + LogStringHelper.decode("") + msg);
            }
    
            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> drawAdList) {
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode(""));
                // A null list, an empty list and a null first element all count as a failed load.
                // From a non-empty list only index 0 is kept, so when three ads arrive the other
                // two are dropped.
                if (drawAdList == null || drawAdList.size() <= 0 || drawAdList.get(0) == null) {
                    loadNext();
                    loadFailStat(LogStringHelper.decode(""));
                    return;
                }
                drawAd = drawAdList.get(0);
                // The price is recorded before onAdLoaded fires below, so a listener reacting to
                // the load already sees this ad's ECPM.
                updateEcpmPrice(drawAd.getECPM());
        
                drawInteractionListener = new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }
            
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }
            
                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                    }
            
                    @Override
                    public void onVideoPlayPause() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                
                    }
            
                    @Override
                    public void onVideoPlayResume() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                
                    }
            
                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                
                    }
            
                    @Override
                    public void onVideoPlayError() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                
                    }
                };
        
                drawAd.setAdInteractionListener(drawInteractionListener);
        
        
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
    
    
    @Override
    protected void doShow(final Activity activity) {
        if (drawAd == null || activity == null) {
            return;
        }
        // A view that already has a parent cannot be added to another ViewGroup, because addView
        // throws IllegalStateException. So show returns when the view returned here is already
        // attached somewhere.
        if (drawAd.getDrawView(activity).getParent() != null) {
            return;
        }
        // Without a container there is nowhere to put the view. Show then returns quietly and
        // reports no failure to adListener.
        if (params == null || params.getBannerContainer() == null) {
            return;
        }
        drawAd.setAdInteractionListener(drawInteractionListener);
        View adView = drawAd.getDrawView(activity);
        params.getBannerContainer().addView(adView);
    }
    
    
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // the ad template sits in a private field of the SDK object
        Field field = drawAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(drawAd);
        // Returns the first entry of the template's ad info list, or null when the template is
        // null or the list is empty. If no ad has loaded, drawAd is null and getClass throws, and
        // the throws clause lets that reach the caller.
        return adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
    }
    
    
    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The load is passed to runIfSdkReady as a lambda rather than called directly, so that
        // method decides when, or whether, it runs.
        runIfSdkReady(() -> loadDrawAd());
    }
    
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
