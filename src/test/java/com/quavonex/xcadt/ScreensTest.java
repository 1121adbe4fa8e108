/*
 * Checks that each of fifteen activities, three in each of five packages, sets its own layout as
 * its content. assertShows builds the activity through setup and reads the first child of the
 * android.R.id.content view. It compares that child's tag with the resource entry name of the
 * expected layout id. The check passes only if each layout's root view carries its own resource
 * name as its tag, and only if the activity sets that layout and not another screen's.
 */
package com.quavonex.xcadt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.quavonex.xcadt.alpha.*;
import com.quavonex.xcadt.beta.*;
import com.quavonex.xcadt.delta.*;
import com.quavonex.xcadt.epsilon.*;
import com.quavonex.xcadt.gamma.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private void assertShows(Class<? extends Activity> screen, int layout) {
        // setup() takes the activity through create, start and resume, so onCreate has set its
        // content view before it is inspected.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // getResourceEntryName turns the layout id into its resource name without the type or
        // package, and the root's tag must equal that name.
        assertEquals(activity.getResources().getResourceEntryName(layout), content.getChildAt(0).getTag());
    }

    @Test
    public void eachScreenShowsItsOwnLayout() {
        // Each package's first, second and third activities map to three distinct layouts, so a
        // screen showing a sibling's layout fails here.
        assertShows(AlphaFirstActivity.class, R.layout.zdx_com_quavonex_xcadt_dhqhhb1_activity_dccwzb1);
        assertShows(AlphaSecondActivity.class, R.layout.zdx_com_quavonex_xcadt_dhqhhb1_activity_kdsgya0);
        assertShows(AlphaThirdActivity.class, R.layout.zdx_com_quavonex_xcadt_dhqhhb1_activity_kemqzc2);
        assertShows(BetaFirstActivity.class, R.layout.zdx_com_quavonex_xcadt_dtfavc2_activity_odrotc2);
        assertShows(BetaSecondActivity.class, R.layout.zdx_com_quavonex_xcadt_dtfavc2_activity_stonnb1);
        assertShows(BetaThirdActivity.class, R.layout.zdx_com_quavonex_xcadt_dtfavc2_activity_zudura0);
        assertShows(GammaFirstActivity.class, R.layout.zdx_com_quavonex_xcadt_hsnaya0_activity_flprlc2);
        assertShows(GammaSecondActivity.class, R.layout.zdx_com_quavonex_xcadt_hsnaya0_activity_lpawpa0);
        assertShows(GammaThirdActivity.class, R.layout.zdx_com_quavonex_xcadt_hsnaya0_activity_wwmumb1);
        assertShows(DeltaFirstActivity.class, R.layout.zdx_com_quavonex_xcadt_hutaqd3_activity_aqxyaa0);
        assertShows(DeltaSecondActivity.class, R.layout.zdx_com_quavonex_xcadt_hutaqd3_activity_flbzab1);
        assertShows(DeltaThirdActivity.class, R.layout.zdx_com_quavonex_xcadt_hutaqd3_activity_hphzuc2);
        assertShows(EpsilonFirstActivity.class, R.layout.zdx_com_quavonex_xcadt_kpivue4_activity_dmqxuc2);
        assertShows(EpsilonSecondActivity.class, R.layout.zdx_com_quavonex_xcadt_kpivue4_activity_jxqvwa0);
        assertShows(EpsilonThirdActivity.class, R.layout.zdx_com_quavonex_xcadt_kpivue4_activity_ouwwob1);
    }
}
