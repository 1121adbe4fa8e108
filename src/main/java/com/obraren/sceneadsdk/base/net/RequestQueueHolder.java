/*
 * Lazily creates and starts one Volley queue, with a disk cache and an HttpURLConnection network,
 * which both request builders share.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The one Volley queue of the SDK, over HttpURLConnection.
 */
public class RequestQueueHolder {

    private static RequestQueue queue;

    /**
     * Synchronized so that concurrent first calls create only one queue; the context is read only
     * on that first call.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}
