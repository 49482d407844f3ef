// Stand-in for UMeng share's PlatformConfig (com.umeng.umsdk:share-core): keeps the platform keys.
package com.umeng.socialize;

/**
 * The keys are only kept in private fields that nothing here reads, unlike UMeng, where they
 * configure WeChat and QQ sharing.
 */
public class PlatformConfig {
    private static String weixinId, weixinSecret, qqId, qqKey, wxFileProvider, qqFileProvider;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
