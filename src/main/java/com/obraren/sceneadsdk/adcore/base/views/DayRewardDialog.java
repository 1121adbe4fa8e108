/*
 * Full-screen dialog that cannot be cancelled and shows the reward state of an
 * AdModuleExcitationBean. It serves as the RewardDialogCallback for its own content views.
 * show(bean, autoPop) stores the bean, and then either onCreate on the first show or show itself
 * on later shows picks a content view, installs it and binds the bean. The content view calls back
 * through finishPage, handleJump, requestClose and isAutoPop.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import strings.codec.runtime.LogStringHelper;

import com.obraren.sceneadsdk.adcore.ad.reward_download.view.CustomDialog;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.RewardContentView;
import com.obraren.sceneadsdk.BouncedRewardView;
import com.obraren.sceneadsdk.PlainRewardView;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.RewardDialogCallback;
import com.obraren.sceneadsdk.utils.StatusBarUtil;
import com.obraren.sceneadsdk.AwardRewardView;

public class DayRewardDialog extends CustomDialog implements RewardDialogCallback {

    private AdModuleExcitationBean rewardBean;
    private boolean autoPop;

    public DayRewardDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    private void applyFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // MATCH_PARENT in both directions makes the window fill the screen, not wrap its content.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        StatusBarUtil.translateDialog(window);
        window.setAttributes(wlp);
    }

    @Override
    public void finishPage() {
        // This finishes the host activity that CustomDialog captured, not just this dialog.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void handleJump(String url) {
        // A null or empty URL is ignored, and nothing is launched.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The URL gets an enter-from parameter added before AdCoreConfig launches it.
        url = StatisticsManager.addEnterFromToLaunchParam(url, LogStringHelper.decrypt(""), LogStringHelper.decrypt(""));
        AdCoreConfig.launch(getContext(), url);
    }

    @Override
    public boolean isAutoPop() {
        return autoPop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited show() runs without a bean, rewardBean is null here and
        // createContentView returns an AwardRewardView.
        RewardContentView contentView = createContentView(rewardBean);
        setContentView(contentView.getView());
        contentView.bindData(rewardBean);

        applyFullScreen();
    }

    @Override
    public void requestClose() {
        dismiss();
    }

    public void show(AdModuleExcitationBean bean) {
        show(bean, false);
    }

    public void show(AdModuleExcitationBean bean, boolean autoPop) {
        this.rewardBean = bean;
        // autoPop is stored before the content is built, so the view can read it through
        // isAutoPop.
        this.autoPop = autoPop;
        if (mView != null) {
            // shown before: onCreate does not run again, so the new bean gets its content here
            RewardContentView contentView = createContentView(bean);
            setContentView(contentView.getView());
            contentView.bindData(bean);
        }
        super.show();
    }

    private RewardContentView createContentView(AdModuleExcitationBean bean) {
        // Examples: a usable count of 0 with bounced style 1 gives BouncedRewardView. A count of 0
        // with style 2 gives PlainRewardView. A count of 3, or a null bean, gives AwardRewardView.
        if (bean != null && bean.getUsableAwardCount() <= 0) {
            if (bean.getBouncedStyle() == 1) {
                return new BouncedRewardView(getContext(), null, this);
            } else {
                return new PlainRewardView(getContext(), null, this);
            }
        }

        return new AwardRewardView(getContext(), null, this);
    }

}
