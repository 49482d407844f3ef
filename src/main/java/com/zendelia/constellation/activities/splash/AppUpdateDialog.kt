/*
 * Shows a centered dialog about a new app version and, when the update button is tapped, downloads
 * the package and starts its installation. The version is set through setVersion. Both initView
 * and the update button read it, and they skip their version work while it is null. Download
 * progress callbacks swap the button for a progress bar and percentage label. At 100% they store
 * the file in apkFile and call installApk. Tapping the label afterwards calls installApk again.
 * Below Android N, installApk requires the storage permission first. realInstallApk then clears
 * other downloads and either installs directly or posts a notification whose tap opens the install
 * intent.
 */
package com.zendelia.constellation.activities.splash

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.core.app.NotificationCompat

import lib.permission.core.PermissionCallback
import lib.permission.core.PermissionNames
import lib.permission.core.PermissionRequest

import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.ApkInstaller
import com.zendelia.common.utils.commonutils.ApkInstallUtil
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.ToastUtil2
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.extension.getUrl
import com.zendelia.constellation.global.FilePath
import com.zendelia.constellation.repository.app.entity.Version

import kotlinx.android.synthetic.main.dialog_app_update.*

import java.io.File

class AppUpdateDialog : MyBaseDialog() {

    /**
     * 安装包路径
     */
    private var apkFile: File? = null
    /**
     * Filled only by setVersion; while null, the texts stay unset and tapping the update button
     * does nothing.
     */
    private var version: Version? = null

    override fun getLayoutID(): Int {
        return R.layout.dialog_app_update
    }

