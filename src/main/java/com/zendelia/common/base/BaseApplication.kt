/*
 * Sets up the app differently per process. The main process registers a process-wide lifecycle
 * observer, initializes tracking, storage, networking and messaging, starts the runtime
 * environment check on a background thread, and then calls initInMainProcess. Other processes call
 * only initInChildProcess. isForeground is then kept current by the process's ON_START and ON_STOP
 * events.
 */
package com.zendelia.common.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.telnelin.httpclient.request.RequestManager
import com.telnelin.messagecenter.MessageCenter
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.common.utils.RuntimeCheckTool
import com.zendelia.common.utils.mmkv.MMKVStorage

abstract class BaseApplication : Application(), LifecycleObserver {

    /**
     * Starts true before any lifecycle event arrives, and changes only in the main process,
     * because the observer is registered only there.
     */
    var isForeground: Boolean = true

    private fun isMainProcess(context: Context): Boolean {
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mRunningProcesses = manager.runningAppProcesses
        var inMainProcess = false
        val mainProcessName = context.packageName
        val myPid = android.os.Process.myPid()
        // A match needs both this pid and the bare package name, so a child process named with a
        // suffix returns false.
        for (runningProcess in mRunningProcesses) {
            if (runningProcess.pid == myPid && runningProcess.processName == mainProcessName) {
                inMainProcess = true
            }
        }
        return inMainProcess
    }

    override fun onCreate() {
        super.onCreate()
        if (isMainProcess(this)) {
            // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP
            // after the last one stops.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
            ActivityTracker.init(this)
            MMKVStorage.initialize(this)
            RequestManager.initialize(this)
            MessageCenter.getInstance(this)
            // 运行时环境监测
            Thread { RuntimeCheckTool.check(this) }.start()
            // Runs after the shared services above are initialized, so subclass code can already
            // use them.
            initInMainProcess()
        } else {
            initInChildProcess()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
        isForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
        isForeground = false
    }

    /**
     * 主进程初始化, 注意不要耦合业务，这里只放必要的初始化
     */
    abstract fun initInMainProcess()

    /**
     * 子进程初始化，这里只放必要的初始化
     */
    abstract fun initInChildProcess()

}
