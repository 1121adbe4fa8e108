package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A floating tip over a playing video ad: the position's video tips, shown from the start of the video to its end or close.
 */
public class VideoAdFloatController {

    private static final VideoAdFloatController INS = new VideoAdFloatController();

    private Context context;
    private Toast tip;

    public static VideoAdFloatController getIns(Context context) {
        INS.context = context;
        return INS;
    }

    public void showTip(String text) {
        hideTip();
        if (!TextUtils.isEmpty(text)) {
            tip = Toast.makeText(context, text, Toast.LENGTH_LONG);
            tip.show();
        }
    }

    public void hideTip() {
        if (tip != null) {
            tip.cancel();
            tip = null;
        }
    }
}
