/*
 * Shows how many awards are left today and lets the user close the dialog.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/** The day's reward while awards are left: shows how many. */
public class AwardRewardView implements RewardContentView {

    private final View view;
    protected final TextView text;

    public AwardRewardView(Context context, ViewGroup parent, final RewardDialogCallback callback) {
        // The view is inflated without attaching it to parent; the dialog adds it through getView.
        view = LayoutInflater.from(context).inflate(R.layout.sceneadsdk_day_reward, parent, false);
        // Kept protected so subclasses can set other text or animate it.
        text = view.findViewById(R.id.sceneadsdk_reward_text);
        // Closing goes only through callback.requestClose, leaving the dismissal to the dialog.
        view.findViewById(R.id.sceneadsdk_reward_close).setOnClickListener(v -> callback.requestClose());
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        // A null bean counts as 0, so the text reads with 0 rather than failing.
        int count = bean == null ? 0 : bean.getUsableAwardCount();
        text.setText(view.getContext().getString(R.string.sceneadsdk_reward_count, count));
    }
}
