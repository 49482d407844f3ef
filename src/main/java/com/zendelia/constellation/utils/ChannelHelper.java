package com.zendelia.constellation.utils;

import android.content.Context;

import b.d.a.a.b_2;
import b.d.a.a.g;

public class ChannelHelper {

    public static String getChannel(Context context) {
        String channel = "yoc_android_constellation";
        return resolveChannel(context, channel);
    }

    private static String resolveChannel(Context context, String defaultValue) {
        b_2 channelInfo = g.b(context);
        // The default is returned only when g.b yields null; otherwise channelInfo.a() is returned
        // as is.
        if (channelInfo == null) return defaultValue;
        return channelInfo.a();
    }
}
