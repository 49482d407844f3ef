/*
 * Carries a ShareAppDialog and its chosen share target into a permission request, so that a grant
 * result is handed back to the dialog through its static onPermissionResult.
 */
package com.zendelia.constellation.activities.ucenter;

import lib.permission.core.PermissionCallback;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public final class ShareAppPermissionCallback implements PermissionCallback {
    public final ShareAppDialog dialog;
    public final SHARE_MEDIA shareMedia;

    public ShareAppPermissionCallback(ShareAppDialog dialog, SHARE_MEDIA shareMedia) {
        this.dialog = dialog;
        this.shareMedia = shareMedia;
    }

    @Override
    public void onDenied(List permissions, boolean never) {
        // Denials fall through to the interface's default behaviour.
        PermissionCallback.super.onDenied(permissions, never);
    }

    @Override
    public final void onGranted(List permissions, boolean all) {
        ShareAppDialog.onPermissionResult(this.dialog, this.shareMedia, permissions, all);
    }
}
