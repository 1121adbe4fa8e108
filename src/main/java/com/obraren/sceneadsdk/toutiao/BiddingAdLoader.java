/*
 * Loads ads through the bytedance openadsdk (TTAdSdk) and handles the bidding round around each
 * load. In bidding mode, loadAfterInit sends the subclass's bidding token through
 * AdConfigManager.requestBidding. A usable reply stores the returned token in bidToken and hands
 * the price and the win and loss URL lists, encoded as JSON strings, to loadAfterInitS2S. Outside
 * bidding mode it calls loadAfterInitNormalOrS2S directly. createAdSlot reads bidToken and
 * supportRenderControl, so both must be set before it runs. The URLs held in winNotifyUrl and
 * lossNotifyUrl are later requested over HTTP, and their outcomes are only logged.
 */
package com.obraren.sceneadsdk.toutiao;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import b.h.a.a_2;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.StringRequestBuilder;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Abstract base for the loaders shown here; each subclass shown supplies getBiddingToken and
 * loadAfterInitNormalOrS2S.
 */
public abstract class BiddingAdLoader extends ABIDAdLoader {
    /**
     * 是否支持模板化渲染控制
     */
    protected boolean supportRenderControl;
    /**
     * 竞价token
     */
    protected String bidToken;

    protected BiddingAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Fixed to true for every subclass that does not override it.
        return true;
    }

    //    获取Bidding的Token，由子类实现
    protected abstract String getBiddingToken();


    @Override
    protected void biddingS2sHadLoadGetNoAD() {
        super.biddingS2sHadLoadGetNoAD();
        // lossNotifyUrl is parsed as a JSON array of strings; a null parse result skips
        // notification entirely.
        List<String> urls = JSON.parseArray(lossNotifyUrl, String.class);
        if (urls != null) {
            for (String url : urls) {
                // Each URL gets one String.replace before it is requested; unlike
                // biddingLossNotifyServer, no winning price or network name is substituted here.
                String realUrl = url.replace(a_2.a(""), a_2.a(""));
                LogUtils.logd(AD_LOG_TAG + a_2.a(""), a_2.a("") + realUrl);
                // Requests use the global AdCoreConfig context rather than this loader's context;
                // success and failure only log and nothing is retried.
                StringRequestBuilder.newBuilder(com.obraren.sceneadsdk.adcore.core.AdCoreConfig.getContext())
                        .url(realUrl)
                        .success(response -> {
                            logS2sLossSuccess(response);
                        })
                        .fail(error -> {
                            logS2sLossError(error);
                        }).build().request();
            }
        }

    }

    private void logS2sLossError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + a_2.a(""), a_2.a(""));
    }

    private void logS2sLossSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + a_2.a(""), a_2.a(""));
    }

    @Override
    protected void biddingLossNotifyServer() {
        // Nothing is reported without loss URLs or outside bidding mode.
        if (lossNotifyUrl == null) {
            return;
        }
        if (!isBiddingMode()) {//是bidding需竞价
            return;
        }
        // Stays empty when no winning loader is known or its source type equals none of the six
        // compared values.
        String winAdnName = "";
        if (winEcpmAdLoader != null) {
            String sourceType = winEcpmAdLoader.getSource().getSourceType();
            // 将竞胜广告源类型转换为上报用的ADN名称
            if (sourceType.equals(a_2.a(""))) {
                winAdnName = a_2.a("");
            } else if (sourceType.equals(a_2.a(""))) {
                winAdnName = a_2.a("");
            } else if (sourceType.equals(a_2.a(""))) {
                winAdnName = a_2.a("");
            } else if (sourceType.equals(a_2.a(""))) {
                winAdnName = a_2.a("");
            } else if (sourceType.equals(a_2.a(""))) {
                winAdnName = a_2.a("");
            } else if (sourceType.equals(a_2.a(""))) {
                winAdnName = a_2.a("");
            } else {
                winAdnName = "";
            }
        }
        List<String> urls = JSON.parseArray(lossNotifyUrl, String.class);
        if (urls != null) {
            for (String url : urls) {
                String realUrl = url.replace(a_2.a(""), a_2.a(""));
                // Inserts String.valueOf(winAdLoaderEcpmFen) and the mapped network name into the
                // URL after the first replacement.
                realUrl = realUrl.replace(a_2.a(""), String.valueOf(winAdLoaderEcpmFen)).replace(a_2.a(""), winAdnName);
                LogUtils.logd(AD_LOG_TAG + a_2.a(""), a_2.a("") + winAdLoaderEcpmFen + a_2.a("") + winAdnName);
                StringRequestBuilder.newBuilder(com.obraren.sceneadsdk.adcore.core.AdCoreConfig.getContext())
                        .url(realUrl)
                        .success(response -> {
                            logBiddingLossSuccess(response);
                        })
                        .fail(error -> {
                            logBiddingLossError(error);
                        }).build().request();
            }
        }
    }

    private void logBiddingLossError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + a_2.a(""), a_2.a(""));
    }

    private void logBiddingLossSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + a_2.a(""), a_2.a(""));
    }

    @Override
    protected void biddingWinNotifyServer() {
        // Needs both winNotifyUrl and bidding mode; the URLs are requested exactly as stored,
        // without the replace steps used for loss URLs.
        if (winNotifyUrl == null) {
            return;
        }
        if (!isBiddingMode()) {//是bidding需竞价
            return;
        }
        List<String> urls = JSON.parseArray(winNotifyUrl, String.class);
        if (urls != null) {
            for (String url : urls) {
                StringRequestBuilder.newBuilder(com.obraren.sceneadsdk.adcore.core.AdCoreConfig.getContext())
                        .url(url)
                        .success(response -> {
                            logWinNotifySuccess(response);
                        })
                        .fail(error -> {
                            logWinNotifyError(error);
                        }).build().request();
            }
        }
    }

    private void logWinNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG, a_2.a(""));
    }

    private void logWinNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG, a_2.a(""));
    }

    /**
     * Builds the slot for the normal load path with one ad, deep links on, vertical orientation,
     * the reward callback user id and extra data, and an image size defaulting to the app screen
     * in pixels. When bidding, it must run after bidToken is set, because withBid is applied only
     * to a non-empty token.
     */
    protected AdSlot createAdSlot() {

        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                .setOrientation(TTAdConstant.VERTICAL);

        if (supportRenderControl) {
            builder.supportRenderControl();
        }

        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }

        // For splash loads, the container's measured size replaces the screen size when both sides
        // are positive, e.g. a 1080x1920 container gives setImageAcceptedSize(1080, 1920). A
        // container not yet laid out (0x0) falls back to the screen size, and a missing container
        // keeps the size set earlier.
        if (getAdSourceType() == AdSourceType.SPLASH) {
            //定制开屏广告尺寸
            if (params != null) {
                ViewGroup bannerContainer = this.params.getBannerContainer();
                if (bannerContainer != null) {
                    int bannerContainerWidth = bannerContainer.getWidth();
                    int bannerContainerHeight = bannerContainer.getHeight();
                    if (bannerContainerWidth > 0 && bannerContainerHeight > 0) {
                        //此处的宽高为像素值
                        builder.setImageAcceptedSize(bannerContainerWidth, bannerContainerHeight);
                    } else {
                        builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
        }

        return builder.build();
    }

    /**
     * Copies one request id from the ad's media extra map into both the CSJ and the placement
     * request-id statistics; a null map or a non-String value is ignored.
     */
    protected void applyMediaExtraInfo(Map<String, Object> extraInfo) {
        if (extraInfo != null) {
            Object sdkReqId = extraInfo.get(a_2.a(""));
            if (sdkReqId instanceof String) {
                mStatisticsAdBean.setCsjRequestId((String) sdkReqId);
                mStatisticsAdBean.setPlacementRequestId((String) sdkReqId);
            }
        }
    }

    protected TTAdNative createAdNative() {
        // Each call creates a new TTAdNative from the global ad manager, using this loader's
        // context.
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    protected void loadADWhenS2SSuccess() {
        // Divides lossAdLoaderEcpmFen by 1000 and then by 100, e.g. 150000 becomes 1.5. The result
        // is written into bidToken by String.replace before the parent continues, so bidToken must
        // be non-null here.
        double lossedEcpm = lossAdLoaderEcpmFen / 1000.0 / 100.0;
        bidToken = bidToken.replace(a_2.a(""), String.valueOf(lossedEcpm));
        super.loadADWhenS2SSuccess();
    }

    @Override
    protected void loadAfterInit() {

        if (isBiddingMode()) {
            // An empty token fails the load at once with code 504, without contacting the server.
            if (TextUtils.isEmpty(getBiddingToken())) {
                postLoadFailure(String.valueOf(504), a_2.a(""));
                return;
            }

            //S2S需要做二次请求
            AdConfigManager.getInstance().requestBidding(getBiddingToken(), sceneAdId, positionId,
                    new HttpCallback<BiddingResponse>() {
                        @Override
                        public void onSuccess(BiddingResponse response) {
                            // The reply is handled on the main thread and dropped if the load has
                            // already timed out.
                            ThreadUtils.postToMain(() -> {
                                if (isTimeOut) {
                                    return;
                                }
                                String newToken = response.token;
                                // bidToken is overwritten even by an empty token, which then makes
                                // createAdSlot leave out withBid.
                                bidToken = newToken;

                                if (!TextUtils.isEmpty(newToken)) {//不为空才行
                                    try {
                                        // A null or unparsable price, or any exception thrown
                                        // inside loadAfterInitS2S, falls through to the failure
                                        // report below, which uses the response's own code and
                                        // message.
                                        Double ecpm = Double.parseDouble(response.price);
                                        List<String> lossUrls = response.lossUrls;
                                        List<String> winUrls = response.winUrls;

                                        loadAfterInitS2S(newToken, ecpm, JSON.toJSONString(winUrls), JSON.toJSONString(lossUrls));
                                        return;
                                    } catch (Exception e) {
                                        // 解析失败时按加载失败处理
                                    }
                                }

                                String errCode = response.code;
                                String errMsg = response.message;

                                postLoadFailure(errCode, TextUtils.isEmpty(errMsg) ? a_2.a("") : errMsg);
                            });
                        }

                        @Override
                        public void onFail(String errMsg) {
                            // Network failure maps to code 504; postLoadFailure moves the handling
                            // to the main thread.
                            postLoadFailure(String.valueOf(504), errMsg);
                        }
                    });


        } else {
            loadAfterInitNormalOrS2S();
        }
    }

    private void postLoadFailure(String errCode, String errMsg) {
        ThreadUtils.postToMain(() -> handleLoadFailure(errCode, errMsg));
    }

    private void handleLoadFailure(String errCode, String errMsg) {
        // Failures after a timeout are ignored. Otherwise the order is: move to the next loader,
        // record code and message, then send the loss notification.
        if (isTimeOut) {
            return;
        }
        loadNext();
        loadFailStat(errCode + a_2.a("") + errMsg);
        biddingLossNotifyServer();
    }

    /**
     * A subclass may return the object it inspects by reflection, so that its class name is
     * recorded when reading advertiser info fails; the null default skips that step.
     */
    protected Object getReflectionTarget() {
        return null;
    }

    @Override
    protected void setAdvertisersEvent() {
        JSONObject jsonObject = null;
        try {
            // The result is cast to JSONObject; a failed cast, a JSON parse error or a reflection
            // error from the subclass all land in the catch block.
            JSONObject advertiserInfo = (JSONObject) getAdvertisersInformation();

            if (advertiserInfo != null) {
                if (advertiserInfo.has(a_2.a(""))) {
                    // The nested object is parsed from a string field of advertiserInfo, and two
                    // more fields are copied into it.
                    jsonObject = new JSONObject(advertiserInfo.optString(a_2.a(""), a_2.a("")));

                    jsonObject.put(a_2.a(""), advertiserInfo.optString(a_2.a(""), null));
                    jsonObject.put(a_2.a(""), advertiserInfo.optString(a_2.a(""), null));
                }
            }
        } catch (Throwable e) {
            LogUtils.loge(null, a_2.a(""));

            if (getReflectionTarget() != null) {
                mStatisticsAdBean.setAdReflectionAbnormalClassName(getReflectionTarget().getClass().getName());
            }
        } finally {
            // Statistics are filled only when the nested object exists, so values read before a
            // later failing put are still recorded.
            if (jsonObject != null) {
                mStatisticsAdBean.setAdAppName(jsonObject.optString(a_2.a(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(jsonObject.optString(a_2.a(""), null));
                mStatisticsAdBean.setAdAppPackageName(jsonObject.optString(a_2.a(""), null));
                mStatisticsAdBean.setAdDesc(jsonObject.optString(a_2.a(""), null));
                mStatisticsAdBean.setAdTitle(jsonObject.optString(a_2.a(""), null));
            }
        }

    }

}
