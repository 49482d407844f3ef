/*
 * Starts a lifecycle-bound countdown: the count is turned into milliseconds, an Android
 * CountDownTimer ticks every second or every minute, and an ON_DESTROY observer on the owner
 * cancels it.
 */
package com.zendelia.common.utils

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

object CountDownTool {
    fun countDown(
        count:Float,
        countType:DownType? = DownType.DOWN_SECOND,
        owner:LifecycleOwner,
        onNext:((Long)-> Unit)?=null,
        onComplete:(()->Unit)?=null): CountDownTimer? {
        if(count > 0F){
            // A null countType is not DOWN_SECOND, so it counts in minutes; 1.5 seconds gives 1500
            // ms, and 2 minutes gives 120000 ms.
            val mills = if(countType == DownType.DOWN_SECOND){
                (count * 1000).toLong()
            }else{
                (count * 60 * 1000).toLong()
            }
            val countDown = object : CountDownTimer(mills, if(countType == DownType.DOWN_SECOND){
                1000
            }else{
                60 * 1000
            }){
                override fun onFinish() {
                    onComplete?.invoke()
                }

                override fun onTick(millisUntilFinished: Long) {
                    onNext?.invoke(millisUntilFinished)
                }

            }
            owner.lifecycle.addObserver(object:LifecycleObserver{
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(){
                   countDown.cancel()
                }

            })
            countDown.start()
            return countDown
        }else{
            // A zero or negative count completes at once on the calling thread and returns null,
            // with no timer.
            onComplete?.invoke()
            return null
        }

    }
    enum class DownType(){
        DOWN_SECOND,
        DOWN_MINUTE
    }
}
