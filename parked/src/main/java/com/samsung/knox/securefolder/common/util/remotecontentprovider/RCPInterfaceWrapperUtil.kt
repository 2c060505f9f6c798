/*
 * Declares move, copy and existence-check operations for RCPData, each able to throw
 * RemoteException to its caller.
 */
package com.samsung.knox.securefolder.common.util.remotecontentprovider

import android.os.RemoteException
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.RCPData

interface RCPInterfaceWrapperUtil {

  /**
   * Takes a className in addition to the data, unlike moveFiles.
   */
  @Throws(RemoteException::class)
  fun moveFiles2(data: RCPData, className: String)

  @Throws(RemoteException::class)
  fun copyFiles2(data: RCPData, className: String)

  @Throws(RemoteException::class) fun moveFiles(data: RCPData)

  @Throws(RemoteException::class)
  fun copyFiles(data: RCPData)

  /**
   * Reports whether filePath exists in the container given by containerId.
   */
  @Throws(RemoteException::class)
  fun isFileExist(filePath: String, containerId: Int): Boolean
}
