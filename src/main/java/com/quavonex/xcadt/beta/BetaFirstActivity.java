/*
 * An Activity with no logic of its own: onCreate only sets its content view from a fixed layout
 * resource.
 */
package com.quavonex.xcadt.beta;

import android.app.Activity;
import android.os.Bundle;

import com.quavonex.xcadt.R;

public class BetaFirstActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zdx_com_quavonex_xcadt_dtfavc2_activity_odrotc2);
    }
}
