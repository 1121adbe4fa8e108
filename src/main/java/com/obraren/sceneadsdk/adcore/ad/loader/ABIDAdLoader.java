/*
 * Base loader for ad sources that take part in price bidding. It handles bidding results and
 * server-side bidding data here and leaves network calls to subclasses. When the bidding outcome
 * arrives, biddingECPMWin or biddingECPMLoss keeps the rival loader, computes a price in fen from
 * the ecpm values, swaps load-mode flags 4 and 8, and calls the matching notify hook. For
 * server-side bidding, loadAfterInitS2S stores the token, price and notify URLs and reports the
 * price. loadADWhenS2SSuccess starts timing before handing off to loadAfterInitNormalOrS2S.
 * Subclasses supply both notify hooks and the actual load.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import androidx.annotation.Keep;

import base.strings.helper.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdEcpmConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 广告加载-根据PositionId 进行竞价功能的 广告加载器
 *
 */
@Keep
public abstract class ABIDAdLoader extends AdLoader {

    protected AdLoader compareGroupAdLoader;

    /**
     * 是否竞价胜利
     * @deprecated 请使用 {@link ABIDAdLoader#addLoadMode(int)}、{@link ABIDAdLoader#removeLoadMode(int)}  属性
     */
    @Deprecated
    protected boolean isBiddingSuccess;
    /**
     * Set only on a loss: the loader that won, and the price in fen derived from its ecpm by
     * calculateWinEcpmFenWhenLoss.
     */
    protected AdLoader winEcpmAdLoader;
    protected int winAdLoaderEcpmFen;
    /**
     * Both notify URLs are written by loadAfterInitS2S; this class itself never reads them.
     */
    protected String winNotifyUrl;

    /**
     * Set only on a win: the loader that lost, and the price in fen from
     * calculateWinEcpmFenWhenWin.
     */
    protected AdLoader lossAdLoader;
    protected int lossAdLoaderEcpmFen;
    protected String lossNotifyUrl;

    //服务器竞价
    protected String s2sToken;
    /**
     * Boxed value stored exactly as passed to loadAfterInitS2S, next to s2sToken.
     */
    protected Double s2sEcpm;


    @Keep
    public ABIDAdLoader(final Context context,
                        final AdSource source,
                        final PositionConfigBean.PositionConfigItem positionConfigItem,
                        final IAdListener adListener,
                        final AdWorkerParams adWorkerParams,
                        final String sceneAdId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }


    /**
     * 是否支持计算ECPM
     */
    @Override
    public boolean isSupportCalculateECPM() {
        // Always true here, so every subclass counts as able to compute ECPM unless it overrides
        // this.
        return true;
    }

