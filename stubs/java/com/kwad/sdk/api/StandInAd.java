/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: what every ad has, its price. */
package com.kwad.sdk.api;

abstract class StandInAd {

    int ecpm;

    /** The price the SDK's server bid for the ad, in fen. */
    public int getECPM() {
        return ecpm;
    }
}
