package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

/** What the app hears from SceneAdFacade. */
public interface ISceneAdObserver {

    void onAddCoinSucceed(int awardCoin);

    void onCoinChanged(int userCoin);

    void onAddCoinFailed(String msg);

    void onMinusCoinSucceed();

    void onMinusCoinFailed();

    void userStateReturned(UserInfoBean userInfoBean);
}
