package com.zendelia.constellation.utils;

import android.content.Context;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelHelper {

    public static String getChannel(Context context) {
        String channel = "yoc_android_constellation";
        return resolveChannel(context, channel);
    }

    private static String resolveChannel(Context context, String defaultValue) {
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        // The default is returned only when getChannelInfo yields null; otherwise getChannel() is returned
        // as is.
        if (channelInfo == null) return defaultValue;
        return channelInfo.getChannel();
    }
}
