package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * A self-rendered ad with its app's compliance lines under it: version, developer, privacy agreement and permissions.
 */
public class NativeAdStyle29 implements INativeAdRender {

    private String adAppVersionName;
    private String adAppAuthorName;
    private String adAppPrivacyAgreement;
    private String adAppPermissions;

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
        LinearLayout view = new LinearLayout(container.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        for (String text : new String[]{nativeAd.getTitle(), nativeAd.getDescription(), adAppVersionName,
                adAppAuthorName, adAppPrivacyAgreement, adAppPermissions}) {
            if (text != null) {
                TextView line = new TextView(container.getContext());
                line.setText(text);
                view.addView(line);
            }
        }
        Button button = new Button(container.getContext());
        button.setText(nativeAd.getBtnText());
        view.addView(button);
        container.removeAllViews();
        container.addView(view);
        nativeAd.registerView(container, view);
    }
}
