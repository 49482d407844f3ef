// Stand-in for Pangle/CSJ's TTAdSdk (com.pangle.cn:ads-sdk-pro). No ad network here: the stand-in
// serves one house splash ad ("开屏广告", tap to skip, over after 3 s) to any code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
