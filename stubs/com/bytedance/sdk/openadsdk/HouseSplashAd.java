// Part of the Pangle/CSJ stand-in: the house splash ad. Shown on attach, tap skips, over after 3 s.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Any tap counts as a skip and onAdClicked is never called, whereas the SDK reports a tap on the
 * ad through onAdClicked and a skip-button tap through onAdSkip.
 */
class HouseSplashAd implements TTSplashAd {
    private final TextView view;
    private AdInteractionListener listener;
    private boolean done;

    HouseSplashAd(Context context) {
        view = new TextView(context);
        view.setText("穿山甲 开屏广告  点击跳过");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#3F51B5"));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v, 1);
                v.postDelayed(() -> finish(false), 3000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> finish(true));
    }

    private void finish(boolean skipped) {
        if (done || listener == null) return;
        done = true;
        if (skipped) listener.onAdSkip();
        else listener.onAdTimeOver();
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
