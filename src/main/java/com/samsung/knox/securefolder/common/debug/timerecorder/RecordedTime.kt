/*
 * One timing session: start resets it, recordTime marks laps and end closes it.
 */
package com.samsung.knox.securefolder.common.debug.timerecorder

interface RecordedTime {
    fun start(tag: String)
    fun recordTime(message: String)
    fun end(tag: String)
}
