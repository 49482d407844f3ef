/*
 * Subclass of the JPush SDK's common service that adds no behavior.
 */
package com.zendelia.constellation.push

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
