/*
 * Sets the five product id constants, then checks getMainPrdid against a table of inputs and
 * expected outputs. After AdCoreConfig.init with product 14000 and reward unit coin, it checks
 * isQzx and then the reward-unit and app-name replacements, on a plain string and on a TextView's
 * text.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductUtilsTest {

    @Test
    public void productIdsMapByRangeAndTheRewardUnitAndAppNameFillTheirPlaceholders() {
        ProductUtils.QZX_PRD_ID = "qzx";
        ProductUtils.FINEVIDEO_PRD_ID = "video";
        ProductUtils.CZWY_PRD_ID = "czwy";
        ProductUtils.JDD_PRD_ID = "jdd";
        ProductUtils.SDH_PRD_ID = "sdh";
        // Worked cases: 14499 gives qzx but 14500 comes back as given, so that range stops at
        // 14499. -1 gives czwy, and the non-numeric x is returned unchanged.
        String[][] ids = {{"14499", "qzx"}, {"15999", "video"}, {"-1", "czwy"}, {"15000", "jdd"}, {"17400", "sdh"},
                {"14500", "14500"}, {"x", "x"}};
        for (String[] id : ids) {
            assertEquals(id[1], ProductUtils.getMainPrdid(id[0]));
        }

        Application app = RuntimeEnvironment.getApplication();
        AdCoreConfig.init(app, SceneAdParams.builder().productId("14000").rewardUnit("coin").build(), null);
        // Cleared before the replacements run, so they take coin from the config just initialised.
        ProductUtils.sRewardUnit = null;
        assertTrue(ProductUtils.isQzx());
        // the placeholders are hidden, "": the value goes between every character
        assertEquals("coinacoin", ProductUtils.replaceRewardUnit("a"));
        TextView view = new TextView(app);
        view.setText("b");
        // This overload writes the replaced text back into the view, so the result is read from
        // the view itself.
        ProductUtils.replaceRewardUnit(view);
        assertEquals("coinbcoin", view.getText().toString());
        assertEquals("xcadtcxcadt", ProductUtils.replaceAppName(app, "c"));
    }
}
