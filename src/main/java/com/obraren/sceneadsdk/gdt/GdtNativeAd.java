/*
 * Loads one unified native ad through NativeUnifiedAD and wraps the first result in
 * GdtNativeAdData for the shared native rendering path. loadAfterInitNormalOrS2S starts the
 * request. Its listener either stores the ad, records its eCPM, sets loadSucceed and reports
 * onAdLoaded, or hands off to loadNext when the list is empty or the request errors. The stored
 * nativeUnifiedAd is the state that showing, bid win/loss notices, resume, destroy, app-info
 * filling and the reflective advertiser lookup all read. The null-guarded ones among them do
 * nothing before a successful load.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import sdk.text.codec.LogStringHelper;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 腾讯广点通信息流
 */
public class GdtNativeAd extends GdtBaseAdLoader {

    /**
     * 广点通信息流数据类
     */
    private NativeUnifiedADData nativeUnifiedAd;

    /**
     * All arguments pass unchanged to GdtBaseAdLoader; this class sets no state of its own until a
     * load callback arrives.
     */
    public GdtNativeAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener sceneAdListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, sceneAdListener, adWorkerParams, sceneAdId);
    }

    /**
     * Needs nativeUnifiedAd to be loaded: the first getClass call dereferences it, and any null
     * value along the chain throws NullPointerException, which the throws clause passes to the
     * caller.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {

        // read the ad information object through a chain of private fields
        String outerFieldName = LogStringHelper.getString("");
        String innerFieldName = LogStringHelper.getString("");
        String infoFieldName = LogStringHelper.getString("");


        // Each step looks its field up on the runtime class of the object in hand, so the chain
        // follows the concrete types the SDK returns.
        Object outer = ReflectUtils.getFieldValue(nativeUnifiedAd,nativeUnifiedAd.getClass(),outerFieldName);

        Object inner = ReflectUtils.getFieldValue(outer,outer.getClass(),innerFieldName);

        // The last field is searched on the superclass of the inner object's class, not on its own
        // class.
        return (JSONObject) ReflectUtils.getFieldValue(inner,inner.getClass().getSuperclass(),infoFieldName);

    }


    /**
     * Render path for a loaded ad; relies on nativeAdData, which is built only in onADLoaded.
     */
    @Override
    protected void doShow(Activity activity) {

        // When data exists, its events are routed through an AdListenerAdapter around adListener
        // before the view is drawn.
        if(nativeAdData!= null){
            nativeAdData.setAdListener(new AdListenerAdapter(adListener,null){

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        // Runs even when nativeAdData is still null, leaving the null case to renderNativeView.
        renderNativeView();

    }

    /**
     * Does nothing before a load; otherwise forwards lossAdLoaderEcpmFen to the SDK data object.
     */
    @Override
    protected void sendWinNotification() {
        if(nativeUnifiedAd!=null){
            nativeUnifiedAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    /**
     * Logs the source type, position, winning source name and price, then reports ecpmPrice with a
     * fixed second argument of 1 and the winner's name.
     */
    @Override
    protected void sendLossNotification(String sourceName, int ecpmPrice) {
        if(nativeUnifiedAd!=null){
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.getString("") + getSource().getSourceType() + LogStringHelper.getString("") + positionId + LogStringHelper.getString("") + sourceName + LogStringHelper.getString("") + ecpmPrice);
            nativeUnifiedAd.sendLossNotification(ecpmPrice, 1, sourceName);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        //广点通加载监听
        NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list counts as no fill; only index 0 is used, matching the
                // loadData(1) request below.
                if (list != null && !list.isEmpty()) {
                    nativeUnifiedAd = list.get(0);

                    // The price is recorded before adListener.onAdLoaded, so whatever reacts to
                    // the load already sees the eCPM.
                    updateEcpmPrice(nativeUnifiedAd.getECPM(), nativeUnifiedAd.getECPMLevel());

                    nativeAdData = new GdtNativeAdData(nativeUnifiedAd, sceneAdId, getSource().getSourceType(), positionId, adListener);
                    loadSucceed = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // The empty-result path moves to the next loader without the loss notice or
                    // fail stat that onNoAD sends.
                    loadNext();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // On an error the loss notice goes out first, then the log, the hand-off to the
                // next loader and the fail stat.
                notifyLoss("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, LogStringHelper.getString("") + adError.getErrorCode() + LogStringHelper.getString("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + LogStringHelper.getString("") + adError.getErrorMsg());
            }
        };

        NativeUnifiedAD nativeADUnifiedAD;
        // TextUtils.isEmpty treats null and "" alike, so either one selects the constructor
        // without a server-to-server token.
        if(TextUtils.isEmpty(s2sToken)){
            nativeADUnifiedAD = new NativeUnifiedAD(application, positionId, nativeADUnifiedListener);
        }else{
            nativeADUnifiedAD = new NativeUnifiedAD(application, positionId, nativeADUnifiedListener,s2sToken);
        }
        //开始请求
        nativeADUnifiedAD.loadData(1);
    }

    /**
     * The base class is torn down first; the SDK data object is then destroyed if one was loaded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
        }
    }

    /**
     * The loaded SDK data object is resumed after the base class, and only when one exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.resume();
        }
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        // Only NativeAdStyle29 renders get app details filled in; every render, filled or not,
        // still goes through the base wrapper.
        if (render instanceof NativeAdStyle29) {
            applyAppInfo((NativeAdStyle29) render);
        }
        return super.wrapperRender(render);
    }

    public void applyAppInfo(NativeAdStyle29 render) {

        // Needs both the ad and its getAppMiitInfo result; if either is null, the render keeps
        // whatever app fields it already had.
        if (nativeUnifiedAd != null && nativeUnifiedAd.getAppMiitInfo() != null) {
            render.setAdAppVersionName(nativeUnifiedAd.getAppMiitInfo().getVersionName());
            render.setAdAppAuthorName(nativeUnifiedAd.getAppMiitInfo().getAuthorName());
            render.setAdAppPrivacyAgreement(nativeUnifiedAd.getAppMiitInfo().getPrivacyAgreement());
            render.setAdAppPermissions(nativeUnifiedAd.getAppMiitInfo().getPermissionsUrl());
        }

    }

    /**
     * Reported as cacheable, so a loaded ad may be held for a later show.
     */
    @Override
    public boolean isSupportCache() {
        return true;
    }

    /**
     * Reports that this loader supplies an eCPM, which onADLoaded fills in from the SDK.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
