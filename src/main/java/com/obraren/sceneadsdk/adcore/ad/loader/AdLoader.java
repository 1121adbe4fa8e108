package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.strings.helper.LogStringHelper;

import com.obraren.sceneadsdk.SdkReporter;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.common.model.ExtendedStringBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Loads and shows one ad of one network for one item of a position's config.
 * <p>
 * {@link #load()} sets the network up, starts the timeout and calls {@link #loadAfterInit()}; the network's loader
 * then reports {@code adListener.onAdLoaded()}, or {@link #loadNext()} on failure, and its group goes on.
 * {@link #show(Activity)} ends in {@link #doShow(Activity)}. Loaders of one group are chained by {@link #getNextLoader()}.
 */
public abstract class AdLoader {

    private static final long DEFAULT_TIMEOUT = 5000;

    /** load mode bits: 4 bid won, 8 bid lost */
    private int loadMode;

    protected String AD_LOG_TAG = LogStringHelper.decode("");

    protected final Context context;
    protected final Context application;
    protected final AdSource source;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    /** the listener of this loader: it tells the group of a load and hands every event on to the worker's listener */
    protected final IAdListener adListener;
    protected final AdWorkerParams params;
    /** the network's code id of the ad */
    protected String positionId;
    /** the SDK position the ad is for */
    protected String sceneAdId;
    protected NativeAd<?> nativeAdData;
    protected final StatisticsAdBean mStatisticsAdBean = new StatisticsAdBean();

    protected boolean isTimeOut;
    protected boolean loadSucceed;
    protected boolean mIsClick;
    protected boolean mIsNotifyShowEvent;
    /** billing mode; 5 is CPM, priced by the network */
    protected int property;
    protected int mutedConfig;
    protected int adStyle;

    String targetCSJPrimeId;
    int randomCsjSeqId;

    StratifyGroup group;
    AdLoader nextLoader;
    private boolean loadDone;
    private boolean s2sPriced;
    private Double curADSourceEcpmPrice;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = this::onTimeOut;

    private AdWorker targetWorker;
    private String sessionId;
    private ExtendedStringBean sceneAdRequest;
    private PositionConfigBean limitConfig;
    private boolean needRecordShowCount;
    private int cacheExpireTime;
    private long cacheTime;
    private int cacheQuoteCount;
    private int impressionOrder;
    private boolean hasTransferShow;
    private boolean adCodeSharePoolCache;
    private boolean highEcpmPoolCache;
    private boolean vadPosIdRequest;

    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                    IAdListener listener, AdWorkerParams params, String sceneAdId) {
        this.context = context;
        this.application = context == null ? null : context.getApplicationContext();
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.params = params;
        this.sceneAdId = sceneAdId;
        this.adListener = new LoaderListener(listener);
        if (positionConfigItem != null) {
            positionId = positionConfigItem.getAdId();
            property = positionConfigItem.getProperty();
            mutedConfig = positionConfigItem.getMutedConfig();
            adStyle = positionConfigItem.getAdStyle();
        }
        mStatisticsAdBean.position = sceneAdId;
        mStatisticsAdBean.placementId = positionId;
        mStatisticsAdBean.sourceType = source == null ? null : source.getSourceType();
    }

    // ---------------- load ----------------

    /** Sets the network up if it is not yet, starts the timeout and loads. */
    public void load() {
        if (source != null && !source.isReady()) {
            source.init(application, AdCoreConfig.getParams());
        }
        startCountTime();
        loadAfterInit();
    }

    /** Loads the ad from the network, once it is set up. */
    protected abstract void loadAfterInit();

    /** The load failed, timed out or gave no ad: the group goes on with the next loader. */
    protected void loadNext() {
        if (loadDone) {
            return;
        }
        loadDone = true;
        handler.removeCallbacks(timeoutTask);
        if (s2sPriced && isBiddingModeS2s()) {
            biddingS2sHadLoadGetNoAD();
        }
        if (group != null) {
            group.onLoaderDone(this);
        }
    }

    private void onLoaded() {
        if (loadDone) {
            return;
        }
        loadDone = true;
        loadSucceed = true;
        handler.removeCallbacks(timeoutTask);
        setAdvertisersEvent();
        if (group != null) {
            group.onLoaderDone(this);
        }
    }

    private void onTimeOut() {
        isTimeOut = true;
        loadFailStat(LogStringHelper.decode(""));
        loadNext();
    }

    /** Starts the load timeout anew. */
    protected void startCountTime() {
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, group != null && group.waitTime > 0 ? group.waitTime : DEFAULT_TIMEOUT);
    }

    /** Stops the load timeout, until {@link #startCountTime()} starts it again. */
    protected void resetLoadAdTimeOutHandler() {
        handler.removeCallbacks(timeoutTask);
    }

    /** The server-to-server price came: load the ad at it. */
    protected void biddingS2SGetPriceSuccess() {
        s2sPriced = true;
        loadADWhenS2SSuccess();
    }

    /** Loads the ad once the server-to-server price came; a bidding loader does the load here. */
    protected void loadADWhenS2SSuccess() {
        startCountTime();
    }

    /** The server-to-server bid was won, but the network then gave no ad. */
    protected void biddingS2sHadLoadGetNoAD() {
        loadFailStat(LogStringHelper.decode(""));
    }

    protected boolean isBiddingModeS2s() {
        return false;
    }

    // ---------------- show ----------------

    /** Shows the loaded ad. */
    public void show(Activity activity) {
        hasTransferShow = true;
        doShow(activity);
    }

    protected abstract void doShow(Activity activity);

    public boolean isShow() {
        return hasTransferShow;
    }

    /** Draws {@link #nativeAdData} into the worker's container. */
    protected void renderNativeView() {
        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (container == null || nativeAdData == null) {
            showFailStat(LogStringHelper.decode(""));
            adListener.onAdShowFailed();
            return;
        }
        INativeAdRender render = (box, ad) -> {
            LinearLayout view = nativeView(box.getContext(), ad);
            box.removeAllViews();
            box.addView(view);
            ad.registerView(box, view);
        };
        wrapperRender(adStyle == 29 ? new NativeAdStyle29(render) : render).render(container, nativeAdData);
    }

    /** Shows {@link #nativeAdData} as an interstitial over the activity. */
    protected void renderNativeInteraction(Activity activity) {
        if (activity == null || nativeAdData == null) {
            showFailStat(LogStringHelper.decode(""));
            adListener.onAdShowFailed();
            return;
        }
        wrapperRender((IInteractionAdRender) (host, ad) -> {
            Dialog dialog = new Dialog(host);
            LinearLayout view = nativeView(host, ad);
            Button close = new Button(host);
            close.setText(android.R.string.cancel);
            close.setOnClickListener(v -> dialog.dismiss());
            view.addView(close);
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> adListener.onAdClosed());
            dialog.show();
            ad.registerView(view, view);
        }).render(activity, nativeAdData);
    }

    private static LinearLayout nativeView(Context context, NativeAd<?> ad) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        for (String text : new String[]{ad.getTitle(), ad.getDescription()}) {
            TextView line = new TextView(context);
            line.setText(text);
            view.addView(line);
        }
        Button button = new Button(context);
        button.setText(ad.getBtnText());
        view.addView(button);
        return view;
    }

    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return render;
    }

    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return render;
    }

    // ---------------- bidding ----------------

    /** Does this loader bid in its position's bidding group? */
    public boolean isBiddingMode() {
        return group instanceof BestLoaderGroup;
    }

    public boolean isSupportCalculateECPM() {
        return false;
    }

    /** The bid was won against {@code lossAdLoader}, the best of the rest (or null). */
    protected void biddingECPMWin(AdLoader lossAdLoader) {
        LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + positionId);
    }

    /** The bid was lost to {@code winEcpmAdLoader}. */
    protected void biddingECPMLoss(AdLoader winEcpmAdLoader) {
        LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + positionId);
    }

    protected void addLoadMode(int flag) {
        loadMode |= flag;
    }

    protected void removeLoadMode(int flag) {
        loadMode &= ~flag;
    }

    /** The price the network gave, in yuan; null leaves it. */
    protected void setCurADSourceEcpmPrice(Double ecpm) {
        if (ecpm != null) {
            curADSourceEcpmPrice = ecpm;
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + ecpm);
        }
    }

    /** The ecpm in yuan: the network's price if it gave one, else the configured one. */
    public double getEcpmByProperty() {
        if (curADSourceEcpmPrice != null) {
            return curADSourceEcpmPrice;
        }
        Double configured = positionConfigItem == null ? null : positionConfigItem.getThirdEcpm();
        return configured == null ? 0 : configured;
    }

    public double getEcpm() {
        return getEcpmByProperty();
    }

    // ---------------- statistics ----------------

    public StatisticsAdBean getStatisticsAdBean() {
        return mStatisticsAdBean;
    }

    protected void loadFailStat(String msg) {
        loadFailStat(-1, msg);
    }

    protected void loadFailStat(int code, String msg) {
        SdkReporter.report(mStatisticsAdBean, code, msg);
    }

    protected void showFailStat(String msg) {
        SdkReporter.report(mStatisticsAdBean, -2, msg);
    }

    /** Puts the advertiser's app name, package, title and so on into the statistics. */
    protected void setAdvertisersEvent() {
    }

    /** The network's data about the advertiser, read off its ad object. */
    protected Object getAdvertisersInformation() throws Throwable {
        return null;
    }

    protected AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    protected boolean isVideo() {
        return false;
    }

    /** the user id that the network hands back in a server-side reward check */
    protected String makeRewardCallbackUserid() {
        return application == null ? null
                : Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** the data that the network hands back in a server-side reward check */
    protected String makeRewardCallbackExtraData() {
        return sessionId;
    }

    protected void debugToast(String msg) {
        if (AdCoreConfig.isDebug() && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------- lifecycle ----------------

    public void destroy() {
        handler.removeCallbacks(timeoutTask);
        onDestroy();
    }

    protected void onDestroy() {
    }

    protected void onResume() {
    }

    // ---------------- what the factory, the groups and the pools set and read ----------------

    public AdSource getSource() {
        return source;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdType() {
        return positionConfigItem == null ? 0 : positionConfigItem.getAdType();
    }

    public int getPositionType() {
        return positionConfigItem == null ? 0 : positionConfigItem.getAdPositionType();
    }

    public int getPriorityS() {
        return positionConfigItem == null ? 0 : positionConfigItem.getPriorityS();
    }

    public int getWeightL() {
        return positionConfigItem == null ? 0 : positionConfigItem.getWeightL();
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    /** the first loader from this one down its chain that loaded */
    public AdLoader getSucceedLoader() {
        for (AdLoader loader = this; loader != null; loader = loader.nextLoader) {
            if (loader.loadSucceed) {
                return loader;
            }
        }
        return null;
    }

    public boolean isSupportCache() {
        return true;
    }

    /** Preloading keeps the ad in the cache, so only what can be cached can be preloaded. */
    public boolean isSupportPreLoad() {
        return isSupportCache();
    }

    public void setSceneAdRequest(ExtendedStringBean sceneAdRequest) {
        this.sceneAdRequest = sceneAdRequest;
    }

    public void setRequestConfigTimeCost(long requestConfigTimeCost) {
        mStatisticsAdBean.requestConfigTimeCost = requestConfigTimeCost;
    }

    /** Binds the loader to the worker it loads for: from now on its events reach that worker's listener. */
    public void setTargetWorker(AdWorker targetWorker, String sessionId) {
        this.targetWorker = targetWorker;
        this.sessionId = sessionId;
        if (targetWorker != null) {
            ((LoaderListener) adListener).setListener(targetWorker.getADListener());
        }
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setLimitConfig(PositionConfigBean limitConfig) {
        this.limitConfig = limitConfig;
        mStatisticsAdBean.stgId = limitConfig == null ? null : limitConfig.getStgId();
    }

    /** Whether a show counts against the item's own show cap. */
    public void setNeedRecordShowCount(boolean needRecordShowCount) {
        this.needRecordShowCount = needRecordShowCount;
    }

    boolean isNeedRecordShowCount() {
        return needRecordShowCount;
    }

    /** minutes the loaded ad stays valid in a cache */
    public void setCacheExpireTime(int cacheExpireTime) {
        this.cacheExpireTime = cacheExpireTime;
    }

    public int getCacheExpireTime() {
        return cacheExpireTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void addCacheQuoteCount() {
        cacheQuoteCount++;
    }

    public void setImpressionOrder(int impressionOrder) {
        this.impressionOrder = impressionOrder;
    }

    /** shown, or handed over to be shown: a cache lets it go */
    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    /** what a pool keeps of this loader: the loader itself */
    public AdLoader toCache() {
        return this;
    }

    public void setAdCodeSharePoolCache() {
        adCodeSharePoolCache = true;
    }

    public boolean isAdCodeSharePoolCache() {
        return adCodeSharePoolCache;
    }

    public void setHighEcpmPoolCache() {
        highEcpmPoolCache = true;
    }

    public boolean isHighEcpmPoolCache() {
        return highEcpmPoolCache;
    }

    public void setVADPosIdRequest() {
        vadPosIdRequest = true;
    }

    /**
     * This loader's listener: a load goes to the group, which picks the winner; a show is counted;
     * everything else goes on to the worker's listener.
     */
    private final class LoaderListener extends AdListenerAdapter {

        LoaderListener(IAdListener listener) {
            super(listener, null);
        }

        @Override
        public void onAdLoaded() {
            onLoaded();
        }

        @Override
        public void onAdShowed() {
            if (!mIsNotifyShowEvent) {
                mIsNotifyShowEvent = true;
                ShowCountManager.getInstance().recordShow(AdLoader.this);
            }
            super.onAdShowed();
        }

        @Override
        public void onAdClicked() {
            mIsClick = true;
            super.onAdClicked();
        }
    }
}
