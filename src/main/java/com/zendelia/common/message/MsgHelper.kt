/*
 * Ties one message tag to a callback: observe subscribes this receiver to MessageCenter, send
 * publishes under the same tag, and receivedMsg hands each body, cast to T, to the callback. The
 * callback is either posted to the front of the main-thread queue or run on the calling thread.
 * With a LifecycleOwner, ON_STOP can park incoming messages, ON_RESUME replays the last parked one
 * and ON_DESTROY unsubscribes.
 */
package com.zendelia.common.message

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.telnelin.messagecenter.Message
import com.telnelin.messagecenter.MessageCenter
import com.telnelin.messagecenter.MessageReceiver
import com.telnelin.messagecenter.Subscriber

class MsgHelper<T>(private var tag:String, private var runAt:RunThread = RunThread.UI_THREAD):MessageReceiver,LifecycleObserver{
    /**
     * Created by observe; before that it is null and unRegist does nothing.
     */
    private var handler: Subscriber? =null
    private var event:((msg:T)->Unit)? = null

    private var isShowing = true
    /**
     * 绑定owner时，是否在onResume时执行，该参数选择为true时，焦点失去时不会接收该消息
     */
    private var isRunOnResume = false
    /**
     * Holds one message only: if three arrive while stopped, the first two are overwritten and
     * only the third reaches the callback on resume.
     */
    private var lastestMsg:Message? = null
    private var bindOwner = false
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory(){
       unRegist()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume(){
        isShowing = true
        lastestMsg?.let {
            if(runAt == RunThread.UI_THREAD){
                globaHandler.postAtFrontOfQueue {
                    event?.invoke(it.body as T)
                }
            }else{
                event?.invoke(it.body as T)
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
        handler = Subscriber(tag, this@MsgHelper)
        handler!!.setTag(owner)
        MessageCenter.subscribe(handler)
        if(owner is LifecycleOwner){
            bindOwner = true
            if(isRunOnResume){
                this@MsgHelper.isRunOnResume = isRunOnResume
            }
            // Lifecycle observers are added on the main thread here; from any other thread the add
            // is posted to the front of the main queue, so it happens later.
            if(Looper.getMainLooper().thread.id == Thread.currentThread().id){
                owner.lifecycle.addObserver(this@MsgHelper)
            }else{
                globaHandler.postAtFrontOfQueue {
                    owner.lifecycle.addObserver(this@MsgHelper)
                }
            }
        }
    }

    override fun receivedMsg(message: Message) {
        // This reduces to: bound to an owner, stopped, and run-on-resume set; then the message is
        // parked for onResume instead of delivered.
        if(bindOwner && !isShowing && (!bindOwner || isRunOnResume)){
            lastestMsg = message
            return
        }
        if(runAt == RunThread.UI_THREAD){
            globaHandler.postAtFrontOfQueue {
                event?.invoke(message.body as T)
            }
        }else{
            event?.invoke(message.body as T)
        }
    }

    fun send(data:T?= null){
        MessageCenter.send(Message.create(tag, data))
    }
    fun unRegist(){
        handler?.let {
            MessageCenter.unsubscribe(it)
        }
    }

    companion object{
        fun <T> send(helper: MsgHelper<T>, data: T? = null) = helper.send(data)

        /**
         * Drops every subscriber whose tag equals obj from each list in the map that
         * getSubscribers returns, then removes keys whose lists became empty; keys are collected
         * first and removed after the loop, so the map is not changed while it is being iterated.
         */
        fun unRegistAll(obj:Any){
            val allHandler = MessageCenter.getSubscribers()
            val msgDel = arrayListOf<Subscriber>()
            val objDel = arrayListOf<String>()
            allHandler.forEach {obj1->
                obj1.value.forEach {
                    if(it.tag == obj){
                        msgDel.add(it)
                    }
                }
                allHandler[obj1.key]!!.removeAll(msgDel)
                msgDel.clear()
                if(allHandler[obj1.key]!!.isEmpty()){
                    objDel.add(obj1.key)
                }
            }
            if(objDel.isNotEmpty()){
                objDel.forEach {
                    allHandler.remove(it)
                }
            }
        }
        private val globaHandler = Handler(Looper.getMainLooper())

    }
}
