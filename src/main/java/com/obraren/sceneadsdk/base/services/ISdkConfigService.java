package com.obraren.sceneadsdk.base.services;

import android.content.Context;

/** The app's configuration: the user's city and the ad show and click counts. */
public interface ISdkConfigService {

    String getCity();

    int getAdShowTimes(Context context);

    int getAdClickTimes(Context context);
}
