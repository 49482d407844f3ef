/*
 * Room queries over common_config_table, keyed by business scene, user id and create time. Room
 * binds parameters by name, so the parameter order does not have to match the SQL.
 */
package com.zendelia.constellation.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendelia.constellation.db.entity.CommonConfigEntity

@Dao
interface CommonConfigDao {
    /**
     * REPLACE overwrites a row that clashes with an existing key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecord(record: CommonConfigEntity)

    @Query("DELETE FROM common_config_table WHERE user_id = :userId AND create_time = :createTime AND business_scene = :businessScene")
    fun clearRecordByTime(businessScene: String, userId: Long, createTime: String)

    /**
     * Counts rows for the scene across all users and times.
     */
    @Query("SELECT COUNT() FROM common_config_table WHERE business_scene = :businessScene")
    fun getRecordCount(businessScene: String): Int

    @Query("SELECT COUNT() FROM common_config_table WHERE user_id = :userId AND create_time = :createTime AND business_scene = :businessScene")
    fun getRecordCountByTime(businessScene: String, userId: Long, createTime: String): Int
}
