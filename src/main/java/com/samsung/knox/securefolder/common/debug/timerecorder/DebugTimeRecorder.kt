/*
 * Contract for timing named phases: a start, intermediate marks and an end, each keyed by
 * RecordedTimeType.
 */
package com.samsung.knox.securefolder.common.debug.timerecorder

interface DebugTimeRecorder {
    fun start(type: RecordedTimeType, tag: String)
    fun recordTime(type: RecordedTimeType, message: String)
    fun end(type: RecordedTimeType, tag: String)
}
