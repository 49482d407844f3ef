/*
 * Copies plain text to the system clipboard under the label "text", using the application from
 * ActivityTracker, so callers pass no context.
 */
package com.zendelia.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipBoardTool {
    public static void copyText(String text) {
        ClipboardManager manager = (ClipboardManager) ActivityTracker.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
