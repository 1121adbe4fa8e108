/*
 * Maps ad source type strings to AdVersion entries and reads each integrated SDK's version by
 * reflection from static fields of its build-config class. getTargetVersionInfo returns the
 * version an AdVersion entry declares. reflectVersionInfoByAdSource returns what is present at run
 * time and caches the outcome per source, caching failures as null. Both maps are public static
 * HashMaps filled once in the static initializer and shared by every caller.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import base.strings.helper.LogStringHelper;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 反射获取版本号, {@link #reflectVersionInfoByAdSource(String)}
 *
 */
public class AdReflectVersionUtils {

    /**
     * Names of the static code and name fields looked up on the build-config class; both must
     * exist or the whole lookup fails.
     */
    public static final String versionCodeFieldName = LogStringHelper.decode("");
    public static final String versionNameFieldName = LogStringHelper.decode("");

    public static final Map<String/*广告源*/, AdVersion> adVersionByAdSource = new HashMap<>();
    /**
     * Values may be null: a source whose reflection failed is cached as null.
     */
    public static final Map<String, VersionInfo> versionInfoCache = new HashMap<>();


    static {
        // A later put with an equal key would replace the earlier entry.
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.CSJ);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.GDT);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.KuaiShou);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.MOBVISTA);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.AdTalk);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.BAIDU);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.HongYi);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.OneWay);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.Plb);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.Sigmob);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.TongWan);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.Tuia);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.TuiaFox);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.Vloveplay);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.WangMai);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.YiXuan);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.MUSTANG);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.CSJMediation);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.TopOn);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.Bingomobi);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.Inmobi);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.MobTech);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.Qiooh);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.OPPO);
        adVersionByAdSource.put(LogStringHelper.decode(""), AdVersion.VIVO);

    }

    /**
     * Never returns null: for an unregistered source the result keeps its defaults, code 0 and
     * name null.
     */
    @NonNull
    public static VersionInfo getTargetVersionInfo(String adSource) {
        VersionInfo versionInfo = new VersionInfo();
        AdVersion adVersion = adVersionByAdSource.get(adSource);
        if (adVersion == null) {
            return versionInfo;
        }
        versionInfo.mVersionCode = adVersion.getTargetCode();
        versionInfo.mVersionName = adVersion.getTargetName();
        return versionInfo;
    }

    /**
     * 通过广告源获取广告SDK版本信息
     *
     * @param sourceType 广告源
     * @return 广告SDK版本信息，如果返回为空，则说明广告SDK没有集成
     */
    public static VersionInfo reflectVersionInfoByAdSource(String sourceType) {
        // Unregistered sources return null before the cache is checked, so nothing is cached for
        // them.
        AdVersion adVersion = adVersionByAdSource.get(sourceType);
        if (adVersion == null) {
            return null;
        }
        // containsKey rather than a null check, so a cached failure comes back as null without
        // retrying the reflection.
        if (versionInfoCache.containsKey(sourceType)) {
            return versionInfoCache.get(sourceType);
        }
        String buildConfigName = adVersion.getBuildConfigName();
        // An empty class name returns null without caching, so this check repeats on every call.
        if (TextUtils.isEmpty(buildConfigName)) {
            return null;
        }
        VersionInfo versionInfo = new VersionInfo();

        try {

            // Throws if the SDK class is not on the classpath, which lands in the catch below.
            final Class<?> buildConfigClass = Class.forName(buildConfigName);

            Field targetCodeField = buildConfigClass.getDeclaredField(versionCodeFieldName);
            Field targetNameField = buildConfigClass.getDeclaredField(versionNameFieldName);

            targetCodeField.setAccessible(true);
            targetNameField.setAccessible(true);


            // A non-Integer value throws ClassCastException and a null one a NullPointerException
            // on unboxing; the catch below handles both.
            versionInfo.mVersionCode = (Integer) targetCodeField.get(null);
            versionInfo.mVersionName = (String) targetNameField.get(null);


        } catch (Exception e) {
            // Cleared so that the finally block caches null for this source.
            versionInfo = null;
            LogUtils.loge(LogStringHelper.decode(""), LogStringHelper.decode("") + sourceType + LogStringHelper.decode("") + e.getMessage());
            return null;
        } finally {
            // Runs on success and failure alike, caching either the filled result or null.
            versionInfoCache.put(sourceType, versionInfo);
        }
        return versionInfo;

    }

    /**
     * Plain holder with public mutable fields; the getters just return them.
     */
    public static final class VersionInfo {
        public int mVersionCode;
        public String mVersionName;

        public int getVersionCode() {
            return mVersionCode;
        }

        public String getVersionName() {
            return mVersionName;
        }
    }

}
