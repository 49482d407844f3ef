/*
 * Collects tracking items on one background thread and passes them in JSON batches to a callback
 * supplied by the caller. Callers run init once and can then add items from any thread into a
 * blocking queue. The worker turns each item into a JSON object that holds its code and a data
 * block for its type. A batch is sent when it reaches uploadMax entries, or when interval
 * milliseconds have passed since the last send. A periodic timer enqueues empty placeholder items
 * so the worker wakes up to make that time check even when no real items arrive.
 */
package com.zendelia.common.burytask

import com.zendelia.common.burytask.item.AdvertItem
import com.zendelia.common.burytask.item.BuryItem
import com.zendelia.common.burytask.item.ButtonItem
import com.zendelia.common.burytask.item.PageItem
import com.zendelia.common.burytask.item.PageStayItem
import com.zendelia.common.utils.timer.PeriodIntervalTask
import com.zendelia.common.utils.timer.TimerTaskUtil
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

class BuryTaskTool private constructor(
    var uploadMax: Int = 20,
    var interval: Long = 5 * 1000,
    var batchUpload: ((JSONArray) -> Unit)?
) : Thread() {
    /**
     * The queue is shared: caller threads offer into it and the worker thread takes from it; it
     * has no set capacity.
     */
    private val buryItemsQueue: BlockingQueue<BuryItem> = LinkedBlockingQueue()
    private val enableWork = true
    /**
     * This starts at 0, so the first item is sent alone: one pass adds it, and on the next pass
     * now minus 0 is far beyond 5000 ms.
     */
    private var lastUploadTime: Long = 0

    companion object {
        private var buryTaskTool: BuryTaskTool? = null

        /**
         * 初始化埋点监测
         * @param uploadMax 最大提交阈值
         */
        @Synchronized
        fun init(
            uploadMax: Int = 20,
            interval: Long = 5 * 1000,
            batchUpload: ((JSONArray) -> Unit)?
        ) {
            // Later calls do nothing, so the settings from the first call stay in effect.
            if (buryTaskTool == null) {
                buryTaskTool = BuryTaskTool(uploadMax, interval, batchUpload)
                buryTaskTool!!.start()
            }
        }

        /**
         * 添加埋点
         */
        fun add(vararg buryItems: BuryItem) {
            // Items added before init are dropped, because no instance exists yet.
            buryTaskTool?.addBuryItem(*buryItems)
        }
    }

    init {
        val timerUtil = TimerTaskUtil.instance()
        val timerTask = PeriodIntervalTask(
            timerUtil.nowTime + interval,
            interval
        ) {
            // Because its exact class is BuryItem, dealBuryItem discards this item, but taking it
            // unblocks run so the elapsed-time check can execute.
            addBuryItem(BuryItem(""))
        }
        timerUtil.put(timerTask)
    }

    /**
     * 添加埋点
     */
    private fun addBuryItem(vararg buryItems: BuryItem) {
        buryItems.forEach { buryItemsQueue.offer(it)}
    }

    /**
     * 处理上传数据
     */
    private fun dealBuryItem(item: BuryItem, itemArray: ArrayList<JSONObject>) {
        // Only subclasses produce output; a plain BuryItem, such as the timer placeholder, adds
        // nothing.
        if (item.javaClass == BuryItem::class.java) return
        val jsonObject = JSONObject().apply {
            this.put("code", item.code)
            // Each type check stands alone, so an item that matches none of the four types is sent
            // with only its code.
            if (item is PageItem) {
                this.put(
                    "data", JSONObject().put("page", item.pageCode)
                        .put("behavior", item.behavior.behavior)
                        .put("params", item.getExtra())
                )
            }
            if (item is ButtonItem) {
                this.put(
                    "data", JSONObject().put("behavior", item.behavior.behavior)
                        .put("buttonCode", item.buttonCode)
                        .put("params", item.getExtra())
                )
            }
            if (item is PageStayItem) {
                this.put(
                    "data", JSONObject().put("page", item.pageCode)
                        .put("interval", item.interval)
                        .put("params", item.getExtra())
                )
            }
            if (item is AdvertItem) {
                this.put(
                    "data", JSONObject().put("behavior", item.behavior.behavior)
                        .put("groupId", item.groupId)
                        .put("advertId", item.advertId)
                        .put("thirdId", item.thirdId)
                        .put("locationId", item.locationId)
                        .put("typeId", item.typeId)
                        .put("pageId", item.pageId)
                        .put("params", item.getExtra())
                )
            }
        }
        itemArray.add(jsonObject)
    }

    /**
     * 处理任务
     */
    override fun run() {
        super.run()
        var itemArray: ArrayList<JSONObject>? = null
        while (enableWork) {
            try {
                // The send check runs before take, so a batch that has just reached uploadMax goes
                // out at the start of the next pass.
                if (itemArray == null) itemArray = ArrayList()
                else if (itemArray.size > 0) {
                    if (itemArray.size == uploadMax
                        || System.currentTimeMillis() - lastUploadTime >= interval
                    ) {
                        // The string form of the list is JSON array text, which is parsed again
                        // into a JSONArray for the callback.
                        batchUpload?.invoke(JSONArray(itemArray.toString()))
                        lastUploadTime = System.currentTimeMillis()
                        itemArray = ArrayList()
                    }
                }
                val item: BuryItem = buryItemsQueue.take()
                dealBuryItem(item, itemArray)
            } catch (e: Exception) {
                // Failures, including those thrown by the callback, are printed and the loop
                // continues; a failed send leaves itemArray and lastUploadTime unchanged, so the
                // next pass sends again.
                e.printStackTrace()
            }
        }
    }
}
