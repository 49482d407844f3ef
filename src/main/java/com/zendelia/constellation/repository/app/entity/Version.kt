/*
 * Data holder for app update information: text, flags, version strings and a download link.
 * build() returns a new Version filled with fixed values.
 */
package com.zendelia.constellation.repository.app.entity

import com.zendelia.constellation.entity.BaseBean

class Version : BaseBean<Version>() {
    var description: String = ""
    var update: Boolean = false
    var version: String = ""
    var versionNum: String = ""
    var setUpdate: Boolean = false
    var linkUrl: String = ""


    override fun build(): Version {
        val item = Version()

        item.description = "更新了123213"
        item.update = false
        item.version = "1.1.0"
        item.versionNum = "1020"
        item.setUpdate = false
        item.linkUrl =
            "http://static.example/apk/apk/app_release_v1.2.1.apk"

        // The inherited code field is set to 0 on the built item.
        item.code = 0
        return item
    }
}
