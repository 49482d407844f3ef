package com.zendelia.common.utils;

import android.content.Context;

public class ResourceIdUtil {
    /** The view id named name in the app's package, 0 when there is none. */
    public static int getResourceIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
