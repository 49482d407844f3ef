/*
 * Queues files for upload and sends them from its own background thread, passing each result to
 * that file's listener. Creating it registers a lifecycle observer and starts the thread, so the
 * owner must be a LifecycleOwner or the cast throws. Destroying the owner, or calling cancel,
 * stops the thread and drops any queued files.
 */
package com.zendelia.constellation.utils

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.zendelia.common.http.RestClient
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import java.io.File
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

/**
 * 描述：文件批量上传工具；
 * 支持图片文件
 */
class BatchUploadTool(private val owner: Context) : Runnable, LifecycleObserver {

    /**
     * Volatile so the worker thread sees the write made in cancel.
     */
    @Volatile
    private var acting: Boolean = false
    private val filesQueue: BlockingQueue<UploadFile> = LinkedBlockingQueue<UploadFile>();
    private val workThread: Thread

    init {
        (owner as LifecycleOwner).lifecycle.addObserver(this)
        acting = true;
        workThread = Thread(this)
        workThread.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onActivityDestory() {
        cancel()
    }

    fun cancel() {
        acting = false
        filesQueue.clear()
        // The interrupt is what wakes a worker blocked in take; clearing the flag alone would not
        // end that wait.
        workThread.interrupt()
    }

    override fun run() {
        while (acting) {
            // Blocks while the queue is empty until cancel interrupts the wait.
            val uploadFile = try {
                filesQueue.take()
            } catch (e: InterruptedException) {
                break
            }
            // success(it) decides the outcome: on success the listener gets the returned url,
            // otherwise it gets the error message.
            when (uploadFile.fileType) {
                FileType.IMAGE -> {
                    AppRepository.uploadFile(owner, uploadFile.bizType, File(uploadFile.filePath))
                            .attachToLifecycle()
                            .callback({
                                if (success(it)) {
                                    uploadFile.listener.uploadSuccess(uploadFile, it.url)
                                } else {
                                    uploadFile.listener.uploadFail(uploadFile, it.errorMsg)
                                }
                            })
                            .upload()
                }
            }
        }
    }

    fun uploadFile(uploadFile: UploadFile) {
        // offer on an unbounded LinkedBlockingQueue does not block. Files added after cancel stay
        // queued, because the worker has stopped.
        filesQueue.offer(uploadFile)
    }


    class UploadFile(var fileType: FileType, var filePath: String, var bizType: String, var listener: UploadFilesListener)

    interface UploadFilesListener {
        fun uploadSuccess(uploadFile: UploadFile, url: String)
        fun uploadFail(uploadFile: UploadFile, error: String)
    }

    enum class FileType {
        IMAGE,
    }
}
