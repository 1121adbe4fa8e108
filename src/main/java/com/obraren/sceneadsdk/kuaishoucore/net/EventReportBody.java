package com.obraren.sceneadsdk.kuaishoucore.net;

import java.util.List;

/**
 * The body of a reported event: its name and its values.
 */
public class EventReportBody {

    public String eventName;
    public List<EventReportItem> items;

    public static class EventReportItem {

        public String value;
    }
}
