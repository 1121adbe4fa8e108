package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.obraren.sceneadsdk.R;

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
}
