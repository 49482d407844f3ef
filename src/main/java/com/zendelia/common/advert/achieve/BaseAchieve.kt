package com.zendelia.common.advert.achieve

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zendelia.common.advert.callback.BaseCallback
import com.zendelia.common.advert.entity.RequestAD

/**
 * One vendor's implementation of one ad scene. AdProvider creates it with the no-arg constructor,
 * observes the requesting page's lifecycle with it, sets the callback and calls createAd.
 */
abstract class BaseAchieve<T : BaseCallback> : LifecycleObserver {

    private var achieveCallback: T? = null

    val callback: T?
        get() = achieveCallback

    fun setCallback(callback: T?) {
        achieveCallback = callback
    }

    abstract fun createAd(req: RequestAD)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
    }
}
