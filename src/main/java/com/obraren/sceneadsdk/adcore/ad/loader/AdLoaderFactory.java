/*
 * Turns an ad position's configuration into the chain of loader groups that a worker will run.
 * createLoaderStratifyGroup first builds one best group from the bid configs, keeping only loaders
 * that can calculate eCPM. It then walks the ordinary configs and opens a new priority group each
 * time the priority value changes. Every candidate goes through createAndPrepareLoader and the
 * three ShowLimitChecker caps, and rejected ones are reported through SdkReporter. The preLoad
 * flag decides whether preload or normal group types are built, so a call produces only one of the
 * two kinds. The best group, if any, is returned with the priority chain attached behind it;
 * otherwise the head priority group is returned.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import common.strings.helper.LogStringHelper;

import com.obraren.sceneadsdk.PluginAdLoaderFactory;
import com.obraren.sceneadsdk.SdkReporter;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdEcpmConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.PlaceholderAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.model.ExtendedStringBean;
import com.obraren.sceneadsdk.base.utils.RandomSeqGenerator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 *  广告加载器封装
 *  根据广告平台
 */
public class AdLoaderFactory {

    // 创建并初始化单个加载器，找不到广告源或只能得到兜底加载器时打点并返回 null
    private static AdLoader createAndPrepareLoader(String sessionId, Context context, PositionConfigItem item,
                                                   IAdListener2 listener, AdWorkerParams params,
                                                   ExtendedStringBean sceneAdRequest, long requestConfigTimeCost,
                                                   String position, AdWorker worker, int cacheExpireTime) {
        String adPlatform = item.getAdPlatform();
        AdSource adSource = SourceManager.getInstance().getAdSource(adPlatform);
        // No registered source for this platform. A FallbackAdLoader is built around a placeholder
        // source only to obtain a statistics bean for the 501 report, and it is then discarded.
        if (adSource == null) {
            LogUtils.loge(null, LogStringHelper.decode("") + adPlatform);
            PlaceholderAdSource placeholderSource = new PlaceholderAdSource(adPlatform);
            SdkReporter.report(new FallbackAdLoader(context, placeholderSource, item, listener, params, position).getStatisticsAdBean(),
                    501,
                    LogStringHelper.decode(""));
            return null;
        }

        // createLoader never returns null, because its last step builds a FallbackAdLoader. The
        // result is configured before the fallback check below.
        AdLoader loader = createLoader(context, adSource, item, listener, params, position);
        loader.setSceneAdRequest(sceneAdRequest);
        loader.setRequestConfigTimeCost(requestConfigTimeCost);
        loader.setTargetWorker(worker, sessionId);
        loader.setSessionId(sessionId);
        loader.setCacheExpireTime(cacheExpireTime);
        // The session id is written into the statistics bean before the fallback test, so that the
        // 502 report below carries it.
        loader.getStatisticsAdBean().setSessionId(sessionId);

        // A fallback means neither the plugin factory nor the component factory could build a real
        // loader for this source. Callers treat the null returned here as "skip this config item".
        if (loader instanceof FallbackAdLoader) {
            SdkReporter.report(loader.getStatisticsAdBean(),
                    502,
                    LogStringHelper.decode(""));
            return null;
        }
        return loader;
    }


    // 随机标识分配
    /******
     ** 为分层组中匹配平台的加载器设置 targetCSJPrimeId 和 randomCsjSeqId
     ****/
    private static void assignCsjPrimeIds(NormalBestGroup normalGroup, BestLoaderGroup preloadGroup,
                                          String targetCSJPrimeId, int randomCsjSeqId, String position) {
        LogUtils.logd(null,LogStringHelper.decode("") +
                position + LogStringHelper.decode("") +  randomCsjSeqId +
                LogStringHelper.decode("") + targetCSJPrimeId);

        // Only one of the two groups is non-null in practice. createLoaderStratifyGroup builds the
        // preload best group only when preLoad is true and the normal one only when it is false.
        AdLoader currentLoader = null;

        if (normalGroup != null) {
            currentLoader = normalGroup.head;
        } else if (preloadGroup != null) {
            currentLoader = preloadGroup.head;
        }


        // Walks the group's loaders as a singly linked list, from head through getNextLoader until
        // null.
        while (currentLoader != null) {
            String adPlatform = null;
            if (currentLoader.getSource() != null) {
                adPlatform = currentLoader.getSource().getSourceType();
            }

            // Only loaders whose source type equals this platform key are tagged. The priority
            // loop tags its loaders using the same key, so bid and ordinary loaders of that
            // platform end up with one shared prime id and sequence id. If no ordinary item
            // matched, the prime id given here is null.
            if (LogStringHelper.decode("").equals(adPlatform)) {
                currentLoader.targetCSJPrimeId = targetCSJPrimeId;
                currentLoader.randomCsjSeqId = randomCsjSeqId;
            }

            currentLoader = currentLoader.getNextLoader();
        }
    }


