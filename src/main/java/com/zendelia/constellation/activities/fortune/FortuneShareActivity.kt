/*
 * Shows one constellation's daily fortune card from intent extras and shares a composed image of
 * it to a social platform. bindDataForView fills the texts from the "star" and "info" extras,
 * initViews puts a QR code and the app icon on the card, and each share button goes through
 * doShare. doShare requires the target app to be installed, asks for storage permission first for
 * QQ and QZONE, and shares at once otherwise. shareListener reports each started share to
 * AppRepository, while onActivityResult and onDestroy forward to UMShareAPI.
 */
package com.zendelia.constellation.activities.fortune

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import com.bumptech.glide.request.RequestOptions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.flow.Flow
import com.zendelia.common.glide.ImageLoader
import com.zendelia.common.glide.RoundCornerTransform
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.commonutils.BitmapBlurUtil
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.common.utils.commonutils.ViewCaptureUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.repository.app.entity.ShareDestination
import com.zendelia.constellation.repository.app.entity.ShareScene
import com.zendelia.constellation.repository.app.entity.SystemParams
import com.zendelia.constellation.repository.constellation.entity.ConstellationEnum
import com.zendelia.constellation.repository.constellation.entity.FortuneEntity
import com.zendelia.constellation.utils.QrUtils
import kotlinx.android.synthetic.main.activity_fortune_share.*
import lib.permission.core.PermissionNames
import lib.permission.core.PermissionRequest

class FortuneShareActivity : MyBaseActivity() {

    /**
     * Both fields stay null when the matching extra is absent, and the views they feed then keep
     * their layout defaults.
     */
    private var currentConstellation: ConstellationEnum? = null
    private var fortuneInfo: FortuneEntity? = null

    override fun getLayoutResId(): Int = R.layout.activity_fortune_share

    override fun needRequestData(): Boolean = false

    override fun bindDataForView() {
        // The cast yields null for a missing extra but throws if the extra holds another type.
        currentConstellation = intent.getSerializableExtra("star") as ConstellationEnum?
        fortuneInfo = intent.getSerializableExtra("info") as FortuneEntity?
        currentConstellation?.let {
            // The date shown is the device's current date, not one carried in the fortune data.
            mName.text = it.constellationName + "の今日运势"
            mTime.text = TimeUtil.formatNow("yyyy/MM/dd")
        }
        fortuneInfo?.let {
            mTopFit.text = "宜：${it.thingToDo}"
            mTopFear.text = "忌：${it.thingNotToDo}"

            mAllText.text = it.compositeScore.toString()
            mAllTag.text = it.compositeFortuneLabel
            mAllDes.text = it.compositeFortuneDetail

            // Each score sets both the progress bar and its number, so the two always match.
            mLoveProgress.progress = it.loveScore
            mLoveText.text = it.loveScore.toString()
            mLoveTag.text = it.loveFortuneLabel
            mLoveDes.text = it.loveFortuneDetail

            mCauseProgress.progress = it.careerScore
            mCauseText.text = it.careerScore.toString()
            mCauseTag.text = it.careerFortuneLabel
            mCauseDes.text = it.careerFortuneDetail

            mRichesProgress.progress = it.wealthScore
            mRichesText.text = it.wealthScore.toString()
            mRichesTag.text = it.wealthFortuneLabel
            mRichesDes.text = it.wealthFortuneDetail
        }
    }

