/*
 * Shared base for the Baidu loaders that keeps the last parsed eCPM price and turns it into the
 * label reported when a bid is lost. parseEcpmPrice has to run before getEcpmLabel for the label
 * to reflect a real response; until then the price keeps its initial sentinel. It also routes show
 * failures to listeners with or without error details.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import text.codec.util.LogStringHelper;

abstract class BaiduBaseLoader extends AdLoader {

    /**
     * 该广告类型的ecpm值
     */
    private double ecpmPrice = Double.MIN_VALUE;

    public BaiduBaseLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkParams, sceneAdId);
    }

    /**
     * 百度SDK的ecpm是以分为单位的，这里换算为元；为空时返回-1，解析异常时返回-2
     */
    final double parseEcpmPrice(@Nullable String ecpm){
        // Example: "250" becomes 250.0 / 100 = 2.5, "abc" becomes -2.0, and null or "" becomes
        // -1.0; each call overwrites the stored price.
        if(ecpm == null || ecpm.isEmpty()){
            ecpmPrice = -1.0;
            return ecpmPrice;
        }
        try {
            ecpmPrice = Double.parseDouble(ecpm);
            ecpmPrice = ecpmPrice / 100f;
        } catch (Exception e) {
            ecpmPrice = -2.0;
        }
        return ecpmPrice;
    }

    /**
     * 根据ecpm解析结果返回上报竞价失败时使用的标识
     */
    final String getEcpmLabel(){
        // Checked in order: empty input, then a never-parsed price split by bidding mode; a real
        // price and the -2 parse failure both get the final label.
        if(ecpmPrice==-1.0){
            return LogStringHelper.decode("HwEH");
        }else if(ecpmPrice==Double.MIN_VALUE){
            if(isBiddingEnabled()){
                return LogStringHelper.decode("HAEG");
            }else{
                return LogStringHelper.decode("FAEG");
            }
        }
        return LogStringHelper.decode("HwEF");
    }

    final boolean isBiddingEnabled(){
        // property is inherited from AdLoader; bidding counts as enabled only when it equals 5.
        return property == 5 ;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    protected void notifyShowFailed(final int errorCode,final String errorMsg) {
        if (adListener != null) {
            // IAdListener2 receives the code and message, and other listeners get the no-argument
            // callback; with a null listener the failure is dropped.
            if(adListener instanceof IAdListener2){
                ((IAdListener2)adListener).onAdShowFailed(new ErrorInfo(errorCode, errorMsg));
            }else{
                adListener.onAdShowFailed();
            }
        }
    }
}
