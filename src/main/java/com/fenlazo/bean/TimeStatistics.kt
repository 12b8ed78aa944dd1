package com.fenlazo.bean

/** One measured span: begin and end marks in elapsed-realtime milliseconds, 0 while unset. */
class TimeStatistics {
    var beginTime = 0L
    var endTime = 0L

    fun clearTime() {
        beginTime = 0L
        endTime = 0L
    }
}
