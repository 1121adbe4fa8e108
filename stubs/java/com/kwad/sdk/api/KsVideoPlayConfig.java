/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: how a video ad plays. */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    boolean showLandscape;
    boolean videoSoundEnable = true;

    public void setVideoSoundEnable(boolean videoSoundEnable) {
        this.videoSoundEnable = videoSoundEnable;
    }

    public static class Builder {

        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder showLandscape(boolean showLandscape) {
            config.showLandscape = showLandscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return config;
        }
    }
}
