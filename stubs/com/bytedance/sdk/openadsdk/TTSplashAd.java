// Stand-in for Pangle/CSJ's TTSplashAd (com.pangle.cn:ads-sdk-pro).
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * The SDK's splash ad also has members such as setDownloadListener.
 */
public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
