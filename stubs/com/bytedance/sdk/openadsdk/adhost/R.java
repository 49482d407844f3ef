// Stand-in for the Pangle/CSJ SDK's resource class com.bytedance.sdk.openadsdk.adhost.R: the app
// uses its transparent colour, which is the framework's.
package com.bytedance.sdk.openadsdk.adhost;

public final class R {
    public static final class color {
        public static final int tt_transparent = android.R.color.transparent;
    }
}
