/*
 * Routes ad requests to registered ad-network groups. Groups are bound into groupsAD by groupId.
 * execute passes the request to the injected callThirdId lookup, which reports either a groupId
 * and thirdId or an error. On success, the matching group is initialized once, and the achieve
 * class registered for the request's senseId is instantiated. That instance gets the callback and
 * thirdId, and is then asked to create the ad. One shared instance is created by init and read
 * back through instance.
 */
package com.zendelia.common.advert

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.zendelia.common.advert.achieve.BaseAchieve
import com.zendelia.common.advert.callback.BaseCallback
import com.zendelia.common.advert.entity.GroupAD
import com.zendelia.common.advert.entity.RequestAD

/**
 * 广告工具类
 * 0.实现广告SDK的初始化 [init]
 * 1.绑定广告组 [bind]
 * 2.初始化广告 [execute]
 */
class AdProvider(
    private val application: Application,
    private val callThirdId: (
        req: RequestAD,
        next: (groupId: Long, thirdId: String) -> Unit,
        error: (errorCode: Int, errorMsg: String) -> Unit,
    ) -> Unit,
) {

    companion object {
        private var provider: AdProvider? = null

        @Synchronized
        fun init(
            application: Application,
            callThirdId: (
                req: RequestAD,
                next: (groupId: Long, thirdId: String) -> Unit,
                error: (errorCode: Int, errorMsg: String) -> Unit,
            ) -> Unit,
        ): AdProvider {
            // init must run before instance or RequestAD.execute. Later calls return the first
            // instance and ignore their arguments.
            if (provider == null) {
                provider = AdProvider(application, callThirdId)
            }
            return provider!!
        }

        /**
         * Throws if init has not run yet, because of the non-null assertion.
         */
        fun instance(): AdProvider {
            return provider!!
        }

        /**
         * 实例RequestAD
         */
        fun get(context: Context): RequestAD {
            return RequestAD(context)
        }

        private const val GROUP_OR_ACHIEVE_ERROR = "本地未匹配到广告商或未配置广告实现"
    }

    /**
     * Keyed by groupId, so binding another group with the same id replaces the earlier one.
     */
    val groupsAD = HashMap<Long, GroupAD>()

    // 记录已经初始化了的广告，供execute时判断
    private val initGroups: ArrayList<Long> = arrayListOf()

    //绑定本地已经支持且后台有进行相应配置的广告
    fun bind(groupAD: GroupAD): AdProvider {
        groupsAD[groupAD.groupId] = groupAD
        return this
    }

    /**
     * 1.根据senseId拉取thirdId
     * 2.判断当前是否已经初始化了
     * 3.否： 根据thirdId去初始化 id 广告商
     * 4.是： 什么都不做
     * 5.根据senseId去拿到对应的实现类
     * 6.创建实现类的实例
     * 7.去实现类实现自己的能力
     * @param req 传senseId
     * @param callback 执行回调
     */
    fun <T : BaseCallback> execute(
        req: RequestAD,
        callback: T?,
    ) {
        // The request is attached before the lookup, so the callback carries it on the error paths
        // too.
        callback?.ad = req
        callThirdId.invoke(
            req,
            { id, thirdId ->
                val groupAD = groupsAD[id]
        
                if (groupAD == null) {
                    callback?.error(BaseCallback.ERROR_BY_CONFIG, GROUP_OR_ACHIEVE_ERROR)
                    return@invoke
                }
                // 不包含时，表示还未进行过初始化
                if (!initGroups.contains(id)) {
                    // Each groupId is initialized at most once per provider. unBind does not clear
                    // initGroups, so a group rebound under the same id is not initialized again.
                    groupAD.initAdGroup(application)
                    initGroups.add(id)
                }
        
                val achieve = groupAD.getAchieve(req.senseId())
                    ?: run {
                        callback?.error(BaseCallback.ERROR_BY_CONFIG, GROUP_OR_ACHIEVE_ERROR)
                        return@invoke
                    }
                // The achieve is created reflectively through its no-argument constructor, so
                // every execute gets a fresh instance.
                val newInstance = achieve.newInstance() as BaseAchieve<T>
                newInstance.setCallback(callback)
                // thirdId is set on the request so it is present when createAd receives it.
                req.thirdId(thirdId)
                (req.context as? LifecycleOwner)?.lifecycle?.addObserver(newInstance)
                newInstance.createAd(req)
            },
            { errorCode, errorMsg ->
                callback?.error(errorCode, errorMsg)
            },
        )
    }

    fun getSupportGroups(): Array<Long> {
        return groupsAD.keys.toTypedArray()
    }

    fun getSupportGroupsBySenseId(senseId: Long): Array<Long> {
        // Example: with groups 1 and 2 where only group 2 maps senseId 5, passing 5 returns [2].
        return groupsAD.filter {
            it.value.allAchieve.containsKey(senseId)
        }.keys.toTypedArray()
    }

    fun unBind(groupId: Long) {
        groupsAD.remove(groupId)
    }

    fun unBind(groupId: Long, senseId: Long) {
        val groupAD = groupsAD[groupId]
        groupAD?.removeAchieve(senseId)
        if (groupAD != null) {
            // A group left with no achieves is removed, so it drops out of getSupportGroups.
            if (groupAD.allAchieve.isEmpty()) {
                groupsAD.remove(groupId)
            }
        }
    }
}
