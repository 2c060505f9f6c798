/*
 * Receives SemRcpCallback transfer events and records each one in the History injected under
 * "remoteContentHistory", taking no other action on the transfer: progress is logged at debug
 * level, done and complete at info, and failures at warning.
 */
package com.samsung.knox.securefolder.common.util.remotecontentprovider

import com.samsung.android.knox.SemRcpCallback
import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RCPInterfaceCallBack : SemRcpCallback(), KoinComponent {

  private val tag = javaClass.simpleName
  /**
   * Resolved lazily by Koin, so the named History is looked up on the first callback rather than
   * at construction.
   */
  private val history: History by inject(named("remoteContentHistory"))

  override fun onProgress(srcPathsOrig: String, destinationUserId: Int, progress: Int) =
      history.d(
          tag, "onProgress() - srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId], progress[$progress]")

  override fun onDone(srcPathsOrig: String, destinationUserId: Int) =
      history.i(tag, "onDone() - srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId]")

  override fun onFail(srcPathsOrig: String, destinationUserId: Int, errorCode: Int) =
      history.w(
          tag,
          "onFail() - srcPathsOrig[$srcPathsOrig], destinationUserId[$destinationUserId], errorCode[$errorCode]")

  /**
   * Logs the whole source path list through lineToString, together with the success count for the
   * destination user.
   */
  override fun onComplete(
      srcPathsOrigList: MutableList<String>,
      destinationUserId: Int,
      successCnt: Int) =
      history.i(
          tag,
          "onComplete() - destinationUserId[$destinationUserId], successCnt[$successCnt], srcPathsOrigList[${srcPathsOrigList.lineToString()}]")
}
