/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), an ad service not rebuilt here: an ad's view. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

final class AdViews {

    private AdViews() {
    }

    /** A view that reports the impression once it is on screen. */
    static View reportingShow(Context context, Runnable shown) {
        View view = new View(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
