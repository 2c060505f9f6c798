/*
 * Measures wall-clock time for one RecordedTimeType: init stamps the start, and each recordTime
 * logs to the application history the time since the previous record and since the start.
 */
package com.samsung.knox.securefolder.debug

import com.samsung.knox.securefolder.common.wrapper.android.SystemWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RecordedTime(
    private val type: RecordedTimeType
) : KoinComponent {
    val tag: String = javaClass.simpleName
    val history: History by inject(named("applicationHistory"))
    private val systemWrapper: SystemWrapper by inject()
    /**
     * Both stay 0 until init runs, so a recordTime before init reports the raw clock value as both
     * durations.
     */
    var startTime: Long = 0L
    var prevTime: Long = 0L

    fun init() {
        startTime = systemWrapper.currentTimeMillis()
        prevTime = startTime
        history.d(tag, "[$type] recording starts!!")
    }

    fun recordTime(message: String) {
        val currentTime = systemWrapper.currentTimeMillis()
        history.d(
            tag,
            "[$type] $message ~ [Elapsed Time of prev record: ${currentTime - prevTime}ms] [Total Time: ${currentTime - startTime}ms]"
        )
        // Moving prevTime forward makes the next entry measure only its own step: start 1000 with
        // records at 1200 and 1500 gives steps of 200 and 300 and totals of 200 and 500.
        prevTime = currentTime
    }
}
