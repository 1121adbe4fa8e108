/*
 * An Activity with no logic of its own: onCreate only sets its content view from a fixed layout
 * resource.
 */
package com.quavonex.xcadt.epsilon;

import android.app.Activity;
import android.os.Bundle;

import com.quavonex.xcadt.R;

public class EpsilonSecondActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zdx_com_quavonex_xcadt_kpivue4_activity_jxqvwa0);
    }
}
