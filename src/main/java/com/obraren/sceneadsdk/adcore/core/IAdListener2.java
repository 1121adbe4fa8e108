package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * The app's listener of an {@link AdWorker}: also hears why a load or a show failed.
 */
public interface IAdListener2 extends IAdListener {

    void onAdFailed(ErrorInfo errorInfo);

    void onAdShowFailed(ErrorInfo errorInfo);
}
