/*
 * Answers whether a file exists inside a given container by passing the check to the
 * IRCPInterfaceWrapper resolved from Koin. Before that, it rewrites shared-storage paths into that
 * container's mount location. Dependencies are resolved lazily on first use, so the Koin graph
 * must be set up before isFileExist is first called.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.knox.RCPInterfaceCallBack
import com.samsung.knox.securefolder.common.wrapper.samsung.IRCPInterfaceWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class RCPInterfaceWrapperUtilImpl: KoinComponent, RCPInterfaceWrapperUtil {

  private val tag = "RCPInterfaceWrapperUtilImpl"

  private val personaManagerUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<PersonaManagerUtil>()
  }

  private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get(named("remoteContentHistory"))
  }

  private val iRCPInterfaceWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<IRCPInterfaceWrapper>()
  }

  private val mainUserId by lazy {
    get<UserManagerWrapper>().mainUserId
  }
  private val rcpInterfaceCallBack by lazy {
    RCPInterfaceCallBack()
  }

  override fun isFileExist(filePath: String, containerId: Int): Boolean {

    // Only paths starting with /storage/emulated are rewritten, and only the leading /storage is
    // replaced: /storage/emulated/0/a.txt with containerId 150 becomes
    // /mnt/user/150/emulated/0/a.txt.
    val translatedPath = if (filePath.startsWith("/storage/emulated")) {
      // update /storage/emulated/0/ to /mnt/user/containerId/emulated/0/
      filePath.replaceFirst("/storage", "/mnt/user/$containerId")
    } else {
      filePath
    }

    return iRCPInterfaceWrapper.isFileExist(
      translatedPath,
      containerId
    )
  }


}
