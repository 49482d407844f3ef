// Stand-in for Pangle/CSJ's TTAdManager (com.pangle.cn:ads-sdk-pro).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    public TTAdNative createAdNative(final Context context) {
        // The slot and timeout are ignored, so onTimeout never fires here.
        return (slot, listener, timeout) -> new Handler(Looper.getMainLooper()).post(() -> {
            if (!TTAdSdk.isInitSuccess()) listener.onError(4000, "TTAdSdk not initialised");
            else listener.onSplashAdLoad(new HouseSplashAd(context));
        });
    }
}
