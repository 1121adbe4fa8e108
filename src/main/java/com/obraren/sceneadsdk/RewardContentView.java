package com.obraren.sceneadsdk;

import android.view.View;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/** The content of the day's reward dialog. */
public interface RewardContentView {

    View getView();

    void bindData(AdModuleExcitationBean bean);
}
