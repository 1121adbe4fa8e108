package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.robolectric.RuntimeEnvironment;

/**
 * A test-only network built into the SDK: its loaders load at the item's ecpm, get a price of 7 from the
 * server first when the code id starts with "s2s", and fail when it starts with "fail".
 */
final class TestNetwork {

    static final List<TestLoader> LOADERS = new ArrayList<>();

    public static class TestSource extends AdSource {
        @Override
        public String getSourceType() {
            return "";
        }

        boolean personal() {
            return personalEnabled;
        }
    }

    static class TestLoader extends ABIDAdLoader {

        TestLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
                   AdWorkerParams params, String position) {
            super(context, source, item, listener, params, position);
            LOADERS.add(this);
        }

        @Override
        protected void loadAfterInit() {
            if (positionId.startsWith("s2s")) {
                loadAfterInitS2S("token", 7.0, "[]", "[]");
            } else {
                loadAfterInitNormalOrS2S();
            }
        }

        @Override
        protected void loadAfterInitNormalOrS2S() {
            if (positionId.startsWith("fail")) {
                loadFailStat("no ad");
                loadNext();
            } else {
                if (s2sToken == null) {
                    setCurADSourceEcpmPrice(positionConfigItem.getThirdEcpm());
                }
                adListener.onAdLoaded();
            }
        }

        @Override
        protected void doShow(Activity activity) {
            adListener.onAdShowed();
            adListener.onAdClosed();
        }

        @Override
        protected void biddingLossNotifyServer() {
        }

        @Override
        protected void biddingWinNotifyServer() {
        }
    }

    /**
     * Sets the SDK up afresh with this network's id in the params. While strings are hidden every network's key is
     * "", and the last network SourceManager sets up (vivo's place) is the one the key holds.
     */
    @SuppressWarnings("unchecked")
    static void setUp() throws Exception {
        // an earlier test's show counts, saved in the background under the same hidden key as the ids, land first
        CountDownLatch saved = new CountDownLatch(1);
        BackgroundExecutor.execute(saved::countDown);
        saved.await();
        // the test network goes first, before the networks built in: the hidden key "" finds the first
        Field networks = AdComponentLoaderFactory.class.getDeclaredField("NETWORKS");
        networks.setAccessible(true);
        Map<Class<? extends AdSource>, AdComponentLoaderFactory.LoaderCreator> builtIn =
                (Map<Class<? extends AdSource>, AdComponentLoaderFactory.LoaderCreator>) networks.get(null);
        Map<Class<? extends AdSource>, AdComponentLoaderFactory.LoaderCreator> others = new LinkedHashMap<>(builtIn);
        builtIn.clear();
        AdComponentLoaderFactory.register(TestSource.class, TestLoader::new);
        builtIn.putAll(others);
        Field instance = SourceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdCoreConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().vivoAppId("1").build(), null);
        LOADERS.clear();
    }

    static TestLoader loader(String adId) {
        for (TestLoader loader : LOADERS) {
            if (adId.equals(loader.getPositionId())) {
                return loader;
            }
        }
        return null;
    }

    static PositionConfigBean.PositionConfigItem item(String adId, double ecpm, int priority) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform("");
        item.setAdId(adId);
        item.setThirdEcpm(ecpm);
        item.setPriorityS(priority);
        return item;
    }
}
