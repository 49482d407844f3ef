package com.zendelia.common.message

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.telnelin.messagecenter.b_2
import com.telnelin.messagecenter.d_2
import com.telnelin.messagecenter.e_2
import com.telnelin.messagecenter.f_2

/**
 * Delivers messages for one tag to the callback set in observe. When bound to a LifecycleOwner
 * with isRunOnResume, messages arriving while stopped are held and replayed on resume.
 */
class MsgHelper<T>(private var tag:String, private var runAt:RunThread = RunThread.UI_THREAD):b_2,LifecycleObserver{
    private var handler: e_2? =null
    private var event:((msg:T)->Unit)? = null

    /**
     * Starts true, so messages are delivered before the first ON_STOP.
     */
    private var isShowing = true
    /**
     * 绑定owner时，是否在onResume时执行，该参数选择为true时，焦点失去时不会接收该消息
     */
    private var isRunOnResume = false
    private var lastestMsg:f_2? = null
    private var bindOwner = false
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory(){
       unRegist()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume(){
        isShowing = true
        // Only the single latest held message is replayed, once. The lambda captures it, so
        // clearing lastestMsg below does not affect the posted call.
        lastestMsg?.let {
            if(runAt == RunThread.UI_THREAD){
                globaHandler.postAtFrontOfQueue {
                    event?.invoke(it.a() as T)
                }
            }else{
                event?.invoke(it.a() as T)
            }
        }
        lastestMsg = null
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop(){
        isShowing = false
    }
    fun observe(owner:Any,isRunOnResume:Boolean = true,event:(msg:T)-> Unit){
        this.event = event
        handler = e_2(tag, this@MsgHelper)
        handler!!.e(owner)
        d_2.d(handler)
        if(owner is LifecycleOwner){
            bindOwner = true
            if(isRunOnResume){
                // Only ever set to true here, so a later observe call with false does not turn it
                // off.
                this@MsgHelper.isRunOnResume = isRunOnResume
            }
            // Lifecycle observers are added on the main thread, so other threads post the call
            // there.
            if(Looper.getMainLooper().thread.id == Thread.currentThread().id){
                owner.lifecycle.addObserver(this@MsgHelper)
            }else{
                globaHandler.postAtFrontOfQueue {
                    owner.lifecycle.addObserver(this@MsgHelper)
                }
            }
        }
    }

    override fun receivedMsg(message: f_2) {
        // Reduces to bindOwner && !isShowing && isRunOnResume. Each new message overwrites any
        // held one.
        if(bindOwner && !isShowing && (!bindOwner || isRunOnResume)){
            lastestMsg = message
            return
        }
        if(runAt == RunThread.UI_THREAD){
            // Runs ahead of messages already queued on the main thread.
            globaHandler.postAtFrontOfQueue {
                event?.invoke(message.a() as T)
            }
        }else{
            event?.invoke(message.a() as T)
        }
    }

    fun send(data:T?= null){
        d_2.e(f_2.d(tag, data))
    }
    /**
     * Does nothing if observe was never called.
     */
    fun unRegist(){
        handler?.let {
            d_2.f(it)
        }
    }

    companion object{
        fun unRegistAll(obj:Any){
            val allHandler = d_2.c()
            val msgDel = arrayListOf<e_2>()
            val objDel = arrayListOf<String>()
            allHandler.forEach {obj1->
                obj1.value.forEach {
                    if(it.c() == obj){
                        msgDel.add(it)
                    }
                }
                allHandler[obj1.key]!!.removeAll(msgDel)
                // Cleared per key so each list removes only its own matches.
                msgDel.clear()
                if(allHandler[obj1.key]!!.isEmpty()){
                    objDel.add(obj1.key)
                }
            }
            // Keys are removed after the loop so the map is not changed while it is being
            // iterated.
            if(objDel.isNotEmpty()){
                objDel.forEach {
                    allHandler.remove(it)
                }
            }
        }
        private val globaHandler = Handler(Looper.getMainLooper())

    }
}
