package com.zendelia.constellation.activities.ucenter;

import b.c.a.d_2;
import b.c.a.e_2;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * Permission callback for one share target; it keeps the dialog and the target so the result can
 * be handed back.
 */
public final class ShareAppPermissionCallback implements e_2 {
    public final ShareAppDialog dialog;
    public final SHARE_MEDIA shareMedia;

    public ShareAppPermissionCallback(ShareAppDialog dialog, SHARE_MEDIA shareMedia) {
        this.dialog = dialog;
        this.shareMedia = shareMedia;
    }

    @Override
    public void onDenied(List permissions, boolean never) {
        d_2.a(this, permissions, never);
    }

    @Override
    public final void onGranted(List permissions, boolean all) {
        // Passes the captured dialog and target along with the permission list and flag,
        // unchanged, to the dialog's static handler.
        ShareAppDialog.onPermissionResult(this.dialog, this.shareMedia, permissions, all);
    }
}
