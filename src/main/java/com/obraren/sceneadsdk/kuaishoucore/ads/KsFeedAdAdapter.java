/*
 * Loads one Kuaishou feed ad sized to the banner container and adds the SDK's feed view to that
 * container when shown. loadAfterInitNormalOrS2S configures the scene builder, asking for one ad
 * and setting the width when it is known, then hands loadFeedAd to runIfSdkReady. A successful
 * callback keeps the first ad, records its ECPM, mutes its video and installs a listener that
 * forwards clicks, shows and dislikes to adListener. A failed or empty result goes to loadNext and
 * loadFailStat. doShow uses the feedAd and feedInteractionListener fields set by that callback.
 */
package com.obraren.sceneadsdk.kuaishoucore.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import strings.codec.helper.LogStringHelper;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手信息流广告适配器
 */
public class KsFeedAdAdapter extends KuaishouBaseLoader {
    
    /**
     * Assigned only in onFeedAdLoad after the list checks pass. Null means doShow has nothing to
     * display.
     */
    private KsFeedAd feedAd;
    
    private KsFeedAd.AdInteractionListener feedInteractionListener;
    
    public KsFeedAdAdapter(final Context context, final AdSource sourceData, final PositionConfigBean.PositionConfigItem positionConfigItem, final IAdListener adListener, final AdWorkerParams params, String sceneAdId) {
        super(context, sourceData, positionConfigItem, adListener, params, sceneAdId);
    }
    
    private void loadFeedAd(KsScene.Builder scene) {
        
        // Builds the scene at request time, so every value set in loadAfterInitNormalOrS2S is
        // already in place.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene.build(), new KsLoadManager.FeedAdListener() {
            
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode("") + code + LogStringHelper.decode("") + msg);
                loadNext();
                loadFailStat(code + LogStringHelper.decode("") + msg);
            }
            
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> feedAdList) {
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode(""));
                // Any of a null list, an empty list or a null first element counts as a failure,
                // and the load returns before touching feedAd.
                if (feedAdList == null || feedAdList.size() <= 0 || feedAdList.get(0) == null) {
                    loadNext();
                    loadFailStat(LogStringHelper.decode(""));
                    return;
                }
                feedAd = feedAdList.get(0);
                updateEcpmPrice(feedAd.getECPM());
                // Sound is switched off on every loaded feed ad before it is shown.
                feedAd.setVideoSoundEnable(false);
                
                feedInteractionListener = new KsFeedAd.AdInteractionListener() {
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
                    public void onDislikeClicked() {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        // A dislike tap is reported to adListener as a close. Nothing else in this
                        // listener signals that the ad has gone.
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                    
                    // Both download-tip dialog callbacks are left empty, so those events never
                    // reach adListener.
                    @Override
                    public void onDownloadTipsDialogShow() {
                        
                    }
                    
                    @Override
                    public void onDownloadTipsDialogDismiss() {
                        
                    }
                };
                
                feedAd.setAdInteractionListener(feedInteractionListener);
                
                
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
    
    @Override
    protected void doShow(final Activity activity) {
        if (feedAd == null || activity == null) {
            return;
        }
        // Re-adding a view that already has a parent would make addView throw
        // IllegalStateException, so show stops if the returned view is attached.
        if (feedAd.getFeedView(activity).getParent() != null) {
            return;
        }
        if (params == null || params.getBannerContainer() == null) {
            return;
        }
        // The listener built at load time is bound again right before the view is fetched and
        // added.
        feedAd.setAdInteractionListener(feedInteractionListener);
        View adView = feedAd.getFeedView(activity);
        params.getBannerContainer().addView(adView);
    }
    
    
    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // the ad info sits in a private field of the SDK object
        Field field = feedAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        field.setAccessible(true);
        // Returns whatever object sits in that private field of the feed ad, unconverted. If no ad
        // has loaded, feedAd is null and getClass throws.
        return field.get(feedAd);
    }
    
    @Override
    protected void loadAfterInitNormalOrS2S() {
        KsScene.Builder scene = buildScene();
        // Requests a single ad, which matches the callback using only index 0.
        scene.adNum(1);
        if (params != null && params.getBannerContainer() != null) {
            int width = params.getBannerContainer().getWidth();
            // getWidth is 0 until the container has been laid out, and then no width is set on the
            // scene. For example, a container laid out at 1080 px gives scene.width(1080).
            if (width != 0) {
                scene.width(width);
            }
        }
        // The builder is fully configured before the lambda captures it. loadFeedAd only builds it
        // when runIfSdkReady actually runs the load.
        runIfSdkReady(() -> loadFeedAd(scene));
    }
    
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
