package com.zendelia.constellation.global

/**
 * Ids of the keep-alive works; also the request codes of their widgets' PendingIntents.
 */
enum class WorkId(val id: Int) {
    CopyWriteDataWork(1),
    TodayFortuneDataWork(2),
    TodayFortuneMiniDataWork(3),
    WeekMoodDataWork(4),
    CheckWhiteListTask(5),
}
