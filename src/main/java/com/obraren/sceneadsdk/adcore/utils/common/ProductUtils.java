/*
 * Maps product ids onto main product ids and substitutes reward-unit and app-name placeholders
 * into display text. The five range ids are public static fields that are assigned outside this
 * class. The reward unit and the app name are each resolved on first use and cached in static
 * fields, so later calls reuse the first value even if configuration changes.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import b.h.a.a_2;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.device.AppInfoUtils;

public class ProductUtils {
    public static final String KEY_REWARD_UNIT = a_2.a("");//奖励单位
    public static final String KEY_APP_NAME = a_2.a("");//应用名称
    /**
     * Stays null until assigned, and getMainPrdid then returns null for ids in this range.
     */
    public static String QZX_PRD_ID;
    public static String FINEVIDEO_PRD_ID;
    public static String CZWY_PRD_ID;
    public static String JDD_PRD_ID;
    public static String SDH_PRD_ID;

    public static String sRewardUnit;
    private static String sAppName;

    /**
     * 获取主产品id
     */
    public static String getMainPrdid(String prdid) {
        String mainPrdId = prdid;
        if (!StringUtils.isTrimEmpty(prdid)) {
            int id;
            try {
                id = Integer.parseInt(prdid);
                // Ranges are checked in order. For example, "14200" falls in 14000–14499 and
                // yields QZX_PRD_ID, while "20000" matches no range and the input string is
                // returned unchanged.
                if (14000 <= id && id <= 14499) {
                    mainPrdId = QZX_PRD_ID;
                } else if (15100 <= id && id <= 15999) {
                    mainPrdId = FINEVIDEO_PRD_ID;
                } else if (-1 <= id && id <= 1499) {
                    mainPrdId = CZWY_PRD_ID;
                } else if (15000 <= id && id <= 15099) {
                    mainPrdId = JDD_PRD_ID;
                } else if (17400 <= id && id <= 17499) {
                    mainPrdId = SDH_PRD_ID;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mainPrdId;
    }

    /**
     * 获取奖励单位
     */
    public static String getRewardUnit() {
        if (!TextUtils.isEmpty(sRewardUnit)) { // 缓存判空
            return sRewardUnit;
        }
        String productId = AdCoreConfig.getProductId();
        String unit = a_2.a(""); // 默认单位
        // Priority: a non-empty configured unit comes first, then the product-specific unit when
        // the product id matches, and otherwise the default.
        String configRewardUnit = (AdCoreConfig.getInstance() != null) ? AdCoreConfig.getInstance().getRewardUnit() : "";
        if (!TextUtils.isEmpty(configRewardUnit)) { // 配置的单位优先
            unit = configRewardUnit;
        } else if (a_2.a("").equals(productId)) {
            unit = a_2.a("");
        }

        sRewardUnit = unit;
        return sRewardUnit;
    }

    /**
     * 产品id是否在QZX区间
     */
    public static boolean isQzx() {
        try {
            // A null or non-numeric product id throws NumberFormatException, which the catch turns
            // into false.
            int id = Integer.valueOf(AdCoreConfig.getProductId());
            if (14000 <= id && id <= 14499) {
                return true;
            }
        } catch (NumberFormatException e) {
        }

        return false;
    }

    //替换字符中的KEY_REWARD_UNIT 变量
    public static void replaceRewardUnit(TextView textView) {
        if (textView == null) return;
        CharSequence cs = textView.getText();
        // Only plain String text is replaced; styled text such as a Spanned is left as it is.
        if (cs instanceof String) {
            String source = (String) cs;
            String unit = ProductUtils.getRewardUnit();
            // replaceAll reads KEY_REWARD_UNIT as a regular expression and the unit as a
            // replacement pattern, so "$" or "\" in the unit have special meaning.
            source = source.replaceAll(KEY_REWARD_UNIT, unit);
            textView.setText(source);
        }
    }

    public static String replaceRewardUnit(String s) {
        if (TextUtils.isEmpty(s)) return s;

        String unit = ProductUtils.getRewardUnit();
        s = s.replaceAll(KEY_REWARD_UNIT, unit);
        return s;
    }

    public static String replaceAppName(Context context, String s) {
        if (context == null || TextUtils.isEmpty(s)) return s;
        if (TextUtils.isEmpty(sAppName)) {
            // The app name is looked up from the package manager once and then reused for every
            // later call.
            sAppName = AppInfoUtils.getAppName(context, context.getPackageName());
        }
        s = s.replaceAll(KEY_APP_NAME, sAppName);
        return s;
    }
}
