package com.zendelia.constellation.repository.app.entity

import com.zendelia.constellation.entity.BaseBean

/**
 * Server-side settings; each field name is also the code asked for (sysParamsKey).
 */
class SystemParams : BaseBean<SystemParams>() {
    var qqNo: String = ""
    var qqSecret: String = ""
    var weixinNo: String = ""
    var weixinGzhNo: String = ""
    var shareAppQrCode: String = ""
    var shareFortureQrCode: String = ""
    var augurWechatNo: String = ""
    /** number of tarot cards offered for a draw */
    var tarotCount: Int = 22

    companion object {
        val sysParamsKey: Iterable<String> = listOf(
            "qqNo", "qqSecret", "weixinNo", "weixinGzhNo",
            "shareAppQrCode", "shareFortureQrCode", "augurWechatNo", "tarotCount"
        )
    }

    override fun build(): SystemParams {
        return SystemParams().apply {
            qqNo = "10000"
            weixinNo = "constellation_service"
            weixinGzhNo = "constellation_gzh"
            augurWechatNo = "constellation_augur"
        }
    }
}
