/*
 * Shows a bottom-anchored dialog that shares the app as an image to one of four social targets.
 * Each share button records a click event and checks that the target app is installed. The two QQ
 * targets first request storage permissions, and the result comes back through onPermissionResult
 * into callShare. callShare draws a QR code onto a bundled background image. The QR code comes
 * from the cached share address, or is the launcher icon when there is none. The share listener
 * only reports when a share starts, tagged with the mapped destination; all other outcomes are
 * ignored.
 */
package com.zendelia.constellation.activities.ucenter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import lib.permission.core.PermissionNames
import lib.permission.core.PermissionRequest
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.dpF
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.repository.app.entity.ShareDestination
import com.zendelia.constellation.repository.app.entity.ShareScene
import com.zendelia.constellation.repository.app.entity.SystemParams
import com.zendelia.constellation.utils.QrUtils

class ShareAppDialog : MyBaseDialog() {

    override fun getLayoutID(): Int = 2131492983

    override fun getAnimationStyle(): Int = 2131886309

    override fun getGravity(): Int = Gravity.BOTTOM

    /**
     * Records an exposure event every time the view is initialized, then styles the close button.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 用户中心分享弹窗     曝光
        BuryTaskTool.add(
            YocButtonItem(ButtonCode.USER_CENTER_SHARE_DIALOG)
        )

        ViewBgUtil.setRoundBackground(view?.findViewById<View>(R.id.mClose), Color.parseColor("#F5F5F5"), 22.dp)
    }

    override fun initListener() {
        super.initListener()
        // The non-null assertions mean listeners must be set only after the layout is inflated; a
        // missing view id throws here.
        view?.findViewById<View>(R.id.mClose)!!.onClick {
            // 用户中心分享弹窗     点击取消
            BuryTaskTool.add(
                YocButtonItem(ButtonCode.USER_CENTER_SHARE_DIALOG_CLICK_CANCEL)
            )
            dismissDialog()
        }
        // Each button passes three things: its platform, a label stored as the "share" extra of
        // the click event, and the toast text shown when the target app is missing.
        view?.findViewById<View>(R.id.mShareWechat)!!.onClick { doShare(SHARE_MEDIA.WEIXIN, "微信好友","请先安装微信客户端") }
        view?.findViewById<View>(R.id.mShareFriend)!!.onClick { doShare(SHARE_MEDIA.WEIXIN_CIRCLE, "微信朋友圈","请先安装微信客户端") }
        view?.findViewById<View>(R.id.mShareQQ)!!.onClick { doShare(SHARE_MEDIA.QQ, "QQ好友","请先安装QQ客户端") }
        view?.findViewById<View>(R.id.mShareQQSpace)!!.onClick { doShare(SHARE_MEDIA.QZONE, "QQ空间","请先安装QQ客户端") }
    }

    /**
     * Builds a fresh composite bitmap on every call and shares it with the app name as text. The
     * same image doubles as its own thumbnail, and results go to shareListener.
     */
    private fun callShare(sharePlatform: SHARE_MEDIA) {
        val bitmap = combineShareImage()
        val image = UMImage(context, bitmap)
        // 缩略图使用同一张图片
        image.setThumb(image)
        ShareAction(activity).setPlatform(sharePlatform)
                .withText(getString(R.string.app_name))
                .withMedia(image)
                .setCallback(shareListener)
                .share()
    }

