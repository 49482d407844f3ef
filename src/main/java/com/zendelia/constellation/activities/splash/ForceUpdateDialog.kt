/*
 * Shows a centered dialog that downloads the APK at the stored Version's linkUrl into the APK
 * download directory when the download view is tapped. When the progress callback reports that
 * current has reached total, installApk deletes every other file in that directory and passes the
 * downloaded file to f.f with an authority built from the package name. setVersion must be called
 * before the tap, because the click does nothing while the version is null.
 */
package com.zendelia.constellation.activities.splash

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.telnelin.httpclient.b.k
import com.zendelia.common.base.BaseDialog
import com.zendelia.common.extension.onClick
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.f
import com.zendelia.constellation.R
import com.zendelia.constellation.global.FilePath
import com.zendelia.constellation.repository.app.entity.Version
import java.io.File

class ForceUpdateDialog : BaseDialog() {

    override fun getLayoutID(): Int = 2131427414

    override fun getGravity(): Int = Gravity.CENTER

    override fun getAnimationStyle(): Int = 2131689704

    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Stays null until setVersion is called, so a tap before then starts no download.
     */
    private var version: Version? = null

    /**
     * 安装apk，并删除下载目录中的其他文件
     */
    fun installApk(file: File?) {
        // A null file or a dialog with no context (not attached) skips both the cleanup and the
        // hand-off.
        if (file != null && context != null) {
            // Matches by absolute path and skips directories. For example, with a.apk and b.apk
            // present and file b.apk, only a.apk is deleted.
            for (item in File(FilePath.download_apk_path).listFiles().filter {
                it.isFile && it.absolutePath != file.absolutePath
            }) {
                item.delete()
            }
            // The authority is the package name plus ".fileprovider", for example
            // com.example.app.fileprovider.
            f.f(context as Activity, file, "${(context as Activity).packageName}.fileprovider")
        }
    }

    override fun initListener() {
        super.initListener()
        val download = view?.findViewById<View>(R.id.download)
        // The dialog's view must exist and contain R.id.download here, because the double-bang
        // throws otherwise.
        download!!.onClick {
            version?.let {
                RestClient(this@ForceUpdateDialog, k::class.java).autoReconnection()
                    .url(it.linkUrl)
                    .downloadPath(FilePath.download_apk_path)
                    .callback({
                    }, { current, total, file ->
                        // 下载完成后安装
                        if (current >= total) {
                            // Fires on the progress update where current >= total, for example
                            // 5000 of 5000 bytes.
                            installApk(file)
                        }
                    }).download()
            }
        }
    }
    /**
     * Returns this so it can be chained.
     */
    fun setVersion(version: Version): ForceUpdateDialog {
        this.version = version
        return this
    }

}
