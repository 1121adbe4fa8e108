/*
 * Checks that SceneAdFacade sends coin and user-info calls to the IUserService registered in
 * ServiceLocator, and turns the AccountEvents posted on EventBus into observer callbacks. The
 * nested UserService posts its result event at once, so each callback lands before the next facade
 * call. After onDestroy the facade no longer reports: the last getUserInfo still posts its event,
 * but nothing is heard.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SceneAdFacadeTest {

    private final List<String> heard = new ArrayList<>();

    /** The app's account module as a test plays it: each call posts its result. */
    private static class UserService implements IUserService {
        private final UserInfoBean user = new UserInfoBean();

        /**
         * A coin count of zero or less posts the failure event carrying the remark, which the
         * observer reports as "add failed none".
         */
        public void addCoin(int coin, int moduleId, String remark, HttpCallback<JSONObject> callback) {
            if (coin <= 0) {
                EventBus.getDefault().post(new AccountEvent(13, remark));
                return;
            }
            user.setAwardCoin(coin);
            user.setUserCoin(user.getUserCoin() + coin);
            EventBus.getDefault().post(new AccountEvent(12, user));
        }

        public void subtractCoin(int moduleId, int adModuleId, String key) {
            user.setUserCoin(user.getUserCoin() - 1);
            // The balance drops before the key is checked, so even the failing call with an empty
            // key lowers it.
            EventBus.getDefault().post(key.isEmpty() ? new AccountEvent(23, null) : new AccountEvent(22, user));
        }

        public void getUserInfoFromNet(HttpCallback<JSONObject> callback) {
            EventBus.getDefault().post(new AccountEvent(2, user));
        }

        public void addJddFirstCoin(DualStringBean bean) {
        }
    }

    @Test
    public void coinsAndUserInfoReachTheServiceAndEachResultTheObserver() {
        ServiceLocator.register(IUserService.class, new UserService());
        SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), new ISceneAdObserver() {
            public void onAddCoinSucceed(int awardCoin) {
                heard.add("added " + awardCoin);
            }

            public void onCoinChanged(int userCoin) {
                heard.add("coins " + userCoin);
            }

            public void onAddCoinFailed(String msg) {
                heard.add("add failed " + msg);
            }

            public void onMinusCoinSucceed() {
                heard.add("subtracted");
            }

            public void onMinusCoinFailed() {
                heard.add("subtract failed");
            }

            public void userStateReturned(UserInfoBean userInfoBean) {
                heard.add("user " + userInfoBean.getUserCoin());
            }
        });
        facade.addCoin(5, 1, "r");
        facade.addCoin(0, 1, "none");
        facade.minusCoin(1, 2, "k");
        facade.minusCoin(1, 2, "");
        facade.getUserInfo();
        facade.onDestroy();
        facade.getUserInfo();

        // Trace of the balance: 0 plus 5 gives 5, minus 1 for key "k" gives 4, and minus 1 for ""
        // gives 3, so the user event reports 3.
        assertEquals(List.of("added 5", "coins 5", "add failed none", "subtracted", "coins 4", "subtract failed", "user 3"), heard);
    }
}
