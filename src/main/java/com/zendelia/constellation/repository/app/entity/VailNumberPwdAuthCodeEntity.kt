package com.zendelia.constellation.repository.app.entity

import com.zendelia.constellation.entity.BaseBean

class VailNumberPwdAuthCodeEntity : BaseBean<VailNumberPwdAuthCodeEntity>() {
    /** proof of the checked SMS code, sent back when the phone number is changed */
    var smsCert: String = ""

    override fun build(): VailNumberPwdAuthCodeEntity =
        VailNumberPwdAuthCodeEntity().apply { smsCert = "fake-cert" }
}
