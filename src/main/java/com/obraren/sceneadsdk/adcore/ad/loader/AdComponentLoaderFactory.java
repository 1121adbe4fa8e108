package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import base.strings.helper.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.baiducore.factory.BaiduAdLoaderFactory;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.gdtcore.GdtAdLoaderFactory;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.kuaishoucore.KuaiShouSource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The networks built into the SDK: each one's {@link AdSource} class and its loader factory, which picks the loader
 * for an item's ad type. A network plugs in with one line in the static block:
 * {@code register(ItsSource.class, ItsLoaderFactory::createLoader);}
 */
public final class AdComponentLoaderFactory {

    /** a network's loader factory */
    public interface LoaderCreator {
        AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                              IAdListener listener, AdWorkerParams params, String position);
    }

    private static final Map<Class<? extends AdSource>, LoaderCreator> NETWORKS = new LinkedHashMap<>();

    static {
        register(CSJSource.class, CSJSource::createLoader);
        register(KuaiShouSource.class, com.obraren.sceneadsdk.kuaishoucore.loader.AdLoaderFactory::createLoader);
        register(BaiduSource.class, BaiduAdLoaderFactory::createLoader);
        register(GDTSource.class, GdtAdLoaderFactory::createLoader);
    }

    private AdComponentLoaderFactory() {
    }

    static void register(Class<? extends AdSource> sourceClass, LoaderCreator creator) {
        NETWORKS.put(sourceClass, creator);
    }

    /** The loader of the source's network for the item, or null when the network is not built in or has none for it. */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String position) {
        LoaderCreator creator = source == null ? null : NETWORKS.get(source.getClass());
        return creator == null ? null : creator.createLoader(context, source, item, listener, params, position);
    }

    /** The source of the built-in network with this key, or null when there is none. */
    public static AdSource tryCreateAdSource(String sourceType) {
        for (Class<? extends AdSource> sourceClass : NETWORKS.keySet()) {
            try {
                AdSource source = sourceClass.newInstance();
                if (source.getSourceType().equals(sourceType)) {
                    return source;
                }
            } catch (ReflectiveOperationException e) {
                LogUtils.loge(null, LogStringHelper.decode("") + sourceClass.getName());
            }
        }
        return null;
    }
}