    /**
     * Acts only when the bar's drawable is a LayerDrawable. The background layer becomes a
     * translucent rounded fill. The progress layer becomes a ClipDrawable around a rounded
     * primary-colored fill, so the bar's level reveals that fill from the left edge.
     */
    private fun initDownloadProgressBar() {
        val progressDrawable = downloadProgressBar.progressDrawable
        if (progressDrawable is LayerDrawable) {
            val color = ResourceUtil.getColor(R.color.yoc_primary)

            val solidDrawable =
                ViewBgUtil.createSolidDrawable(color, getDp(18))

            val clipProgress =
                ClipDrawable(solidDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)

            progressDrawable.run {
                setDrawableByLayerId(
                    android.R.id.background, ViewBgUtil.createSolidDrawable(
                        Color.parseColor("#80FF834D"),
                        getDp(18)
                    )
                )
                setDrawableByLayerId(android.R.id.progress, clipProgress)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        updateText.onClick {
            version?.let { version ->
                BuryTaskTool.add(
                    YocButtonItem(
                        if (version.setUpdate) {
                            ButtonCode.VERSION_FORCED_UPDATE_DIALOG_UPDATE
                        } else {
                            ButtonCode.VERSION_UPDATE_DIALOG_UPDATE
                        }
                    )
                )
                // Local to each tap, so every download gets its own flag. Once set, later progress
                // callbacks are dropped and the download cannot call installApk twice.
                var downloadFinish = false
                RestClient(this, HttpResponse::class.java)
                    .autoReconnection()
                    .url(version.linkUrl.getUrl())
                    .downloadPath(FilePath.downloadPath)
                    .callback({}, { writed: Long, total: Long, file: File? ->
                        if (downloadFinish) {// 下载结束后不再刷新进度
                            return@callback
                        }
                        // Example: 512000 of 1024000 bytes gives 50. The fraction is truncated, so
                        // 99.9% shows 99. A result of 0 updates nothing, so the button stays
                        // visible until the first whole percent.
                        val currentProgress = (writed * 100f / total).toInt()
                        if (currentProgress > 0) {
                            // The swap from button to progress layout happens only on the first
                            // callback that finds the layout still gone.
                            if (downloadingLayout?.visibility == View.GONE) {
                                updateText?.visibility =
                                    View.GONE
                                downloadingLayout?.visibility =
                                    View.VISIBLE
                            }
                            downloadProgressBar?.progress =
                                currentProgress
                            progressValueText?.text =
                                "$currentProgress%"
                            // Reaching 100 needs writed to be at least total; this is the only
                            // place the downloaded file is recorded.
                            if (currentProgress >= 100) {
                                downloadFinish = true
                                // Kept in the field so a later tap on the label can retry
                                // installation, for example after a permission denial.
                                apkFile = file
                                progressValueText?.run {
                                    // The percentage label turns into an install prompt, and the
                                    // label's click listener below acts only in this finished
                                    // state.
                                    text = "立即安装"
                                }

                                installApk(apkFile)
                            }
                        }
                    }).download()
            }
        }

        // For forced updates initView hides this icon, so only optional updates can be closed
        // here.
        closeIcon.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.VERSION_UPDATE_DIALOG_CLOSE))
            dismissDialog()
        }
        progressValueText.onClick {
            // 下载完成后点击进行安装
            if (downloadProgressBar.progress >= 100
                && apkFile != null
            ) {
                installApk(apkFile)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initDownloadProgressBar()
        ViewBgUtil.setRoundBackground(
            updateText,
            ResourceUtil.getColor(R.color.yoc_primary),
            getDp(18)
        )
        ViewBgUtil.setRoundBackground(
            versionText,
            Color.WHITE,
            getDp(10)
        )
        getDp(16f).let {
            ViewBgUtil.setRadiiBackground(
                updateContentLayout,
                Color.WHITE,
                floatArrayOf(0f, 0f, 0f, 0f, 1f * it, 1f * it, 1f * it, 1f * it)
            )
        }

        // Logs a shown event once per initView, with the code chosen by whether the update is
        // forced.
        version?.let { version ->
            BuryTaskTool.add(
                YocButtonItem(
                    if (version.setUpdate) {
                        ButtonCode.VERSION_FORCE_UPDATE_DIALOG_SHOWN
                    } else {
                        ButtonCode.VERSION_UPDATE_DIALOG_SHOWN
                    }
                )
            )
            // Together with getCancelable and getCancelOutside returning false, hiding the icon
            // leaves a forced update with no way to close the dialog.
            closeIcon.visibility =
                if (version.setUpdate) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            // Example: a version value of 2.3.1 displays as V2.3.1.
            versionText.text = "V${version.version}"
            descText.text = version.description
        }
    }

    /**
     * 安装APK文件
     */
    private fun installApk(file: File?) {
        // Does nothing when there is no file or the dialog has no context.
        if (file != null && context != null) {
            // 如果7.0以下就获取读写权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Installation runs only from onGranted; a denial just shows a toast, and the user
                // can tap the label to try again.
                PermissionRequest.with(context).run {
                    permission(PermissionNames.StoragePermissions.PERMISSION_STORAGE)
                    request(object : PermissionCallback {
                        override fun onDenied(permissions: List<String>, never: Boolean) {
                            ToastUtil2.showToast("请打开存储读写权限后再试！")
                        }

                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            realInstallApk(file)
                        }
                    })
                }
            } else {
                realInstallApk(file)
            }
        }
    }

    private fun realInstallApk(file: File) {
        // Only plain files other than the one being installed are deleted; subdirectories are left
        // in place.
        val files = File(FilePath.downloadPath).listFiles()
        // 删除下载目录中的其他文件
        files.forEach {
            if (it.isFile && it.absolutePath != file.absolutePath) {
                it.delete()
            }
        }
        // The same authority string goes to both the direct install and the notification intent.
        val authority = reqActivity().packageName + ".fileprovider"
        // If ApkInstallUtil.canInstall reports installation is possible, install now; otherwise
        // fall back to the notification.
        if (ApkInstallUtil.canInstall(context)) {
            ApkInstaller.install(context as Activity, file, authority)
        } else {
            // 通过通知栏提示安装
            showNotification(requireActivity(), file, authority)
        }
    }

    /**
     * 显示通知栏
     *
     * @param context   上下文
     * @param file      Apk文件
     * @param authority xml定义的Authority
     */
    private fun showNotification(context: Context, file: File, authority: String) {
        // Returns silently, posting nothing, if the system service is not a NotificationManager.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return

        // O及以上需要channelId
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "default" must match the id given to the builder and to setChannelId
            // below.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "default",
                    "默认通知",
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }

        val intent = ApkInstaller.getIntent(reqActivity(), file, authority)
        // Request code 0 and flags 0 are used, and the intent carries the file's install target.
        val pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, 0)
        val notification = NotificationCompat.Builder(context, "default").run {
            setContentTitle("新版本下载完成")
            setContentText("点击安装")
            setSmallIcon(R.mipmap.icon_logo)
            setContentIntent(pendingIntent)
            setChannelId("default")
            setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            build()
        }

        // The id is fixed, so posting again replaces the earlier notification instead of adding a
        // second one.
        notificationManager.notify(256, notification)
    }

    /**
     * Returns the dialog itself so the version can be set in the same expression that creates it.
     */
    fun setVersion(version: Version): AppUpdateDialog {
        this.version = version
        return this
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    /**
     * The back key does not dismiss the dialog.
     */
    override fun getCancelable(): Boolean {
        return false
    }

    override fun getCancelOutside(): Boolean {
        return false
    }

    override fun getAnimationStyle(): Int {
        return R.style.DialogSlideVerticalAnim
    }

    /**
     * Leaves a 70dp total margin across the screen width.
     */
    override fun getWidth(): Int {
        return ScreenUtil.getScreenWidth() - getDp(70)
    }
}
