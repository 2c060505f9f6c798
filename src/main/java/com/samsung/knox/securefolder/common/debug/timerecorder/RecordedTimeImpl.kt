/*
 * Measures elapsed time for one type and writes it to the application history. Start sets both
 * timestamps. Each recordTime logs the lap since the previous mark and the total since start, and
 * end logs the total.
 */
package com.samsung.knox.securefolder.common.debug.timerecorder

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RecordedTimeImpl(private val type: RecordedTimeType) : KoinComponent, RecordedTime {
    private val tag = "RecordedTimeImpl"
    private val history: History by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED, qualifier = named("applicationHistory"))
    private val systemWrapper: SystemWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Both stay 0 until start runs, so a mark made before start reports the raw clock value as its
     * total.
     */
    private var startTime: Long = 0
    private var prevTime: Long = 0

    override fun start(tag: String) {
        startTime = systemWrapper.currentTimeMillis()
        prevTime = startTime
        history.i(this.tag, "[$type] [$tag] recording starts")
    }

    override fun recordTime(message: String) {
        val currentTime = systemWrapper.currentTimeMillis()
        // Example: start at 1000 and a mark at 1250 log 250ms and 250ms; the next mark at 1400
        // logs 150ms and 400ms.
        history.d(tag, "[$type] $message ~ [Elapsed Time of prev record: ${currentTime - prevTime}ms] [Total Time: ${currentTime - startTime}ms]")
        prevTime = currentTime
    }

    override fun end(tag: String) {
        val currentTime = systemWrapper.currentTimeMillis()
        history.i(this.tag, "[$type] [$tag] recording end [Total Time: ${currentTime - startTime}ms]")
        prevTime = currentTime
    }
}
