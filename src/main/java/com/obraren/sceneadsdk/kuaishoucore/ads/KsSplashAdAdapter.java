/*
 * Loads a Kuaishou splash ad and, on show, asks the SDK for its view and adds it to the banner
 * container from the worker params. loadAfterInitNormalOrS2S hands loadSplashAd to runIfSdkReady.
 * The callback keeps a non-null ad, records its ECPM and signals onAdLoaded, or reports failure
 * through loadNext and loadFailStat. doShow passes the container to renderSplashView, which
 * supplies the interaction listener when the view is created. Show errors go to both showFailStat
 * and onAdShowFailed, while show end and skip are both reported as a close.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import strings.codec.helper.LogStringHelper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;

/**
 * 快手开屏广告适配器
 *
 */
public class KsSplashAdAdapter extends KuaishouBaseLoader {
    
    /**
     * Set only by onSplashScreenAdLoad with a non-null ad. doShow does nothing while it is null.
     */
    private KsSplashScreenAd splashScreenAd;
    
    public KsSplashAdAdapter(final Context context, final AdSource sourceData, final PositionConfigBean.PositionConfigItem positionConfigItem, final IAdListener adListener, final AdWorkerParams params, String sceneAdId) {
        super(context, sourceData, positionConfigItem, adListener, params, sceneAdId);
    }
    
    private void loadSplashAd() {
        
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildScene().build(), new KsLoadManager.SplashScreenAdListener() {
            
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("") + code + LogStringHelper.decode("") + msg);
                loadNext();
                loadFailStat(code + LogStringHelper.decode("") + msg);
            }
    
            // The reported ad count is ignored. Only the ad delivered to onSplashScreenAdLoad
            // matters.
            @Override
            public void onRequestResult(int adNumber) {
        
            }
    
            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") + ksSplashScreenAd);
                // The splash callback delivers a single ad rather than a list, so null is the only
                // empty case checked.
                if (ksSplashScreenAd == null) {
                    loadNext();
                    loadFailStat(LogStringHelper.decode(""));
                    return;
                }
                splashScreenAd = ksSplashScreenAd;
                // The ECPM is recorded before onAdLoaded so listeners see the price of this ad.
                updateEcpmPrice(splashScreenAd.getECPM());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    
    }
    
    private void renderSplashView(final Activity activity, final ViewGroup rootView) {
        // The listener is given to getView itself, so each render attaches a new one bound to the
        // current adListener.
        View view = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
    
            @Override
            public void onAdShowError(int code, String extra) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode("") + code + LogStringHelper.decode("") + extra);
                // A show error is reported both to the statistics path and to adListener, with the
                // code and extra text joined.
                showFailStat(code + LogStringHelper.decode("") + extra);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }
    
            @Override
            public void onAdShowStart() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }
    
            @Override
            public void onAdShowEnd() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    // The normal end of the splash is reported as a close. onSkippedAd below sends
                    // the same close event.
                    adListener.onAdClosed();
                }
            }
    
            @Override
            public void onDownloadTipsDialogShow() {
        
            }
    
            @Override
            public void onDownloadTipsDialogDismiss() {
        
            }
    
            @Override
            public void onSkippedAd() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
    
            @Override
            public void onDownloadTipsDialogCancel() {
        
            }
        });
        // A null view is simply not added, and nothing is reported to adListener in that case.
        if (view != null) {
            rootView.addView(view);
        }
    }
    
    @Override
    protected void doShow(final Activity activity) {
        // The activity is not checked here. It goes straight to getView in renderSplashView.
        if (splashScreenAd == null) {
            return;
        }
        // The banner container serves as the root the splash view is added to, so show does
        // nothing without it.
        if (params == null || params.getBannerContainer() == null) {
            return;
        }
        renderSplashView(activity, params.getBannerContainer());
    }
    
    
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // the ad template sits in a private field of the SDK object
        Field field = splashScreenAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(splashScreenAd);
        // Returns the first entry of the template's ad info list, or null when the template is
        // null or the list is empty. If no ad has loaded, splashScreenAd is null and getClass
        // throws.
        return adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
    }
    
    
    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfSdkReady(() -> loadSplashAd());
    }
    
    @Override
    public boolean isSupportCalculateECPM() {
        // Returns true, in line with each successful load passing the ad's getECPM value to
        // updateEcpmPrice.
        return true;
    }
}
