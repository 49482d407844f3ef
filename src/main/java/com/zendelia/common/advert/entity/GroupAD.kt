/*
 * Describes one ad network: its groupId, its one-time setup, and a map from senseId to the achieve
 * class serving it. The map is filled by bindAchieves during construction.
 */
package com.zendelia.common.advert.entity

import android.app.Application
import com.zendelia.common.advert.achieve.BaseAchieve

/**
 * 每种广告商对应的组
 */
abstract class GroupAD {

    private val achieves = HashMap<Long, Class<out BaseAchieve<*>>>()

    /**
     * achieves is declared above this block so it already exists here. This block runs before
     * subclass property initializers.
     */
    init {
        // 绑定senseId和广告能力实现
        bindAchieves()
    }

    abstract val groupId: Long

    val allAchieve: HashMap<Long, Class<out BaseAchieve<*>>>
        get() = achieves

    /**
     * 初始化当前组
     * 组初始化时执行
     */
    abstract fun initAdGroup(application: Application)

    abstract fun bindAchieves()

    fun getAchieve(senseId: Long): Class<out BaseAchieve<*>>? {
        return achieves[senseId]
    }

    fun putAchieve(
        senseId: Long,
        achieve: Class<out BaseAchieve<*>>,
    ): GroupAD {
        achieves[senseId] = achieve
        return this
    }

    fun removeAchieve(senseId: Long): GroupAD {
        achieves.remove(senseId)
        return this
    }
}
