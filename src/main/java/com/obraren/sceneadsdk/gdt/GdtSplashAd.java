/*
 * Fetches a splash ad with SplashAD.fetchAdOnly, then shows it later into the banner container
 * from params. The listener tracks two phases. splashLoaded turns true on onADLoaded, so onNoAD
 * counts as a show failure after a load but as a load failure (with loadNext) before one.
 * tickFinished limits the countdown's onVideoFinish signal to a single firing. doShow needs
 * loadAfterInitNormalOrS2S to have created splashAd, and bid win/loss notices go to that same
 * object.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import sdk.text.codec.LogStringHelper;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * <p>
 * 广点通开机广告
 */
public class GdtSplashAd extends GdtBaseAdLoader {

    /**
     * Created in loadAfterInitNormalOrS2S and null until then; showSplash dereferences it without
     * a check, so a show must come after the load call.
     */
    private SplashAD splashAd;

    /**
     * SplashAD广告是否已加载成功
     */
    private boolean splashLoaded;

    /**
     * Set once the countdown drops to 900 ms or below while a listener is present; this class
     * never resets it.
     */
    private boolean tickFinished;

    public GdtSplashAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener sceneAdListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, sceneAdListener, adWorkerParams, sceneAdId);
    }

    /**
     * 显示广告
     *
     * @param activity activity
     */
    private void showSplash(Activity activity) {

        // All three checks must pass. For example, a container detached from the window fails the
        // last one, and the ad is reported as a show failure instead of being shown.
        boolean isShow = params != null && params.getBannerContainer() != null;
        isShow = isShow && (activity != null && !activity.isFinishing());
        isShow = isShow && params.getBannerContainer().isAttachedToWindow();

        LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString("") + isShow);

        if (isShow) {
            // fetchAdOnly loaded the ad without displaying it; this is where it is placed into the
            // container.
            splashAd.showAd(params.getBannerContainer());
        } else {
            // The failure path notifies the scene listener and records a show-fail stat, so both
            // see the refusal.
            LogUtils.loge(null, LogStringHelper.getString(""));
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            showFailStat(LogStringHelper.getString(""));
        }

    }

    /**
     * Starts two superclass levels above splashAd's class, then reads three nested fields, each on
     * its value's own class. The JSONObject comes from the superclass of the last holder's class.
     * A null splashAd or any null step throws NullPointerException.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // read the ad information object through a chain of private fields
        Object delegate = ReflectUtils.getFieldValue(splashAd,splashAd.getClass().getSuperclass().getSuperclass(),LogStringHelper.getString(""));
        Object adImpl = ReflectUtils.getFieldValue(delegate,delegate.getClass(),LogStringHelper.getString(""));
        Object innerAd = ReflectUtils.getFieldValue(adImpl,adImpl.getClass(),LogStringHelper.getString(""));
        Object adapterData = ReflectUtils.getFieldValue(innerAd,innerAd.getClass(),LogStringHelper.getString(""));
        return (JSONObject) ReflectUtils.getFieldValue(adapterData,adapterData.getClass().getSuperclass(),LogStringHelper.getString(""));

    }

    /**
     * Showing is delegated to showSplash, which decides between showAd and a show-failure report.
     */
    @Override
    protected void doShow(Activity activity) {
        showSplash(activity);
    }

    /**
     * Does nothing before splashAd exists; otherwise forwards lossAdLoaderEcpmFen to the SDK.
     */
    @Override
    protected void sendWinNotification() {
        if (splashAd != null) {
            splashAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    /**
     * Logs the bid context, then reports ecpmPrice with a fixed second argument of 1 and the
     * winning source name.
     */
    @Override
    protected void sendLossNotification(String sourceName, int ecpmPrice) {
        if (splashAd != null) {
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.getString("") + getSource().getSourceType() + LogStringHelper.getString("") + positionId + LogStringHelper.getString("") + sourceName + LogStringHelper.getString("") + ecpmPrice);
            splashAd.sendLossNotification(ecpmPrice, 1, sourceName);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        //广点通加载监听
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            /**
             * 广告拉取失败、广告显示失败等错误回调
             *
             * @param adError adError
             */
            @Override
            public void onNoAD(AdError adError) {
                // A null adError still yields code 500 and an empty message, so the log and stats
                // always get values.
                int errorCode = 500;
                String errorMsg = "";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }

                LogUtils.loge(AD_LOG_TAG, LogStringHelper.getString("") + errorCode + LogStringHelper.getString("") + errorMsg);
                // loadSucceed is cleared on both branches below.
                loadSucceed = false;
                // splashLoaded tells the two phases apart: an error after onADLoaded is a show
                // failure, and one before it is a load failure.
                if (splashLoaded) {
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                    showFailStat(errorCode + LogStringHelper.getString("") + errorMsg);
                } else {
                    // Before a load the order is loss notice, then fail stat, then the hand-off to
                    // the next loader.
                    notifyLoss("", 0, 3);
                    loadFailStat(errorCode + LogStringHelper.getString("") + errorMsg);
                    loadNext();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            /**
             * 广告加载成功，可在此回调后进行广告展示
             */
            @Override
            public void onADLoaded(long expireTimestamp) {
                // The eCPM is read from splashAd and stored before onAdLoaded fires;
                // expireTimestamp is not used.
                updateEcpmPrice(splashAd.getECPM(),splashAd.getECPMLevel());

                splashLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString(""));
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Ticks arrive with the remaining time. For example, ticks at 1800 and then 850
                // fire onVideoFinish once, at 850. With no listener, tickFinished stays false and
                // later ticks check again.
                if (millisUntilFinished <= 900 && !tickFinished) {
                    if (adListener != null) {
                        LogUtils.logi(AD_LOG_TAG, LogStringHelper.getString("") + millisUntilFinished);
                        adListener.onVideoFinish();
                        tickFinished = true;
                    }
                }
            }

        };
        // Both constructors get the same 5000 argument; only the second also receives s2sToken.
        if (TextUtils.isEmpty(s2sToken)) {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000, s2sToken);
        }
        // Only fetches; display waits for doShow, and onADLoaded marks the fetch as done.
        splashAd.fetchAdOnly();
    }

    /**
     * Reported as cacheable, since the fetched ad is held until doShow.
     */
    @Override
    public boolean isSupportCache() {
        return true;
    }

    /**
     * Reports that this loader supplies an eCPM, taken from splashAd in onADLoaded.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
