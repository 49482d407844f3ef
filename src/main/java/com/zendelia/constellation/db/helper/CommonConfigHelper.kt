/*
 * Keeps daily, per-user counters in Room by storing one row per event. A count is the number of
 * rows for the current user, scene key and today's date. finished compares that number with a
 * limit.
 */
package com.zendelia.constellation.db.helper

import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.constellation.db.MyDatabase
import com.zendelia.constellation.db.entity.CommonConfigEntity
import com.zendelia.constellation.utils.AuthorityTool

/**
 * Counts of records kept per current user and day (e.g. wrong PIN entries today).
 */
object CommonConfigHelper {
    /**
     * The DAO is fetched from the database on every access instead of being kept.
     */
    private val dao get() = MyDatabase.instance.commonConfigDao()

    /**
     * Today is a "yyyy-MM-dd" string. Stored records only match when their create time uses this
     * same format.
     */
    private fun today() = TimeUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")

    fun insertRecord(record: CommonConfigEntity) = dao.insertRecord(record)

    fun getRecordCount(key: String): Int = dao.getRecordCountByTime(key, AuthorityTool.userId, today())

    fun clearRecord(key: String) = dao.clearRecordByTime(key, AuthorityTool.userId, today())

    /**
     * With a limit of 3, the result turns true once 3 rows exist for today.
     */
    fun finished(recordKey: String, recordCount: Int): Boolean = getRecordCount(recordKey) >= recordCount
}
