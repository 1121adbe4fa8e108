/*
 * Shows two SDK dialogs on a set-up Robolectric Activity and checks their views. CustomDialog
 * inflates the layout it is given and opens a separate loading dialog, which
 * ShadowDialog.getLatestDialog finds as the latest one shown. DayRewardDialog.show fills its text
 * from the bean's award count, and the dialog closes on its close button.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.base.views.DayRewardDialog;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void showsItsLayoutAndTheLoadingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDialog dialog = new CustomDialog(activity, R.layout.sceneadsdk_confirm_download);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getContentView().findViewById(R.id.sceneadsdk_confirm_text));

        dialog.showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, loading);
        assertTrue(loading.isShowing());
        dialog.hideLoadingDialog();
        assertFalse(loading.isShowing());
    }

    @Test
    public void dayRewardDialogShowsTheBeansAwardsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModuleExcitationBean bean = new AdModuleExcitationBean();
        bean.setUsableAwardCount(3);
        DayRewardDialog dialog = new DayRewardDialog(activity);
        dialog.show(bean);
        TextView text = dialog.findViewById(R.id.sceneadsdk_reward_text);
        // Three usable awards fill the count string's placeholder with 3.
        assertEquals(activity.getString(R.string.sceneadsdk_reward_count, 3), text.getText().toString());
        dialog.findViewById(R.id.sceneadsdk_reward_close).performClick();
        assertFalse(dialog.isShowing());

        // With no awards left and bounced style 1, the dialog shows the "none" string instead of a
        // count.
        bean.setUsableAwardCount(0);
        bean.setBouncedStyle(1);
        DayRewardDialog none = new DayRewardDialog(activity);
        none.show(bean);
        text = none.findViewById(R.id.sceneadsdk_reward_text);
        assertEquals(activity.getString(R.string.sceneadsdk_reward_none), text.getText().toString());
    }
}
