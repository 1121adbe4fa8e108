package com.obraren.sceneadsdk.statistics.cache.repository;

/** One statistic waiting for upload: the event, its properties as json, and when and in which session it was made. */
public class Stat {

    public String sessionId;
    public String eventName;
    public String content;
    public long statCacheTime;
    public boolean uploadEnable;
    public boolean uploadSuccess;
}
