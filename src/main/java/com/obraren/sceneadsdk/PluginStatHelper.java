/*
 * Collects timing and counts for one round of plugin loading in static fields and sends them as
 * three statistics events. Call resetPluginState at the start of a round, then recordRequestStart
 * and recordDownloadStart before the matching report, since each cost is measured from those
 * times. All state methods are synchronized on the class, so rounds from different threads
 * interleave safely but share one set of fields.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Follows one round of plugin loading (list request, downloads, failures) and reports it as SDK statistics. */
public final class PluginStatHelper {

    /**
     * 0 after a reset; if no start is recorded, requestCost becomes the full current time in
     * milliseconds.
     */
    private static long requestStart;
    private static long downloadStart;
    private static int requested;
    /**
     * Grows with each recorded failure until the next reset, and reportDownloadStatus sends all of
     * them.
     */
    private static final List<String> failures = new ArrayList<>();

    private PluginStatHelper() {
    }

    public static synchronized void resetPluginState(Context context) {
        requestStart = downloadStart = 0;
        requested = 0;
        failures.clear();
    }

    public static synchronized void recordRequestStart(Context context) {
        requestStart = System.currentTimeMillis();
    }

    public static synchronized void recordRequestedPlugins(Context context, List<PluginListBean> plugins) {
        // A null list counts as 0 requested.
        requested = plugins == null ? 0 : plugins.size();
    }

    public static synchronized void recordDownloadStart(Context context, List<PluginListBean> plugins) {
        downloadStart = System.currentTimeMillis();
    }

    public static synchronized void recordDownloadFailure(Context context, String msg) {
        // String.valueOf turns a null message into the text "null", so the entry is still counted.
        failures.add(String.valueOf(msg));
    }

    public static synchronized void reportDownloadLists(Context context, List<String> succeeded, List<String> failed) {
        report(context, "plugin_download_lists", "requested", requested, "succeeded", array(succeeded),
                "failed", array(failed), "requestCost", System.currentTimeMillis() - requestStart);
    }

    public static synchronized void reportDownloadStatus(Context context, List<String> files, boolean allSuccess) {
        report(context, "plugin_download_status", "files", array(files), "allSuccess", allSuccess,
                "failures", array(failures), "downloadCost", System.currentTimeMillis() - downloadStart);
    }

    /**
     * Not synchronized, because it reads no shared field.
     */
    public static void reportResults(Context context, int pluginType, Map<String, Boolean> results) {
        report(context, "plugin_download_results", "pluginType", pluginType, "results", new JSONObject(results));
    }

    private static JSONArray array(Collection<String> values) {
        // A null list becomes an empty JSON array, so the event still carries the key.
        return values == null ? new JSONArray() : new JSONArray(values);
    }

    /**
     * The pairs must alternate key and value; each key is cast to String.
     */
    private static void report(Context context, String event, Object... pairs) {
        try {
            JSONObject props = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                props.put((String) pairs[i], pairs[i + 1]);
            }
            // A JSONException drops the whole event without a trace.
            StatisticsManager.getIns(context).doStatistics(event, props);
        } catch (JSONException ignored) {
        }
    }
}
