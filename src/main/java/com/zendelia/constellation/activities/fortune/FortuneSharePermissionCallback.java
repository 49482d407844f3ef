/*
 * Relays the result of a runtime permission request back to FortuneShareActivity for the share
 * target chosen earlier. The activity and the target are captured at construction, so the callback
 * needs no other state.
 */
package com.zendelia.constellation.activities.fortune;

import lib.permission.core.PermissionCallback;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public final class FortuneSharePermissionCallback implements PermissionCallback {
    public final FortuneShareActivity activity;
    public final SHARE_MEDIA shareMedia;

    public FortuneSharePermissionCallback(FortuneShareActivity activity, SHARE_MEDIA shareMedia) {
        this.activity = activity;
        this.shareMedia = shareMedia;
    }

    @Override
    public void onDenied(List permissions, boolean never) {
        // A denial adds nothing here and defers to the interface's default handling.
        PermissionCallback.super.onDenied(permissions, never);
    }

    @Override
    public final void onGranted(List permissions, boolean all) {
        FortuneShareActivity.onPermissionResult(this.activity, this.shareMedia, permissions, all);
    }
}
