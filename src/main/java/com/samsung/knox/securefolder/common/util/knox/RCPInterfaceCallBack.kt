/*
 * Receives SemRcpCallback events for source paths sent to a destination user and only logs them to
 * the remote-content history, changing no state. Per-path progress is logged at debug level,
 * per-path completion and the batch summary with its success count at info level, and failures at
 * warning level with their error code. Every message includes the destination user ID, so entries
 * for different users can be told apart.
 */
package com.samsung.knox.securefolder.common.util.knox

import com.samsung.android.knox.SemRcpCallback
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RCPInterfaceCallBack : SemRcpCallback(), KoinComponent {
    private val tag: String = "RCPInterfaceCallBack"
    private val history: History by inject(named("remoteContentHistory"))

    override fun onProgress(srcPathsOrig: String, destinationUserId: Int, progress: Int) {
        history.d(tag, "onProgress() - srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId], " +
            "progress[$progress]")
    }

    override fun onComplete(
        srcPathsOrigList: MutableList<String>,
        destinationUserId: Int,
        successCnt: Int
    ) {
        history.i(tag, "onComplete() - destinationUserId[$destinationUserId], successCnt[$successCnt], " +
            "srcPathsOrigList[${srcPathsOrigList.lineToString()}]")
    }

    override fun onDone(srcPathsOrig: String, destinationUserId: Int) {
        history.i(tag, "onDone() - srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId]")
    }

    override fun onFail(srcPathsOrig: String, destinationUserId: Int, errorCode: Int) {
        history.w(tag, "onFail() - srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId], " +
            "errorCode[$errorCode]")
    }
}
