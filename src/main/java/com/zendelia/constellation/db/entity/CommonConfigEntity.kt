package com.zendelia.constellation.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.constellation.utils.AuthorityTool

/**
 * 公共配置实体类对象
 *
 * @property businessScene String
 * @property userId Long
 * @property createTime String
 * @property id Long
 */
@Entity(tableName = "common_config_table")
class CommonConfigEntity(
    @ColumnInfo(name = "business_scene") var businessScene: String,//业务场景
    @ColumnInfo(name = "user_id") var userId: Long = AuthorityTool.userId,//用户id
    @ColumnInfo(name = "create_time") var createTime: String = TimeUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"),//创建时间
) {
    /**
     * Room treats 0 as unset when autoGenerate is on, so inserting a new entity gets a fresh id.
     * The default userId and createTime are read when the object is built.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
