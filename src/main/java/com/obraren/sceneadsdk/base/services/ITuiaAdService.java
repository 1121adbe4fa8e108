package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.model.DualStringBean;

/** The app's Tuia module: its ad source and its pages. */
public interface ITuiaAdService {

    Object generateTuiaFoxAdSource();

    void launchTuia(Context context, String source, int detailType, DualStringBean bean);
}
