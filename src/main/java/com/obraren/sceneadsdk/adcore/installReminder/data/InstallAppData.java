package com.obraren.sceneadsdk.adcore.installReminder.data;

/** A downloaded app that waits to be installed: its package, its file and the ad source it came from. */
public class InstallAppData {

    private String adSource;
    private String packageName;
    private String filePath;

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
