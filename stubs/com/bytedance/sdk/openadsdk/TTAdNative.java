// Stand-in for Pangle/CSJ's TTAdNative (com.pangle.cn:ads-sdk-pro).
package com.bytedance.sdk.openadsdk;

/**
 * Only splash ads load here, unlike the SDK.
 */
public interface TTAdNative {
    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
