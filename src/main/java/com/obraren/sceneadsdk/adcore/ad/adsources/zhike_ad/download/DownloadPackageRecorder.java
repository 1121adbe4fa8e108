/*
 * Keeps a process-wide set of downloaded package names that lives only as long as the process.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The packages whose apps the SDK has downloaded in this run. */
public final class DownloadPackageRecorder {

    /**
     * Built eagerly, so getInstance needs no locking.
     */
    private static final DownloadPackageRecorder INSTANCE = new DownloadPackageRecorder();

    /**
     * A concurrent set, so records from download threads need no lock; a package recorded twice is
     * kept once.
     */
    private final Set<String> packages = ConcurrentHashMap.newKeySet();

    public static DownloadPackageRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String packageName) {
        // The check is needed because ConcurrentHashMap keys cannot be null.
        if (packageName != null) {
            packages.add(packageName);
        }
    }
}
