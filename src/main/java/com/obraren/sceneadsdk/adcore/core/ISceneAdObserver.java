package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

/**
 * The app's observer of the user's coins, see {@link SceneAdFacade}.
 */
public interface ISceneAdObserver {

    void onAddCoinSucceed(int awardCoin);

    void onAddCoinFailed(String msg);

    void onMinusCoinSucceed();

    void onMinusCoinFailed();

    void onCoinChanged(int userCoin);

    void userStateReturned(UserInfoBean userInfo);
}