    // 依次尝试插件、组件工厂，都没有时返回兜底加载器
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String position) {
        // The plugin factory is consulted first, so a plugin loader takes precedence over a
        // component loader for the same source.
        AdLoader loader = PluginAdLoaderFactory.createLoader(context, source, item, listener, params, position);
        if (loader != null) {
            return loader;
        }

        AdLoader componentLoader = AdComponentLoaderFactory.createLoader(context, source, item, listener, params, position);
        if (componentLoader != null) {
            return componentLoader;
        }

        // Final fallback, so the method never yields null. createAndPrepareLoader detects this
        // type and rejects it with report 502.
        return new FallbackAdLoader(context, source, item, listener, params, position);
    }



    // 创建器
    public static StratifyGroup createLoaderStratifyGroup(LoaderParams loaderParams) {

        // The worker must be non-null, because position, listener and params are all read from it.
        // positionConfig is dereferenced right after.
        String sessionId = loaderParams.sessionId;
        boolean preLoad = loaderParams.preLoad;
        Context context = loaderParams.context;
        PositionConfigBean positionConfig = loaderParams.positionConfig;
        AdWorker worker = loaderParams.worker;
        String position = worker.getPosition();
        IAdListener2 listener = worker.getADListener();
        AdWorkerParams params = worker.getParams();
        ExtendedStringBean sceneAdRequest = loaderParams.sceneAdRequest;
        long requestConfigTimeCost = loaderParams.requestConfigTimeCost;
        // One sequence id per call. Every loader of the matching platform, from both the bid and
        // the ordinary lists, receives this same value.
        int randomCsjSeqId = RandomSeqGenerator.nextSeqId();

        LogUtils.logd(null, LogStringHelper.decode("") +
                position + LogStringHelper.decode("") + randomCsjSeqId);

        int positionType = positionConfig.getAdPositionType();

        // Cache expiry and wait time are looked up by the position type. The same waitTime is
        // given to every group built below.
        GlobalConfigBean.StrategyConfig strategyConfig = AdEcpmConfig.getInstance().getStrategyConfig(positionType);
        final int cacheExpireTime = strategyConfig.cacheExpireTime;

        int waitTime = strategyConfig.waitTime;

        //竞价广告列表
        ArrayList<PositionConfigItem> bidConfig = positionConfig.getBidConfigs();
        //普通广告列表
        ArrayList<PositionConfigItem> adConfig = positionConfig.getAdConfig();

        PreloadBestGroup preloadBestGroup = null;
        NormalBestGroup normalBestGroup = null;

        // 竞价广告生成器
        for (PositionConfigItem configItem : bidConfig) {

            // A null loader means no source was found or only a fallback could be built. The item
            // has already been reported and is just skipped.
            AdLoader loader = createAndPrepareLoader(sessionId, context, configItem, listener, params,
                    sceneAdRequest, requestConfigTimeCost, position, worker, cacheExpireTime);

            if (loader == null) {
                String sourceType = configItem.getAdPlatform();
                LogUtils.loge(null,LogStringHelper.decode("") + sourceType);
                LogUtils.loge(null,sourceType + LogStringHelper.decode(""));
                continue;
            }

            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            String id = configItem.getAdId();
            LogUtils.logi(LogStringHelper.decode(""), id);

            // The three caps are checked in a fixed order: total, then position, then platform.
            // The first one reached reports its stage number (1, 2 or 3) and skips the item.
            final ShowLimitChecker checker = new ShowLimitChecker();
            if (checker.isTotalCapReached(configItem)) {
                SdkReporter.reportStage(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                LogUtils.logi(LogStringHelper.decode(""),  LogStringHelper.decode(""));
                continue;
            }


            if (checker.isPositionCapReached(configItem)) {
                SdkReporter.reportStage(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                continue;
            }


            if (checker.isPlatformCapReached(configItem)) {
                SdkReporter.reportStage(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                LogUtils.logi(LogStringHelper.decode(""),  LogStringHelper.decode(""));
                continue;
            }


            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));

            // The limit config is set on every loader that passes the caps, whether or not it
            // lands in a group.
            loader.setLimitConfig(positionConfig);

            // Bid loaders that cannot calculate eCPM are not added to any group, so they play no
            // further part in this call.
            boolean supportCalculateECPM = loader.isSupportCalculateECPM();
            if (supportCalculateECPM) {
                // Best-group params use priority 0. A params object is built for every
                // eCPM-capable loader, but it is only read when the group is first created.
                StratifyParams stratifyParams = new StratifyParams();
                stratifyParams.setWorker(worker);
                stratifyParams.setPriority(0);
                stratifyParams.setPosition(position);
                stratifyParams.setListener(listener);
                stratifyParams.setContext(context);
                stratifyParams.setParams(params);
                stratifyParams.setStgId(positionConfig.getStgId());
                stratifyParams.setPositionType(positionType);
                stratifyParams.setSessionId(sessionId);

                // In the bid loop the preload check comes after the caps. An unsupported loader is
                // reported with 508 only after passing them.
                if (preLoad) {

                    // 是否支持预加载
                    boolean supportPreLoad = loader.isSupportPreLoad();
                    if (!supportPreLoad) {
                        // 不支持预加载,打点
                        SdkReporter.report(loader.getStatisticsAdBean(),
                                508,
                                LogStringHelper.decode(""));
                        LogUtils.loge(null,LogStringHelper.decode("") + configItem.getAdPlatform());

                        continue;
                    }

                    // The best group is created lazily by the first qualifying loader, so it stays
                    // null when no bid item survives.
                    if (preloadBestGroup == null) {
                        preloadBestGroup = new PreloadBestGroup(stratifyParams);
                        preloadBestGroup.setWaitTime(waitTime);
                    }

                    // After each add, the loader's statistics record the group's current
                    // best-waiting value, read at that moment.
                    preloadBestGroup.addLoader(loader);
                    loader.getStatisticsAdBean().setStratifyBestWaiting(preloadBestGroup.getBestWaiting());
                } else {
                    if (normalBestGroup == null) {
                        normalBestGroup = new NormalBestGroup(stratifyParams);
                        normalBestGroup.setWaitTime(waitTime);
                    }


                    normalBestGroup.addLoader(loader);
                    loader.getStatisticsAdBean().setStratifyBestWaiting(normalBestGroup.getBestWaiting());
                }
            }
        }

        // 普通广告按优先级分层生成

        String targetCSJPrimeId = null;
        // targetCSJPrimeId is fixed by the first ordinary item of the matching platform that
        // passes every check, and it is reused for all later ones.
        PriorityGroup headPriorityGroup = null;
        StratifyGroup currentPriorityGroup = null;

        // lastPriority starts at -1, so the first item with any other priority opens the head
        // group.
        int lastPriority = -1;
        for (PositionConfigItem configItem : adConfig) {
            final Double itemEcpm = configItem.getThirdEcpm();

            // In fill-high-eCPM mode, an item whose eCPM is not above the worker's lowest eCPM is
            // dropped before any loader is made. For example, with a lowest of 50.0, an item at
            // 50.0 is skipped and one at 50.1 is kept. Items without an eCPM are never dropped
            // here.
            if (worker.isFillHighEcpmMode() && worker.getLowestEcmp() != null && itemEcpm != null
                    && worker.getLowestEcmp() >= itemEcpm) {
                continue;
            }


            AdLoader loader = createAndPrepareLoader(sessionId, context, configItem, listener, params,
                    sceneAdRequest, requestConfigTimeCost, position, worker, cacheExpireTime);
            if (loader == null) {
                String sourceType = configItem.getAdPlatform();
                LogUtils.loge(null,LogStringHelper.decode("") + sourceType);
                continue;
            }


            // Unlike the bid loop, preload support is checked here before the show caps, so a
            // non-preloadable item is reported with 508 even if it would also hit a cap.
            if (preLoad) {
                // 是否支持预加载
                boolean supportPreLoad = loader.isSupportPreLoad();
                if (!supportPreLoad) {
                    // 不支持预加载,打点
                    SdkReporter.report(loader.getStatisticsAdBean(),
                            508,
                            LogStringHelper.decode(""));
                    LogUtils.loge(null,LogStringHelper.decode("") + configItem.getAdPlatform());

                    continue;
                }
            }

            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            LogUtils.logi(LogStringHelper.decode(""),  LogStringHelper.decode(""));
            String id = configItem.getAdId();
            LogUtils.logi(LogStringHelper.decode(""), id);

            final ShowLimitChecker checker = new ShowLimitChecker();
            if (checker.isTotalCapReached(configItem)) {
                SdkReporter.reportStage(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                continue;
            }

            if (checker.isPositionCapReached(configItem)) {
                SdkReporter.reportStage(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                continue;
            }


            if (checker.isPlatformCapReached(configItem)) {
                SdkReporter.reportStage(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                LogUtils.logi(LogStringHelper.decode(""),  LogStringHelper.decode(""));
                continue;
            }


            // Reset to false, then turned on only when a record key exists, the position has an
            // eCPM limit other than Integer.MAX_VALUE, and the item's eCPM is non-null and at
            // least that limit.
            loader.setNeedRecordShowCount(false);
            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            final String recordKey = configItem.getRecordShowCountKey();
            if (recordKey == null) {
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            } else {
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + recordKey);


                int ecpmLimit = positionConfig.getEcpmLimit();

                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + ecpmLimit);

                // Integer.MAX_VALUE is taken as "no eCPM limit". The per-key show count is then
                // neither tracked nor enforced.
                if (ecpmLimit == Integer.MAX_VALUE) {
                    LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));

                } else {
                    LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));

                    LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + itemEcpm);
                    if (itemEcpm != null) {
                        if (itemEcpm >= ecpmLimit) {


                            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                            int maxShowCount = configItem.getMaxShowCount();
                            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + maxShowCount);
                            int showCount = ShowCountManager.getInstance().getShowCount(recordKey);
                            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + showCount);

                            // Recording is switched on before the count test, so the flag is also
                            // true on a loader that is then skipped.
                            loader.setNeedRecordShowCount(true);

                            // For example, with an eCPM limit of 30, an item eCPM of 45.0,
                            // maxShowCount 3 and a stored count of 3, the item is skipped with
                            // stage 4. With a stored count of 2 it is kept and its shows are
                            // recorded.
                            if (showCount >= maxShowCount) {
                                SdkReporter.reportStage(loader.getStatisticsAdBean(), 4);
                                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                                LogUtils.logi(LogStringHelper.decode(""),  LogStringHelper.decode(""));
                                LogUtils.logi(LogStringHelper.decode(""),  LogStringHelper.decode(""));
                                continue;
                            }

                        } else {
                            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                        }
                    } else {
                        LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                    }
                }
            }

            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));

            String adPlatform = configItem.getAdPlatform();
            if (LogStringHelper.decode("").equals(adPlatform)) {
                // Only the first matching item's ad id is taken. Later items of the same platform
                // get that id rather than their own.
                if (targetCSJPrimeId == null) {
                    targetCSJPrimeId = configItem.getAdId();
                    LogUtils.logd(null,LogStringHelper.decode("") +
                            position + LogStringHelper.decode("") + randomCsjSeqId +
                            LogStringHelper.decode("") + targetCSJPrimeId);
                }
                loader.targetCSJPrimeId = targetCSJPrimeId;
                loader.randomCsjSeqId = randomCsjSeqId;
            }

            loader.setLimitConfig(positionConfig);
            PriorityGroup newPriorityGroup;

            final int priority = configItem.getPriorityS();

            // A new group opens whenever the priority differs from the previous kept item's, so
            // groups follow consecutive runs in config order. For example, priorities 1, 1, 2, 1
            // give three groups: [1, 1], [2] and [1].
            if (lastPriority != priority) {
                StratifyParams stratifyParams = new StratifyParams();
                stratifyParams.setWorker(worker);
                stratifyParams.setPriority(priority);
                stratifyParams.setPosition(position);
                stratifyParams.setListener(listener);
                stratifyParams.setContext(context);
                stratifyParams.setParams(params);
                stratifyParams.setStgId(positionConfig.getStgId());
                stratifyParams.setSessionId(sessionId);
                stratifyParams.setPositionType(positionType);

                // Each new priority group is linked back to the best group of the same kind, when
                // one exists. The best group is complete by now because the bid loop has finished.
                if (preLoad) {
                    newPriorityGroup = new PreloadPriorityGroup(stratifyParams);
                    if (preloadBestGroup != null) {
                        newPriorityGroup.setBestGroup(preloadBestGroup);
                    }

                    newPriorityGroup.setWaitTime(waitTime);
                } else {
                    newPriorityGroup = new NormalPriorityGroup(stratifyParams);
                    if (normalBestGroup != null) {
                        newPriorityGroup.setBestGroup(normalBestGroup);
                    }
                    newPriorityGroup.setWaitTime(waitTime);
                }

                // Groups form a forward chain through append, and currentPriorityGroup always
                // points at the tail.
                if (headPriorityGroup == null) {
                    headPriorityGroup = newPriorityGroup;
                    currentPriorityGroup = headPriorityGroup;
                } else {
                    currentPriorityGroup.append(newPriorityGroup);
                    currentPriorityGroup = newPriorityGroup;
                }
            }
            // Updated only for kept items, so skipped items do not split a run of equal
            // priorities.
            lastPriority = priority;

            // Adds the loader to the tail group, which is the one matching this priority.
            currentPriorityGroup.addLoader(loader);
            loader.getStatisticsAdBean().setStratifyBestWaiting(currentPriorityGroup.getBestWaiting());
        }

        // Runs after the ordinary loop because only then is targetCSJPrimeId known. Bid loaders
        // were created before it existed and are tagged here.
        assignCsjPrimeIds(normalBestGroup, preloadBestGroup, targetCSJPrimeId, randomCsjSeqId, position);

        // The result may be null when no item in either list survived.
        if (preLoad) {

            // When a best group exists it becomes the entry point, with the priority chain
            // attached behind it; the priority groups also point back to it.
            if (preloadBestGroup == null) {
                return headPriorityGroup;
            } else {
                if (headPriorityGroup != null) {
                    preloadBestGroup.setPriorityGroup(headPriorityGroup);
                }

                return preloadBestGroup;
            }
        } else {
            // Same choice as the preload branch, using the normal group types.
            if (normalBestGroup == null) {
                return headPriorityGroup;
            } else {
                if (headPriorityGroup != null) {
                    normalBestGroup.setPriorityGroup(headPriorityGroup);
                }
                return normalBestGroup;
            }
        }
    }



    /**
     * Holds the three show-cap tests used by the factory. It keeps no state, so creating one per
     * item does not affect the results. Each test returns false whenever the cap config or its
     * platform part is missing.
     */
    private static final class ShowLimitChecker {

        /**
         * 检查广告位是否达到展示上限
         *
         * @param item 广告配置项
         * @return true: 达到上限
         */
        public boolean isPositionCapReached(PositionConfigItem item) {
            // 检查广告位限制
            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            String adSource = item.getAdPlatform();
            int positionType = item.getAdPositionType();

            // Items of this one platform key are exempt from the position cap. Every other test in
            // this method runs only for other platforms.
            if (adSource.equals(LogStringHelper.decode(""))) {
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                return false;
            }

            GlobalConfigBean.ShowCapConfig showCapConfig = AdEcpmConfig.getInstance().getShowCapConfig();
            // Returns false unless both the show-cap config and its platform part exist, even
            // though only the position caps are read below.
            if (showCapConfig == null || showCapConfig.getPlatformConfig() == null) {
                return false;
            }

            if (showCapConfig.isPositionCapEnabled()) {
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));

                int currentPositionShowCount = ShowCountManager.getInstance().getPositionShowCount(positionType);
                Map<Integer, Integer> positionCaps = showCapConfig.getPositionCaps();

                // A position type absent from the map, or mapped to null, is uncapped.
                if (positionCaps.containsKey(positionType)) {
                    Integer positionCap = positionCaps.get(positionType);
                    if (positionCap != null) {
                        LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") +
                                positionType + LogStringHelper.decode("") + positionCap);
                        LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") +
                                positionType + LogStringHelper.decode("") + currentPositionShowCount);
                        // A cap of zero or less means no limit. For example, a cap of 5 with 5
                        // shows already made returns true, and 4 shows returns false.
                        if (positionCap > 0) {
                            if (currentPositionShowCount >= positionCap) {
                                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                                return true;
                            } else {
                                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + positionType +  LogStringHelper.decode(""));
                            }
                        }
                    }
                } else {
                    LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + positionType + LogStringHelper.decode(""));
                }
            } else {
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            }

            return false;
        }


        /**
         * 检查是否达到总展示上限
         *
         * @param item 广告配置项
         * @return true: 达到上限
         */
        public boolean isTotalCapReached(PositionConfigItem item) {
            // 检查总限制
            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            String adSource = item.getAdPlatform();

            // Items of this platform key bypass the total cap entirely.
            if (adSource.equals(LogStringHelper.decode(""))) {
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                return false;
            }

            GlobalConfigBean.ShowCapConfig showCapConfig = AdEcpmConfig.getInstance().getShowCapConfig();
            if (showCapConfig == null) {
                return false;
            }

            GlobalConfigBean.ShowCapConfig.PlatformCaps platformCaps = showCapConfig.getPlatformConfig();

            if (platformCaps == null) {
                return false;
            }

            int totalCap = platformCaps.totalCap;

            // A totalCap of zero or less disables the total cap.
            if (totalCap > 0) {
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));

                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + totalCap);

                int totalShowCount = ShowCountManager.getInstance().getTotalShowCount();
                int otherAdSourceShowCount = ShowCountManager.getInstance().getPlatformShowCount(LogStringHelper.decode(""));

                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + totalShowCount);
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + otherAdSourceShowCount);

                // The total excludes the shows of the platform whose key is queried above. For
                // example, 12 shows in total with 4 from that platform gives 8, which reaches a
                // cap of 8 and returns true.
                int showCount = totalShowCount - otherAdSourceShowCount;
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + showCount);

                if (showCount >= totalCap) {
                    LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                    LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                    return true;
                } else {
                    LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                }
            } else {
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            }

            return false;
        }


        /**
         * 检查平台是否达到上限
         *
         * @param item 广告配置项
         * @return true: 达到上限
         */
        public boolean isPlatformCapReached(PositionConfigBean.PositionConfigItem item) {
            LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            String adSource = item.getAdPlatform();

            GlobalConfigBean.ShowCapConfig showCapConfig = AdEcpmConfig.getInstance().getShowCapConfig();
            if (showCapConfig == null) {
                return false;
            }

            GlobalConfigBean.ShowCapConfig.PlatformCaps platformCaps = showCapConfig.getPlatformConfig();

            if (platformCaps == null) {
                return false;
            }

            // Maps the item's platform onto one of four per-platform caps by string comparison. A
            // platform matching none of the keys keeps -1 and is never capped.
            int platformCap = -1;
            if (adSource.equals(LogStringHelper.decode(""))) {
                platformCap = platformCaps.firstPlatformCap;
            } else if (adSource.equals(LogStringHelper.decode(""))) {
                platformCap = platformCaps.secondPlatformCap;
            } else if (adSource.equals(LogStringHelper.decode(""))) {
                platformCap = platformCaps.thirdPlatformCap;
            } else if (adSource.equals(LogStringHelper.decode(""))) {
                platformCap = platformCaps.fourthPlatformCap;
            }

            // As with the other caps, a value of zero or less disables the check.
            if (platformCap > 0) {
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") +
                        adSource + LogStringHelper.decode("") + platformCap);
                int currentPlatformShowCount = ShowCountManager.getInstance().getPlatformShowCount(adSource);
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + currentPlatformShowCount);


                // The cap is reached once the current count equals the cap. For example, with a
                // cap of 10, ten shows make the item ineligible.
                if (currentPlatformShowCount >= platformCap) {
                    LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + adSource + LogStringHelper.decode(""));
                    LogUtils.logi(LogStringHelper.decode(""),  LogStringHelper.decode(""));
                    return true;
                } else {
                    LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode("") + adSource + LogStringHelper.decode(""));
                }
            } else {
                LogUtils.logi(LogStringHelper.decode(""), LogStringHelper.decode(""));
            }

            return false;
        }

    }


    /**
     * Plain input bundle for createLoaderStratifyGroup, filled in by the caller field by field.
     */
    public static final class LoaderParams {
        public Context context;
        public PositionConfigBean positionConfig;
        public String sessionId;
        /**
         * Selects which group types are built, and requires every kept loader to support preload.
         */
        public boolean preLoad;
        public ExtendedStringBean sceneAdRequest;
        public long requestConfigTimeCost;
        /**
         * Also supplies the position, listener and params, along with the fill-high-eCPM settings
         * read in the ordinary loop.
         */
        public AdWorker worker;
    }


}
