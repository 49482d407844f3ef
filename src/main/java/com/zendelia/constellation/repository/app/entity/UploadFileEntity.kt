/*
 * Carries the relative url of an uploaded file; build() returns a new instance whose url is
 * upload/head.png.
 */
package com.zendelia.constellation.repository.app.entity

import com.zendelia.constellation.entity.BaseBean

class UploadFileEntity : BaseBean<UploadFileEntity>() {
    /** relative path of the stored file */
    var url: String = ""

    override fun build(): UploadFileEntity {
        return UploadFileEntity().apply { url = "upload/head.png" }
    }
}
