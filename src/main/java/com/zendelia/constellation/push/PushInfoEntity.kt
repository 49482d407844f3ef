/*
 * Gson model of a push message's extras: afterAction selects what PushHelper does, and
 * afterActionParam carries the url, page code, full flag and extra data for that action.
 */
package com.zendelia.constellation.push

import com.zendelia.constellation.entity.BaseBean

class PushInfoEntity : BaseBean<PushInfoEntity>() {
    var afterAction: String = ""//OPEN_PAGE OPEN_LINK OPEN_APP
    var afterActionParam: AfterActionParam = AfterActionParam()


    var content: String = ""
    var imgUrl: String = ""
    var messageId: Int = 0
    var messageType: Int = 0
    var pushTime: Long = 0
    var created: Long = 0
    var title: String = ""
    var popularizeType: Int = 0


    override fun build(): PushInfoEntity {
        return PushInfoEntity()
    }

    class AfterActionParam : BaseBean<PushInfoEntity>() {
        var pageCode: String = ""
        var url: String = ""
        var full: Boolean = false
        /**
         * Each entry becomes a query parameter on an opened link, or the whole map goes to a page
         * loader.
         */
        var data:HashMap<String,Any> = HashMap()

        override fun build(): PushInfoEntity {
            return PushInfoEntity()
        }
    }
}