    override fun initListener() {
        mClose.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_SHARE_DIALOG_CLOSE))
            finish()
        }
        mShareWechat.onClick({
            doShare(SHARE_MEDIA.WEIXIN, "微信好友", "请先安装微信客户端")
        })
        mShareFriend.onClick {
            doShare(SHARE_MEDIA.WEIXIN_CIRCLE, "微信朋友圈", "请先安装微信客户端")
        }
        mShareQQ.onClick {
            doShare(SHARE_MEDIA.QQ, "QQ好友", "请先安装QQ客户端")
        }
        mShareQQSpace.onClick {
            doShare(SHARE_MEDIA.QZONE, "QQ空间", "请先安装QQ客户端")
        }
    }

    override fun initViews() {
        BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_SHARE_DIALOG_SHOWN))
        //显示二维码
        val bitmap = createQrCode()
        mQRCode.setImageBitmap(bitmap)
        //加载图片
        ImageLoader.with(this).load(R.mipmap.ic_launcher)
            .apply(RequestOptions().transform(RoundCornerTransform(10.dp)))
            .into(appIcon)
    }

    /**
     * Falls back to the round launcher icon when system_params is not cached, its QR link is
     * empty, or QrUtils returns null.
     */
    private fun createQrCode(): Bitmap {
        val params = CacheTool.getGsonObject("system_params", SystemParams::class.java)
        val url = params?.shareFortureQrCode
        return kotlin.run {
            if (TextUtils.isEmpty(url)) {
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
            } else {
                // url is non-null here because TextUtils.isEmpty treats null as empty.
                QrUtils.createQrCode(url!!, 86.dp, 86.dp)
                    ?: BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
            }
        }
    }

    private fun doShare(sharePlatform: SHARE_MEDIA, shareType: String, tipText: String) {
        // Stops with the given tip toast before any permission request or share when the
        // platform's app is missing.
        if (!UMShareAPI.get(this).isInstall(this, sharePlatform)) {
            shortToast(tipText)
            return
        }
        when (sharePlatform) {
            // For these two platforms the share only happens after the permission callback runs,
            // through onPermissionResult.
            SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ -> {
                val permissionRequest = PermissionRequest.with(this)
                permissionRequest.permission(PermissionNames.StoragePermissions.ALL)
                permissionRequest.request(FortuneSharePermissionCallback(this, sharePlatform))
            }
            else -> {
                ShareAction(this).setPlatform(sharePlatform)
                    .withText(getString(R.string.app_name))
                    .withMedia(getShareImageData())
                    .setCallback(shareListener)
                    .share()
            }
        }
        // Logged as soon as a share is requested or a permission is asked for, whether or not the
        // share then completes.
        BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_SHARE_DIALOG_SHARE).putExtra("share", shareType))
    }

    /**
     * Only onStart does any work: it maps the platform to a ShareDestination, with UNKNOW for any
     * other media, and posts a share record with the TODAY_LUCKY scene.
     */
    private val shareListener = object : UMShareListener {
        override fun onResult(share_media: SHARE_MEDIA?) = Unit
        override fun onCancel(share_media: SHARE_MEDIA?) = Unit
        override fun onError(share_media: SHARE_MEDIA?, p1: Throwable?) = Unit
        override fun onStart(share_media: SHARE_MEDIA?) {
            share_media?.let {
                AppRepository.shareInfo(
                    application,
                    shareDestination = when (share_media) {
                        SHARE_MEDIA.WEIXIN -> ShareDestination.WEIXIN
                        SHARE_MEDIA.WEIXIN_CIRCLE -> ShareDestination.WEIXIN_CIRCLE
                        SHARE_MEDIA.QQ -> ShareDestination.QQ
                        SHARE_MEDIA.QZONE -> ShareDestination.QZONE
                        else -> ShareDestination.UNKNOW
                    },
                    shareScene = ShareScene.TODAY_LUCKY
                ).autoReconnection().post()
            }
        }
    }
    /**
     * Cache for the composed share image; once set, later shares reuse it even if the card
     * changes.
     */
    var shareImage: UMImage? = null


    /**
     * Draws the background, the top card, the bottom card and the bottom layout onto one ARGB_8888
     * bitmap sized from the measured views.
     */
    private fun getShareImageData(): UMImage {
        shareImage?.let { return it }
        // Needs the views to be laid out: a measured width of 0 makes Bitmap.createBitmap throw.
        val rootWidth = mTopContent.measuredWidth
        // The extra 15.dp is a top margin above the card; e.g. if 15.dp is 45 px and the views
        // measure 400, 300 and 200 px high, the bitmap is 945 px high.
        val rootHeight = mTopContent.measuredHeight + mBottomContent.measuredHeight + mBottomContentLay.measuredHeight + 15.dp
        val bitmap = Bitmap.createBitmap(rootWidth, rootHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        //背景图
        val bc = resources.getDrawable(R.drawable.share_bg, null) as BitmapDrawable
        canvas.drawBitmap(
            bc.bitmap, null,
            RectF(0f, 0f, rootWidth.toFloat(), rootHeight.toFloat()), null
        )

        //星座卡
        canvas.drawBitmap(
            ViewCaptureUtil.captureView(mTopContent), null,
            RectF(
                0f, 15.dp.toFloat(),
                rootWidth.toFloat(), mTopContent.measuredHeight.toFloat() + 15.dp
            ), null
        )
        // Placed right under the top card: with the numbers above it spans from 445 to 745 px.
        canvas.drawBitmap(
            ViewCaptureUtil.captureView(mBottomContent), null,
            RectF(
                +0f,
                mTopContent.measuredHeight.toFloat() + 15.dp,
                rootWidth.toFloat(), (mTopContent.measuredHeight + mBottomContent.measuredHeight).toFloat() + 15.dp
            ), null
        )

        // Starts 17.dp above the bottom card's end and stops 32.dp short of the bitmap's bottom;
        // with 17.dp = 51 px and 32.dp = 96 px that is 694 to 849 px, so it overlaps the bottom
        // card and may be scaled to fit.
        canvas.drawBitmap(
            ViewCaptureUtil.captureLayout(mBottomContentLay), null,
            RectF(
                +0f, (mTopContent.measuredHeight + mBottomContent.measuredHeight).toFloat() - 17.dp,
                rootWidth.toFloat(), rootHeight.toFloat() - 32.dp
            ), null
        )

        shareImage = UMImage(this, bitmap)
        // The thumbnail is the same picture at half width and half height, e.g. 1080 × 945 gives
        // 540 × 472.
        shareImage!!.setThumb(
            UMImage(
                this,
                BitmapBlurUtil.scaleBitmap(bitmap, rootWidth / 2, rootHeight / 2)
            )
        )
        // Asks the sharing library to compress by quality rather than by size.
        shareImage!!.compressStyle = UMImage.CompressStyle.QUALITY

        return shareImage!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result so the sharing library can complete a share that returned through
        // another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the sharing library for this activity before the next step of the main dialog
        // flow runs.
        UMShareAPI.get(this).release()
        // Moves the named main dialog flow on once this screen closes, if such a flow is
        // registered.
        Flow.get("main_dialog_flow")?.let {
            it.executeNext()
        }
    }

    companion object {
        @JvmStatic
        fun onPermissionResult(activity: FortuneShareActivity, sharePlatform: SHARE_MEDIA, permissions: List<String>, isAll: Boolean) = with(activity) {
            if (isAll) {
                //都授权
                ShareAction(this).setPlatform(sharePlatform)
                    .withText(getString(R.string.app_name))
                    .withMedia(getShareImageData())
                    .setCallback(shareListener)
                    .share()
            } else {
                shortToast("获取部分权限成功，但部分权限未正常授予")
            }
        }
    }

}
