/*
 * Connects coin and user-info requests on IUserService to an ISceneAdObserver. The constructor
 * registers with the default EventBus and looks up the service. Requests go out with no callback,
 * and the handler turns AccountEvent posts into observer calls on the main thread. onDestroy must
 * be called to unregister, or the bus keeps holding this facade, its context and its observer.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.codec.runtime.LogStringHelper;

import com.obraren.sceneadsdk.base.common.account.AccountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneAdFacade {

    private Context context;
    private ISceneAdObserver observer;

    private IUserService userService;

    public SceneAdFacade(Context context, ISceneAdObserver observer) {
        this.context = context;
        this.observer = observer;

        EventBus.getDefault().register(this);
        userService = ServiceLocator.get(IUserService.class);
    }

    public void addCoin(int coin, int moduleId, String remark) {
        // No callback is passed, so the observer hears of the result only if the service posts an
        // AccountEvent.
        userService.addCoin(coin, moduleId, remark, null);
    }

    public void getUserInfo() {
        userService.getUserInfoFromNet(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AccountEvent event) {
        if (event == null) {
            return;
        }

        // Without an observer, every event is dropped.
        if (observer == null) {
            return;
        }

        int what = event.getWhat();
        LogUtils.logd(null, LogStringHelper.decrypt("") + what);

        // Each code casts getData to what its branch needs. 12 and 22 expect a UserInfoBean, 13 a
        // String message, and 2 a UserInfoBean. 23 reads no payload, and any other code is
        // ignored.
        switch (what) {
            case 12: {
                UserInfoBean data = (UserInfoBean) event.getData();
                // The award amount is reported before the new coin total.
                observer.onAddCoinSucceed(data.getAwardCoin());
                observer.onCoinChanged(data.getUserCoin());
                break;
            }
            case 13: {
                String data = (String) event.getData();
                observer.onAddCoinFailed(data);
                break;
            }
            case 22: {
                observer.onMinusCoinSucceed();
                UserInfoBean userInfoBean = (UserInfoBean) event.getData();
                observer.onCoinChanged(userInfoBean.getUserCoin());
                break;
            }
            case 23:
                observer.onMinusCoinFailed();
                break;
            case 2: {
                UserInfoBean userInfoBean = (UserInfoBean) event.getData();
                observer.userStateReturned(userInfoBean);
                break;
            }
            default:
                break;
        }
    }

    public void minusCoin(int moduleId, int adModuleId, String key) {
        userService.subtractCoin(moduleId, adModuleId, key);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
