/*
 * Shows the same fixed "none left" text as PlainRewardView, but makes it pop in with a bounce.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/** The day's reward once no award is left, popping up with a bounce. */
public class BouncedRewardView extends PlainRewardView {

    public BouncedRewardView(Context context, ViewGroup parent, RewardDialogCallback callback) {
        super(context, parent, callback);
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        // The text is set first, so the animation plays on the final text.
        super.bindData(bean);
        // Scales from half size to full around the view's centre (pivot 0.5, 0.5 relative to
        // itself).
        Animation pop = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 400 ms, and BounceInterpolator makes the scale overshoot and settle at the end.
        pop.setDuration(400);
        pop.setInterpolator(new BounceInterpolator());
        text.startAnimation(pop);
    }
}
