/*
 * Routes each call to one RecordedTime per RecordedTimeType. That RecordedTime is created through
 * Koin on first use, with the type as its parameter, and is then reused, so the start, marks and
 * end for a type share one clock state.
 */
package com.samsung.knox.securefolder.common.debug.timerecorder

import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

class DebugTimeRecorderImpl : DebugTimeRecorder, KoinComponent {
    private val recordedTimes: MutableMap<RecordedTimeType, RecordedTime> = HashMap()

    private fun getRecordedTime(type: RecordedTimeType): RecordedTime {
        return recordedTimes[type] ?: createRecordedTime(type).also {
            recordedTimes[type] = it
        }
    }

    private fun createRecordedTime(type: RecordedTimeType): RecordedTime {
        // Relies on the RecordedTime factory reading the type from parametersOf.
        return getKoin().get { parametersOf(type) }
    }

    override fun start(type: RecordedTimeType, tag: String) = getRecordedTime(type).start(tag)
    override fun recordTime(type: RecordedTimeType, message: String) = getRecordedTime(type).recordTime(message)
    override fun end(type: RecordedTimeType, tag: String) = getRecordedTime(type).end(tag)
}
