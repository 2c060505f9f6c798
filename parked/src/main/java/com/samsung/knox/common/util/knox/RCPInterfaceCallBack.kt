/*
 * Records each SemRcpCallback event in the History injected under the name remoteContentHistory
 * and does nothing else with it. The level follows the event: onFail logs a warning, onProgress
 * logs at debug, and onDone and onComplete log at info.
 */
package com.samsung.knox.common.util.knox

import com.samsung.android.knox.SemRcpCallback
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.lineToString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RCPInterfaceCallBack : SemRcpCallback(), KoinComponent {
    private val tag = "RCPInterfaceCallBack"

    /**
     * Koin resolves this lazily on first use, so a missing remoteContentHistory binding fails at
     * the first callback, not at construction.
     */
    private val history: History by inject(named("remoteContentHistory"))

    override fun onDone(srcPathsOrig: String, destinationUserId: Int) {
        history.i(tag, "onDone() - srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId]")
    }

    override fun onFail(srcPathsOrig: String, destinationUserId: Int, errorCode: Int) {
        history.w(tag, "onFail() - srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId], errorCode[$errorCode]")
    }

    override fun onProgress(srcPathsOrig: String, destinationUserId: Int, progress: Int) {
        history.d(tag, "onProgress() - srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId], progress[$progress]")
    }

    override fun onComplete(srcPathsOrigList: List<String>, destinationUserId: Int, successCnt: Int) {
        // Flattens the whole source list into one string so the batch is logged as a single
        // history entry.
        val srcPathsOrigListStr = srcPathsOrigList.lineToString()
        history.i(tag, "onComplete() - destinationUserId[$destinationUserId]," +
                " successCnt[$successCnt], srcPathsOrigList[$srcPathsOrigListStr]")
    }

}
