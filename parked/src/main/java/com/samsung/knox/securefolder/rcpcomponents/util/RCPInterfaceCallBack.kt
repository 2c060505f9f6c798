/*
 * Receives progress, failure, per-item done and overall completion callbacks for remote content
 * transfers and only writes each one to the history injected under the name remoteContentHistory,
 * keeping no state of its own. The log level depends on the event: progress is debug, failure is
 * warning, and done and complete are info.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

import com.samsung.android.knox.SemRcpCallback
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.lineToString

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RCPInterfaceCallBack : SemRcpCallback(), KoinComponent {
    private val tag = RCPInterfaceCallBack::class.java.simpleName
    private val history: History by inject(qualifier = named("remoteContentHistory"))

    override fun onProgress(srcPathsOrig: String, destinationUserId: Int, progress: Int) {
        history.d(tag, "onProgress() - " +
                "srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId], progress[$progress]")
    }

    override fun onFail(srcPathsOrig: String, destinationUserId: Int, errorCode: Int) {
        history.w(tag, "onFail() - " +
                "srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId], errorCode[$errorCode]")
    }

    override fun onDone(srcPathsOrig: String, destinationUserId: Int) {
        history.i(tag, "onDone() - " +
                "srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId]")
    }

    /**
     * Only this callback puts the whole source path list into the entry, joined by lineToString,
     * next to the success count for the destination user.
     */
    override fun onComplete(srcPathsOrigList: List<String?>, destinationUserId: Int, successCnt: Int) {
        history.i(tag, "onComplete() - " +
                "destinationUserId[$destinationUserId], successCnt[$successCnt], " +
                "srcPathsOrigList[${srcPathsOrigList.lineToString()}]")
    }
}
