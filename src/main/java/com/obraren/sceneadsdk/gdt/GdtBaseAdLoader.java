/*
 * Shared base for GDT ad loaders. The constructor resolves an Activity. loadAfterInit then either
 * runs server-to-server bidding (CPM with s2sMode 1), fetching a bid token and price before
 * loading, or clears the s2s state and loads normally through the subclass's
 * loadAfterInitNormalOrS2S. Bidding results go out in one of two ways: in s2s mode by requesting
 * win or loss notice URLs after filling their placeholders, and otherwise through the subclass
 * hooks sendWinNotification and sendLossNotification. The class also converts SDK prices, builds
 * reward video ads with volume and server-side verification options, and copies advertiser
 * metadata into the statistics bean.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import text.decode.helper.LogStringHelper;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdSourceTypeOldDataManagement;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdEcpmConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.StringRequestBuilder;
import com.obraren.sceneadsdk.base.utils.device.AdSourceTypeConverter;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.gdtcore.GDTSource;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class GdtBaseAdLoader extends ABIDAdLoader {

    /**
     * Can stay null if neither the context nor the top of the activity stack gives an Activity.
     * isSupportCache and the banner subclass both check for this.
     */
    protected Activity activity;
    /**
     * Read once when the loader is built. Throughout this class, the value 1 means
     * server-to-server bidding.
     */
    protected final int s2sMode = AdEcpmConfig.getInstance().getS2sMode();

    /**
     * Marker tokens in the notice URLs. biddingWinNotifyServer and notifyLoss replace them with
     * the price, the winner and the loss reason.
     */
    private static final String ecpmPlaceholder = LogStringHelper.decode("");
    private static final String winnerPlaceholder = LogStringHelper.decode("");
    private static final String lossCodePlaceholder = LogStringHelper.decode("");

    public GdtBaseAdLoader(Context context, AdSource platform, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, platform, positionConfigItem, listener, adWorkerParams, sceneAdId);
        activity = ActivityUtils.getActivityByContext(context);
        // 无法从context取得Activity时，取栈顶Activity
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    public boolean isSupportCache() {
        // 接入当前平台的时候必须传入一个Activity，否则无法加载广告
        return activity != null;
    }

    @Override
    protected void loadAfterInit() {
        // 计费方式为CPM并且是s2s竞价方式时，先带上buyer_id向服务器请求竞价
        if (property == 5 &&
                s2sMode == 1) {
            final String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<String, String>());

            GdtApiBiz.getInstance().getGdtCti(getAppId(), positionId, buyerId, new HttpCallback<GdtCtiResponse>() {
                @Override
                public void onSuccess(final GdtCtiResponse response) {
                    // The result is handled on the main thread. If the loader has already timed
                    // out, a late response neither loads an ad nor reports a failure.
                    ThreadUtils.postToMain(() -> {
                        if (isTimeOut) {
                            return;
                        }
                        String token = response.token;
                        List<GdtCtiResponse.BidGroup> bidGroups = response.bidGroups;
                        // 解析结果
                        if (bidGroups != null && !bidGroups.isEmpty()) {
                            // Only the first bid of the first group is used; any others are
                            // ignored.
                            List<GdtCtiResponse.BidGroup.Bid> bids = bidGroups.get(0).bids;
                            if (bids != null && !bids.isEmpty()) {
                                GdtCtiResponse.BidGroup.Bid bid = bids.get(0);
                                String priceText = bid.price;
                                if (priceText != null) {
                                    try {
                                        // The price text is divided by 100, the same fen-to-yuan
                                        // conversion updateEcpmPrice applies: "150" gives 1.5. Bad
                                        // text is swallowed and falls through to notifyFailure.
                                        double price = Double.parseDouble(priceText) / 100.0;
                                        String winNoticeUrl = bid.winNoticeUrl;
                                        String lossNoticeUrl = bid.lossNoticeUrl;
                                        // The return skips the failure report below. Missing
                                        // groups, missing bids, a null price or a parse error all
                                        // reach notifyFailure with the server's response.code.
                                        GdtBaseAdLoader.this.loadAfterInitS2S(token, price, winNoticeUrl, lossNoticeUrl);
                                        return;
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        notifyFailure(response.code, LogStringHelper.decode(""));
                    });
                }

                @Override
                public void onFail(String errorMessage) {
                    // A transport failure has no server code, so it is reported as "504" along
                    // with the HTTP error message.
                    notifyFailure(String.valueOf(504), errorMessage);
                }

                // Runs on the main thread and does nothing after a timeout. Otherwise it moves to
                // the next loader, records the failure and sends loss reason 4.
                private void notifyFailure(final String errCode, final String errMessage) {
                    ThreadUtils.postToMain(() -> {
                        if (isTimeOut) {
                            return;
                        }
                        loadNext();
                        loadFailStat(errCode + LogStringHelper.decode("") + errMessage);
                        notifyLoss("", 0, 4);
                    });
                }
            });
        } else {
            // 非s2s方式，清空token和ecpm
            s2sToken = null;

            s2sEcpm = null;

            loadAfterInitNormalOrS2S();
        }
    }

    /**
     * mutedConfig maps to the volume flag: 0 gives null (the SDK default), 1 gives volume off and
     * any other value gives volume on. The server-side verification options are attached after
     * either constructor.
     */
    protected RewardVideoAD createRewardVideoAd(Context context, String posId, RewardVideoADListener listener, String token) {
        // 是否开启声音，未配置时为null
        Boolean volumeOn;
        if (mutedConfig == 0) {
            volumeOn = null;
        } else if (mutedConfig == 1) {
            volumeOn = false;
        } else {
            volumeOn = true;
        }

        RewardVideoAD rewardVideoAD;

        // 服务器配置不为空的时候传入
        if (TextUtils.isEmpty(token)) {
            if (null == volumeOn) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, volumeOn);
            }
        } else {
            if (null != volumeOn) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, volumeOn, token);
            } else {
                // The token constructor used here takes a volume flag, so an unconfigured volume
                // (mutedConfig 0) becomes true when a token is present.
                rewardVideoAD = new RewardVideoAD(context, posId, listener, true, token);
            }
        }

        // 设置回调参数（服务器回传使用）
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(makeRewardCallbackUserid())
                .setCustomData(makeRewardCallbackExtraData())
                .build();

        rewardVideoAD.setServerSideVerificationOptions(options);

        return rewardVideoAD;
    }

    /**
     * 更新ecpm，根据计费模式以及竞价模式
     *
     * @param ecpm  分单位
     * @param level 非CPM计费时使用的ecpm等级
     */
    protected void updateEcpmPrice(int ecpm, String level) {
        // For CPM with s2s, the price comes from the server bid in s2sEcpm, and the SDK's ecpm is
        // ignored. Otherwise -1 means the SDK gave no price, and any other value is converted from
        // fen: 250 becomes 2.5.
        if (5 == property) {
            if (s2sMode == 1) {
                // 服务器到服务器的方式
                if (s2sEcpm != null) {
                    setCurADSourceEcpmPrice(s2sEcpm);
                }
            } else {
                // sdk返回了有效的ecpm
                if (ecpm != -1) {
                    setCurADSourceEcpmPrice(ecpm / 100.0);
                }
            }
        } else {
            try {
                // For non-CPM billing the level string is the price. A null or unparsable level is
                // ignored and leaves the price unchanged.
                setCurADSourceEcpmPrice(Double.valueOf(level));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    @Override
    protected boolean isBiddingModeS2s() {
        return s2sMode == 1;
    }

    /**
     * 竞价服务器失败回调
     */
    @Override
    protected void biddingLossNotifyServer() {
        // Called for a server-side loss. It sends reason 1 with the winner's platform type and the
        // winner's price in fen.
        notifyLoss(AdSourceTypeConverter.toGdtWinType(winEcpmAdLoader.getSource().getSourceType()), winAdLoaderEcpmFen, 1);
    }

    @Override
    protected void biddingWinNotifyServer() {
        if (winNotifyUrl != null &&
                5 == property &&
                s2sMode == 1) {
            // A price of 0 empties the placeholder instead of writing "0". winNotifyUrl is
            // overwritten, so the placeholder is gone after the first call.
            winNotifyUrl = winNotifyUrl.replace(ecpmPlaceholder, lossAdLoaderEcpmFen == 0 ? "" : String.valueOf(lossAdLoaderEcpmFen));
            // 请求竞胜通知url
            StringRequestBuilder.newBuilder(AdCoreConfig.getApplication())
                    .url(winNotifyUrl)
                    .success(this::onWinNotifySuccess)
                    .fail(this::onWinNotifyError)
                    .build()
                    .request();
        }
    }

    private void onWinNotifySuccess(String response) {

        LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode(""));
    }

    private void onWinNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode(""));
    }

    @Override
    protected void biddingECPMWin(AdLoader winAdLoader) {
        super.biddingECPMWin(winAdLoader);
        // In s2s mode the win notice URL reports the win, so the SDK call is skipped. Outside
        // bidding mode nothing is sent.
        if (isBiddingMode()) {
            if (isBiddingModeS2s()) {
                return;
            }

            sendWinNotification();
        }
    }

    /**
     * 调用优量汇sdk的方法通知竞胜
     */
    protected abstract void sendWinNotification();

    @Override
    protected void biddingECPMLoss(AdLoader winAdLoader) {
        super.biddingECPMLoss(winAdLoader);
        if (isBiddingMode()) {
            if (isBiddingModeS2s()) {
                return;
            }
            // 按竞胜广告平台取得上报的平台参数
            String gdtWinType = LogStringHelper.decode(winAdLoader.getSource().getSourceType().equals(LogStringHelper.decode("")) ? "" : "");

            sendLossNotification(gdtWinType, winAdLoaderEcpmFen);
        }
    }

    /**
     * 调用优量汇sdk的方法通知竞败
     */
    protected abstract void sendLossNotification(String gdtWinType, int ecpm);

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender r) {
        return new GdtNativeAdRenderWrapper(r);
    }

    @Override
    protected IInteractionAdRender wrapperRender(IInteractionAdRender r) {
        return new GdtInteractionAdRenderWrapper(r);
    }

    /**
     * Reason codes passed in this class: 1 for a bidding loss, 3 for no ad (banner) and 4 for a
     * failed s2s bid. The request is sent only with a URL and in CPM s2s mode. The filled-in URL
     * replaces lossNotifyUrl, so a later call finds no placeholders left to replace.
     */
    protected void notifyLoss(String gdtWinType, int ecpm, int reason) {
        if (lossNotifyUrl != null &&
                5 == property &&
                s2sMode == 1) {
            String lossCode = String.valueOf(reason);
            lossNotifyUrl = lossNotifyUrl.replace(ecpmPlaceholder, ecpm == 0 ? "" : String.valueOf(ecpm));
            lossNotifyUrl = lossNotifyUrl.replace(winnerPlaceholder, gdtWinType);
            lossNotifyUrl = lossNotifyUrl.replace(lossCodePlaceholder, lossCode);

            LogUtils.logd(AD_LOG_TAG + LogStringHelper.decode(""), LogStringHelper.decode("") + lossNotifyUrl);

            // 请求竞败通知url
            StringRequestBuilder.newBuilder(AdCoreConfig.getApplication())
                    .url(lossNotifyUrl)
                    .success(this::onLossNotifySuccess)
                    .fail(this::onLossNotifyError)
                    .build()
                    .request();
        }
    }

    private void onLossNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + LogStringHelper.decode(""), LogStringHelper.decode(""));
    }

    private void onLossNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + LogStringHelper.decode(""), LogStringHelper.decode(""));
    }

    public String getAppId() {
        // Throws ClassCastException if the source is not a GDTSource.
        return ((GDTSource) getSource()).getAppId();
    }

    @Override
    protected void setAdvertisersEvent() {
        // The subclass's reflective lookup may throw anything, so the whole block catches
        // Throwable. The finally block copies whatever keys were added to jsons before a failure;
        // absent keys become null through optString.
        JSONObject jsons = null;
        try {
            JSONObject jsonObject = (JSONObject) getAdvertisersInformation();
            if (jsonObject == null) {
                return;
            }
            jsons = new JSONObject();
            jsons.put(LogStringHelper.decode(""), jsonObject.optString(LogStringHelper.decode(""), null));
            jsons.put(LogStringHelper.decode(""), jsonObject.optString(LogStringHelper.decode(""), null));
            jsons.put(LogStringHelper.decode(""), jsonObject.optString(LogStringHelper.decode(""), null));
            // Parses a nested JSON string held in one field, using an encoded default. If parsing
            // fails, the first three keys are already in jsons and are still copied.
            JSONObject jsonObject1 = new JSONObject(jsonObject.optString(LogStringHelper.decode(""), LogStringHelper.decode("")));
            jsons.put(LogStringHelper.decode(""), jsonObject1.optString(LogStringHelper.decode(""), null));
            jsons.put(LogStringHelper.decode(""), jsonObject1.optString(LogStringHelper.decode(""), null));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, LogStringHelper.decode(""));
        } finally {
            if (jsons != null) {
                mStatisticsAdBean.setAdAppName(jsons.optString(LogStringHelper.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(jsons.optString(LogStringHelper.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(jsons.optString(LogStringHelper.decode(""), null));
                mStatisticsAdBean.setAdDesc(jsons.optString(LogStringHelper.decode(""), null));
                mStatisticsAdBean.setAdTitle(jsons.optString(LogStringHelper.decode(""), null));
            }
        }
    }
}
