/*
 * Shows a fixed "none left" text in place of a count.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/** The day's reward once no award is left. */
public class PlainRewardView extends AwardRewardView {

    public PlainRewardView(Context context, ViewGroup parent, RewardDialogCallback callback) {
        super(context, parent, callback);
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        // Ignores the bean and skips super, so no count is ever formatted here.
        text.setText(R.string.sceneadsdk_reward_none);
    }
}
