/*
 * Wraps another INativeAdRender. render first has the wrapped render draw the ad into the
 * container. It then adds one plain TextView for each non-empty info string, in a fixed order:
 * version, author, privacy agreement, permissions. The strings are set beforehand through the
 * setters, and any that are unset or empty add no line.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Native ad style 29: the ad as the given render draws it, and below it the advertised app's version, developer,
 * privacy agreement and permissions, where the network gives them.
 */
public class NativeAdStyle29 implements INativeAdRender {

    /**
     * Called on every render without a null check, so it has to be non-null.
     */
    private final INativeAdRender render;
    private String adAppVersionName;
    private String adAppAuthorName;
    private String adAppPrivacyAgreement;
    private String adAppPermissions;

    public NativeAdStyle29(INativeAdRender render) {
        this.render = render;
    }

    public void setAdAppVersionName(String adAppVersionName) {
        this.adAppVersionName = adAppVersionName;
    }

    public void setAdAppAuthorName(String adAppAuthorName) {
        this.adAppAuthorName = adAppAuthorName;
    }

    public void setAdAppPrivacyAgreement(String adAppPrivacyAgreement) {
        this.adAppPrivacyAgreement = adAppPrivacyAgreement;
    }

    public void setAdAppPermissions(String adAppPermissions) {
        this.adAppPermissions = adAppPermissions;
    }

    @Override
    public void render(ViewGroup container, NativeAd<?> nativeAd) {
        render.render(container, nativeAd);
        // Lines go after whatever the wrapped render added. With only the version and permissions
        // set, two lines are added, version first. Each call adds new views, so rendering twice
        // into the same container repeats the lines unless the wrapped render clears it.
        for (String info : new String[]{adAppVersionName, adAppAuthorName, adAppPrivacyAgreement, adAppPermissions}) {
            if (!TextUtils.isEmpty(info)) {
                TextView line = new TextView(container.getContext());
                line.setText(info);
                container.addView(line);
            }
        }
    }
}
