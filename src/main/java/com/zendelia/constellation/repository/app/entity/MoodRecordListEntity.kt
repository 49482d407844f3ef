/*
 * A list of mood records. The build() sample holds a single record dated now, with the HAPPY mood.
 */
package com.zendelia.constellation.repository.app.entity

import com.zendelia.constellation.entity.BaseBean

class MoodRecordListEntity : BaseBean<MoodRecordListEntity>() {
    var userMoodsList: ArrayList<MoodRecordEntity> = arrayListOf()

    override fun build(): MoodRecordListEntity {
        return MoodRecordListEntity().apply {
            userMoodsList.add(MoodRecordEntity().apply {
                recordDate = System.currentTimeMillis()
                moodType = MoodTypeEnum.HAPPY.name
            })
        }
    }
}
