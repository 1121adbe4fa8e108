package com.obraren.sceneadsdk.kuaishoucore.net;

/**
 * The server's answer to a reported event (ReportClient); it reads no field of it.
 */
public class BidResponse {
}
