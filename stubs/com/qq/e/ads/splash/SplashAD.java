// Stand-in for Tencent GDT/优量汇's SplashAD (com.qq.e.union:union). No ad network here: it serves
// one house splash ad ("优量汇 开屏广告", tap to skip, 3 s with a tick each second) to any position id.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Context context;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean done;

    /**
     * posId and fetchDelay are ignored in this stub, while the GDT SDK requests a real ad for the
     * position id.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            if (!GDTADManager.getInstance().isInitialized()) listener.onNoAD(new AdError(2001, "GDTADManager not initialised"));
            else listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        TextView view = new TextView(context);
        view.setText("优量汇 开屏广告  点击跳过");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#009688"));
        // A tap here dismisses without calling onADClicked, unlike the GDT SDK, which reports
        // clicks on the ad.
        view.setOnClickListener(v -> dismiss());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        for (int left = 3; left > 0; left--) {
            final long millis = left * 1000L;
            handler.postDelayed(() -> {
                if (!done) listener.onADTick(millis);
            }, 3000 - millis);
        }
        handler.postDelayed(this::dismiss, 3000);
    }

    private void dismiss() {
        if (done) return;
        done = true;
        listener.onADDismissed();
    }
}
