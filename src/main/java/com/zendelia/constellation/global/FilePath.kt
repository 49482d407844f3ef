/*
 * Chooses the folder for downloaded update APKs. On API 24 and above it is apk/update under the
 * app's internal files dir. Below that it is the external app download path. Both paths are
 * resolved once, on first access to FilePath.
 */
package com.zendelia.constellation.global

import android.os.Build
import com.blankj.utilcode.util.PathUtils
import com.zendelia.common.utils.ActivityTracker

/**
 * 文件目录
 */
object FilePath {
    /**
     * 下载更新好的apk的目录
     */
    private val download_apk_path = "${ActivityTracker.getApplication().filesDir.path}/apk/update"

    /**
     * 安卓低版本下载路径
     */
    private val lowVersionDownloadPath = PathUtils.getExternalAppDownloadPath()

    /**
     * 获取apk下载目录
     */
    val downloadPath: String
        get() = if (Build.VERSION.SDK_INT >= 24) {
            download_apk_path
        } else {
            lowVersionDownloadPath
        }
}
