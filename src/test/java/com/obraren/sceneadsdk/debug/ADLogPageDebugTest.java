/*
 * Checks the log-switch debug panel that ADLogPageDebug.showPanel opens. The panel lists one
 * leading row plus one Switch per LogConfigE value, in enum order. Each switch starts from the
 * stored setting, and each toggle is written straight through to LogSwitchManager.
 */
package com.obraren.sceneadsdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.Switch;

import com.obraren.debugtools.DebugPanelActivity;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogSwitchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADLogPageDebugTest {

    @Test
    public void panelStartsFromTheStoredLogSwitchesAndASwitchTurnsItsLogOn() {
        Application app = RuntimeEnvironment.getApplication();
        // AdCoreConfig is set up, with debug on, before the panel is built, so showPanel runs
        // against an initialised config.
        AdCoreConfig.init(app, SceneAdParams.builder().productId("b-prd-2").debug(true).build(), Activity.class);
        new ADLogPageDebug(Robolectric.buildActivity(Activity.class).get()).showPanel();

        // Robolectric does not launch activities that code starts. The intent that showPanel
        // started is taken from the shadow application and used to build and set up
        // DebugPanelActivity by hand.
        Activity panel = Robolectric.buildActivity(DebugPanelActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup list = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        // The content view's first child wraps the list itself, so rows are indexed from here.
        // Switch rows sit at 1 + ordinal: for HIGH_ECPM that is 1 + HIGH_ECPM.ordinal().
        list = (ViewGroup) list.getChildAt(0);
        assertEquals(1 + LogConfigE.values().length, list.getChildCount());

        assertTrue(((Switch) list.getChildAt(1 + LogConfigE.USER_TAG.ordinal())).isChecked());
        Switch highEcpm = (Switch) list.getChildAt(1 + LogConfigE.HIGH_ECPM.ordinal());
        assertTrue(highEcpm.getText().toString().startsWith(LogConfigE.HIGH_ECPM.name()));
        assertFalse(highEcpm.isChecked());
        // A checked switch means its log value is not filtered, so isFiltered must always read as
        // the inverse of the switch state.
        highEcpm.setChecked(true);
        assertFalse(LogSwitchManager.getInstance().isFiltered(LogConfigE.HIGH_ECPM.getValue()));
        highEcpm.setChecked(false);
        assertTrue(LogSwitchManager.getInstance().isFiltered(LogConfigE.HIGH_ECPM.getValue()));
    }
}
