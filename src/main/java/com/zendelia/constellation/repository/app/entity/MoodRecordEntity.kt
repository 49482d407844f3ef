package com.zendelia.constellation.repository.app.entity

class MoodRecordEntity {
    /** day of the record, ms */
    var recordDate: Long = 0
    /** MoodTypeEnum name, "" = none */
    var moodType: String = ""
}
