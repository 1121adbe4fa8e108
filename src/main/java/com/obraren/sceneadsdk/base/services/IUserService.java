package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.net.HttpCallback;

import org.json.JSONObject;

/** The app's account module: coins and the user's info. Results are posted as AccountEvents. */
public interface IUserService {

    void addCoin(int coin, int moduleId, String remark, HttpCallback<JSONObject> callback);

    void subtractCoin(int moduleId, int adModuleId, String key);

    void getUserInfoFromNet(HttpCallback<JSONObject> callback);

    void addJddFirstCoin(DualStringBean bean);
}
