/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: an ad as the server sent it. */
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdTemplate {

    public List<AdInfo> adInfoList = new ArrayList<>();
}
