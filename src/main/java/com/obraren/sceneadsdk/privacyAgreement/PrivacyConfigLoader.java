/*
 * Caches privacy agreement text for a category name, unless the device is already activated or the
 * name is empty. A background task reads a JSON array from an asset, takes the first entry whose
 * categoryIn equals the name, formats its categoryOut and content into one string and stores that
 * in MMKV. The caller gets no result or completion signal.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import android.text.TextUtils;

import base.helper.strings.LogStringHelper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.privacyAgreement.bean.PrivacyConfigBean;

import java.util.List;

public class PrivacyConfigLoader {

    public static void cacheCategory(String categoryName) {
        // Activated devices skip caching entirely, so no background task is scheduled.
        if(DeviceActivateManager.getInstance().isActivated()){
            return;
        }
        if (TextUtils.isEmpty(categoryName)) {
            return;
        }

        // 在后台读取assets中的配置，找到匹配的分类后缓存到MMKV
        BackgroundExecutor.execute(() -> {
            String categoryJson = ResourceUtils.readAssets2String(LogStringHelper.decode(""));

            // With no asset text the task ends and nothing is written.
            if(categoryJson == null){
                return;
            }

            try {
                List<PrivacyConfigBean> beanList = JSON.parseArray(categoryJson, PrivacyConfigBean.class);
                for(PrivacyConfigBean bean : beanList){
                    // Null entries are skipped, and the break keeps later entries with the same
                    // categoryIn from overwriting the first match.
                    if(bean != null && categoryName.equals(bean.categoryIn)){
                        String saveJson = String.format(LogStringHelper.decode(""), bean.categoryOut, bean.content);
                        MMKVUtils.mmkvWithID(LogStringHelper.decode(""))
                                .encode(LogStringHelper.decode(""), saveJson);
                        break;
                    }
                }
            } catch (Exception ex) {
                // Parse or storage errors are printed and swallowed, so any value stored earlier
                // stays in place.
                ex.printStackTrace();
            }
        });

    }

}
