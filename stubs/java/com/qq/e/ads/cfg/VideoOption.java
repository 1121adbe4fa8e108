// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here: only what the project calls.
package com.qq.e.ads.cfg;

/** How a video ad plays; the stand-in plays none. */
public class VideoOption {

    public static class Builder {

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