    /**
     * 合成图片：背景图上绘制二维码
     */
    private fun combineShareImage(): Bitmap {
        // 读取图片
        val backBitmap = BitmapFactory.decodeResource(resources, R.drawable.app_share_image)
        val qrCodeBitmap = createQrCode()
        val targetMaxWidth = backBitmap.width
        val targetMinWidth = backBitmap.height

        // The canvas is the background's width and height plus 12.dp on each axis. The background
        // is drawn at the origin, so strips 12.dp wide along the right and bottom edges keep the
        // new bitmap's initial transparent pixels.
        val targetBitmap = Bitmap.createBitmap(targetMaxWidth + 12.dp, targetMinWidth + 12.dp, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(targetBitmap)
        canvas.drawBitmap(backBitmap, 0f, 0f, null)
        // The QR code's top-left corner sits at (19.dp, 465.dp) and it is drawn at its own size:
        // 100.dp square when generated, the icon's size on fallback.
        canvas.drawBitmap(qrCodeBitmap, 19.dpF, 465.dpF, null)
        canvas.save()
        canvas.restore()

        return targetBitmap
    }

    /**
     * 根据系统参数中的分享地址生成二维码，没有地址或生成失败时使用应用图标
     */
    private fun createQrCode(): Bitmap {
        // TextUtils.isEmpty is true for both null and "", so missing params, a missing field or a
        // blank address all fall back to the launcher icon, and url is non-null past this check.
        val systemParams = CacheTool.getGsonObject("system_params", SystemParams::class.java)
        val url = systemParams?.shareAppQrCode
        if (TextUtils.isEmpty(url)) {
            return BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
        }
        val bitmap = QrUtils.createQrCode(url!!, 100.dp, 100.dp)
        // A null result from QrUtils also falls back to the launcher icon.
        return bitmap ?: BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
    }

    private val shareListener = object : UMShareListener {

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
        }

        override fun onResult(p0: SHARE_MEDIA?) {
        }

        override fun onStart(p0: SHARE_MEDIA?) {
            p0?.let {
                // Maps the share platform to the repository's destination; any platform other than
                // the four offered becomes UNKNOW.
                val share_destination = when (p0) {
                    SHARE_MEDIA.WEIXIN -> ShareDestination.WEIXIN
                    SHARE_MEDIA.WEIXIN_CIRCLE -> ShareDestination.WEIXIN_CIRCLE
                    SHARE_MEDIA.QQ -> ShareDestination.QQ
                    SHARE_MEDIA.QZONE -> ShareDestination.QZONE
                    else -> ShareDestination.UNKNOW
                }
                // Uses the application from ActivityTracker rather than the dialog's context for
                // the report.
                AppRepository.shareInfo(ActivityTracker.getApplication(), ShareScene.SHARE_APP, share_destination)
                        .autoReconnection()
                        .post()
            }
        }

    }

    private fun doShare(sharePlatform: SHARE_MEDIA, shareType: String, tipText: String) {
        // 用户中心分享弹窗         点击分享
        BuryTaskTool.add(
            YocButtonItem(ButtonCode.USER_CENTER_SHARE_DIALOG_CLICK_SHARE)
                .putExtra("share",shareType)
        )
        // The click event is recorded before this check, so attempts are counted even when the
        // toast is shown and nothing is shared.
        val isInstalled = UMShareAPI.get(activity).isInstall(activity, sharePlatform)
        if (!isInstalled) {
            shortToast(tipText)
            return
        }
        // Only QQ and QZONE wait for storage permissions; the callback object receives this dialog
        // and the platform so the share can resume later.
        if(sharePlatform==SHARE_MEDIA.QZONE|| sharePlatform==SHARE_MEDIA.QQ){
            PermissionRequest.with(requireActivity())
                .permission(PermissionNames.StoragePermissions.ALL)
                .request(ShareAppPermissionCallback(this, sharePlatform))
        }else{
            // weixin
            callShare(sharePlatform)
        }
    }

    companion object {
        @JvmStatic
        fun onPermissionResult(dialog: ShareAppDialog, sharePlatform: SHARE_MEDIA, permissions: List<String>, isAllGranted: Boolean) {
            // Shares only when every requested permission was granted; any denial shows a toast
            // instead.
            if(isAllGranted){
                dialog.callShare(sharePlatform)
            }else{
                dialog.shortToast("获取部分权限成功，但部分权限未正常授予")
            }
        }
    }

}
