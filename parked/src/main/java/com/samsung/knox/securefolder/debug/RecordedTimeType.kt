/*
 * Names the timing sessions DebugTimeRecorder keeps apart; launching time is the only one.
 */
package com.samsung.knox.securefolder.debug

enum class RecordedTimeType {
    LAUNCHING_TIME
}
