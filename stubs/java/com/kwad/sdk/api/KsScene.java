/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: what a load asks for. */
package com.kwad.sdk.api;

public class KsScene {

    final long posId;
    int adNum = 1;
    int width;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {

        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            scene.width = width;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
