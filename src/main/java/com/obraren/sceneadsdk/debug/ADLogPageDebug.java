/*
 * Builds a debug panel page of on/off switches, one per LogConfigE value, and keeps the set of
 * enabled log categories in SPUtils preferences. Each switch reads its starting state from
 * LogSwitchManager. A toggle rewrites the stored name set and then pushes the array from
 * getEnabledLogConfigs back into LogSwitchManager. getEnabledLogConfigs can also be called on its
 * own to turn the stored names into enum values.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;
import android.content.Context;

import strings.helper.codec.LogStringHelper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.debugtools.DebugPanelLauncher;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogSwitchManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ADLogPageDebug {

    private static final String spName = LogStringHelper.decode("");
    private static final String logKey = LogStringHelper.decode("");
    public ADLogPageDebug(Activity activity) {
        // do nothing
    }

    /**
     * Each switch item closes over one LogConfigE. Its stored form is the enum name(), which is
     * what getEnabledLogConfigs later parses with valueOf.
     */
    private DebugModelItem createSwitchItem(final LogConfigE logConfigE) {
        return new DebugModelItemSwitchFac().createItem(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
            @Override
            public boolean defaultValue() {
                // A category starts switched on unless LogSwitchManager reports its value as
                // filtered.
                return !LogSwitchManager.getInstance().isFiltered(logConfigE.getValue());
            }

            @Override
            public void onChangeValue(Context context, boolean newValue) {
                Set<String> set = SPUtils.getInstance(LogStringHelper.decode("")).getStringSet(LogStringHelper.decode(""), null);
                if (set == null) {
                    set = new HashSet<>();
                }
                // The set is copied even when it was just created. A set returned by
                // SharedPreferences should not be modified in place, so the edit works on a
                // separate set.
                set = new HashSet<>(set);

                if (newValue) {
                    set.add(logConfigE.name());
                } else {
                    set.remove(logConfigE.name());
                }

                // The true argument asks SPUtils to commit synchronously, so the write has
                // finished before getEnabledLogConfigs reads the set on the next line.
                SPUtils.getInstance(LogStringHelper.decode("")).put(LogStringHelper.decode(""), set, true);

                LogSwitchManager.getInstance().updateConfigs(getEnabledLogConfigs());
            }

            @Override
            public String showTitle() {
                // The title puts the enum name on the first line and its description on the
                // second.
                return logConfigE.name() + "\n" + logConfigE.getDesc();
            }

            @Override
            public boolean canClick() {
                return true;
            }
        });
    }

    /**
     * On the first read nothing is stored, so USER_TAG, AD_LOAD and AD_SOURCE are saved as the
     * defaults and returned. Later reads return whatever the switches have written since.
     */
    public static LogConfigE[] getEnabledLogConfigs() {
        Set<String> set = SPUtils.getInstance(spName).getStringSet(logKey, null);
        if (set == null) {
            set = new HashSet<>();
            set.add(LogConfigE.USER_TAG.name());
            set.add(LogConfigE.AD_LOAD.name());
            set.add(LogConfigE.AD_SOURCE.name());
            SPUtils.getInstance(spName).put(logKey, set, true);
        }

        List<LogConfigE> list = new ArrayList<>();
        for (String s : set) {
            LogConfigE logConfigE = null;
            try {
                // A stored name with no matching enum constant makes valueOf throw. That name is
                // skipped, so the result can be shorter than the stored set, for example three
                // names with one unknown give two values.
                logConfigE = LogConfigE.valueOf(s);
            } catch (IllegalArgumentException e) {
                // do nothing;
            }

            if (logConfigE != null) {
                list.add(logConfigE);
            }
        }

        return list.toArray(new LogConfigE[0]);
    }

    /**
     * Lists fourteen categories in a fixed order. HIGH_ECPM and the others beyond the three
     * defaults start off on a fresh install unless LogSwitchManager reports otherwise.
     */
    public void showPanel() {
        DebugPanelLauncher.getInstance(Utils.getApp()).appendModel(
                DebugModel.newDebugModel(Utils.getApp(), LogStringHelper.decode(""))
                        .appendItem(createSwitchItem(LogConfigE.USER_TAG))
                        .appendItem(createSwitchItem(LogConfigE.AD_LOAD))
                        .appendItem(createSwitchItem(LogConfigE.HIGH_ECPM))
                        .appendItem(createSwitchItem(LogConfigE.AD_SOURCE))
                        .appendItem(createSwitchItem(LogConfigE.NET_REQUEST))
                        .appendItem(createSwitchItem(LogConfigE.AD_STATIST_LOG))
                        .appendItem(createSwitchItem(LogConfigE.AD_STAT_UPLOAD_TAG))
                        .appendItem(createSwitchItem(LogConfigE.RECORD_AD_SHOW_COUNT))
                        .appendItem(createSwitchItem(LogConfigE.INNER_SENSORS_DATA))
                        .appendItem(createSwitchItem(LogConfigE.WIND_CONTROL))
                        .appendItem(createSwitchItem(LogConfigE.PUSH))
                        .appendItem(createSwitchItem(LogConfigE.BEHAVIOR))
                        .appendItem(createSwitchItem(LogConfigE.PLUGIN))
                        .appendItem(createSwitchItem(LogConfigE.AD_LOADER_INTERCEPT))
        ).show();
    }
}
