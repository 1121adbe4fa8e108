/* Stand-in for the Pangle ad SDK: the listener of an ad's app download (the stand-in downloads none). */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
