/*
 * Keeps LocalService running by starting it on every command and job callback and scheduling this
 * class as a JobScheduler job under a fixed id. From Android N a one-shot job fires after 30
 * seconds. Older versions get a 30-second periodic job. On O and later the service goes foreground
 * with a notification built by KeepLive, then schedules its own stopSelf through TimerTaskUtil.
 */
package com.zendelia.common.keeplive

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.zendelia.common.utils.timer.PeriodIntervalTask
import com.zendelia.common.utils.timer.RunThread
import com.zendelia.common.utils.timer.TimerTaskUtil

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class JobLocalService : JobService() {

    private var jobScheduler: JobScheduler? = null
    /**
     * Fixed id, so cancel followed by schedule replaces any earlier job rather than adding
     * another.
     */
    private val jobId = 100

    private fun startCustomService(intent: Intent) {
        // From Android O a background app may not start a service with startService, so
        // startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    private fun startService() {
        startCustomService(Intent(this@JobLocalService, LocalService::class.java))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startService()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//安卓5.0以上要使用JobSchedule
            jobScheduler = getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
            // Drops the previously scheduled job before rebuilding it, so repeated start commands
            // leave only one pending.
            jobScheduler!!.cancel(jobId)
            val builder = JobInfo.Builder(
                jobId,
                ComponentName(packageName, JobLocalService::class.java!!.getName())
            )
            // Android N enforces a minimum periodic interval far above 30 seconds, so a one-shot
            // job with equal latency and deadline is used instead. Backoff is linear from 30
            // seconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val duration = 30 * 1000L
                builder.setMinimumLatency(duration)//延迟时间
                builder.setOverrideDeadline(duration)
                builder.setMinimumLatency(duration)
                builder.setBackoffCriteria(duration, JobInfo.BACKOFF_POLICY_LINEAR)//设置退避/重试策略
            } else {
                builder.setPeriodic(30 * 1000)//每隔30秒运行一次
            }
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)//设置网络条件
            // A persisted job survives reboot only if the app holds the RECEIVE_BOOT_COMPLETED
            // permission.
            builder.setPersisted(true)//设备重启后，是否重新执行任务
            jobScheduler!!.schedule(builder.build())

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (intent!=null){
                    // Uses a random notification id between 1 and 10,000,000. getNotification
                    // throws if KeepLive.with was never called.
                    startForeground((1..10000000).random(), KeepLive.get().getNotification(intent))
                }
                // Queues a TimerTaskUtil task starting now, with the arguments 2000 and 1, whose
                // body calls stopSelf on the UI thread.
                TimerTaskUtil.instance().put(PeriodIntervalTask(
                    TimerTaskUtil.instance().nowTime,
                    2000,
                    RunThread.UI_THREAD,
                    1
                ) {
                    stopSelf()
                })
            }
        }
        // Passes START_FLAG_REDELIVERY as the flags argument. The restart mode returned is
        // whatever the JobService default gives.
        return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY, startId)
    }

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        startService()
        // True tells JobScheduler the job is still running until jobFinished is called.
        return true
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        //重新启动任务
        startService() //任务结束后开启新任务
        // Returning true asks JobScheduler to reschedule the job using the backoff criteria set
        // above.
        return true
    }
}
