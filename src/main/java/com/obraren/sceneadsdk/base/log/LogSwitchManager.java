/*
 * A singleton that holds the keys of the enabled log categories; any key outside the set counts as
 * filtered.
 */
package com.obraren.sceneadsdk.base.log;

import java.util.HashSet;
import java.util.Set;

/** Which log categories are on; a category that is off is filtered out. */
public final class LogSwitchManager {

    private static final LogSwitchManager INSTANCE = new LogSwitchManager();

    /**
     * It starts empty, so every category is filtered until updateConfigs runs.
     */
    private volatile Set<String> enabled = new HashSet<>();

    private LogSwitchManager() {
    }

    public static LogSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isFiltered(String value) {
        return !enabled.contains(value);
    }

    /**
     * Replaces the set rather than adding to it: categories left out of the array turn off, and an
     * empty array turns all of them off.
     */
    public void updateConfigs(LogConfigE[] configs) {
        Set<String> set = new HashSet<>();
        for (LogConfigE config : configs) {
            set.add(config.getValue());
        }
        enabled = set;
    }
}
