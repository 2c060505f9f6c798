/*
 * Lets callers time a phase directly from an enum constant. Each call is dropped when
 * obneNo.loggingLaunchingTime is false; otherwise it goes to the shared DebugTimeRecorder with the
 * constant as its type.
 */
package com.samsung.knox.securefolder.common.debug.timerecorder

import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

enum class RecordedTimeType : KoinComponent {
    LauncherLaunchingTime,
    AddAppsLaunchingTime,
    PackageLoader,
    FileOperation;

    val debugTimeRecorder: DebugTimeRecorder by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    val obneNo: ObneNo by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    fun start(tag: String) {
        if(obneNo.loggingLaunchingTime == false) return
        debugTimeRecorder.start(this, tag)
    }

    fun recordTime(tag: String, message: String) {
        if(obneNo.loggingLaunchingTime == false) return
        // The caller's tag is folded into the message because RecordedTime.recordTime takes no
        // tag.
        debugTimeRecorder.recordTime(this, "[$tag] $message")
    }

    fun end(tag: String) {
        if(obneNo.loggingLaunchingTime == false) return
        debugTimeRecorder.end(this, tag)
    }
}
