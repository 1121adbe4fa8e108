/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: an ad's data. */
package com.kwad.sdk.core.response.model;

public class AdInfo {
}
