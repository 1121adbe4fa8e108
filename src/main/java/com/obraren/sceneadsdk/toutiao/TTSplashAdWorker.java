/*
 * Loads a splash ad with a 5000 ms timeout, using a custom slot when the position enables the
 * click-eye feature (useIcon) and the inherited createAdSlot otherwise. On load, when useIcon is
 * set, a SplashClickEyeListener is registered on the ad and the ad, its view and the window decor
 * view are handed to the SplashClickEyeManager singleton; then an interaction listener forwards
 * click, show, skip and time-over events. doShow places the splash view into the banner container
 * from params. SplashClickEyeListener drives the click-eye animation and shares the support flag
 * with other code through that singleton.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import text.codec.strings.LogStringHelper;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 头条开屏工作类
 */
public class TTSplashAdWorker extends BiddingAdLoader {

    private TTSplashAd splashAd;
    //开屏彩蛋使用，是否使用彩蛋
    private boolean useIcon;

    private SplashClickEyeListener clickEyeListener;
    private SplashClickEyeManager clickEyeManager;

    public TTSplashAdWorker(Context context, AdSource csjAdSource, PositionConfigBean.PositionConfigItem positionConfig
            , IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, csjAdSource, positionConfig, listener, params, sceneAdId);
        // Read once here, so positionConfig must be non-null, and later changes to the config do
        // not affect this worker.
        useIcon = positionConfig.isUseIcon();
    }

    /**
     * Reads a field declared directly on the splash ad's runtime class, then calls a no-argument
     * method declared on its value to get a JSONObject; throws when splashAd is null or a name is
     * missing.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Field innerField = splashAd.getClass().getDeclaredField(LogStringHelper.decode(""));
        innerField.setAccessible(true);
        Object reflectionValue = innerField.get(splashAd);

        Method jsonMethod = reflectionValue.getClass()
                .getDeclaredMethod(LogStringHelper.decode(""));
        return (JSONObject) jsonMethod.invoke(reflectionValue);
    }

    @Override
    protected void doShow(Activity activity) {
        // The view is added only if it has no parent, because Android throws when adding a view
        // that already has one; this also keeps repeated doShow calls from adding it twice.
        if(splashAd != null && splashAd.getSplashView().getParent() == null && params != null && params.getBannerContainer() != null){
            params.getBannerContainer().addView(splashAd.getSplashView());
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildSplashSlot();
        // The third argument to loadSplashAd is the load timeout in milliseconds; expiry arrives
        // in onTimeout.
        createAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                loadNext();
                loadFailStat(i + LogStringHelper.decode("") + s);
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
            }

            @Override
            public void onTimeout() {
                // A timeout is handled like an error: loadNext, then a fail stat.
                loadNext();
                loadFailStat(LogStringHelper.decode(""));
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                splashAd = ad;
                applyMediaExtraInfo(splashAd.getMediaExtraInfo());
                // The click-eye setup happens before onAdLoaded is reported, so the manager
                // already holds the ad by then.
                if (useIcon) {
                    LogUtils.logw(AD_LOG_TAG, LogStringHelper.decode(""));
                    showSplashClickEye(splashAd, splashAd.getSplashView());
                }else{
                    LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The download and interaction listeners are attached only after onAdLoaded has
                // been reported.
                splashAd.setDownloadListener(new AdDownloadListener(TTSplashAdWorker.this));
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        // A click removes the click-eye view and clears the reference, so the
                        // later animation-finish callback finds no view to remove.
                        if (clickEyeListener != null && clickEyeListener.clickEyeView != null) {
                            TTSplashUtil.removeFromParent(clickEyeListener.clickEyeView);
                            clickEyeListener.clickEyeView = null;
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // A skip is reported as onAdClosed, while time-over below is reported as
                        // onVideoFinish instead.
                        showUnsupportedToast();
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        showUnsupportedToast();
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }
                });
            }
        }, 5000);
    }

    /**
     * With useIcon, the slot starts at 1080 by 1920 and is then sized to the banner container; for
     * example a container laid out at 720 by 1280 gives 720 by 1280, while one not yet laid out
     * (width or height 0) gives the app screen size. A null container keeps 1080 by 1920. Only
     * this branch attaches bidToken; otherwise the inherited createAdSlot is used unchanged.
     */
    private AdSlot buildSplashSlot() {
        AdSlot adSlot;

        if (useIcon) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);
            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                if (width > 0 && height > 0) {
                    builder.setImageAcceptedSize(width, height);
                } else {
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }

            if(!TextUtils.isEmpty(bidToken)){
                builder.withBid(bidToken);
            }

            adSlot = builder.build();

        } else {
            adSlot = createAdSlot();
        }
        return adSlot;
    }

    @Override
    protected String getBiddingToken() {
        // The token is computed from the same slot choice as loading, so the useIcon setting also
        // decides the slot used for bidding.
        return TTAdSdk.getAdManager().getBiddingToken(buildSplashSlot(), true, 3);
    }

    @Override
    protected Object getReflectionTarget() {
        // Returns the loaded splash ad, or null before a load succeeds.
        return splashAd;
    }


    /**
     * 展示开屏彩蛋
     */
    private void showSplashClickEye(TTSplashAd ad, final View splashView){
        // The click-eye setup needs an Activity context; for any other context it only logs an
        // error, and clickEyeListener stays null.
        if (ad == null || splashView == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            SplashClickEyeListener clickEyeListener = new SplashClickEyeListener(activity, ad, params.getBannerContainer(), params.isShouldShowTTSplashAnim());
            // The local variable shadows the field, so the worker's field is assigned through
            // TTSplashAdWorker.this.
            TTSplashAdWorker.this.clickEyeListener = clickEyeListener;
            ad.setSplashClickEyeListener(clickEyeListener);

            clickEyeManager = SplashClickEyeManager.getInstance();
            clickEyeManager.setSplashInfo(ad, splashView, activity.getWindow().getDecorView());
        }else{
            LogUtils.loge(AD_LOG_TAG, LogStringHelper.decode(""));
        }
    }

    /**
     * 不支持彩蛋提示
     */
    private void showUnsupportedToast(){
        // Only runs with useIcon; it always logs whether click-eye is supported, and shows a Toast
        // only in debug builds when it is not.
        if(useIcon){
            boolean supportSplashClickEye = TTSplashUtil.isSupportSplashClickEye();
            String msg = LogStringHelper.decode("") + supportSplashClickEye;
            LogUtils.logw(null, msg);
            if (AdCoreConfig.isDebug() && !supportSplashClickEye) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 开屏彩蛋监听类
     *
     */
    public static class SplashClickEyeListener implements ISplashClickEyeListener {

        /**
         * A SoftReference keeps this listener from holding the Activity strongly; startClickEye
         * checks for a cleared reference.
         */
        private SoftReference<Activity> activityRef;

        private View clickEyeView;
        private TTSplashAd splashAd;
        private View container;
        private boolean shouldShowAnim;

        public SplashClickEyeListener(Activity activity, TTSplashAd splashAd, View container, boolean shouldShowAnim) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.shouldShowAnim = shouldShowAnim;
        }

        /**
         * Stores the SDK's support flag in the shared manager, where
         * onSplashClickEyeAnimationFinish reads it, and returns false to the SDK.
         */
        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            SplashClickEyeManager.getInstance().setSupportClickEye(isSupport);
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            if (shouldShowAnim) {
                startClickEye();
            }
        }

        /**
         * The click-eye view is removed only when the animation was enabled and supported, but the
         * manager is cleared in every case.
         */
        @Override
        public void onSplashClickEyeAnimationFinish() {
            SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
            boolean supported = manager.isSupportClickEye();
            if (shouldShowAnim && supported) {
                LogUtils.logi(null, LogStringHelper.decode(""));
                TTSplashUtil.removeFromParent(clickEyeView);
            }
            manager.clear();
        }


        /**
         * Runs only while the Activity, ad and container are all present; the content view is
         * passed as both root arguments, and the returned view is kept so it can be removed later.
         */
        private void startClickEye() {
            if (activityRef.get() != null && splashAd != null && container != null) {
                SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
                ViewGroup decorView = (ViewGroup) activityRef.get().findViewById(android.R.id.content);
                clickEyeView = manager.startClickEyeAnimation(container, decorView, decorView, new SplashClickEyeManager.ClickEyeCallback() {
                    @Override
                    public void onStageChanged(int currentStage) {
                    }

                    @Override
                    public void onAnimationFinish() {
                        if (splashAd != null) {
                            splashAd.splashClickEyeAnimationFinish();
                        }
                    }
                });
            }
        }
    }

}
