/*
 * Keeps one RecordedTime per RecordedTimeType and sends init and recordTime calls to it, so each
 * type is timed separately.
 */
package com.samsung.knox.securefolder.debug

class DebugTimeRecorder {
    private val recordedTimes: HashMap<RecordedTimeType, RecordedTime> = hashMapOf()

    fun init(type: RecordedTimeType) {
        getRecordedTime(type).init()
    }

    fun recordTime(type: RecordedTimeType, message: String) {
        getRecordedTime(type).recordTime(message)
    }

    /**
     * getOrPut creates the entry on first use, so recordTime works before init, with both stored
     * times still at zero.
     */
    private fun getRecordedTime(type: RecordedTimeType): RecordedTime =
        recordedTimes.getOrPut(type) { RecordedTime(type) }
}
