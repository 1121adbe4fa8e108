/*
 * Holds the inputs for building one StratifyGroup: the worker that gets the result, the position,
 * this layer's priority, and the listener, context, worker params, strategy id, position type and
 * session id of the load. Each field is filled through its own setter. Only worker and position
 * can be read back; StratifyGroup.finish uses them to cache a preload winner under the position
 * and to report the winner.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;

/**
 * What a {@link StratifyGroup} is built for: the worker and its position, one priority layer of it.
 */
public class StratifyParams {

    /**
     * When this is null, finish still picks the winner and caches it for a preload, but reports it
     * to no one.
     */
    private AdWorker worker;
    private int priority;
    private String position;
    private IAdListener2 listener;
    private Context context;
    private AdWorkerParams params;
    private String stgId;
    private int positionType;
    private String sessionId;

    public AdWorker getWorker() {
        return worker;
    }

    public void setWorker(AdWorker worker) {
        this.worker = worker;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setListener(IAdListener2 listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(AdWorkerParams params) {
        this.params = params;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
