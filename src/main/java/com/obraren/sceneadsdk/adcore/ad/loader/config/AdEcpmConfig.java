package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdConfigCache;

import java.math.BigDecimal;

/**
 * The bidding and strategy settings of the saved global config, with defaults where it has none.
 */
public final class AdEcpmConfig {

    private static final int DEFAULT_CACHE_EXPIRE_MINUTES = 30;

    private static final AdEcpmConfig INSTANCE = new AdEcpmConfig();

    private AdEcpmConfig() {
    }

    public static AdEcpmConfig getInstance() {
        return INSTANCE;
    }

    private GlobalConfigBean config() {
        GlobalConfigBean config = AdConfigCache.getGlobalConfig();
        return config == null ? new GlobalConfigBean() : config;
    }

    /** yuan added to the winner's ecpm when a bid is lost */
    public BigDecimal getLossEcpmAddition() {
        BigDecimal addition = config().lossEcpmAddition;
        return addition == null ? BigDecimal.ZERO : addition;
    }

    /** yuan above the loser's ecpm that a won bid pays at most */
    public BigDecimal getWinEcpmAddition() {
        BigDecimal addition = config().winEcpmAddition;
        return addition == null ? BigDecimal.ZERO : addition;
    }

    public int getS2sMode() {
        return config().s2sMode;
    }

    public GlobalConfigBean.StrategyConfig getStrategyConfig(int positionType) {
        GlobalConfigBean config = config();
        if (config.configs != null) {
            for (GlobalConfigBean.StrategyConfig strategy : config.configs) {
                if (strategy != null && strategy.positionType == positionType) {
                    return strategy;
                }
            }
        }
        GlobalConfigBean.StrategyConfig strategy = new GlobalConfigBean.StrategyConfig();
        strategy.positionType = positionType;
        strategy.cacheExpireTime = DEFAULT_CACHE_EXPIRE_MINUTES;
        return strategy;
    }

    public GlobalConfigBean.ShowCapConfig getShowCapConfig() {
        return config().showCapConfig;
    }
}
