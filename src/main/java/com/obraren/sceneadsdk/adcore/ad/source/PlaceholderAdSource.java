package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * Holds the place of a network whose module the app lacks: its loaders fall back and fail.
 */
public class PlaceholderAdSource extends AdSource {

    private final String sourceType;

    public PlaceholderAdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }
}