    @Override
    @Keep
    protected void biddingECPMLoss(final AdLoader winEcpmAdLoader) {
        super.biddingECPMLoss(winEcpmAdLoader);
        // Outside bidding mode only the superclass handling runs; the fields, flags and
        // notifications here stay untouched.
        if (isBiddingMode()) {
            isBiddingSuccess = false;
            // 标记竞价失败，清除竞价胜利
            addLoadMode(8);
            removeLoadMode(4);

            // Stored before the price is computed; winEcpmAdLoader must be non-null because its
            // ecpm is read on the next line.
            this.winEcpmAdLoader = winEcpmAdLoader;
            this.winAdLoaderEcpmFen = calculateWinEcpmFenWhenLoss(winEcpmAdLoader.getEcpmByProperty());

            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + this.winEcpmAdLoader.getEcpmByProperty() + LogStringHelper.decode("") + this.winAdLoaderEcpmFen + LogStringHelper.decode(""));

            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + getSource().getSourceType() + LogStringHelper.decode("") + this.winAdLoaderEcpmFen + LogStringHelper.decode(""));
            //反馈 竞价失败给回原服务器
            biddingLossNotifyServer();
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + getSource().getSourceType() + LogStringHelper.decode("") + this.positionId + LogStringHelper.decode("") + this.winAdLoaderEcpmFen);

            //上报信息给统计，
            loadFailStat(LogStringHelper.decode(""));
        }
    }

    @Override
    @Keep
    protected void biddingECPMWin(final AdLoader lossAdLoader) {
        super.biddingECPMWin(lossAdLoader);
        // Same guard as the loss path: without bidding mode nothing below runs.
        if(isBiddingMode()){
            isBiddingSuccess = true;
            // 标记竞价胜利，清除竞价失败
            addLoadMode(4);
            removeLoadMode(8);
            // Must be assigned before calculateWinEcpmFenWhenWin, which reads this.lossAdLoader
            // and falls back to this loader's own ecpm when it is null.
            this.lossAdLoader = lossAdLoader;
            this.lossAdLoaderEcpmFen = calculateWinEcpmFenWhenWin();
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + getSource().getSourceType() + LogStringHelper.decode("") + this.lossAdLoaderEcpmFen + LogStringHelper.decode(""));
            //反馈 竞价成功给回原服务器
            biddingWinNotifyServer();
            LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + getSource().getSourceType() + LogStringHelper.decode("") + this.positionId + LogStringHelper.decode("") + this.lossAdLoaderEcpmFen);
        }
    }

    /**
     * 计算失败时候的 总ecpm分，（本地的ecpm，加上配置的加价，向下取整到元）
     */
    @Keep
    protected int calculateWinEcpmFenWhenLoss(double ecpm) {
        //计算卖了之后的收益
        BigDecimal addition = AdEcpmConfig.getInstance().getLossEcpmAddition();
        // Example: a local ecpm of 12.37 plus a configured addition of 0.50 gives 12.87, truncated
        // toward zero to 12 yuan, then multiplied to 1200 fen.
        return BigDecimal.valueOf(ecpm) //本地的价格
                .add(addition) // 单位元
                .setScale(0, RoundingMode.DOWN) //单位元
                .multiply(BigDecimal.valueOf(100))
                .intValue(); //单位分
    }

    /**
     * 计算 竞价胜利时的价格（单位分）
     * 规则：
     * 此条数据的ecpm减去1-5分钱（避免相同的价格），和loss的广告的ecpm加上配置的加价，
     * 两者取较小的值
     */
    @Keep
    protected int calculateWinEcpmFenWhenWin() {

        //获取 超过多少钱可以竞价赢
        BigDecimal over = AdEcpmConfig.getInstance().getWinEcpmAddition();

        // Math.random() is in [0, 1), so this yields a whole number from 1 to 5.
        double randomFen = Math.floor(Math.random() * 5 + 1); //随机 1~5
        // Turns 1 to 5 fen into yuan, 0.01 to 0.05, to subtract from this loader's ecpm.
        double endLossPriceFen = randomFen * 0.01;

        double lossEcpm;
        // Without a losing loader the comparison uses this loader's own ecpm, so with a
        // non-negative addition the result is just its ecpm minus the random cents.
        if (null != this.lossAdLoader) {
            lossEcpm = this.lossAdLoader.getEcpmByProperty();
        } else {
            lossEcpm = getEcpmByProperty();
        }

        // Example: own ecpm 10.00 with 3 random fen gives 9.97; loss ecpm 8.00 plus an addition of
        // 1.00 gives 9.00; the smaller, 9.00, becomes 900 fen.
        double winEcpm = Math.min(getEcpmByProperty() - endLossPriceFen
                , lossEcpm + over.doubleValue());
        // intValue drops any fraction of a fen left over from the double arithmetic.
        return BigDecimal.valueOf(winEcpm)
                .multiply(BigDecimal.valueOf(100))
                .intValue();
    }

    /**
     * 竞价失败，通知服务器
     */
    @Keep
    abstract protected void biddingLossNotifyServer();

    /**
     * 竞价成功，通知服务器
     */
    @Keep
    abstract protected void biddingWinNotifyServer();


    /**
     * Subclass hook that starts the actual ad request; loadADWhenS2SSuccess calls it.
     */
    protected abstract void loadAfterInitNormalOrS2S();

    //------------------服务器竞价-------------------------

    @Override
    @Keep
    protected boolean isBiddingModeS2s() {
        // Always true here, so every subclass is treated as supporting server-side bidding unless
        // it overrides this.
        return true;
    }

    protected void loadADWhenS2SSuccess() {
        LogUtils.logd(AD_LOG_TAG, LogStringHelper.decode("") + getSource().getSourceType() + LogStringHelper.decode("") + this.positionId + LogStringHelper.decode(""));
        //开始计时
        startCountTime();
        // Called after startCountTime, so the timer is already running when the subclass begins
        // loading.
        loadAfterInitNormalOrS2S();

    }

    @Keep
    protected void loadAfterInitS2S(final String s2sToken, final Double ecpm, final String winNotifyUrl, final String lossNotifyUrl) {
        // Fields are set first so anything reached through biddingS2SGetPriceSuccess below can
        // read the token, price and URLs.
        this.s2sToken = s2sToken;
        this.s2sEcpm = ecpm;
        this.winNotifyUrl = winNotifyUrl;
        this.lossNotifyUrl = lossNotifyUrl;

        // The server price becomes this source's current ecpm price before the timeout is reset
        // and success is reported.
        setCurADSourceEcpmPrice(ecpm);

        //重置加载超时
        resetLoadAdTimeOutHandler();

        //服务器竞价获取价格成功
        biddingS2SGetPriceSuccess();
    }

}
